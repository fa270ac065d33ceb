/*
 * Logs in with a Facebook ID through FaceBookService in one attempt and delivers the result to the
 * handler as "DATA". The what field stays at 0.
 */
package cn.com.obbevel.run.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.obbevel.service.FaceBookService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**   
 * @description   FaceBook登陆
 */
public class FaceBookLoginRun implements Runnable {
	
	private String fbid;
	private Handler handler;
	
	public FaceBookLoginRun(Handler handler, String fbid) {
		super();
		this.fbid = fbid;
		this.handler = handler;
	}

	public void run() {
		AppProxyResultDo app = FaceBookService.getInstance().facebookLogin(fbid);
		Message m = handler.obtainMessage();
		Bundle b = new Bundle();
		b.putSerializable("DATA", app);
		m.setData(b);
		m.sendToTarget();
	}

}
