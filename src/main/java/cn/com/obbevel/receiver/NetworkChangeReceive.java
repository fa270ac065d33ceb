/*
 * Watches connectivity broadcasts and drives the SocketManager singleton from them. Losing the
 * network calls tryNotheartExecutorStop. A change to a different connected type restarts the
 * socket on a ThreadUtil worker, but only when the socket is idle or connected. preState remembers
 * the last type seen so repeated broadcasts for the same type are ignored. registerReceiver and
 * unregisterReceiver guard against double registration.
 */
package cn.com.obbevel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import cn.com.obbevel.socket.SocketManager;
import cn.com.obbevel.socket.SocketManager.SocketStat;

import com.talrotro.NetworkUtil;
import com.talrotro.NetworkUtil.NetState;
import com.talrotro.ThreadUtil;

/**
 * 网络状态改变接收者 <br>
 * 描述：网络状态改变接收者，当网络状态发生改变时被系统调用
 */
public class NetworkChangeReceive extends BroadcastReceiver {

	/**
	 * ORIGIN means no loss of network has been seen since this receiver was created. WIFT and
	 * MOBILE are the connected kinds.
	 */
	enum State {
		ORIGIN, NO, WIFT, MOBILE
	}

	private boolean isRegister = false;
	/**
	 * Stays ORIGIN until the first NONE broadcast, because connected broadcasts seen while ORIGIN
	 * do not update it.
	 */
	private State preState = State.ORIGIN;

	@Override
	public void onReceive(final Context mContext, Intent intent) {
		NetState current = NetworkUtil.CheckNetworkState(mContext);
		Log.i("NetworkChangeReceive", "current:" + current);
		// Trace from ORIGIN: WIFI is ignored. NONE stops and sets NO. WIFI then differs from NO,
		// so it restarts and sets WIFT. WIFI again is ignored, and MOBILE restarts once more.
		if (current == NetState.NONE) {
			Log.d("NetworkChangeReceive", "network none");
			
			SocketManager.getInstance().tryNotheartExecutorStop();

			preState = State.NO;
		} else if (preState == State.ORIGIN) {
			// DO NOTHING

		} else if (preState == getStateFromNetworkState(current)) {
			// DO NOTHING
		} else {
			Log.d("NetworkChangeReceive", "network " + current);

			
			// No restart is started while the socket is in any state other than NONE or CONNECTED,
			// but preState is still updated below.
			if (SocketManager.getInstance().getState() == SocketStat.NONE
					|| SocketManager.getInstance().getState() == SocketStat.CONNECTED) {
				Log.d("NetworkChangeReceive", "restart");
				ThreadUtil.execute(SocketManager.getInstance().getRestartRunnable());
			} else {
				Log.d("NetworkChangeReceive", "pass restart");
			}
			preState = getStateFromNetworkState(current);
		}
	}

	/**
	 * 注册
	 */
	public void registerReceiver(final Context mContext) {
		if (!isRegister) {
			// The flag is set before the call, so a registration that throws still counts as
			// registered and is not retried.
			isRegister = true;

			// 注册网络改变监听
			final IntentFilter networkChangeFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
			Log.d("NetworkChangeReceive", "注册网络监听器");
			try {
				mContext.registerReceiver(NetworkChangeReceive.this, networkChangeFilter);
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 反注册
	 */
	public void unregisterReceiver(final Context mContext) {
		if (isRegister) {
			Log.d("NetworkChangeReceive", "注销网络监听器");

			try {
				mContext.unregisterReceiver(NetworkChangeReceive.this);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			isRegister = false;
		}

	}

	/**
	 * 根据当前网络状态获取状态
	 */
	private State getStateFromNetworkState(NetState netState) {
		// Any NetState outside WIFI and MOBILE maps to NO, the same as NONE.
		switch (netState) {
		case WIFI:
			return State.WIFT;
		case MOBILE:
			return State.MOBILE;
		case NONE:
			return State.NO;
		default:
			return State.NO;
		}
	}
}
