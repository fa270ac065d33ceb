/*
 * Drives the chat-room screen under Robolectric against the HTTP and chat servers from
 * ChatTestBase. The room's history comes from /index/roomRecord.do, messages go out over the chat
 * connection and arrive from a second logged-in client, and older pages load on refresh. The
 * helpers message, history and rows build the JSON of a room record and read the list back as one
 * string, so each test can state the whole expected screen at once. Every test saves a user, opens
 * the room and waits for the chat connection of 20002 before checking anything.
 */
package cn.com.obbevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.obbevel.ChatTestBase;
import cn.com.obbevel.R;

import standin.ChatClient;
import standin.ChatStandIn;

public class ChatRoomActivityTest extends ChatTestBase {

	public static String message(int id, String room, String userId, String nick, int type, String text) {
		// The content field is itself a JSON string, so its inner quotes carry an extra level of
		// escaping. cdate grows by one second per id (id 7 gives 1700000007000), so ids order the
		// messages in time.
		return "{\"id\":" + id + ",\"roomId\":\"" + room + "\",\"userId\":\"" + userId + "\",\"nick\":\"" + nick + "\",\"type\":" + type
				+ ",\"content\":\"{\\\"content\\\":\\\"" + text + "\\\"}\",\"cdate\":" + (1700000000000L + id * 1000L) + "}";
	}

	/** The room's messages 1 to count, as 球迷甲's "第i条", oldest first. */
	public static String history(String room, int count) {
		StringBuilder history = new StringBuilder();
		for (int i = 1; i <= count; i++) {
			// A comma goes before every entry but the first: count 2 gives [m1,m2] and count 0
			// gives [].
			history.append(i > 1 ? "," : "").append(message(i, room, "20005", "球迷甲", 1, "第" + i + "条"));
		}
		return "[" + history + "]";
	}

	/**
	 * With the room's 20 messages shown and the list scrolled back to the oldest, 小李's message comes; the user then
	 * pages down with the keyboard, which lays the list out at once, and finds it after the newest.
	 */
	public static void aMessageArrivesWhileOlderOnesAreRead(ListView list, String room) {
		waitUntil(() -> rows(list).contains("球迷甲:"));
		// Selecting position 1 scrolls back to the oldest rows. Idling the main looper lets the
		// list lay out, so with 20 messages 第20条 is off screen when checked.
		list.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(rows(list).contains("第20条"));

		// The new message is broadcast while the list is away from its bottom; idling delivers it
		// to the screen.
		BaseActivity.sendBroadcast(-1, 1009, message(21, room, "20003", "小李", 1, "盖帽"));
		shadowOf(Looper.getMainLooper()).idle();
		// Twelve page-downs are enough to reach the end of 21 rows. Idling after each one lets
		// every step lay out before the next.
		for (int i = 0; i < 12; i++) {
			list.onKeyDown(KeyEvent.KEYCODE_PAGE_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_DOWN));
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The row text doubles as the failure message, so a failure shows what the list held.
		assertTrue(rows(list), rows(list).endsWith("|球迷甲:第20条|小李:盖帽|"));
	}

	/** Each room row as "name:content", top to bottom. */
	public static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Only children with a name view count, so the list's header frame and other non-row
			// children are skipped.
			if (row.findViewById(R.id.name) != null) {
				sb.append(((TextView) row.findViewById(R.id.name)).getText()).append(':')
						.append(((TextView) row.findViewById(R.id.content)).getText()).append('|');
			}
		}
		return sb.toString();
	}

	/** Opens the room as the home page's chat row does. */
	private ChatRoomActivity open(String roomId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class).putExtra("ROOMID", roomId);
		return Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();
	}

	private static ListView list(ChatRoomActivity a) {
		// The pull-to-refresh wrapper holds the ListView that carries the rows.
		return ((PullToRefreshListView) a.findViewById(R.id.basketball_listview)).getRefreshableView();
	}

	@Test
	public void theRoomShowsItsHistoryAndMessagesGoBetweenItsMembers() throws Exception {
		savedUser("t-me", 20002, "老王");
		chat.user("t-li", "20003", "小李", "");
		// The record comes newest first (7 before 6), and message 6 is of type 3.
		server.put("/index/roomRecord.do", ok("[" + message(7, "r1", "20005", "球迷甲", 1, "开始了") + ","
				+ message(6, "r1", "20006", "球迷乙", 3, "x") + "]"));
		ChatClient li = ChatClient.login(chat.port(), "t-li");
		// 小李 sends frame 1018 with the room id on his own connection before the screen opens; the
		// screen later sends the same code as 20002, which is checked below.
		li.send(-1, 1018, "r1");
		ChatRoomActivity a = open("r1");
		awaitConnected(20002);

		// The list shows the server's newest-first page in reverse order, and the type 3 message
		// appears as the upgrade prompt instead of its text.
		waitUntil(() -> rows(list(a)).equals("球迷乙:请升级版本查看|球迷甲:开始了|"));
		assertEquals("r1", server.last("/index/roomRecord.do").form.get("roomId"));
		// The first page is requested without an id; the refresh test checks that later pages pass
		// one.
		assertNull(server.last("/index/roomRecord.do").form.get("id"));
		waitUntil(() -> chat.last(1018) != null && "20002".equals(chat.last(1018).userId));

		EditText edit = (EditText) a.findViewById(R.id.chat_editmessage);
		edit.setText("加油");
		a.findViewById(R.id.expression).performClick();
		// The panel opens after a short delay, so the looper is run 100 ms forward before checking
		// that it is shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(a.findViewById(R.id.chat_biaoqing_panel).isShown());
		// findViewById(0) finds the first emoticon page, a GridView with id 0. Clicking its fourth
		// cell appends the code [em1=3] to the typed text.
		GridView page = (GridView) a.findViewById(0);
		page.performItemClick(page.getChildAt(3), 3, page.getAdapter().getItemId(3));
		assertEquals("加油[em1=3]", edit.getText().toString());
		a.findViewById(R.id.chat_send).performClick();

		// The own message shows at once, with the emoticon code rendered as the object-replacement
		// character U+FFFC.
		waitUntil(() -> rows(list(a)).endsWith("|老王:加油\uFFFC|"));
		// With the header frame as child 0 and two history rows after it, the own message is child
		// 3; its text must carry exactly one ImageSpan.
		TextView own = (TextView) list(a).getChildAt(3).findViewById(R.id.content);
		assertEquals(1, ((Spanned) own.getText()).getSpans(0, own.length(), ImageSpan.class).length);
		// The frame relayed to 小李 keeps the raw [em1=3] code, along with the sender's id and nick.
		ChatStandIn.Frame relayed = li.next(1009);
		assertTrue(relayed.body, relayed.body.contains("\"userId\":\"20002\"") && relayed.body.contains("\"nick\":\"老王\"")
				&& relayed.body.contains("加油[em1=3]"));

		// 小李's reply goes over his connection and must be listed after the own message.
		li.send(-1, 1007, "{\"roomId\":\"r1\",\"type\":1,\"content\":\"{\\\"content\\\":\\\"好球\\\"}\"}");
		waitUntil(() -> rows(list(a)).endsWith("|老王:加油\uFFFC|小李:好球|"));
		li.close();
	}

	@Test
	public void aMessageArrivingWhileOlderOnesAreReadJoinsTheListWithoutBreakingIt() {
		savedUser("t-me", 20002, "老王");
		server.put("/index/roomRecord.do", ok(history("r1", 20)));
		ChatRoomActivity a = open("r1");
		awaitConnected(20002);
		aMessageArrivesWhileOlderOnesAreRead(list(a), "r1");
	}

	@Test
	public void aLeftRoomNoLongerListensForReconnects() {
		savedUser("t-me", 20002, "老王");
		server.put("/index/roomRecord.do", ok("[]"));
		Intent reconnected = new Intent("android.intent.action.soket_connected");
		ActivityController<ChatRoomActivity> room = Robolectric.buildActivity(ChatRoomActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class).putExtra("ROOMID", "r1")).setup();
		awaitConnected(20002);
		// Exactly one receiver listens for the reconnect action while the room is open; pausing
		// and destroying the activity must leave none.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(reconnected).size());

		room.pause().destroy();

		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(reconnected).isEmpty());
	}

	@Test
	public void swipingAtTheTopLoadsTheOlderPageBeforeTheRows() {
		savedUser("t-me", 20002, "老王");
		server.put("/index/roomRecord.do", ok("[" + message(20, "r1", "20005", "球迷甲", 1, "第二十") + "]"));
		ChatRoomActivity a = open("r1");
		awaitConnected(20002);
		waitUntil(() -> rows(list(a)).equals("球迷甲:第二十|"));
		server.put("/index/roomRecord.do", ok("[" + message(18, "r1", "20005", "球迷甲", 1, "第十八") + ","
				+ message(19, "r1", "20006", "球迷乙", 1, "第十九") + "]"));

		// onRefresh loads the older page (18, 19). It must be placed before the row already shown,
		// and the request passes the oldest shown id, 20.
		a.onRefresh();

		waitUntil(() -> rows(list(a)).equals("球迷甲:第十八|球迷乙:第十九|球迷甲:第二十|"));
		assertEquals("20", server.last("/index/roomRecord.do").form.get("id"));
	}

	@Test
	public void aGuestIsSentToLoginAndNothingIsSent() {
		savedUser("t-me", 20002, "老王");
		// deviceVerify reports login false, so once F.user reflects this, the saved user counts as
		// a guest.
		server.put("/device/deviceVerify.do", ok(user("t-me", 20002, "老王").replace("\"login\":true", "\"login\":false")));
		server.put("/index/roomRecord.do", ok("[]"));
		ChatRoomActivity a = open("r1");
		awaitConnected(20002);
		waitUntil(() -> !cn.com.obbevel.F.user.getLogin());

		((EditText) a.findViewById(R.id.chat_editmessage)).setText("你好");
		a.findViewById(R.id.chat_send).performClick();

		// Send starts the login screen instead. The text gets no row, and no 1007 frame reaches
		// the chat server.
		assertEquals("cn.com.obbevel.activity.user.LoginActivity",
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertFalse(rows(list(a)).contains("你好"));
		assertNull(chat.last(1007));
	}
}
