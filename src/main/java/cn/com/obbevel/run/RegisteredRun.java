/*
 * Registers an account from phone, verification code and password on a worker thread, with at most
 * two attempts five seconds apart. The last response is sent to the handler as message 8 under
 * "DATA", so the handler learns of failures as well.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.UserService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**
 * 注册
 * 
 *
 */

public class RegisteredRun implements Runnable{

	private Handler handler;
	private String code;
	private String pwd;
	private String phone;
	
	private static final int try_time = 2;
	
	public RegisteredRun(Handler handler,String phone,String code,String pwd){
		
		this.handler = handler;
		this.phone = phone;
		this.code = code;
		this.pwd = pwd;
	}
	
	@Override
	public void run() {
		
		AppProxyResultDo app = null;
		int cnt = 0;
		// Exits on the first status 0; after two failures the second response is the one reported,
		// after about ten seconds in total.
		while(cnt < try_time){
			app = UserService.getInstance().userRegistered(phone, code, pwd);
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
		message.what = 8;
		handler.sendMessage(message);
	
	}

}
