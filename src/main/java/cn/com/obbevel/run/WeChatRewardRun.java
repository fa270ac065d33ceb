/*
 * Requests a reward from WeChatService, trying at most twice with a five-second wait after each
 * nonzero status, and sends the final result to the handler under "DATA".
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.WeChatService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

public class WeChatRewardRun implements Runnable {
	
	private Handler handler;
	private static final int try_time = 2;

	public WeChatRewardRun(Handler handler) {
		super();
		this.handler = handler;
	}

	public void run() {
		AppProxyResultDo app = null;
		for (int i = 0; i < try_time; i++) {
			app = WeChatService.getInstance().reward();
			if (app.getStatus() == 0) {
				break;
			}
			SystemClock.sleep(5000);
		}
		Message m = new Message();
		Bundle b = new Bundle();
		b.putSerializable("DATA", app);
		m.setData(b);
		// The message's what field keeps its default of 0.
		handler.sendMessage(m);
	}

}
