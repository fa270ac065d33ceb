/*
 * Loads the message list of a room, passing roomId and id to the service, with at most two
 * attempts five seconds apart. The result goes to the handler under "DATA" together with the same
 * id under "ID", so the reply can be matched to its request.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.RoomService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**
 * 聚聚列表
 * 
 *
 */

public class RoomQueryRun implements Runnable{

	private Handler handler;
	private String roomId;
	private static final int try_time = 2;
	private int id;
	
	public RoomQueryRun(Handler handler,String roomId,int id){
		this.handler = handler;
		this.roomId = roomId;
		this.id = id;
	}
	
	@Override
	public void run() {
		AppProxyResultDo app = null;
		int cnt = 0;
		// The last response is kept even when both attempts fail.
		while(cnt < try_time){
			app = RoomService.getInstance().roomList(roomId, id);
			if(app.getStatus() == 0){
				break;
			} 
			cnt ++;
			SystemClock.sleep(5000);
		}
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putSerializable("DATA", app);
		bundle.putInt("ID", id);
		message.setData(bundle);
		handler.sendMessage(message);
	
	}

}
