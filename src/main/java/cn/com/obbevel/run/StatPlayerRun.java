/*
 * Loads player statistics for the given index with at most two attempts spaced five seconds apart.
 * The response goes to the handler under "DATA" with the index echoed under "index", so the
 * handler knows which request the data belongs to.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.StatDataSrervice;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**
 * 球员数据-----进攻/防守
 * 
 *
 */

public class StatPlayerRun implements Runnable{

	private Handler handler;
	private static final int try_time = 2;
	private int index;
	
	public StatPlayerRun(Handler handler,int index){
		
		this.handler = handler;
		this.index = index;
	}
	
	@Override
	public void run() {
		
		AppProxyResultDo app = null;
		int cnt = 0;
		// The loop exits on status 0; if both attempts fail, the second response is still sent.
		while(cnt < try_time){
			app = StatDataSrervice.getInstance().statPlayer(index);
			if(app.getStatus() == 0){
				break;
			} 
			cnt ++;
			SystemClock.sleep(5000);
		}
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putSerializable("DATA", app);
		bundle.putInt("index", index);
		message.setData(bundle);
		handler.sendMessage(message);
	
	}

}
