/*
 * Reads frames from the connected socket and dispatches them. A service code 1023 frame is
 * answered with SocketManager.sendConnect, and every other frame goes to
 * BaseActivity.sendBroadcast with its codes and body text. A read timeout only re-enters the outer
 * loop; any other failure ends the thread and, unless close was called, reconnects on this thread.
 */
package cn.com.obbevel.socket;

import android.util.Log;

import cn.com.obbevel.activity.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

/***
 * 消息读取线程
 **/
public class SocketReadThread extends Thread {
	
	private volatile boolean run = true;
	private Socket socket;
	private SocketManager chatSocketManager ;
	
	public SocketReadThread(Socket socket){
		chatSocketManager = SocketManager.getInstance();
		this.socket=socket;
	}
	
	public void setSocket(Socket socket) {
		this.socket = socket;
	}

	public void close(){
		run = false;
	}

	public void run() {
		try {
			// run is checked only here, after a read timeout; the inner loop never ends by itself,
			// so close takes effect once the socket fails or a timeout hits.
			while(run){
				try{
					InputStream in = socket.getInputStream();
					DataInputStream dis = new DataInputStream(in);
					while(true){
						int length = dis.readInt();
						int code = dis.readInt();
						int serviceCode = dis.readInt();
						byte[] data = readBody(dis, length);
						String msg = new String(data);
						if(serviceCode==SocketCode.CODE_1023.id){
							/**如果超过60几不发数据**/
							chatSocketManager.sendConnect();
						}else{
							BaseActivity.sendBroadcast(code,serviceCode, msg);
						}
					}
				}catch(SocketTimeoutException e){
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			Log.d("charReadThread", "restart");
			// run is still true only when the connection failed without a stop, so a deliberate
			// stop never triggers restart.
			if (run)
				chatSocketManager.restart();
		}

	}

	//读取包体，按实际到达的数据逐块读取
	private static byte[] readBody(DataInputStream dis, int length) throws IOException {
		if (length < 12) {
			throw new IllegalStateException("invalid packet length: " + length);
		}
		int remaining = length - 12;
		byte[] chunk = new byte[8192];
		ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(remaining, chunk.length));
		while (remaining > 0) {
			int n = dis.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0) {
				throw new EOFException();
			}
			buf.write(chunk, 0, n);
			remaining -= n;
		}
		return buf.toByteArray();
	}
}
