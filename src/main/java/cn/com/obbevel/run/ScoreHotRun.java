/*
 * Loads hot-match data from CommonService on a worker thread, retrying once after a five-second
 * pause if the first status is non-zero. The last response is posted to the handler under "DATA"
 * without setting what.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.CommonService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**
 * 热门比赛--------专家意见/竞彩中奖
 * 
 *
 */

public class ScoreHotRun implements Runnable{

	private Handler handler;
	private static final int try_time = 2;
	
	public ScoreHotRun(Handler handler){
		
		this.handler = handler;
	}
	
	@Override
	public void run() {
		
		int cnt = 0;
		AppProxyResultDo app = null;
		// A success on the first try returns at once; two failures take about ten seconds before
		// posting.
		while(cnt < try_time){
			app = CommonService.getInstance().scoreHot();
			if(app.getStatus() == 0){
				break;
			} 
			cnt ++;
			SystemClock.sleep(5000);
		}
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putSerializable("DATA", app);
		msg.setData(bundle);
		msg.sendToTarget();
	}

}
