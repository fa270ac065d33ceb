/*
 * Loads team statistics from StatDataSrervice on a background thread, retrying once after five
 * seconds if the first status is non-zero. The last response, successful or not, is sent to the
 * handler under "DATA".
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.StatDataSrervice;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**
 * 【球队数据】---- 进攻/防守/纪律
 * 
 *
 */

public class StatTeamRun implements Runnable{

	private Handler handler;
	private static final int try_time = 2;
	
	public StatTeamRun(Handler handler){
		
		this.handler = handler;
	}
	
	@Override
	public void run() {
		
		AppProxyResultDo app = null;
		int cnt = 0;
		// After two failures app holds the second failed response.
		while(cnt < try_time){
			app = StatDataSrervice.getInstance().statTeam();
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
