/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, not on Maven Central): a plain stand-in for
 * this danmaku renderer with only the members the app calls. The view the layouts name: it draws
 * nothing, keeps every item handed to addDanmaku (getAddedDanmakus), keeps whether danmaku are
 * shown or hidden, and runs a play clock (getCurrentTime) that advances while started and not
 * paused. prepare() asks the parser for its items and then calls Callback.prepared() on the main
 * thread, unless the view was released first.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {

	private final List<BaseDanmaku> items = new ArrayList<BaseDanmaku>();
	private DrawHandler.Callback callback;
	private boolean prepared;
	private boolean released;
	private boolean paused = true;
	private boolean danmakuShown = true;
	/** Play time gathered before the current run. */
	private long playedBefore;
	/** Uptime at which the current run began. */
	private long runStart;

	public DanmakuView(Context context) {
		super(context);
	}

	public DanmakuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setCallback(DrawHandler.Callback callback) {
		this.callback = callback;
	}

	@Override
	public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
		final float density = getResources().getDisplayMetrics().density;
		parser.setDisplayer(new IDisplayer() {
			@Override
			public float getDensity() {
				return density;
			}
		});
		parser.getDanmakus();
		released = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (released) {
					return;
				}
				prepared = true;
				if (callback != null) {
					callback.prepared();
				}
			}
		});
	}

	@Override
	public void showFPS(boolean show) {
	}

	@Override
	public void enableDanmakuDrawingCache(boolean enable) {
	}

	@Override
	public boolean isPrepared() {
		return prepared;
	}

	@Override
	public boolean isPaused() {
		return paused;
	}

	/** Starts the play clock from 0. */
	@Override
	public synchronized void start() {
		playedBefore = 0;
		runStart = SystemClock.uptimeMillis();
		paused = false;
	}

	@Override
	public synchronized void pause() {
		if (!paused) {
			playedBefore += SystemClock.uptimeMillis() - runStart;
			paused = true;
		}
	}

	/** Resumes a prepared, paused view; anything else is left as it is. */
	@Override
	public synchronized void resume() {
		if (prepared && paused) {
			runStart = SystemClock.uptimeMillis();
			paused = false;
		}
	}

	@Override
	public synchronized void release() {
		released = true;
		prepared = false;
		paused = true;
		items.clear();
	}

	@Override
	public void show() {
		danmakuShown = true;
	}

	@Override
	public void hide() {
		danmakuShown = false;
	}

	@Override
	public synchronized long getCurrentTime() {
		return paused ? playedBefore : playedBefore + SystemClock.uptimeMillis() - runStart;
	}

	@Override
	public synchronized void addDanmaku(BaseDanmaku item) {
		items.add(item);
	}

	@Override
	public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
		postInvalidate();
	}

	/** The items handed to addDanmaku since the last release, oldest first. */
	public synchronized List<BaseDanmaku> getAddedDanmakus() {
		return new ArrayList<BaseDanmaku>(items);
	}

	/** False after hide(), true again after show(). */
	public boolean isDanmakuShown() {
		return danmakuShown;
	}
}
