package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.CommonService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**
 * Requests guess-winning data through CommonService.guessWinning for the given type and mid. It
 * makes up to two attempts 5 seconds apart and posts the last result under "DATA" through a
 * message bound to the handler.
 */
public class PayWinRun implements Runnable {
	private Handler handler;
	private int type;
	private int mid;
	private static final int try_time = 2;

	public PayWinRun(Handler handler, int type, int mid) {
		this.handler = handler;
		this.type = type;
		this.mid=mid;
	}

	@Override
	public void run() {
		int cnt = 0;
		AppProxyResultDo app = null;
		// Status 0 stops the retries. A failed second attempt still sleeps 5 s before posting.
		while (cnt < try_time) {
			app= CommonService.getInstance().guessWinning(type, mid);
			if (app.getStatus() == 0)
				break;
			++cnt;
			SystemClock.sleep(5000);
		}
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putSerializable("DATA", app);
		msg.setData(bundle);
		msg.sendToTarget();
	}
}
