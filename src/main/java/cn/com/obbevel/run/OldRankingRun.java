package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.CommonService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**
 * Requests past winning rankings through CommonService.oldWinning, using key, mid and a start and
 * end time. It makes up to two attempts 5 seconds apart and posts the last result under "DATA".
 */
public class OldRankingRun implements Runnable {
	private Handler handler;
	private int key;
	long starttime;
	long endtime;
	int mid;
	private static final int try_time = 2;

	public OldRankingRun(Handler handler, int key, int mid, long starttime,
			long endtime) {
		this.handler = handler;
		this.key = key;
		this.starttime = starttime;
		this.endtime = endtime;
		this.mid=mid;
	}

	@Override
	public void run() {
		int cnt = 0;
		AppProxyResultDo app = null;
		// Status 0 ends the loop. Each failure waits 5 s, so two failures delay the message by
		// about 10 s.
		while (cnt < try_time) {
			app= CommonService.getInstance().oldWinning(key, mid,starttime,endtime);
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
