/*
 * A plain stand-in for the app's chat server, which is not rebuilt here: a small TCP server on
 * localhost (JDK sockets only) for tests and runs. The login answer (User.binding.host/port) points
 * the app at it.
 *
 * Framing, both ways, as SocketManager and SocketReadThread speak it (big-endian): int total length
 * (12 + body bytes), int code, int service, then the body as UTF-8 text. Each frame it sends goes out
 * in one write.
 *
 * What it does with what it gets:
 * - 1001 (body: the user's token) logs the connection in as the user that user(token, ...) named
 *   (an unknown token logs in with the token as its id) and answers (-1, 1002, ""); the private
 *   messages kept for that user while no connection of theirs was logged in follow.
 * - 1018 / 1020 (body: a room id) join / leave that room; a connection may be in several rooms.
 * - 1007 (body {roomId, type, content}) goes to the room's other members as (-1, 1009, the message
 *   with a new id and the sender's userId, nick, face and cdate = now).
 * - 1003 (code: the sender's own row id; body {userId: the peer, type, content}) is answered with
 *   (code, 1004, now in ms) and goes to the peer's connections as (a new message id, 1005,
 *   {userId: the sender, nick, face, type, content, cdate: now}), or is kept until the peer logs in.
 * - 1006, 1024 and anything else are only recorded.
 * Every frame received is recorded (frames(), last(service)); push(userId, code, service, body)
 * sends a frame to a user's connections (the server's own pushes: account figures, notices);
 * drop(userId) closes them.
 *
 * Run on its own: java standin.ChatStandIn [port] (default 18090).
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatStandIn {

	public static final int DEFAULT_PORT = 18090;

	/** One frame as received: who sent it (null before login), its code, service and body. */
	public static final class Frame {
		public final String userId;
		public final int code;
		public final int service;
		public final String body;

		Frame(String userId, int code, int service, String body) {
			this.userId = userId;
			this.code = code;
			this.service = service;
			this.body = body;
		}

		@Override
		public String toString() {
			return userId + " " + code + " " + service + " " + body;
		}
	}

	private static final class User {
		final String id;
		final String nick;
		final String face;

		User(String id, String nick, String face) {
			this.id = id;
			this.nick = nick;
			this.face = face;
		}
	}

	private final class Connection {
		final Socket socket;
		final OutputStream out;
		final Set<String> rooms = new HashSet<String>();
		volatile User user;

		Connection(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		void send(int code, int service, String body) {
			try {
				byte[] frame = frame(code, service, body);
				synchronized (out) {
					out.write(frame);
					out.flush();
				}
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			connections.remove(this);
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	private final ServerSocket serverSocket;
	private final List<Connection> connections = new CopyOnWriteArrayList<Connection>();
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, List<String[]>> kept = new LinkedHashMap<String, List<String[]>>();
	private final List<Frame> frames = new ArrayList<Frame>();
	private final AtomicInteger roomMessageId = new AtomicInteger();
	private final AtomicInteger privateMessageId = new AtomicInteger();

	private ChatStandIn(ServerSocket serverSocket) {
		this.serverSocket = serverSocket;
	}

	public static ChatStandIn start(int port) throws IOException {
		ServerSocket serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		final ChatStandIn standIn = new ChatStandIn(serverSocket);
		Thread accept = new Thread(new Runnable() {
			public void run() {
				standIn.accept();
			}
		}, "chat-stand-in");
		accept.setDaemon(true);
		accept.start();
		return standIn;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		start(port);
		System.out.println("chat stand-in on " + port);
		Thread.currentThread().join();
	}

	public void stop() {
		try {
			serverSocket.close();
		} catch (IOException e) {
			// already closed
		}
		for (Connection c : connections) {
			c.close();
		}
	}

	public int port() {
		return serverSocket.getLocalPort();
	}

	/** Names the user a token logs in as. */
	public synchronized void user(String token, String id, String nick, String face) {
		users.put(token, new User(id, nick, face));
	}

	/** Forgets the users, kept messages and frames received; connections stay. */
	public synchronized void clear() {
		users.clear();
		kept.clear();
		frames.clear();
	}

	/** The frames received so far, oldest first. */
	public synchronized List<Frame> frames() {
		return new ArrayList<Frame>(frames);
	}

	/** The latest frame received with this service, or null. */
	public synchronized Frame last(int service) {
		for (int i = frames.size() - 1; i >= 0; i--) {
			if (frames.get(i).service == service) {
				return frames.get(i);
			}
		}
		return null;
	}

	/** Whether a connection of this user is logged in. */
	public boolean online(String userId) {
		for (Connection c : connections) {
			if (c.user != null && c.user.id.equals(userId)) {
				return true;
			}
		}
		return false;
	}

	/** Closes every connection of this user, as a server restart would. */
	public void drop(String userId) {
		for (Connection c : connections) {
			if (c.user != null && c.user.id.equals(userId)) {
				c.close();
			}
		}
	}

	/** Sends a frame to every logged-in connection of this user; returns how many got it. */
	public int push(String userId, int code, int service, String body) {
		int n = 0;
		for (Connection c : connections) {
			if (c.user != null && c.user.id.equals(userId)) {
				c.send(code, service, body);
				n++;
			}
		}
		return n;
	}

	private void accept() {
		while (!serverSocket.isClosed()) {
			try {
				final Connection c = new Connection(serverSocket.accept());
				connections.add(c);
				Thread read = new Thread(new Runnable() {
					public void run() {
						read(c);
					}
				}, "chat-stand-in-connection");
				read.setDaemon(true);
				read.start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	private void read(Connection c) {
		try {
			DataInputStream in = new DataInputStream(c.socket.getInputStream());
			while (true) {
				Frame f = readFrame(in);
				handle(c, f.code, f.service, f.body);
			}
		} catch (IOException e) {
			c.close();
		}
	}

	private void handle(Connection c, int code, int service, String body) {
		User user = c.user;
		synchronized (this) {
			if (service == 1001) {
				user = users.get(body);
				if (user == null) {
					user = new User(body, null, null);
				}
			}
			frames.add(new Frame(user == null ? null : user.id, code, service, body));
		}
		switch (service) {
		case 1001:
			c.user = user;
			c.send(-1, 1002, "");
			List<String[]> waiting;
			synchronized (this) {
				waiting = kept.remove(user.id);
			}
			if (waiting != null) {
				for (String[] m : waiting) {
					c.send(Integer.parseInt(m[0]), 1005, m[1]);
				}
			}
			break;
		case 1018:
			synchronized (c.rooms) {
				c.rooms.add(body);
			}
			break;
		case 1020:
			synchronized (c.rooms) {
				c.rooms.remove(body);
			}
			break;
		case 1007:
			if (user == null) {
				break;
			}
			String roomId = text(body, "roomId");
			String message = "{\"id\":" + roomMessageId.incrementAndGet() + ",\"roomId\":" + quote(roomId)
					+ ",\"userId\":" + quote(user.id) + ",\"nick\":" + quote(user.nick) + ",\"face\":" + quote(user.face)
					+ ",\"type\":" + number(body, "type") + ",\"content\":" + quote(text(body, "content"))
					+ ",\"cdate\":" + System.currentTimeMillis() + "}";
			for (Connection other : connections) {
				boolean member;
				synchronized (other.rooms) {
					member = other.rooms.contains(roomId);
				}
				if (other != c && member && other.user != null) {
					other.send(-1, 1009, message);
				}
			}
			break;
		case 1003:
			if (user == null) {
				break;
			}
			long now = System.currentTimeMillis();
			c.send(code, 1004, String.valueOf(now));
			String peer = text(body, "userId");
			String id = String.valueOf(privateMessageId.incrementAndGet());
			String delivered = "{\"userId\":" + quote(user.id) + ",\"nick\":" + quote(user.nick) + ",\"face\":"
					+ quote(user.face) + ",\"type\":" + number(body, "type") + ",\"content\":" + quote(text(body, "content"))
					+ ",\"cdate\":" + now + "}";
			if (push(peer, Integer.parseInt(id), 1005, delivered) == 0) {
				synchronized (this) {
					List<String[]> list = kept.get(peer);
					if (list == null) {
						list = new ArrayList<String[]>();
						kept.put(peer, list);
					}
					list.add(new String[] { id, delivered });
				}
			}
			break;
		default:
			break;
		}
	}

	/** Reads one frame in the framing that frame() writes; its sender is not known here (null). */
	static Frame readFrame(DataInputStream in) throws IOException {
		int length = in.readInt();
		int code = in.readInt();
		int service = in.readInt();
		byte[] body = new byte[length - 12];
		in.readFully(body);
		return new Frame(null, code, service, new String(body, StandardCharsets.UTF_8));
	}

	static byte[] frame(int code, int service, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream buf = new ByteArrayOutputStream(12 + bytes.length);
		DataOutputStream out = new DataOutputStream(buf);
		out.writeInt(12 + bytes.length);
		out.writeInt(code);
		out.writeInt(service);
		out.write(bytes);
		return buf.toByteArray();
	}

	/** The text value of a top-level "name":"..." in a flat JSON object, unescaped; null if absent. */
	static String text(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[-0-9]+)").matcher(json);
		if (!m.find()) {
			return null;
		}
		if (m.group(2) == null) {
			return m.group(1);
		}
		StringBuilder sb = new StringBuilder();
		String s = m.group(2);
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch == '\\' && i + 1 < s.length()) {
				char e = s.charAt(++i);
				switch (e) {
				case 'n':
					sb.append('\n');
					break;
				case 't':
					sb.append('\t');
					break;
				case 'r':
					sb.append('\r');
					break;
				case 'b':
					sb.append('\b');
					break;
				case 'f':
					sb.append('\f');
					break;
				case 'u':
					sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
					i += 4;
					break;
				default:
					sb.append(e);
				}
			} else {
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	private static String number(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(-?[0-9]+)").matcher(json);
		return m.find() ? m.group(1) : "null";
	}

	static String quote(String s) {
		if (s == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder("\"");
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch == '"' || ch == '\\') {
				sb.append('\\').append(ch);
			} else if (ch < 0x20) {
				sb.append(String.format("\\u%04x", (int) ch));
			} else {
				sb.append(ch);
			}
		}
		return sb.append('"').toString();
	}
}
