/*
 * Sends the sex value through UserService.sex, trying at most twice 5 seconds apart; the outcome
 * is not reported anywhere.
 */
package cn.com.obbevel.run;

import android.os.SystemClock;

import cn.com.obbevel.service.UserService;

public class ModifySexRun implements Runnable {
	private int sex;
	private static final int try_time = 2;
	public ModifySexRun(int sex) {
		this.sex=sex;
	}
	@Override
	public void run() {
		int cnt = 0;
		while (cnt < try_time) {
			if(UserService.getInstance().sex(sex).getStatus() == 0)
				break;
			++cnt;
			SystemClock.sleep(5000);
		}
	}
}
