/*
 * Calls CommonService's withguess once for a target user ID and posts the result to the handler
 * under "DATA". Unlike the looping tasks, it makes a single attempt.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.obbevel.service.CommonService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**
 * @description
 * 预测猜中发送消息
 */
public class WithGuessRun implements Runnable {
	
	private static final int try_time = 2;
	
	private Handler handler;
	String toUserId;
	
	public WithGuessRun(Handler handler, String toUserId) {
		super();
		this.handler = handler;
		this.toUserId = toUserId; //发送给的目标用户ID
	}


	public void run() {
		// A failed status is forwarded as it is, and the message's what field stays at 0.
		AppProxyResultDo app = getApp();
		
		Message m = new Message();
		Bundle b = new Bundle();
		b.putSerializable("DATA", app);
		m.setData(b);
		handler.sendMessage(m);
	}

	private AppProxyResultDo getApp() {
		return CommonService.getInstance().withguess(toUserId);
	}

}
