/*
 * Loads basketball quiz data for the given ids off the main thread, trying at most twice with a
 * five-second pause after each failed status. Whatever the last attempt returned, success or
 * failure, goes to the handler under "DATA" in a message whose what stays at its default of 0.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.OtherMatchService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**
 * 竞猜竞猜
 * 
 *
 */

public class QuizBasketballRun implements Runnable{

	private Handler handler;
	private static final int try_time = 2;
	private String ids = "";
	
	public QuizBasketballRun(Handler handler,String ids){
		
		this.handler = handler;
		this.ids = ids;
	}
	
	@Override
	public void run() {
		int cnt = 0;
		AppProxyResultDo app = null;
		// The loop ends on the first status 0; after two failures app holds the second failed
		// result, and the pause also follows that last failure, so the handler hears back after
		// roughly ten seconds.
		while(cnt < try_time){
			app = OtherMatchService.getInstance().guessBasket(ids);
			if(app.getStatus() == 0){
				break;
			} 
			cnt ++;
			SystemClock.sleep(5000);
		}
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putSerializable("DATA", app);
		message.setData(bundle);
		handler.sendMessage(message);
	
	}

}
