/*
 * Reacts to screen on and screen off broadcasts. Screen on is only logged. Screen off sets
 * F.PRE_SYSTEM_STATE to LOCK, asks the SocketManager singleton to stop, and sets F.user to null. A
 * boolean flag keeps the receiver from being registered or unregistered twice with a Context.
 */
package cn.com.obbevel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import cn.com.obbevel.F;
import cn.com.obbevel.socket.SocketManager;

/**
 * 屏幕操作监听器 <br>
 * 描述：屏幕操作监听器
 */
public class ScreenActionReceiver extends BroadcastReceiver {

	/** 是否注册监听 */
	private boolean isRegisterReceiver = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// 开屏、锁屏广播的区分
		if (action.equals(Intent.ACTION_SCREEN_ON)) {
			// 开屏
			Log.d("ScreenActionReceiver", "屏幕解锁广播...");

		} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
			// 锁屏
			Log.d("ScreenActionReceiver", "屏幕加锁广播...screen locked");

			// These three steps run on every screen-off broadcast, so the socket is stopped and
			// F.user cleared each time the screen locks.
			F.PRE_SYSTEM_STATE = F.SystemState.LOCK;
			SocketManager.getInstance().tryStop();

			F.user = null;

		}

	}

	/*
	 * 注册开屏、锁屏的广播接收者
	 */
	public void registerScreenActionReceiver(final Context mContext) {
		if (!isRegisterReceiver) {
			// The flag is set before registering, so a registration that throws still blocks later
			// attempts.
			isRegisterReceiver = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_SCREEN_ON);
			Log.d("ScreenActionReceiver", "注册屏幕解锁、加锁广播接收者...");
			try {
				mContext.registerReceiver(ScreenActionReceiver.this, filter);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * 解注册
	 */
	public void unRegisterScreenActionReceiver(final Context mContext) {
		if (isRegisterReceiver) {
			// The flag is cleared even if unregistering throws, so the next register call will try
			// again.
			isRegisterReceiver = false;
			Log.d("ScreenActionReceiver", "注销屏幕解锁、加锁广播接收者...");
			try {
				mContext.unregisterReceiver(ScreenActionReceiver.this);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
