/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, not on Maven Central): a plain stand-in for
 * this danmaku renderer with only the members the app calls. Nothing is drawn; see DanmakuView.
 */
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {

	/** Text drawn with an outline. */
	int DANMAKU_STYLE_STROKEN = 2;

	/** The screen density (1.0 = 160 dpi) of the view the items are shown in. */
	float getDensity();
}
