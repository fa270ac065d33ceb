/*
 * Fetches the quiz list from QuizService off the main thread with up to two attempts spaced five
 * seconds apart. The last response is posted to the handler as message 12 under "DATA", whether or
 * not it succeeded.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.QuizService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**
 * 竞猜竞猜
 * 
 *
 */

public class QuizRun implements Runnable{

	private Handler handler;
	private static final int try_time = 2;
	
	public QuizRun(Handler handler){
		
		this.handler = handler;
	}
	
	@Override
	public void run() {
		
		int cnt = 0;
		AppProxyResultDo app = null;
		// Both attempts failing costs about ten seconds, since the pause also follows the final
		// failure.
		while(cnt < try_time){
			app = QuizService.getInstance().guess();
			if(app.getStatus() == 0){
				break;
			} 
			cnt ++;
			SystemClock.sleep(5000);
		}
		Message msg = handler.obtainMessage();
		msg.what = 12;
		Bundle bundle = new Bundle();
		bundle.putSerializable("DATA", app);
		msg.setData(bundle);
		msg.sendToTarget();
	
	}

}
