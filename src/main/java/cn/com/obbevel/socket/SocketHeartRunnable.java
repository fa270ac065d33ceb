/*
 * Scheduled task whose run writes one debug log line per call; the constructor keeps the
 * SocketManager singleton in a field.
 */
package cn.com.obbevel.socket;

import android.util.Log;

/***
* 心跳线程
**/
public class SocketHeartRunnable implements Runnable {
	
	SocketManager chatSocketManager;
	
	public SocketHeartRunnable(){
		chatSocketManager = SocketManager.getInstance();
	}

	@Override
	public void run() {
		Log.d("heart runnable", "heart once");
	}
}
