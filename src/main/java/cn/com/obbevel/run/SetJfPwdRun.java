/*
 * Sets the payment password on a worker thread through UserService with up to two attempts five
 * seconds apart. The last response is sent to the handler as message 0 under "DATA", whether it
 * succeeded or not.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.UserService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**
 * 设置支付密码
 * 
 *
 */

public class SetJfPwdRun implements Runnable{

	private Handler handler;
	private String pwd;

	private static final int try_time = 2;
	
	public SetJfPwdRun(Handler handler,String pwd){
		
		this.handler = handler;
		this.pwd = pwd;
	}
	
	@Override
	public void run() {
		
		AppProxyResultDo app = null;
		int cnt = 0;
		// A non-zero status resends the same password after the pause; after two failures about
		// ten seconds have passed.
		while(cnt < try_time){
			app = UserService.getInstance().userSetpaypwd(pwd);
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
		message.what = 0;
		handler.sendMessage(message);
	
	}

}
