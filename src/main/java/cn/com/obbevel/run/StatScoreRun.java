/*
 * Loads the scorer ranking from StatDataSrervice on a worker thread, trying at most twice with a
 * five-second pause after each failure. The last response is posted to the handler under "DATA"
 * with what left at 0.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.StatDataSrervice;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**
 * 【射手榜】
 * 
 *
 */

public class StatScoreRun implements Runnable{

	private Handler handler;
	private static final int try_time = 2;
	
	public StatScoreRun(Handler handler){
		
		this.handler = handler;
	}
	
	@Override
	public void run() {
		
		AppProxyResultDo app = null;
		int cnt = 0;
		// Returns at once on a first success; two failures delay the post by about ten seconds.
		while(cnt < try_time){
			app = StatDataSrervice.getInstance().statScore();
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
