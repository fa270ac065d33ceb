/*
 * Requests basketball scores for the given ids and status through OtherMatchService on a worker
 * thread. It posts the AppProxyResultDo to the handler under DATA with what 0.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.OtherMatchService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

public class BasketballScoreRun implements Runnable {
	private static final int try_time = 2;
	private Handler handler;
	private String ids;
	private String status;

	public BasketballScoreRun(Handler handler, String ids, String status) {
		super();
		this.handler = handler;
		this.ids = ids;
		this.status = status;
	}

	@Override
	public void run() {
		AppProxyResultDo app = null;
		int cnt = 0;
		// At most two calls. A failure is followed by a 5 s sleep, even after the last attempt, so
		// a failing result arrives about 10 s later.
		while (cnt < try_time) {
			app = OtherMatchService.getInstance().scoreBasket(ids, status);
			if (app.getStatus() == 0) {
				break;
			}
			cnt++;
			SystemClock.sleep(5000L);
		}
		// ids and status are not echoed back, so the receiver cannot tell replies to different
		// requests apart.
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putSerializable("DATA", app);
		message.setData(bundle);
		handler.sendMessage(message);
	}
}
