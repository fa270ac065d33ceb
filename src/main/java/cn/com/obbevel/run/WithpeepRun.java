/*
 * Makes one withpeep call through CommonService and sends the result to the handler as a
 * serializable "DATA" entry. There is no retry, and the message's what field is left at 0.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.obbevel.service.CommonService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**   
 * @description   偷瞄一次
 */
public class WithpeepRun implements Runnable {
	
	private Handler handler;
	
	public WithpeepRun(Handler handler) {
		super();
		this.handler = handler;
	}



	public void run() {
		AppProxyResultDo app = getApp();
		Message m = new Message();
		Bundle b = new Bundle();
		b.putSerializable("DATA", app);
		m.setData(b);
		handler.sendMessage(m);
	}

	private AppProxyResultDo getApp() {
		return CommonService.getInstance().withpeep();
	}

}
