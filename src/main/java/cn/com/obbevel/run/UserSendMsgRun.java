/*
 * Asks UserService to send a message to the given phone and retries once if the status is nonzero;
 * the result is not passed on to anyone.
 */
package cn.com.obbevel.run;

import android.os.SystemClock;

import cn.com.obbevel.service.UserService;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.util.CodeUtil;

public class UserSendMsgRun implements Runnable {
	
	private String phone;
	private CodeUtil code;
	/**
	 * Total number of attempts; a sleep follows every failure, so two failures take ten seconds.
	 */
	private static final int try_time = 2;
	public UserSendMsgRun(String phone, CodeUtil code) {
		super();
		this.phone = phone;
		this.code = code;
	}

	public void run() {
		for (int i = 0; i < try_time; i++) {
			AppProxyResultDo app = UserService.getInstance().userSendMsg(phone, code);
			if (app.getStatus() == 0) {
				break;
			}
			SystemClock.sleep(5000);
		}
	}

}
