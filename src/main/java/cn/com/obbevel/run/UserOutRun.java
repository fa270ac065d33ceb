/*
 * Logs the user out through UserService, trying at most twice with a five-second pause after each
 * failure. On status 0 the result JSON replaces the shared F.user, which is then persisted. The
 * response is always posted to the handler as message 10 under "DATA".
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.F;
import cn.com.obbevel.dao.domain.User;
import cn.com.obbevel.service.UserService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

import com.talrotro.JsonUtil;
import com.talrotro.PropertiesUtil;

/**
 * 用户退出
 * 
 *
 */

public class UserOutRun implements Runnable{

	private Handler handler;
	private static final int try_time = 2;
	
	public UserOutRun(Handler handler){
		
		this.handler = handler;
	}
	
	@Override
	public void run() {
		
		AppProxyResultDo app = null;
		int cnt = 0;
		while(cnt < try_time){
			app = UserService.getInstance().userOut();
			if(app.getStatus() == 0){
				break;
			} 
			cnt ++;
			SystemClock.sleep(5000);
		}
		// Rechecked because the loop also ends after two failures; only a successful reply
		// overwrites and saves F.user.
		if(app.getStatus() == 0 ){
			F.user = JsonUtil.Json2T(app.getResult().toString(), User.class);
			PropertiesUtil.getInstance().saveLocalUser();
		}
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putSerializable("DATA", app);
		message.setData(bundle);
		message.what = 10;
		handler.sendMessage(message);
	
	}

}
