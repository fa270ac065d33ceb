/*
 * Transfers nums to the account fuid, authorised by pwd, trying at most twice with a five-second
 * pause after each failure. The last response goes to the handler under "DATA" through a message
 * whose what is never set.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.UserService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**
 * 红包赠送
 * 
 *
 */

public class RedSendRun implements Runnable{

	private Handler handler;
	private String fuid;
	private String pwd;
	private int nums;
	private static final int try_time = 2;
	
	/**
	 * Arguments arrive as nums, pwd, fuid but are passed to userTransfer as fuid, pwd, nums.
	 */
	public RedSendRun(Handler handler,int nums,String pwd,String fuid){
		
		this.handler = handler;
		this.nums = nums;
		this.pwd = pwd;
		this.fuid = fuid;
	}
	
	@Override
	public void run() {
		
		int cnt = 0;
		AppProxyResultDo app = null;
		// A non-zero status sends the same transfer request once more after five seconds.
		while(cnt < try_time){
			app = UserService.getInstance().userTransfer(fuid, pwd, nums);
			if(app.getStatus() == 0){
				break;
			} 
			cnt ++;
			SystemClock.sleep(5000);
		}
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putSerializable("DATA", app);
		msg.setData(bundle);
		msg.sendToTarget();
		
	}

}
