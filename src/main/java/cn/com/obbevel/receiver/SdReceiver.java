/*
 * Listens for external storage mount and removal broadcasts. Incoming actions are logged and
 * matched against several media actions. Registration is guarded by a flag so the same Context is
 * not registered twice.
 */
package cn.com.obbevel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * SD卡状态接收者 <br>
 * 描述：SD卡状态接收者
 */
public class SdReceiver extends BroadcastReceiver {

	/** 是否注册过 */
	private boolean isRegister = false;

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// Every action that arrives is logged before any comparison.
		Log.d("SdReceiver", "接受到状态：" + intent.getAction());
		// SD卡启用状态
		if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED) || intent.getAction().equals(Intent.ACTION_MEDIA_REMOVED) || intent.getAction().equals("android.intent.action.ACTION_MEDIA_UNMOUNTED")) {
			// SD卡未启用状态
		} else if (intent.getAction().equals("android.intent.action.ACTION_MEDIA_BAD_REMOVAL")) {

		}
	}

	/**
	 * 注册查看SDcard状态的接收者
	 */
	public void registerWatchingExternalStorage(final Context mContext) {
		if (!isRegister) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			filter.addAction(Intent.ACTION_MEDIA_REMOVED);
			// Media broadcasts carry a file URI as their data, and a filter without a data scheme
			// would not match them, so this line is required for the receiver to be called.
			filter.addDataScheme("file");
			Log.d("SdReceiver", "注册SD卡状态接收者...");
			try {
				mContext.registerReceiver(this, filter);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// Set after the try, so it becomes true even when registerReceiver throws.
			isRegister = true;
		}

	}

	/**
	 * 解注册SDcard状态的接收者
	 */
	public void unregisterWatchingExternalStorage(final Context mContext) {
		if (isRegister) {
			try {
				Log.d("SdReceiver", "解注册SD卡状态接收者...");
				mContext.unregisterReceiver(this);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// Cleared whatever the outcome of unregisterReceiver, so a later register call starts
			// fresh.
			isRegister = false;
		}
	}
}
