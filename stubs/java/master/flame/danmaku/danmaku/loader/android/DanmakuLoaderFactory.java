/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, not on Maven Central): a plain stand-in for
 * this danmaku renderer with only the members the app calls. Nothing is drawn; see DanmakuView. The loader only keeps the stream it is
 * given as the parser's data source; the stand-in parser closes it without reading it.
 */
package master.flame.danmaku.danmaku.loader.android;

import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.parser.IDataSource;

public class DanmakuLoaderFactory {

	public static final String TAG_BILI = "bili";

	private DanmakuLoaderFactory() {
	}

	/** A loader for TAG_BILI, null for any other tag. */
	public static ILoader create(String tag) {
		if (TAG_BILI.equalsIgnoreCase(tag)) {
			return new StreamLoader();
		}
		return null;
	}

	private static class StreamLoader implements ILoader {
		private IDataSource<InputStream> dataSource;

		@Override
		public void load(InputStream in) {
			dataSource = new StreamSource(in);
		}

		@Override
		public IDataSource<?> getDataSource() {
			return dataSource;
		}
	}

	private static class StreamSource implements IDataSource<InputStream> {
		private final InputStream in;

		StreamSource(InputStream in) {
			this.in = in;
		}

		@Override
		public InputStream data() {
			return in;
		}

		@Override
		public void release() {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
