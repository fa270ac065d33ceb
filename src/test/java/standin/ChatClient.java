package standin;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A second chat user for tests: a connection to ChatStandIn that logs in and keeps what it is sent. */
public final class ChatClient implements Closeable {
	private final Socket socket;
	private final OutputStream out;
	private final LinkedBlockingQueue<ChatStandIn.Frame> received = new LinkedBlockingQueue<ChatStandIn.Frame>();

	private ChatClient(Socket socket) throws IOException {
		this.socket = socket;
		this.out = socket.getOutputStream();
	}

	/** Connects to the stand-in at this port and logs in with the token. */
	public static ChatClient login(int port, String token) throws IOException {
		final ChatClient client = new ChatClient(new Socket(InetAddress.getLoopbackAddress(), port));
		Thread read = new Thread(new Runnable() {
			public void run() {
				try {
					DataInputStream in = new DataInputStream(client.socket.getInputStream());
					while (true) {
						client.received.add(ChatStandIn.readFrame(in));
					}
				} catch (IOException e) {
					// closed
				}
			}
		}, "chat-stand-in-client");
		read.setDaemon(true);
		read.start();
		client.send(-1, 1001, token);
		client.next(1002);
		return client;
	}

	public void send(int code, int service, String body) throws IOException {
		synchronized (out) {
			out.write(ChatStandIn.frame(code, service, body));
			out.flush();
		}
	}

	/** The next frame with this service that it is sent (others before it are passed over); waits up to thirty seconds. */
	public ChatStandIn.Frame next(int service) throws IOException {
		long end = System.currentTimeMillis() + 30000;
		try {
			for (long left; (left = end - System.currentTimeMillis()) > 0;) {
				ChatStandIn.Frame f = received.poll(left, TimeUnit.MILLISECONDS);
				if (f != null && f.service == service) {
					return f;
				}
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		throw new IOException("no frame " + service + " within thirty seconds");
	}

	public void close() throws IOException {
		socket.close();
	}
}
