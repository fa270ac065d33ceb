/*
 * Checks the app's socket to the chat server, with a saved user opening RecentActivity. logins
 * counts frames with service 1001, the login frame that carries the token. After the server drops
 * the user, the app must log in once more and put a 1005 message on the recent list. A hundred
 * addChat calls must each reach the server as one whole 1018 frame.
 */
package cn.com.obbevel.socket;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.obbevel.ChatTestBase;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.RecentActivity;
import cn.com.obbevel.activity.RecentActivityTest;

/** The app's connection to the chat server. */
public class ChatConnectionTest extends ChatTestBase {

	private long logins() {
		return chat.frames().stream().filter(f -> f.service == 1001).count();
	}

	@Test
	public void whenTheServerDropsTheConnectionTheAppLogsInAgainAndGetsItsMessages() {
		savedUser("t-me", 20002, "老王");
		RecentActivity a = Robolectric.buildActivity(RecentActivity.class).setup().get();
		awaitConnected(20002);
		long before = logins();

		// Only one more login is expected, and it must carry the saved token.
		chat.drop("20002");

		waitUntil(() -> logins() == before + 1 && chat.online("20002"));
		assertEquals("t-me", chat.last(1001).body);
		chat.push("20002", 3, 1005, "{\"userId\":\"20003\",\"nick\":\"小李\",\"type\":1,\"cdate\":" + System.currentTimeMillis()
				+ ",\"content\":\"{\\\"content\\\":\\\"还在线吗\\\"}\"}");
		waitUntil(() -> RecentActivityTest.rows((ListView) a.findViewById(R.id.recent_all)).startsWith("小李:还在线吗*|"));
	}

	@Test
	public void framesSentAtOnceEachArriveWhole() {
		savedUser("t-me", 20002, "老王");
		Robolectric.buildActivity(RecentActivity.class).setup();
		awaitConnected(20002);

		// The hundred calls go out back to back. Exactly 100 frames starting with room- means none
		// was split or merged.
		for (int i = 0; i < 100; i++) {
			SocketManager.getInstance().addChat("room-" + i);
		}

		waitUntil(() -> chat.frames().stream().filter(f -> f.service == 1018 && f.body.startsWith("room-")).count() == 100);
	}
}
