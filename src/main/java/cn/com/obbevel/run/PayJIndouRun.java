package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.CommonService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**
 * Buys beans through CommonService.buybeans with the given amount and a fixed second argument of
 * 1. It makes up to two attempts 5 seconds apart, then posts the result with the amount echoed
 * back.
 */
public class PayJIndouRun implements Runnable {
	private Handler handler;
	int amount;
	private static final int try_time = 2;

	public PayJIndouRun(Handler handler,int amount) {
		this.handler=handler;
		this.amount=amount;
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
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putSerializable("DATA", app);
		// The amount is sent back so the handler can show or check what was requested.
		bundle.putInt("AMOUNT", amount);
		message.setData(bundle);
		handler.sendMessage(message);
	}
	private AppProxyResultDo getApp(){
		return CommonService.getInstance().buybeans(amount,1);
	}

}
