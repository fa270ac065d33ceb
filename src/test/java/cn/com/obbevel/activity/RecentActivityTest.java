/*
 * Tests the conversation list. It merges a friend's chat messages, system notices and the helper
 * row, newest first, each with an unread dot. A friend row opens ChatActivity, and deleting a
 * friend removes their messages while the helper stays. openWithAMessageFrom has a second client
 * log in as 20003, send a message to 20002 and wait for its 1004 frame before closing. rows and
 * rowOf read the rows by nick.
 */
package cn.com.obbevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.obbevel.ChatTestBase;
import cn.com.obbevel.R;
import cn.com.obbevel.dao.ChatDao;
import cn.com.obbevel.dao.domain.FuserDo;

import standin.ChatClient;

public class RecentActivityTest extends ChatTestBase {

	/** Each row as "nick:content" plus "*" when its unread dot shows, top to bottom. */
	public static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView nick = (TextView) row.findViewById(R.id.recent_nick);
			if (nick != null) {
				sb.append(nick.getText()).append(':').append(((TextView) row.findViewById(R.id.recent_content)).getText());
				// The unread mark is new_num's visibility; its count text is not read.
				sb.append(row.findViewById(R.id.new_num).getVisibility() == View.VISIBLE ? "*" : "").append('|');
			}
		}
		return sb.toString();
	}

	private static View rowOf(ListView list, String nick) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.recent_nick);
			if (t != null && t.getText().toString().equals(nick)) {
				return list.getChildAt(i);
			}
		}
		// The message includes the current rows, so a failure shows what the list held.
		throw new AssertionError("no row " + nick + " in " + rows(list));
	}

	/** The list once the friend 20003, under the given nick, has sent 晚上看球. */
	private RecentActivity openWithAMessageFrom(String nick) throws Exception {
		savedUser("t-me", 20002, "老王");
		chat.user("t-li", "20003", nick, "");
		RecentActivity a = Robolectric.buildActivity(RecentActivity.class).setup().get();
		awaitConnected(20002);
		ChatClient li = ChatClient.login(chat.port(), "t-li");
		li.send(-1, 1003, "{\"userId\":\"20002\",\"type\":1,\"content\":\"{\\\"content\\\":\\\"晚上看球\\\"}\"}");
		li.next(1004);
		li.close();
		return a;
	}

	private RecentActivity openWithAMessageAndANotice() throws Exception {
		RecentActivity a = openWithAMessageFrom("小李");
		// The notice is dated a second ahead so that it sorts above the message.
		chat.push("20002", 9, 1005, "{\"userId\":\"100\",\"nick\":\"系统\",\"type\":6,\"cdate\":" + (System.currentTimeMillis() + 1000)
				+ ",\"content\":\"{\\\"fid\\\":20003,\\\"nick\\\":\\\"小李\\\",\\\"content\\\":\\\"关注了你\\\"}\"}");
		return a;
	}

	@Test
	public void messagesAndNoticesShowNewestFirstUnreadAndARowOpensItsChat() throws Exception {
		RecentActivity a = openWithAMessageAndANotice();
		ListView list = (ListView) a.findViewById(R.id.recent_all);

		// Three rows show, the notice, the message and the helper, each with its unread dot.
		waitUntil(() -> rows(list).equals("通知:小李关注了你*|小李:晚上看球*|小助手:欢迎使用球友圈，您有任何疑问，请私信我，我就是您的小助手！*|"));
		assertEquals("我的消息", ((TextView) a.findViewById(R.id.title_name)).getText().toString());

		rowOf(list, "小李").findViewById(R.id.content_layout).performClick();

		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
		FuserDo fuser = (FuserDo) next.getSerializableExtra("FUSER");
		assertEquals("20003", fuser.getFuid());
		assertEquals("小李", fuser.getFnick());
		// After the chat is opened, 小李's row loses its dot.
		waitUntil(() -> rows(list).contains("小李:晚上看球|"));
	}

	@Test
	public void deletingAFriendDropsItsMessagesButTheHelperStays() throws Exception {
		RecentActivity a = openWithAMessageAndANotice();
		ListView list = (ListView) a.findViewById(R.id.recent_all);
		waitUntil(() -> rows(list).contains("小李:"));

		rowOf(list, "小李").findViewById(R.id.poi_delete).performClick();
		waitUntil(() -> !rows(list).contains("小李:"));
		// getChats for 20003 returns null once the row is deleted, so no chats remain stored for
		// that friend.
		assertNull(ChatDao.getInstance().getChats("20003", System.currentTimeMillis() + 5000));

		rowOf(list, "小助手").findViewById(R.id.poi_delete).performClick();
		// The helper's delete keeps both its row and its ChatDao record 10001.
		waitUntil(() -> rows(list).contains("小助手:"));
		assertTrue(ChatDao.getInstance().queryById("10001"));
	}

	@Test
	public void aNickWithADollarEntityAndAnEscapedAmpersandShowsDecodedOnce() throws Exception {
		RecentActivity a = openWithAMessageFrom("小李&#36;&amp;lt;");
		ListView list = (ListView) a.findViewById(R.id.recent_all);
		// The nick holds &#36; and &amp;lt;. The row shows $ and &lt;, so each entity is decoded
		// once and the resulting &lt; is not decoded again.
		waitUntil(() -> rows(list).contains("小李$&lt;:晚上看球*|"));
	}
}
