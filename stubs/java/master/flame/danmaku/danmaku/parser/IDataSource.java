/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, not on Maven Central): a plain stand-in for
 * this danmaku renderer with only the members the app calls. Nothing is drawn; see DanmakuView.
 */
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {

	T data();

	void release();
}
