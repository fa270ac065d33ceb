/*
 * Places a basketball bet on a background thread with a single service call carrying the keyword,
 * the type and the stake. Only when the call returns status 0 does it lower the shared F.user
 * balance by the stake, persist the user and send the "android.intent.action.login" broadcast. The
 * result is always posted to the handler as message 13 under "DATA".
 */
package cn.com.obbevel.run;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.obbevel.F;
import cn.com.obbevel.service.OtherMatchService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

import com.talrotro.PropertiesUtil;

/**
 * 竞猜竞猜
 * 
 *
 */

public class QuizBasketBallBetRun implements Runnable{

	private Handler handler;
	private int type;	//0-客胜 /1-主胜/2-平
	private int payClolor;
	private String keyword;
	
	public QuizBasketBallBetRun(Handler handler,int type,int payClolor,String keyword){
		
		this.handler = handler;
		this.type = type;
		this.payClolor = payClolor;
		this.keyword = keyword;
	}
	
	@Override
	public void run() {
		
		// Only one attempt is made here, with no retry loop; both numbers are sent as decimal
		// strings built by concatenation, e.g. type 1 and payClolor 100 become "1" and "100".
		AppProxyResultDo app = OtherMatchService.getInstance().guessBasketbet(keyword,type+"", payClolor+"");
		if(app.getStatus() == 0){
			// Reached only on status 0, so a refused bet leaves the stored balance as it was; e.g.
			// a clolor of 500 with a stake of 100 leaves 400.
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
