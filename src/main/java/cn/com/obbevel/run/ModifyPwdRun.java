/*
 * Calls userGetpwd with the password and code, making up to two attempts 5 seconds apart. The last
 * result is then posted to the handler under "DATA" with what 0.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.UserService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

public class ModifyPwdRun implements Runnable {
	private Handler handler;
	private String pwd;
	private String code;
	private static final int try_time = 2;
	public ModifyPwdRun(Handler handler,String pwd,String code) {
		this.handler=handler;
		this.pwd=pwd;
		this.code=code;
	}
	@Override
	public void run() {
		int cnt = 0;
		AppProxyResultDo app = null;
		// Status 0 stops the retries. Every failure, including the last one, is followed by a 5 s
		// sleep.
		while (cnt < try_time) {
			app = UserService.getInstance().userGetpwd(pwd,code);
			if (app.getStatus() == 0)
				break;
			++cnt;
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
