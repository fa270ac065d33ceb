/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, not on Maven Central): a plain stand-in for
 * this danmaku renderer with only the members the app calls. Nothing is drawn; see DanmakuView. Handed to DrawHandler.Callback.updateTimer,
 * which the stand-in never calls.
 */
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
}
