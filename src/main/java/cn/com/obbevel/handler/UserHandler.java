/*
 * Forwards start-up results to StartActivity. Messages with what 1 or 2 pass their DATA
 * AppProxyResultDo to refresh along with the same code. DeviceInfoRun sends what 1.
 */
package cn.com.obbevel.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.obbevel.activity.StartActivity;
import cn.com.obbevel.service.domain.AppProxyResultDo;

public class UserHandler extends Handler {
	private StartActivity activity;

	public UserHandler(Looper looper, StartActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Only codes 1 and 2 are handled; other messages are ignored.
		if (msg.what == 1) {
			AppProxyResultDo app = (AppProxyResultDo) msg.getData().getSerializable("DATA");
			activity.refresh(app, 1);
		} else if (msg.what == 2) {
			AppProxyResultDo app = (AppProxyResultDo) msg.getData().getSerializable("DATA");
			activity.refresh(app, 2);
		}

	}
}
