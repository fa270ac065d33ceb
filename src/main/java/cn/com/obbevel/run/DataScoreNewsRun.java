/*
 * Fetches scheme news for a key on a worker thread. type 1 asks CommonService for basketball and
 * any other type asks for football. The result, the type and the pay type are posted to the
 * handler under DATA, TYPE and KEY. DataHandler reads these keys to open the matching detail
 * screen.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.CommonService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

public class DataScoreNewsRun implements Runnable {
	private static final int try_time = 2;
	private Handler handler;
	String key;
	int type;
	/**
	 * Sent under KEY. It is -1 unless the four-argument constructor supplies a value.
	 */
	private int payType;

	public DataScoreNewsRun(Handler handler, String key, int type) {
		this.handler = handler;
		this.key = key;
		this.type = type;
		this.payType = -1;
	}

	public DataScoreNewsRun(Handler handler, String key, int type, int payType) {
		super();
		this.handler = handler;
		this.key = key;
		this.type = type;
		this.payType = payType;
	}

	@Override
	public void run() {
		AppProxyResultDo app = null;
		int cnt = 0;
		// Up to two requests, with a 5 s sleep after each failure.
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
		bundle.putInt("TYPE", type);
		// The pay type is stored under KEY, not the key string; the key string itself is never
		// sent back.
		bundle.putInt("KEY", payType);
		message.setData(bundle);
		handler.sendMessage(message);
	}

	private AppProxyResultDo getApp() {
		// Only 1 selects basketball. For example, type 2 or 0 both fetch football news.
		if (type == 1) {
			return CommonService.getInstance().guessBasketschemeNews(key);
		}
		return CommonService.getInstance().guessFootschemeNews(key);
	}

}
