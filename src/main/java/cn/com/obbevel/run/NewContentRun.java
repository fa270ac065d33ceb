package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.NewsService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**
 * Loads news content after endid through NewsService.getContent, making up to two attempts 2
 * seconds apart. The last result is posted under "DATA" with the default what of 0.
 */
public class NewContentRun implements Runnable {
	private Handler handler;
	private int endid;
	private static final int try_time = 2;

	public NewContentRun(Handler handler, int endid) {
		this.handler = handler;
		this.endid = endid;
	}

	@Override
	public void run() {
		int cnt = 0;
		AppProxyResultDo app = null;
		// The shorter 2 s pause sets this class apart from the 5 s runners; the loop also sleeps
		// after a failed last attempt.
		while (cnt < try_time) {
			app = NewsService.getInstance().getContent(endid);
			if (app.getStatus() == 0)
				break;
			++cnt;
			SystemClock.sleep(2000);
		}

		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putSerializable("DATA", app);
		message.setData(bundle);
		handler.sendMessage(message);
	}
}
