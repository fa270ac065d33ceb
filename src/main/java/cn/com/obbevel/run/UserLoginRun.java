/*
 * Logs in with phone and password through UserService in a single attempt, then posts the response
 * to the handler as message 9 under "DATA", whether the login succeeded or not.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.obbevel.service.UserService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**
 * 登陆
 * 
 *
 */

public class UserLoginRun implements Runnable{

	private Handler handler;
	private String pwd;
	private String phone;
	private static final int try_time = 2;
	
	public UserLoginRun(Handler handler,String phone,String pwd){
		
		this.handler = handler;
		this.phone = phone;
		this.pwd = pwd;
	}
	
	@Override
	public void run() {
		// Called once with no retry loop, unlike the sibling tasks.
		AppProxyResultDo app = UserService.getInstance().userLogin(phone, pwd);
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putSerializable("DATA", app);
		message.setData(bundle);
		message.what = 9;
		handler.sendMessage(message);
	
	}

}
