/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, not on Maven Central): a plain stand-in for
 * this danmaku renderer with only the members the app calls. Nothing is drawn; see DanmakuView. The display settings; since nothing is
 * drawn, the stand-in accepts them without keeping them. Its factory makes the items.
 */
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

public class DanmakuContext {

	public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

	private DanmakuContext() {
	}

	public static DanmakuContext create() {
		return new DanmakuContext();
	}

	public DanmakuContext setDanmakuStyle(int style, float... values) {
		return this;
	}

	public DanmakuContext setDuplicateMergingEnabled(boolean enable) {
		return this;
	}

	public DanmakuContext setScrollSpeedFactor(float factor) {
		return this;
	}

	public DanmakuContext setScaleTextSize(float scale) {
		return this;
	}

	public DanmakuContext setCacheStuffer(BaseCacheStuffer cacheStuffer, BaseCacheStuffer.Proxy proxy) {
		return this;
	}

	public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesPair) {
		return this;
	}

	public DanmakuContext preventOverlapping(Map<Integer, Boolean> preventPair) {
		return this;
	}
}
