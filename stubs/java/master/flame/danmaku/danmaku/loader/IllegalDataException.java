/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, not on Maven Central): a plain stand-in for
 * this danmaku renderer with only the members the app calls. Nothing is drawn; see DanmakuView.
 */
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {
	private static final long serialVersionUID = 1L;
}
