/*
 * Fetches the CommonService duiBa result on a worker thread and posts the AppProxyResultDo to the
 * handler under DATA with what 0. It makes at most two attempts.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.CommonService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

public class DuibaRun implements Runnable {
	private static final int try_time = 2;
	private Handler handler;

	public DuibaRun(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		AppProxyResultDo app = null;
		int cnt = 0;
		// Breaks on the first status 0. Otherwise it sleeps 5 s and retries once, then sends the
		// second failure.
		while (cnt < try_time) {
			app = getApp();
			if (app.getStatus() == 0) {
				break;
			}
			cnt++;
			SystemClock.sleep(5000L);
		}
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putSerializable("DATA", app);
		message.setData(bundle);
		handler.sendMessage(message);
	}

	private AppProxyResultDo getApp() {
		return CommonService.getInstance().duiBa();

	}
}
