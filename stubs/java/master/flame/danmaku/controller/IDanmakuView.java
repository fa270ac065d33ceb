/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, not on Maven Central): a plain stand-in for
 * this danmaku renderer with only the members the app calls. Nothing is drawn; see DanmakuView.
 */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {

	void setCallback(DrawHandler.Callback callback);

	void prepare(BaseDanmakuParser parser, DanmakuContext config);

	void showFPS(boolean show);

	void enableDanmakuDrawingCache(boolean enable);

	boolean isPrepared();

	boolean isPaused();

	void start();

	void pause();

	void resume();

	void release();

	void show();

	void hide();

	/** The play time in milliseconds: time spent started and not paused. */
	long getCurrentTime();

	void addDanmaku(BaseDanmaku item);

	void invalidateDanmaku(BaseDanmaku item, boolean remeasure);
}
