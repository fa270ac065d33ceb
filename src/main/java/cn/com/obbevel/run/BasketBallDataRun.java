/*
 * Fetches basketball statistics for one scoreid through BasketBallDataService on a worker thread.
 * It posts the AppProxyResultDo as what 11 under DATA. It makes up to two attempts.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.BasketBallDataService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

public class BasketBallDataRun implements Runnable {
	private static final int try_time = 2;
	private Handler handler;
	private String scoreid;

	public BasketBallDataRun(Handler handler, String scoreid) {
		this.handler = handler;
		this.scoreid = scoreid;
	}

	@Override
	public void run() {
		AppProxyResultDo app = null;
		int cnt = 0;
		while (cnt < try_time) {
			app = BasketBallDataService.getInstance().scorestat(scoreid);
			if (app.getStatus() == 0) {
				break;
			}
			cnt++;
			// The retry wait here is 2 s, so a double failure adds about 4 s before the failing
			// result is posted.
			SystemClock.sleep(2000L);
		}
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putSerializable("DATA", app);
		message.setData(bundle);
		// Code 11 lets a handler that also receives other messages recognise this reply.
		message.what = 11;
		handler.sendMessage(message);
	}

}
