/*
 * Calls UserService's SMS login with a phone and code, retrying after a five-second pause on a
 * nonzero status. It then hands the last result to the handler under the key "DATA" with what = 0.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.UserService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**
 * @description
 *	快速登录，根据快速登录，如果没有注册，则注册并且登录
 */
public class UserSmsLoginRun implements Runnable {
	
	private String phone;
	private String code;
	
	private Handler handler;
	
	private static final int try_time = 2;

	public UserSmsLoginRun(Handler handler, String phone, String code) {
		super();
		this.handler = handler;
		this.phone = phone;
		this.code = code;
	}

	public void run() {
		AppProxyResultDo app = null;
		for (int i = 0; i < try_time; i++) {
			app = UserService.getInstance().userSmslogin(phone, code);
			if (app.getStatus() == 0) {
				break;
			}
			// Runs after every failed attempt, the last one included, so two failures delay the
			// handler's message by ten seconds.
			SystemClock.sleep(5000);
		}
		Message m = new Message();
		Bundle b = new Bundle();
		b.putSerializable("DATA", app);
		m.setData(b);
		m.what = 0;
		handler.sendMessage(m);
	}

}
