/*
 * Places a football bet through OtherMatchService with up to two attempts five seconds apart,
 * sending type and stake as decimal strings. On status 0 the stake is taken from F.user's balance,
 * the user is persisted and the "android.intent.action.login" broadcast is sent. Success or
 * failure, the result is posted to the handler as message 13 under "DATA".
 */
package cn.com.obbevel.run;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.F;
import cn.com.obbevel.service.OtherMatchService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

import com.talrotro.PropertiesUtil;

/**
 * 竞猜竞猜
 * 
 *
 */

public class QuizFootBetRun implements Runnable{

	private Handler handler;
	private static final int try_time = 2;
	private int type;	//0-客胜 /1-主胜/2-平
	private int payClolor;
	private String keyword;
	
	public QuizFootBetRun(Handler handler,int type,int payClolor,String keyword){
		
		this.handler = handler;
		this.type = type;
		this.payClolor = payClolor;
		this.keyword = keyword;
	}
	
	@Override
	public void run() {
		
		int cnt = 0;
		AppProxyResultDo app = null;
		while(cnt < try_time){
				// e.g. type 0 and stake 50 go out as "0" and "50"; a non-zero status sends the
				// same bet again after the pause.
				app = OtherMatchService.getInstance().guessFootbet(keyword,type+"", payClolor+"");
			if(app.getStatus() == 0){
				break;
			} 
			cnt ++;
			SystemClock.sleep(5000);
		}
		// Rechecked after the loop because the loop also exits after two failures; only a success
		// lowers the balance, e.g. 300 with a stake of 50 becomes 250.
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
