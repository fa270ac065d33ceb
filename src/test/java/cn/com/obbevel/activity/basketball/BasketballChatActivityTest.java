/*
 * Tests the match chat screen against the test chat server and backend. The first test opens the
 * chat from the match's live page. It then checks that history loads by room id, that the user can
 * send, that messages from a second client arrive and that score pushes update the header.
 * open(count) starts the chat directly on room-m1 with a history of count messages and waits for
 * the socket login. Row and history helpers come from ChatRoomActivityTest, so the list is
 * compared as nick:content entries joined by |.
 */
package cn.com.obbevel.activity.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.obbevel.ChatTestBase;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.ChatRoomActivityTest;
import cn.com.obbevel.socket.SocketCode;

import standin.ChatClient;

public class BasketballChatActivityTest extends ChatTestBase {

	/**
	 * The pull-to-refresh wrapper holds the real ListView whose children the row helpers read.
	 */
	private static ListView list(BasketballChatActivity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.basketball_listview)).getRefreshableView();
	}

	@Test
	public void theMatchChatOpensFromTheLivePageWithItsHistoryAndKeepsTheScoreLive() throws Exception {
		savedUser("t-me", 20002, "老王");
		chat.user("t-li", "20003", "小李", "");
		server.put("/index/scoreList.do", ok("[]"));
		server.put("/index/roomRecord.do", ok("[" + ChatRoomActivityTest.message(5, "room-m1", "20005", "球迷甲", 1, "湖人必胜") + "]"));
		Intent live = new Intent(RuntimeEnvironment.getApplication(), BasketballIndexActivity.class)
				.putExtra("HOMEJSON", BasketballIndexActivityTest.match());
		BasketballIndexActivity index = Robolectric.buildActivity(BasketballIndexActivity.class, live).setup().get();
		// chat_news must go from visible to gone as a direct result of the chat click.
		assertEquals(View.VISIBLE, index.findViewById(R.id.chat_news).getVisibility());

		index.findViewById(R.id.chat).performClick();

		assertEquals(View.GONE, index.findViewById(R.id.chat_news).getVisibility());
		// The chat is built from the intent the live page started, so it reads exactly the extras
		// that page passes.
		BasketballChatActivity a = Robolectric.buildActivity(BasketballChatActivity.class, shadowOf(index).getNextStartedActivity())
				.setup().get();
		awaitConnected(20002);
		assertEquals("湖人", ((TextView) a.findViewById(R.id.team_name)).getText().toString());
		waitUntil(() -> ChatRoomActivityTest.rows(list(a)).equals("球迷甲:湖人必胜|"));
		assertEquals("room-m1", server.last("/index/roomRecord.do").form.get("roomId"));

		ChatClient li = ChatClient.login(chat.port(), "t-li");
		// li sends 1018 with the room id, the same frame the app sends for its own room, so li
		// then receives this room's traffic.
		li.send(-1, 1018, "room-m1");
		((EditText) a.findViewById(R.id.chat_editmessage)).setText("防守！");
		a.findViewById(R.id.chat_send).performClick();
		waitUntil(() -> ChatRoomActivityTest.rows(list(a)).equals("球迷甲:湖人必胜|老王:防守！|"));
		// The user's own message reaches li as a 1009 frame; li then sends with 1007, and the
		// screen shows it under the nick 小李 registered earlier with chat.user.
		li.next(1009);
		li.send(-1, 1007, "{\"roomId\":\"room-m1\",\"type\":1,\"content\":\"{\\\"content\\\":\\\"盖帽\\\"}\"}");
		waitUntil(() -> ChatRoomActivityTest.rows(list(a)).endsWith("|小李:盖帽|"));

		// A 1011 push carrying a score updates the header scores and content, with no new request.
		chat.push("20002", -1, 1011, BasketballIndexActivityTest.score(70, 66, "第三节结束", 4000));
		waitUntil(() -> ((TextView) a.findViewById(R.id.left)).getText().toString().equals("70"));
		assertEquals("66", ((TextView) a.findViewById(R.id.right)).getText().toString());
		assertEquals("第三节结束", ((TextView) a.findViewById(R.id.content)).getText().toString());
		li.close();
	}

	/** The match chat opened on the match's room, holding the room's messages 1 to count. */
	private ActivityController<BasketballChatActivity> open(int count) {
		savedUser("t-me", 20002, "老王");
		server.put("/index/scoreList.do", ok("[]"));
		server.put("/index/roomRecord.do", ok(ChatRoomActivityTest.history("room-m1", count)));
		ActivityController<BasketballChatActivity> chat = Robolectric.buildActivity(BasketballChatActivity.class, new Intent(
				RuntimeEnvironment.getApplication(), BasketballChatActivity.class).putExtra("HOMEJSON", BasketballIndexActivityTest.match())).setup();
		awaitConnected(20002);
		return chat;
	}

	@Test
	public void anotherMembersMessageShowsWhileTheUserIsAtTheNewest() {
		ListView list = list(open(20).get());
		waitUntil(() -> ChatRoomActivityTest.rows(list).contains("球迷甲:"));
		// Selecting near the end keeps the list at its newest row, which is the case where a new
		// message should appear at once.
		list.setSelection(list.getCount() - 2);
		waitUntil(() -> ChatRoomActivityTest.rows(list).endsWith("|球迷甲:第20条|"));

		// Delivered as the app's own broadcast rather than through the socket, with id 21
		// following the 20 messages of history.
		BaseActivity.sendBroadcast(-1, SocketCode.CODE_1009.id, ChatRoomActivityTest.message(21, "room-m1", "20003", "小李", 1, "盖帽"));
		waitUntil(() -> ChatRoomActivityTest.rows(list).endsWith("|小李:盖帽|"));
	}

	@Test
	public void anotherMembersMessageWhileOlderOnesAreReadJoinsTheListWithoutBreakingIt() {
		ChatRoomActivityTest.aMessageArrivesWhileOlderOnesAreRead(list(open(20).get()), "room-m1");
	}

	@Test
	public void aLeftMatchChatNoLongerListensForReconnects() {
		Intent reconnected = new Intent("android.intent.action.soket_connected");
		ActivityController<BasketballChatActivity> chat = open(0);
		// Exactly one receiver listens for the reconnect action while the chat is open; after
		// pause and destroy there must be none.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(reconnected).size());

		chat.pause().destroy();

		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(reconnected).isEmpty());
	}
}
