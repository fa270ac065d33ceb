/*
 * Loads a score list for scoreId through BallScoreService on a worker thread and posts it as what
 * 7. The JSON string goes under DATA, and the requested time is echoed under TIME. The query is
 * bounded by a count when limit is set, otherwise by time.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.BallScoreService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

public class BallIndexRun implements Runnable {
	private static final int try_time = 2;
	private Handler handler;
	private long time;
	/**
	 * -1 means no limit. The three-argument constructor leaves it unset, so that form always
	 * queries by time.
	 */
	private int limit = -1;
	private String scoreId;

	public BallIndexRun(Handler handler, long time, String scoreId) {
		this.handler = handler;
		this.time = time;
		this.scoreId = scoreId;
	}

	public BallIndexRun(Handler handler, long time, String scoreId, int limit) {
		this.handler = handler;
		this.time = time;
		this.scoreId = scoreId;
		this.limit = limit;
	}

	@Override
	public void run() {
		int cnt = 0;
		AppProxyResultDo app = null;
		while (cnt < try_time) {
			app = getApp();
			if (app.getStatus() == 0) {
				break;
			}
			cnt++;
			SystemClock.sleep(5000L);
		}
		Message msg = handler.obtainMessage();
		msg.what = 7;
		// null on failure. A successful result is sent as its string form.
		String resut = null;
		if (app != null) {
			if (app.getStatus() == 0) {
				resut = app.getResult().toString();
			}
		}
		Bundle bundle = new Bundle();
		bundle.putString("DATA", resut);
		// time is sent even when the limit overload was used, so the receiver can match replies to
		// requests.
		bundle.putLong("TIME", time);
		msg.setData(bundle);
		msg.sendToTarget();
	}

	private AppProxyResultDo getApp() {
		// Only a positive limit chooses the count overload. For example, limit 20 calls
		// scoreList(scoreId, 20), while 0 or -1 calls scoreList(scoreId, time).
		if (limit > 0) {
			return BallScoreService.getInstance().scoreList(scoreId, limit);
		}
		return BallScoreService.getInstance().scoreList(scoreId, time);

	}
}
