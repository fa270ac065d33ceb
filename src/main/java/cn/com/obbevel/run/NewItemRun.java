package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.NewsService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**
 * Loads news items for matchid after endid through NewsService.getItem, making up to two attempts
 * 2 seconds apart. The result is posted with what 11.
 */
public class NewItemRun implements Runnable {
	private Handler handler;
	private int matchid;
	private long endid;
	private static final int try_time = 2;

	public NewItemRun(Handler handler, int matchid, long endid) {
		this.handler = handler;
		this.matchid = matchid;
		this.endid = endid;
	}

	@Override
	public void run() {
		int cnt = 0;
		AppProxyResultDo app = null;
		while (cnt < try_time) {
			app = NewsService.getInstance().getItem(matchid, endid);
			if (app.getStatus() == 0)
				break;
			++cnt;
			SystemClock.sleep(2000);
		}

		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putSerializable("DATA", app);
		// endid is sent back as "ID" so the handler knows which page this response belongs to.
		bundle.putLong("ID", endid);
		message.setData(bundle);
		message.what = 11;
		handler.sendMessage(message);
	}
}
