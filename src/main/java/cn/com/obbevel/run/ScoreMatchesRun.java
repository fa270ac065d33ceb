/*
 * Queries active matches of the given type from OtherMatchService, making at most two attempts
 * with a five-second pause after each failure. The final response is sent to the handler under
 * "DATA" with what left at its default of 0.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.OtherMatchService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**
 *活动比赛查询
 * 
 *
 */

public class ScoreMatchesRun implements Runnable{

	private Handler handler;
	private static final int try_time = 2;
	private int type;	//比赛类型【0-足球/1-篮球】
	
	public ScoreMatchesRun(Handler handler,int type){
		
		this.handler = handler;
		this.type = type;
	}
	
	@Override
	public void run() {
		
		AppProxyResultDo app = null;
		int cnt = 0;
		// Stops on the first status 0; otherwise the second failed response is the one delivered.
		while(cnt < try_time){
			app = OtherMatchService.getInstance().scoreMatches(type);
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
