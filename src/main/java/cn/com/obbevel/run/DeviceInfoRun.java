/*
 * Registers the device with DeviceInfoServie on a worker thread. The call passes the device id,
 * the platform string android, the phone value and the display value. On success it parses the
 * result into a User stored in F.user and calls StringUtil.initMsg. When isTime is set, it pads
 * the run to at least 3 s. It then posts the AppProxyResultDo as what 1, which UserHandler
 * forwards to StartActivity.refresh.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.F;
import cn.com.obbevel.dao.domain.User;
import cn.com.obbevel.service.DeviceInfoServie;
import cn.com.obbevel.service.domain.AppProxyResultDo;

import com.talrotro.DeviceUtil;
import com.talrotro.JsonUtil;
import com.talrotro.StringUtil;

public class DeviceInfoRun implements Runnable {
	private static final int try_time = 2;
	private Handler handler;
	/**
	 * Holds the start timestamp first, then is reused for the signed gap between elapsed time and
	 * 3000 ms.
	 */
	private long time;
	private boolean isTime;

	public DeviceInfoRun(Handler handler, boolean isTime) {
		this.handler = handler;
		this.isTime = isTime;
	}

	@Override
	public void run() {
		time = System.currentTimeMillis();

		AppProxyResultDo app = null;
		int cnt = 0;
		// Up to two attempts with a 1 s wait after each failure.
		while (cnt < try_time) {
			app = DeviceInfoServie.getInstance().register(DeviceUtil.getDeviceId(), "android", DeviceUtil.getPhone(), DeviceUtil.getDisplay());
			if (app.getStatus() == 0) {
				break;
			}
			cnt++;
			SystemClock.sleep(1000L);
		}

		// F.user and initMsg are only touched when the final status is 0. On failure they keep
		// their previous values.
		if (app.getStatus() == 0) {
			String resut = app.getResult().toString();
			F.user = JsonUtil.Json2T(resut, User.class);
			StringUtil.initMsg();

		}

		// keep the start screen visible for at least 3 seconds
		time = System.currentTimeMillis() - time - 3000L;
		// Example: a run that took 1200 ms gives 1200 - 3000 = -1800, so the thread sleeps 1800
		// ms. A run that took 4000 ms gives +1000, so there is no sleep.
		if (isTime && time < 0) {
			try {
				// If the sleep is interrupted, the stack trace is printed and the message is still
				// sent.
				Thread.sleep(Math.abs(time));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putSerializable("DATA", app);
		message.setData(bundle);
		// Code 1 is the one UserHandler turns into refresh(app, 1).
		message.what = 1;
		handler.sendMessage(message);
	}
}
