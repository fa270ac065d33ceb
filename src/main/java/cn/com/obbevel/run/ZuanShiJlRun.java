/*
 * Loads ConsumeService records for the given endId with up to two attempts five seconds apart. It
 * then sends the result to the handler together with the endId used.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.ConsumeService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

public class ZuanShiJlRun implements Runnable {
	
	private String endId;
	
	private Handler handler;
	
	private static final int try_time = 2;

	public ZuanShiJlRun(Handler handler,String endId) {
		super();
		this.handler = handler;
		this.endId = endId;
	}

	public void run() {
		AppProxyResultDo app = null;
		for (int i = 0; i < try_time; i++) {
			app = ConsumeService.getInstance().record(endId);
			if (app.getStatus() == 0) {
				break;
			}
			SystemClock.sleep(5000);
		}
		Message m = new Message();
		Bundle b = new Bundle();
		b.putSerializable("DATA", app);
		// Echoes endId under "ENDID" so the handler can tell which request produced this reply.
		b.putString("ENDID", endId);
		m.setData(b);
		handler.sendMessage(m);
	}

}
