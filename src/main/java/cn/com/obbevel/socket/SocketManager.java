/*
 * Owns the single client socket to the chat server. restart holds a lock and loops stop-then-start
 * until connected or asked to stop. start opens the socket, logs in with the token, then launches
 * a SocketReadThread and a 20-second heartbeat schedule. Outgoing messages go through writedata,
 * which frames them as length, code, service code and body and writes them on a pool thread.
 */
package cn.com.obbevel.socket;

import android.content.Intent;
import android.util.Log;

import cn.com.obbevel.F;
import cn.com.obbevel.dao.domain.ChatDo;
import cn.com.obbevel.service.domain.roun.ChatRounDo;
import cn.com.obbevel.socket.domian.TransGroupMessageDo;
import cn.com.obbevel.socket.domian.TransMessageDo;

import com.talrotro.JsonUtil;
import com.talrotro.PropertiesUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/***
 * Socket管理器
 **/
public class SocketManager {

	/**
	 * start sets CONNECTING and, on success, CONNECTED, while a failed login or exception sets
	 * NONE. Both stop methods pass through STOPPING and end at NONE in their finally block.
	 */
	public enum SocketStat {
		NONE, 
		CONNECTING, 
		CONNECTED, 
		STOPPING;
	}
	
	//有效数据的起始标识
	private static final int CODE = -1;
	
	private static SocketManager instance;
	private Socket socket;
	private static ExecutorService executorService;
	private volatile SocketStat state = SocketStat.NONE;
	private SocketReadThread readThread = null;
	private ScheduledExecutorService heartExecutor = null;
	private volatile boolean connectStop = false;
	/**
	 * Reentrant, so restart can hold it while calling stop, which locks it again on the same
	 * thread.
	 */
	private final Lock lock = new ReentrantLock();
	private RestartRunnable restartRunnable = new RestartRunnable();

	private SocketManager() {
	}

	public static SocketManager getInstance() {
		if (instance == null) {
			instance = new SocketManager();
			executorService = Executors.newFixedThreadPool(2);
		}
		return instance;
	}

	public SocketStat getState() {
		return state;
	}

	//进入消息界面
	public void addChat(String roomId) {
		writedata(CODE, SocketCode.CODE_1018.id, roomId);
	}
	//离开消息界面
	public void quitChatRoom(String roomId) {
		writedata(CODE, SocketCode.CODE_1020.id, roomId);
	}

	//发送好友聊天
	public void sendChat(ChatDo chatDo) {
		TransMessageDo chat = new TransMessageDo();
		chat.setUserId(chatDo.getFuid());
		chat.setType(chatDo.getMsgtype());
		chat.setContent(chatDo.getContent());
		// Unlike the other senders, the code field carries the chat record's _id instead of -1,
		// with the message fields as JSON in the body.
		writedata(chatDo.get_id().intValue(), SocketCode.CODE_1003.id,JsonUtil.Object2Json(chat));
	}

	//已读个人消息
	public void receive(int code) {
		writedata(code, SocketCode.CODE_1006.id,"");
	}

	//发送群聊天
	public void sendChatRoom(ChatRounDo chat) {
		TransGroupMessageDo transDo = new TransGroupMessageDo();
		transDo.setRoomId(chat.getArgetid());
		transDo.setType(chat.getMsgtype());
		transDo.setContent(chat.getContent());
		writedata(CODE, SocketCode.CODE_1007.id, JsonUtil.Object2Json(transDo));
	}
	
	public void sendConnect(){
		// Puts 1024 in both code and service code with an empty body; SocketReadThread calls this
		// when a 1023 frame arrives.
		writedata(SocketCode.CODE_1024.id, SocketCode.CODE_1024.id, "");
	}

	//验证socket是否连接
	public void socket() {
		// Restarts when there is no socket, or it is closed or unconnected. The restart runs on
		// the calling thread and may block while it retries.
		if (socket != null) {
			if (socket.isClosed() || !socket.isConnected()) {
				restart();
			}
		} else {
			restart();
		}
	}

	//消息界面重连
	public Runnable getRestartRunnable() {
		return restartRunnable;
	}

	//线程池重连
	public void restart() {
		Log.i("socket",Thread.currentThread().getName() + "-restart");
		// Without a user host and port, it logs and returns before touching the lock, state or
		// flags.
		if (F.user == null||StringUtil.isBlank(F.user.getBinding().getHost())|| F.user.getBinding().getPort()==null) {
			Log.e("SocketManager", "ERROR SOCKET CONFIG");
			return;
		}
		this.lock.lock();
		try {
			// Each pass tears down the old connection and tries one start, then sleeps 5000 ms if
			// not connected, so attempts repeat about every 5 seconds. Any exception, including an
			// interrupt during the sleep, ends restart.
			do {
				try {
					stop(false);
					start(F.user.getToken(), F.user.getBinding().getHost(), F.user.getBinding().getPort());
					if (state != SocketStat.CONNECTED)
						Thread.sleep(5000);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				//外部请求停止时不再重连
				if (this.connectStop)
					break;
			} while (state != SocketStat.CONNECTED);
		} finally {
			// Runs on every exit, including the return from the catch: clears connectStop, lets
			// the restart runnable run again, and releases the lock.
			Log.i("SocketManager", "restart end : " + state);
			this.connectStop = false;
			this.restartRunnable.hasDone();
			this.lock.unlock();
		}
	}

	//启动socket，开始消息服务
	private void start(String token, final String ip, int port) {
		Log.d("socket",Thread.currentThread().getName() + "-start");
		// Together with the BACK/LOCK check below, this returns without connecting. In that case
		// restart's loop keeps sleeping 5 seconds and retrying until connectStop is set.
		if (state == SocketStat.CONNECTED)
			return;
		if (F.PRE_SYSTEM_STATE == F.SystemState.BACK|| F.PRE_SYSTEM_STATE == F.SystemState.LOCK) {
			return;
		}
		state = SocketStat.CONNECTING;
		try {
			socket = new Socket(ip, port);
			// Reads block at most 30 seconds: the login wait in socketRegister fails after that,
			// and SocketReadThread treats it as one pass of its outer loop.
			socket.setSoTimeout(30000);
			if ((socket.isClosed()) || (!socket.isConnected())) {
				return;
			}
			// Login happens before the read thread starts, because socketRegister reads the reply
			// frame from the same stream itself.
			if (socketRegister(token)) {
				PropertiesUtil.getInstance().setBoolean(PropertiesUtil.SpKey.socketTime, true);
				if (heartExecutor != null) {
					heartExecutor.shutdown();
					heartExecutor = null;
				}
				readThread = new SocketReadThread(socket);
				readThread.setDaemon(true);
				readThread.start();
				heartExecutor = Executors.newScheduledThreadPool(1);
				heartExecutor.scheduleAtFixedRate(new SocketHeartRunnable(), 20,20, TimeUnit.SECONDS);
				state = SocketStat.CONNECTED;
				Intent intent=new Intent("android.intent.action.soket_connected");
				F.APPLICATION.sendBroadcast(intent);
			} else {
				socket.close();
				state = SocketStat.NONE;
			}
		} catch (Throwable e) {
			// Any failure closes and drops the socket and resets state to NONE, so restart's loop
			// tries again.
			Log.d("SocketManager", "连接服务器异常:" + ip + ":" + port + " "+ e.getMessage());
			if ((socket != null) && (!socket.isClosed())) {
				try {
					socket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			socket = null;
			state = SocketStat.NONE;
		}
	}
	
	public void sendData(){
	}

	//注册socket
	private boolean socketRegister(String token) {
		writedata(CODE, SocketCode.CODE_1001.id, token);
		try {
			InputStream in = socket.getInputStream();
			DataInputStream dis = new DataInputStream(in);
			int length = dis.readInt();
			int code = dis.readInt();
			int serviceCode = dis.readInt();
			readBody(dis, length);
			// Only a reply with code -1 and service code 1002 counts as logged in. Any other
			// frame, a timeout or an I/O error returns false, and the body is always consumed
			// first.
			if ((serviceCode== SocketCode.CODE_1002.id) && (code == CODE))
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	//读取包体，按实际到达的数据逐块读取
	private static byte[] readBody(DataInputStream dis, int length) throws IOException {
		// length includes the 12 header bytes, so length 20 means an 8-byte body; below 12 cannot
		// be a frame.
		if (length < 12) {
			throw new IOException("invalid packet length: " + length);
		}
		int remaining = length - 12;
		byte[] chunk = new byte[8192];
		ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(remaining, chunk.length));
		while (remaining > 0) {
			// read may return fewer bytes than asked, so the loop repeats until remaining is 0. A
			// 20000-byte body takes at least three reads, and -1 means the stream ended mid-frame.
			int n = dis.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0) {
				throw new EOFException();
			}
			buf.write(chunk, 0, n);
			remaining -= n;
		}
		return buf.toByteArray();
	}

	//发送数据
	private synchronized void writedata(final int code, final int serviceCoDe,final String data) {
		if ((socket == null) || (socket.isClosed())) {

		} else {
			// The write runs later on a ThreadUtil thread, so this returns before any bytes are
			// sent; write errors are only printed.
			ThreadUtil.execute(new Runnable() {
				public void run() {
					try {
						OutputStream out = socket.getOutputStream();
						// one frame at a time, so that frames sent at once do not interleave
						synchronized (out) {
							DataOutputStream outs = new DataOutputStream(out);
							byte[] bytes = data.getBytes();
							// A 3-byte body gives 15. getBytes uses the platform default charset,
							// so the length counts encoded bytes, not characters.
							int totalLen = 12 + bytes.length;
							outs.writeInt(totalLen);
							outs.writeInt(code);
							outs.writeInt(serviceCoDe);
							outs.write(bytes);
							outs.flush();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Sets connectStop first, so a restart looping on another thread stops after its current
	 * attempt. It stops here only if the lock is free at once and never waits for it.
	 */
	public void tryStop() {
		Log.d("socket",Thread.currentThread().getName() + "-tryStop");
		boolean catchLock = false;
		this.connectStop = true;
		try {
			catchLock = this.lock.tryLock();
			if (catchLock)
				stop(true);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (catchLock)
				this.lock.unlock();
		}
	}

	//断开socket，没有断开消息服务
	void stop(boolean connectedStop) {
		Log.d("socket",Thread.currentThread().getName() + "-stop " + connectedStop);
		this.connectStop = connectedStop;
		this.lock.lock();
		try {
			state = SocketStat.STOPPING;
			// close only clears the reader's run flag; closing the socket below makes its blocked
			// read fail, so it exits without restarting.
			if (readThread != null) {
				readThread.close();
				readThread = null;
			}
			if (heartExecutor != null) {
				heartExecutor.shutdown();
				heartExecutor=null;
			}
			if ((socket == null) || (socket.isClosed()))
				return;
			try {
				socket.close();
				socket=null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			state = SocketStat.NONE;
			Log.d("socket", "stoped");
			this.lock.unlock();
		}
	}
	
	public void tryNotheartExecutorStop() {
		Log.d("socket",Thread.currentThread().getName() + "-tryStop");
		boolean catchLock = false;
		this.connectStop = true;
		try {
			catchLock = this.lock.tryLock();
			if (catchLock)
				stopHeartExecutor(false);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (catchLock)
				this.lock.unlock();
		}
	}
	
	/**
	 * Same teardown as stop but leaves the heartbeat scheduler running; the next successful start
	 * shuts it down before making a new one.
	 */
	void stopHeartExecutor(boolean connectedStop) {
		Log.d("socket",Thread.currentThread().getName() + "-stop " + connectedStop);
		this.connectStop = connectedStop;
		this.lock.lock();
		try {
			state = SocketStat.STOPPING;
			if (readThread != null) {
				readThread.close();
				readThread = null;
			}

			if ((socket == null) || (socket.isClosed()))
				return;
			try {
				socket.close();
				socket=null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			state = SocketStat.NONE;
			Log.d("socket", "stoped");
			this.lock.unlock();
		}
	}

	/**
	 * A run while another restart is in progress logs and returns. restart's finally calls hasDone
	 * so the next run can proceed.
	 */
	public class RestartRunnable implements Runnable {
		volatile Boolean running = Boolean.valueOf(false);

		public void hasDone() {
			this.running = Boolean.valueOf(false);
		}

		@Override
		public void run() {
			try {
				if (this.running.booleanValue()) {
					Log.d(getClass().getSimpleName(),"alread a thread to restart kill myself");
					return;
				}
				synchronized (this.running) {
					if (this.running.booleanValue()) {
						Log.d(getClass().getSimpleName(),"alread a thread to restart socket kill myself");
						return;
					}
					this.running = Boolean.valueOf(true);
				}

				SocketManager.this.restart();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
