/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, not on Maven Central): a plain stand-in for
 * this danmaku renderer with only the members the app calls. Nothing is drawn; see DanmakuView. Would draw Spanned text (emoticon images
 * within the text); the stand-in draws nothing.
 */
package master.flame.danmaku.danmaku.model.android;

public class SpannedCacheStuffer extends BaseCacheStuffer {
}
