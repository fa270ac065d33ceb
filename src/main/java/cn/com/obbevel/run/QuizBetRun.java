/*
 * Places a quiz bet through QuizService, trying at most twice with five seconds between attempts.
 * Only after a status 0 does it subtract the stake from F.user, save the user and send the
 * "android.intent.action.login" broadcast. The final result always reaches the handler as message
 * 13 under "DATA", so the caller sees failures too.
 */
package cn.com.obbevel.run;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.F;
import cn.com.obbevel.service.QuizService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

import com.talrotro.PropertiesUtil;

/**
 * 竞猜竞猜
 * 
 *
 */

public class QuizBetRun implements Runnable{

	private Handler handler;
	private static final int try_time = 2;
	private int type;	//0-客胜 /1-主胜/2-平
	private int payClolor;
	private String schemeId;
	
	public QuizBetRun(Handler handler,int type,int payClolor,String schemeId){
		
		this.handler = handler;
		this.type = type;
		this.payClolor = payClolor;
		this.schemeId = schemeId;
	}
	
	@Override
	public void run() {
		
		int cnt = 0;
		AppProxyResultDo app = null;
		// A failed first attempt sends the same bet a second time; the pause also runs after the
		// second failure, so a fully failed bet takes about ten seconds to report.
		while(cnt < try_time){
			app = QuizService.getInstance().guessBet(type, payClolor, schemeId);
			if(app.getStatus() == 0){
				break;
			} 
			cnt ++;
			SystemClock.sleep(5000);
		}
		// Status is checked again here because the loop also ends after two failures; the stake is
		// deducted once, only for the attempt that succeeded.
		if(app.getStatus() == 0){
			F.user.setClolor(F.user.getClolor()-payClolor);
			PropertiesUtil.getInstance().saveLocalUser();
			Intent intent = new Intent("android.intent.action.login");
			F.APPLICATION.sendBroadcast(intent);
		}
		Message msg = handler.obtainMessage();
		msg.what = 13;
		Bundle bundle = new Bundle();
		bundle.putSerializable("DATA", app);
		msg.setData(bundle);
		msg.sendToTarget();
	
	}

}
