/*
 * Fetches basketball data for a keyword through DataService on a worker thread and posts the
 * AppProxyResultDo to the handler under DATA. It makes up to two attempts, 5 s apart.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.DataService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

public class BallDataRun implements Runnable {
	private static final int try_time = 2;
	private Handler handler;
	private String keyword;

	public BallDataRun(Handler handler, String keyword) {
		this.handler = handler;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		int cnt = 0;
		AppProxyResultDo app = null;
		// The loop stops on the first status 0. Otherwise app holds the second failure.
		while (cnt < try_time) {
			app = DataService.getInstance().basketdata(keyword);
			if (app.getStatus() == 0) {
				break;
			}
			cnt++;
			SystemClock.sleep(5000L);
		}
		// obtainMessage binds the message to handler, so sendToTarget delivers it there with what
		// 0.
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putSerializable("DATA", app);
		msg.setData(bundle);
		msg.sendToTarget();
	}
}
