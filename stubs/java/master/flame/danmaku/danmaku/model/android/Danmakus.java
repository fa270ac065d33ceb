/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, not on Maven Central): a plain stand-in for
 * this danmaku renderer with only the members the app calls. Nothing is drawn; see DanmakuView. The set of items a parser yields; the
 * stand-in parsers yield none.
 */
package master.flame.danmaku.danmaku.model.android;

public class Danmakus {
}
