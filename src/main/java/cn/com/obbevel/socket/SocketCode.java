/*
 * Maps each numeric service code used in socket frames to a constant carrying that code, the
 * TransMessageDo class and a type index. The 29 constants number their type from 1 to 29 in
 * declaration order. getById turns a code read from a frame back into its constant.
 */
package cn.com.obbevel.socket;

import cn.com.obbevel.socket.domian.TransMessageDo;

public enum SocketCode {
	
	CODE_9999(9999,TransMessageDo.class,1),// 心跳
	CODE_1001(1001,TransMessageDo.class,2),// 登陆
	CODE_1002(1002,TransMessageDo.class,3),// 登陆返回
	CODE_1003(1003,TransMessageDo.class,4),// 发送个人消息
	CODE_1004(1004,TransMessageDo.class,5),// 发送个人消息回执
	CODE_1005(1005,TransMessageDo.class,6),// 接受个人消息
	CODE_1006(1006,TransMessageDo.class,7),// 已读个人消息
	CODE_1007(1007,TransMessageDo.class,8),// 加入群
	CODE_1008(1008,TransMessageDo.class,9),// 发送群消息
	CODE_1009(1009,TransMessageDo.class,10),// 收发送群消息回执
	CODE_1010(1010,TransMessageDo.class,11),// 接受群消息
	CODE_1011(1011,TransMessageDo.class,12),// 已读群消息
	CODE_1012(1012,TransMessageDo.class,13),//退群
	CODE_1013(1013,TransMessageDo.class,14),//被拉倒群
	CODE_1014(1014,TransMessageDo.class,15),//被踢出群
	CODE_1015(1015,TransMessageDo.class,16),//好友请求
	CODE_1016(1016,TransMessageDo.class,17),//好友同意
	CODE_1017(1017,TransMessageDo.class,18),//好友拒绝
	CODE_1018(1018,TransMessageDo.class,19),//进入消息界面
	CODE_1019(1019,TransMessageDo.class,20),//私聊消息是否未读消息
	CODE_1020(1020,TransMessageDo.class,21),//离开消息界面
	CODE_1021(1021,TransMessageDo.class,22),//管理员踢出群
	CODE_1022(1022,TransMessageDo.class,23),//被拉入群
	CODE_1023(1023,TransMessageDo.class,24),//如果超过60几不发数据
	CODE_1024(1024,TransMessageDo.class,25),//初始化连接服务器
	CODE_1025(1025,TransMessageDo.class,26),//金币变化
	CODE_1026(1026,TransMessageDo.class,27),//礼物信息变化
	CODE_1027(1027,TransMessageDo.class,28),//系统自动踢出群
	CODE_1028(1028,TransMessageDo.class,29),//用户坐庄
	;

	public int id;
	public Class<?> cl;
	public int type;
	
	/**
	 * id is the value written as a frame's service-code field; for example, CODE_1003 sends 1003.
	 */
	private SocketCode(Integer id,Class<?> cl,int type){
		this.id = id;
		this.cl = cl;
		this.type =type;
	}
	
	/**
	 * Scans the constants in declaration order, up to 29 comparisons. An unknown code such as 2000
	 * gives null, which callers must check.
	 */
	public static SocketCode getById(int id){
		for(SocketCode t : SocketCode.values()){
			if(t.id == id){
				return t;
			}
		}
		return null;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
