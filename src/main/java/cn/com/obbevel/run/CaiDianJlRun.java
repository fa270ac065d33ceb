/*
 * Requests a page of records after endId through ConsumeService.color on a worker thread. It posts
 * the AppProxyResultDo under DATA and the endId it used under ENDID.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.ConsumeService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

public class CaiDianJlRun implements Runnable {
	private static final int try_time = 2;
	private Handler handler;
	private String endId;

	public CaiDianJlRun(Handler handler, String endId) {
		this.handler = handler;
		this.endId = endId;
	}

	@Override
	public void run() {
		AppProxyResultDo app = null;
		int cnt = 0;
		// Up to two attempts, 5 s apart. Only status 0 ends the loop early.
		while (cnt < try_time) {
			app = ConsumeService.getInstance().color(endId);
			if (app.getStatus() == 0) {
				break;
			}
			cnt++;
			SystemClock.sleep(5000L);
		}
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putSerializable("DATA", app);
		// The request's endId goes back with the reply so the receiver can tell which page it
		// belongs to.
		bundle.putString("ENDID", endId);
		message.setData(bundle);
		handler.sendMessage(message);
	}
}
