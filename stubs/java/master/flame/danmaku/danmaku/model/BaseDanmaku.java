/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, not on Maven Central): a plain stand-in for
 * this danmaku renderer with only the members the app calls. Nothing is drawn; see DanmakuView. One danmaku item; the app fills its
 * public fields before handing it to IDanmakuView.addDanmaku.
 */
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

	/** Scrolls from right to left. */
	public static final int TYPE_SCROLL_RL = 1;
	/** Stays fixed at the top. */
	public static final int TYPE_FIX_TOP = 5;

	private final int type;

	public long time;
	public CharSequence text;
	public int textColor;
	public int textShadowColor;
	public int underlineColor;
	public int borderColor;
	public float textSize;
	public int padding;
	public byte priority;
	public boolean isLive;
	public Duration duration;

	public BaseDanmaku(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
