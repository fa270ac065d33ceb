/*
 * Calls userGetpaypwd with the given password and code, making up to two attempts 5 seconds apart.
 * The last result is then posted to the handler under "DATA" with what 0.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.UserService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

public class ModifyJfPwdRun implements Runnable {
	private Handler handler;
	private String pwd;
	private String code;
	private static final int try_time = 2;

	public ModifyJfPwdRun(Handler handler, String pwd, String code) {
		this.handler = handler;
		this.code = code;
		this.pwd = pwd;
	}

	@Override
	public void run() {
		int cnt = 0;
		AppProxyResultDo app = null;
		// A second attempt happens only when the first status is non-zero. A failed last attempt
		// still waits 5 s before the message is sent.
		while (cnt < try_time) {
			app = UserService.getInstance().userGetpaypwd(pwd, code);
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
