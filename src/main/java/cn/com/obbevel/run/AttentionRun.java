/*
 * Runs on a worker thread to send an attention request for toUserId and endtime through
 * CommonService. It posts the last result to the given Handler together with endtime. Each run
 * makes at most two attempts.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.CommonService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

public class AttentionRun implements Runnable {
	/**
	 * Attempt limit. After each failure the thread sleeps 5 s, so two failures take about 10 s
	 * before the failing result is posted.
	 */
	private static final int try_time = 2;
	private Handler handler;
	int toUserId;
	long endtime;

	public AttentionRun(Handler handler, int toUserId, long endtime) {
		this.handler = handler;
		this.toUserId = toUserId;
		this.endtime = endtime;
	}

	@Override
	public void run() {
		AppProxyResultDo app = null;
		int cnt = 0;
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
		// endtime is echoed back so the receiver knows which request this reply belongs to. what
		// stays at its default of 0.
		bundle.putLong("ENDTIME", endtime);
		message.setData(bundle);
		handler.sendMessage(message);
	}

	private AppProxyResultDo getApp() {
		return CommonService.getInstance().attention(toUserId, endtime);
	}
}
