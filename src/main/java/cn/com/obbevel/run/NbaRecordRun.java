package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.BasketBallDataService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**
 * Fetches the basketball record data through BasketBallDataService.record, making up to two
 * attempts 5 seconds apart. The handler then receives the result as a string, or null on failure,
 * under "DATA".
 */
public class NbaRecordRun implements Runnable {
	private Handler handler;
	private static final int try_time = 2;

	public NbaRecordRun(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		int cnt = 0;
		AppProxyResultDo app = null;
		while (cnt < try_time) {
			app = getApp();
			if (app.getStatus() == 0)
				break;
			++cnt;
			SystemClock.sleep(5000);
		}
		// obtainMessage sets the handler as the target, so sendToTarget below delivers the message
		// to it.
		Message msg = handler.obtainMessage();
		String resut = null;
		// Only a status of 0 gives a string; otherwise "DATA" holds null.
		if (app != null && app.getStatus() == 0)
			resut = app.getResult().toString();
		Bundle bundle = new Bundle();
		bundle.putString("DATA", resut);
		msg.setData(bundle);
		msg.sendToTarget();
	}

	private AppProxyResultDo getApp() {
		return BasketBallDataService.getInstance().record();
	}
}
