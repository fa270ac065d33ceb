/*
 * Loads football quiz data for the given ids on a worker thread, making at most two attempts with
 * a five-second pause after each failure. The last result, even a failed one, is sent to the
 * handler under "DATA" with what left at 0.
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

public class QuizFootRun implements Runnable{

	private Handler handler;
	private static final int try_time = 2;
	private String ids;
	
	public QuizFootRun(Handler handler,String ids){
		this.handler = handler;
		this.ids = ids;
	}
	
	@Override
	public void run() {
		AppProxyResultDo app = null;
		int cnt = 0;
		// Stops at the first status 0; otherwise app ends up holding the second failed response.
		while(cnt < try_time){
			app = OtherMatchService.getInstance().guessFoot(ids);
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
