/*
 * Loads the user's task list from UserService with at most two attempts five seconds apart, then
 * posts the last response to the handler under "DATA" without setting what.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.UserService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**
 *	任务查询
 * 
 *
 */

public class TaskRun implements Runnable{

	private Handler handler;
	private static final int try_time = 2;
	
	public TaskRun(Handler handler){
		
		this.handler = handler;
	}
	
	@Override
	public void run() {
		
		AppProxyResultDo app = null;
		int cnt = 0;
		// Stops on the first status 0; otherwise the second response is reported.
		while(cnt < try_time){
			app = UserService.getInstance().task();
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
