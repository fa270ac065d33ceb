package cn.com.obbevel;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;

import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.socket.SocketManager;

import com.talrotro.PropertiesUtil;

import standin.ChatStandIn;

/**
 * Base of the tests whose user is bound to a chat server: the chat stand-in runs on this machine (at the backend
 * stand-in's port + 10), the user that a test logs in with names it as its binding, and each test ends as the app
 * does when the screen goes off: its screens are closed and the socket is stopped.
 */
public abstract class ChatTestBase extends AppTestBase {

	protected static final ChatStandIn chat = startChat();

	private static ChatStandIn startChat() {
		try {
			return ChatStandIn.start(Integer.getInteger("standin.port", 18080) + 10);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Before
	public void resetChat() throws ReflectiveOperationException {
		chat.clear();
		// a new process: no screens and no listeners left by earlier tests
		for (String cache : new String[] { "activityCache", "receiverCache" }) {
			Field field = BaseActivity.class.getDeclaredField(cache);
			field.setAccessible(true);
			((List<?>) field.get(null)).clear();
		}
	}

	@After
	public void stopChat() {
		for (BaseActivity a; (a = BaseActivity.getActivity(BaseActivity.class)) != null;) {
			a.finish();
		}
		SocketManager.getInstance().tryStop();
	}

	/** A user's JSON as the backend gives it, bound to the chat stand-in. */
	protected static String user(String token, int id, String nick) {
		return "{\"token\":\"" + token + "\",\"nick\":\"" + nick + "\",\"img\":\"\",\"login\":true,\"payWord\":true,\"goodsDo\":[],"
				+ "\"amount\":5,\"clolor\":300,\"beans\":20,\"binding\":{\"id\":" + id
				+ ",\"phone\":\"13812345678\",\"host\":\"127.0.0.1\",\"port\":" + chat.port() + "}}";
	}

	/** Makes this user the saved one, as after an earlier login, so that the first screen logs in with its token. */
	protected static void savedUser(String token, int id, String nick) {
		String json = user(token, id, nick);
		PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.user, json);
		server.put("/device/deviceVerify.do", ok(json));
		chat.user(token, String.valueOf(id), nick, "");
	}

	/** Waits until the app's socket is logged in to the chat stand-in as this user and its background work is done. */
	protected static void awaitConnected(int id) {
		for (int i = 0; i < 2; i++) {
			waitUntil(() -> chat.online(String.valueOf(id))
					&& SocketManager.getInstance().getState() == SocketManager.SocketStat.CONNECTED && poolIdle());
			try {
				Thread.sleep(150);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
