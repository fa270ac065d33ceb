package cn.com.obbevel.run;

import android.os.SystemClock;

import cn.com.obbevel.service.UserService;

/**
 * Sends the nickname through UserService.userNick, trying at most twice 5 seconds apart; nothing
 * reports whether it succeeded.
 */
public class ModifyUserNickRun implements Runnable {
	private String nick;
	private static final int try_time = 2;
	public ModifyUserNickRun(String nick) {
		this.nick=nick;
	}
	@Override
	public void run() {
		int cnt = 0;
		while (cnt < try_time) {
			if(UserService.getInstance().userNick(nick).getStatus() == 0)
				break;
			++cnt;
			SystemClock.sleep(5000);
		}
	}
}
