/*
 * Binds a WeChat user to a phone and code through WeChatService, making up to two attempts five
 * seconds apart. It posts the last result to the handler as "DATA" with what = 8, so the receiver
 * can tell this reply from others.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.WeChatService;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.wxapi.domain.WechatUserDo;

/**   
 * @description  绑定微信
 */
public class WeChatBdRun implements Runnable {
	
	private Handler handler;
	
	private String phone;
	
	private String code;
	
	WechatUserDo wechat;
	
	private static final int try_time = 2;

	public WeChatBdRun(Handler handler, String phone, String code,
			WechatUserDo wechat) {
		super();
		this.handler = handler;
		this.phone = phone;
		this.code = code;
		this.wechat = wechat;
	}

	public void run() {
		AppProxyResultDo app = null;
		for (int i = 0; i < try_time; i++) {
			app = WeChatService.getInstance().binding(phone, code, wechat);
			// Status 0 ends the loop; any other status leads to one more attempt, and the second
			// result is sent whatever its status.
			if (app.getStatus() == 0) {
				break;
			}
			SystemClock.sleep(5000);
		}
		Message m = new Message();
		Bundle b = new Bundle();
		b.putSerializable("DATA", app);
		m.setData(b);
		m.what = 8;
		handler.sendMessage(m);
	}

}
