/*
 * Posts content to a room in the background with up to two attempts and no result returned to any
 * caller.
 */
package cn.com.obbevel.run;

import android.os.SystemClock;

import cn.com.obbevel.service.RoomService;

/**
 * 聚聚发言
 * 
 *
 */

public class RoomAddRun implements Runnable{

	private String roomId;
	private static final int try_time = 2;
	private String content;
	
	public RoomAddRun(String roomId,String content){
		this.roomId = roomId;
		this.content = content;
	}
	
	@Override
	public void run() {
		int cnt = 0;
		// Short-circuit && stops calling room() once cnt reaches 2, so at most two posts are
		// attempted: fail, cnt 1, fail, cnt 2, exit.
		while(cnt < try_time && RoomService.getInstance().room(roomId,content).getStatus() != 0 ){
			cnt ++;
			SystemClock.sleep(5000);
		}
	}

}
