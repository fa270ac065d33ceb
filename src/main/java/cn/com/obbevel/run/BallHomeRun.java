/*
 * Loads the score home data through BallScoreService on a worker thread and posts it as what 6.
 * The payload is a plain JSON string under DATA.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.BallScoreService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

public class BallHomeRun implements Runnable {
	private static final int try_time = 2;
	private Handler handler;

	public BallHomeRun(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		int cnt = 0;
		AppProxyResultDo app = null;
		// Up to two attempts, with a 5 s sleep after each failed one.
		while (cnt < try_time) {
			app = getApp();
			if (app.getStatus() == 0) {
				break;
			}
			cnt++;
			SystemClock.sleep(5000L);
		}
		Message msg = handler.obtainMessage();
		msg.what = 6;
		// Stays null unless the final status is 0, so the receiver tells failure apart from
		// success by a null DATA string.
		String resut = null;
		if (app != null) {
			if (app.getStatus() == 0) {
				resut = app.getResult().toString();
			}
		}
		Bundle bundle = new Bundle();
		bundle.putString("DATA", resut);
		msg.setData(bundle);
		msg.sendToTarget();
	}

	private AppProxyResultDo getApp() {
		return BallScoreService.getInstance().home();

	}
}
