/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, not on Maven Central): a plain stand-in for
 * this danmaku renderer with only the members the app calls. Nothing is drawn; see DanmakuView.
 */
package master.flame.danmaku.danmaku.loader;

import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

public interface ILoader {

	void load(InputStream in) throws IllegalDataException;

	IDataSource<?> getDataSource();
}
