package cn.com.obbevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.com.obbevel.ChatTestBase;
import cn.com.obbevel.R;
import cn.com.obbevel.dao.ChatDao;
import cn.com.obbevel.dao.domain.ChatDo;
import cn.com.obbevel.dao.domain.FuserDo;

import standin.ChatStandIn;

public class ChatActivityTest extends ChatTestBase {

	/** Opens the chat with this peer as the conversation list does for a friend it has no record of. */
	private ChatActivity open(String fuid, String nick) {
		FuserDo fuser = new FuserDo();
		fuser.setFuid(fuid);
		fuser.setFnick(nick);
		fuser.setFimg("");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("FUSER", fuser);
		return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
	}

	private static ListView list(ChatActivity a) {
		return a.listView.getRefreshableView();
	}

	/** The view of the message at this adapter position (the list's first row is its header). */
	private static View row(ChatActivity a, int position) {
		return list(a).getChildAt(position + 1 - list(a).getFirstVisiblePosition());
	}

	/** The shown messages' texts, top to bottom. */
	private static String rows(ChatActivity a) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list(a).getChildCount(); i++) {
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
		ChatStandIn.Client li = ChatStandIn.Client.login(chat.port(), "t-li");
		ChatActivity a = open("20003", "小李");
		awaitConnected(20002);
		assertEquals("小李", ((TextView) a.findViewById(R.id.title_name)).getText().toString());

		((EditText) a.findViewById(R.id.chat_editmessage)).setText("你好");
		a.findViewById(R.id.chat_send).performClick();

		ChatStandIn.Frame got = li.next(1005);
		assertTrue(got.body, got.body.contains("\"userId\":\"20002\"") && got.body.contains("你好"));
		waitUntil(() -> rows(a).equals("你好|") && row(a, 0).findViewById(R.id.progress).getVisibility() != View.VISIBLE);
		ChatDo sent = ChatDao.getInstance().queryById(chat.last(1003).code);
		assertEquals(Integer.valueOf(1), sent.getState());

		li.send(-1, 1003, "{\"userId\":\"20002\",\"type\":1,\"content\":\"{\\\"content\\\":\\\"在呢\\\"}\"}");
		waitUntil(() -> rows(a).equals("你好|在呢|"));
		waitUntil(() -> chat.last(1006) != null);
	}
}
