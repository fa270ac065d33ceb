/*
 * Sends chat room messages and fetches room records, both keyed by roomId, through the inherited
 * execute with the token from F.user; the instance is created once, on first use.
 */
package cn.com.obbevel.service;

import cn.com.obbevel.F;
import cn.com.obbevel.service.domain.AppProxyResultDo;

import java.util.HashMap;
import java.util.Map;

public class RoomService extends BaseService{

	private static RoomService instance;
	
	public static RoomService getInstance(){
		
		if(instance == null){
			instance = new RoomService();
		}
		return instance;
	}
	private RoomService(){
		
	}
	
	/**聊天室*/
	public AppProxyResultDo room(String roomId, String content){
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		map.put("roomId", roomId);
		map.put("content", content);
				
		return execute("/index/room.do", map);
	}
	
	/**记录*/
	public AppProxyResultDo roomList(String roomId, int id){
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		map.put("roomId", roomId);
		
		// -1 means no id, so the request carries only token and roomId; any other value, e.g. 57,
		// is sent as "57".
		if(id != -1) map.put("id", id+"");
				
		return execute("/index/roomRecord.do", map);
	}
}
