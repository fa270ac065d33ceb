/*
 * Tests ChatActivity against the chat server and, where needed, a second logged-in client. It
 * covers sending and receiving text, retrying an unanswered message, paging stored history twenty
 * at a time, emoji input, time labels, the warning on a peer named like the helper, and a title
 * taken from a remark. The helpers open the chat with a FuserDo extra, store messages through
 * ChatDao, and read message rows below the list's header. Every test waits for the socket login
 * and idle background work before it ends.
 */
package cn.com.obbevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.com.obbevel.ChatTestBase;
import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.dao.ChatDao;
import cn.com.obbevel.dao.FuserDao;
import cn.com.obbevel.dao.domain.ChatDo;
import cn.com.obbevel.dao.domain.FuserDo;
import cn.com.obbevel.dao.domain.User;

import com.talrotro.JsonUtil;

import standin.ChatClient;
import standin.ChatStandIn;

public class ChatActivityTest extends ChatTestBase {

	/** Opens the chat with this peer as the conversation list does for a friend it has no record of. */
	private ChatActivity open(String fuid, String nick) {
		// Only the id, nick and an empty image are set, as for a peer with no stored record.
		FuserDo fuser = new FuserDo();
		fuser.setFuid(fuid);
		fuser.setFnick(nick);
		fuser.setFimg("");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("FUSER", fuser);
		return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
	}

	private static ListView list(ChatActivity a) {
		// The message rows live in the inner ListView that getRefreshableView returns.
		return a.listView.getRefreshableView();
	}

	/** The view of the message at this adapter position (the list's first row is its header). */
	private static View row(ChatActivity a, int position) {
		// Child indexes count only laid-out rows. With the header at adapter position 0 and the
		// first visible position at 0, message 0 is child 1. Once scrolled so position 5 is first,
		// message 7 is child 7 + 1 - 5 = 3.
		return list(a).getChildAt(position + 1 - list(a).getFirstVisiblePosition());
	}

	/** The shown messages' texts, top to bottom. */
	private static String rows(ChatActivity a) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list(a).getChildCount(); i++) {
			// Rows without a tv_chatcontent, such as the header, are skipped.
			TextView content = (TextView) list(a).getChildAt(i).findViewById(R.id.tv_chatcontent);
			if (content != null) {
				sb.append(content.getText()).append('|');
			}
		}
		return sb.toString();
	}

	@Test
	public void aTextGoesToThePeerItsSpinnerStopsOnTheAnswerAndTheReplyShows() throws Exception {
		savedUser("t-me", 20002, "老王");
		chat.user("t-li", "20003", "小李", "");
		ChatClient li = ChatClient.login(chat.port(), "t-li");
		ChatActivity a = open("20003", "小李");
		awaitConnected(20002);
		assertEquals("小李", ((TextView) a.findViewById(R.id.title_name)).getText().toString());

		((EditText) a.findViewById(R.id.chat_editmessage)).setText("你好");
		a.findViewById(R.id.chat_send).performClick();

		// Waits for the next 1005 frame the peer receives; its body must name 20002 as the sender
		// and carry the text.
		ChatStandIn.Frame got = li.next(1005);
		assertTrue(got.body, got.body.contains("\"userId\":\"20002\"") && got.body.contains("你好"));
		waitUntil(() -> rows(a).equals("你好|") && row(a, 0).findViewById(R.id.progress).getVisibility() != View.VISIBLE);
		// The last 1003 frame's code is the local row id of the sent message, so the stored row
		// can be found and checked for state 1.
		ChatDo sent = ChatDao.getInstance().queryById(chat.last(1003).code);
		assertEquals(Integer.valueOf(1), sent.getState());

		// The message content is JSON inside a JSON string, hence the doubly escaped quotes.
		li.send(-1, 1003, "{\"userId\":\"20002\",\"type\":1,\"content\":\"{\\\"content\\\":\\\"在呢\\\"}\"}");
		waitUntil(() -> rows(a).equals("你好|在呢|"));
		waitUntil(() -> chat.last(1006) != null);
	}

	/** Stores a message with this peer as an earlier session left it. */
	private static ChatDo stored(String fuid, String text, long ctime, boolean receive, int state) {
		ChatDo chat = new ChatDo();
		chat.setFuid(fuid);
		chat.setNick("小李");
		chat.setMsgtype(1);
		chat.setContent("{\"content\":\"" + text + "\"}");
		chat.setCtime(ctime);
		chat.setRead(true);
		chat.setReceive(receive);
		chat.setNews(false);
		chat.setState(state);
		// insert gives the new row id, which is kept so the message can be looked up again.
		chat.set_id(ChatDao.getInstance().insert(chat));
		return chat;
	}

	/** The user saved by an earlier login, and its messages with 小李 stored, one every two minutes up to now. */
	private static void history(int count) {
		savedUser("t-me", 20002, "老王");
		F.user = JsonUtil.Json2T(user("t-me", 20002, "老王"), User.class);
		long now = System.currentTimeMillis();
		for (int i = 0; i < count; i++) {
			// Take count 25: message 0 is 50 minutes old and message 24 two minutes old. Even
			// indexes are received and odd ones sent, all in state 1.
			stored("20003", "第" + (i + 1) + "条", now - (count - i) * 120000L, i % 2 == 0, 1);
		}
	}

	@Test
	public void aMessageArrivingWhileOlderOnesAreReadJoinsTheListWithoutBreakingIt() throws Exception {
		history(25);
		chat.user("t-li", "20003", "小李", "");
		ChatActivity a = open("20003", "小李");
		awaitConnected(20002);
		// Position 1 is the first message after the header. With the newest 20 of 25 loaded, that
		// message is 第6条.
		list(a).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(rows(a).startsWith("第6条|"));

		ChatClient li = ChatClient.login(chat.port(), "t-li");
		li.send(-1, 1003, "{\"userId\":\"20002\",\"type\":1,\"content\":\"{\\\"content\\\":\\\"新消息\\\"}\"}");
		waitUntil(() -> chat.last(1006) != null);
		// Scrolls near the bottom so the new row is among the laid-out children that rows() reads.
		list(a).setSelection(list(a).getCount() - 2);
		waitUntil(() -> rows(a).endsWith("|第25条|新消息|"));
		li.close();
	}

	@Test
	public void anEmojiGoesInAsItsCodeAndTheDeleteCellTakesItOutWhole() {
		savedUser("t-me", 20002, "老王");
		ChatActivity a = open("20003", "小李");
		EditText edit = (EditText) a.findViewById(R.id.chat_editmessage);
		edit.setText("好");
		a.findViewById(R.id.expression).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The first emoji page is looked up by the view id 0.
		GridView page = (GridView) a.findViewById(R.id.chat_biaoqing_panel).findViewById(0);
		waitUntil(() -> page.getChildCount() == 32);

		// Clicking the sixth cell inserts its code; the last cell, 31, is expected to delete.
		page.performItemClick(page.getChildAt(5), 5, page.getAdapter().getItemId(5));
		// The emoji goes into the text as its code, and the delete cell removes that code as a
		// whole.
		assertEquals("好[em1=5]", edit.getText().toString());
		page.performItemClick(page.getChildAt(31), 31, page.getAdapter().getItemId(31));
		assertEquals("好", edit.getText().toString());
		awaitConnected(20002);
	}

	@Test
	public void aMessageUnansweredForAMinuteOffersARetryThatSendsItAgain() {
		history(0);
		// State 0 and 70 seconds old, past one minute without an answer, so the row shows its
		// retry button.
		ChatDo lost = stored("20003", "还在吗", System.currentTimeMillis() - 70000, false, 0);
		ChatActivity a = open("20003", "小李");
		awaitConnected(20002);
		waitUntil(() -> rows(a).equals("还在吗|"));
		assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.fail_btn).getVisibility());

		row(a, 0).findViewById(R.id.fail_btn).performClick();

		waitUntil(() -> chat.last(1003) != null && row(a, 0).findViewById(R.id.fail_btn).getVisibility() != View.VISIBLE
				&& row(a, 0).findViewById(R.id.progress).getVisibility() != View.VISIBLE);
		// The resent frame carries the same row id, so the retry reuses the stored message rather
		// than adding one.
		assertEquals(lost.get_id().intValue(), chat.last(1003).code);
		assertEquals(Integer.valueOf(1), ChatDao.getInstance().queryById(lost.get_id()).getState());
	}

	@Test
	public void theLatestTwentyShowFirstAndSwipingBringsTheOlderOnes() {
		history(25);
		ChatActivity a = open("20003", "小李");
		// The 20 newest messages plus two rows that are not messages.
		assertEquals(20 + 2, list(a).getCount());

		// Calling onRefresh directly, as the pull gesture would, loads the remaining five older
		// messages.
		a.onRefresh();

		assertEquals(25 + 2, list(a).getCount());
		waitUntil(() -> rows(a).contains("|第6条|"));
		list(a).setSelection(1);
		waitUntil(() -> rows(a).startsWith("第1条|第2条|"));
		awaitConnected(20002);
	}

	@Test
	public void theTimeShowsOnlyAfterAMinutesPause() {
		history(1);
		// This one is 90 seconds old and 第1条 is 120 seconds old. Being 30 seconds apart, the
		// second row hides its time.
		stored("20003", "马上", System.currentTimeMillis() - 90000, true, 1);
		ChatActivity a = open("20003", "小李");
		waitUntil(() -> rows(a).equals("第1条|马上|"));

		assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.tv_sendtime).getVisibility());
		assertEquals(View.GONE, row(a, 1).findViewById(R.id.tv_sendtime).getVisibility());
		awaitConnected(20002);
	}

	@Test
	public void aPeerNamedLikeTheHelperIsFlaggedUnlessItIsTheHelper() {
		savedUser("t-me", 20002, "老王");
		// A helper-like nick on another id gets the warning, while id 10001 does not.
		ChatActivity fake = open("20009", "官方小助手");
		assertEquals(View.VISIBLE, fake.findViewById(R.id.tip).getVisibility());
		assertEquals("非官方账号,请勿提供个人信息", ((TextView) fake.findViewById(R.id.tip)).getText().toString());

		ChatActivity helper = open("10001", "小助手");
		assertEquals(View.INVISIBLE, helper.findViewById(R.id.tip).getVisibility());
		awaitConnected(20002);
	}

	@Test
	public void aFriendStoredWithARemarkButNoNickIsTitledWithTheRemark() {
		history(0);
		FuserDo friend = new FuserDo();
		friend.setFuid("20003");
		// Only a remark is stored, so the title falls back to it with no nick.
		friend.setFremarks("李哥");
		FuserDao.getInstance().update(friend);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
				.putExtra("FUSER", FuserDao.getInstance().queryById("20003"));
		ChatActivity a = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		assertEquals("李哥", ((TextView) a.findViewById(R.id.title_name)).getText().toString());
		awaitConnected(20002);
	}

	@Test
	public void withoutAPeerTheChatCloses() {
		savedUser("t-me", 20002, "老王");
		ChatActivity a = Robolectric.buildActivity(ChatActivity.class).setup().get();
		// With no FUSER extra, the activity finishes itself during setup.
		assertTrue(a.isFinishing());
		awaitConnected(20002);
	}
}
