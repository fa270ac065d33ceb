/*
 * Tests the notices page reached from the conversation list. openWithNotices has the chat server
 * push two notices, a guess by 小李 and a follow by 阿强, and waits until RecentActivity shows them as
 * one 通知 row. It then clicks that row and builds NotifyActivity from the intent it started. A
 * guess notice's button fetches the basketball scheme by its keyword and opens
 * BallDataImdexActivity with it; with no notices the page shows an empty hint.
 */
package cn.com.obbevel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.obbevel.ChatTestBase;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.otherball.BallDataImdexActivity;
import cn.com.obbevel.service.domain.BasketScheme;

public class NotifyActivityTest extends ChatTestBase {

	/**
	 * The inner content JSON, escaped so it can sit inside a pushed frame's content string. Its
	 * scheme holds HTML tags, which the row shows as plain text.
	 */
	private static final String GUESS = "{\\\"fid\\\":20003,\\\"nick\\\":\\\"小李\\\",\\\"title\\\":\\\"竞猜了湖人vs勇士\\\","
			+ "\\\"scheme\\\":\\\"<b>湖人</b> vs 勇士\\\",\\\"content\\\":\\\"让分 湖人 -3.5\\\",\\\"keyword\\\":\\\"m88\\\",\\\"type\\\":1,\\\"payType\\\":2}";

	/** The pushes of the chat server as the notices page gets them, then the page opened from the conversation list. */
	private NotifyActivity openWithNotices() {
		savedUser("t-me", 20002, "老王");
		RecentActivity recent = Robolectric.buildActivity(RecentActivity.class).setup().get();
		awaitConnected(20002);
		long now = System.currentTimeMillis();
		chat.push("20002", 7, 1005, "{\"userId\":\"100\",\"type\":5,\"cdate\":" + now + ",\"content\":\"" + GUESS + "\"}");
		// The follow notice is dated a second later, so it is the newest and leads both lists.
		chat.push("20002", 8, 1005, "{\"userId\":\"100\",\"type\":6,\"cdate\":" + (now + 1000)
				+ ",\"content\":\"{\\\"fid\\\":20004,\\\"nick\\\":\\\"阿强\\\",\\\"content\\\":\\\"关注了你\\\"}\"}");
		ListView rows = (ListView) recent.findViewById(R.id.recent_all);
		waitUntil(() -> RecentActivityTest.rows(rows).startsWith("通知:阿强关注了你*|"));
		rows.getChildAt(0).findViewById(R.id.topLayout).performClick();
		return Robolectric.buildActivity(NotifyActivity.class, shadowOf(recent).getNextStartedActivity()).setup().get();
	}

	private static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (row.findViewById(R.id.recent_nick) != null) {
				sb.append(((TextView) row.findViewById(R.id.recent_nick)).getText()).append(':')
						.append(((TextView) row.findViewById(R.id.recent_content)).getText());
				// Only guess rows have a match view, which adds a third field to the row text.
				if (row.findViewById(R.id.match) != null) {
					sb.append(':').append(((TextView) row.findViewById(R.id.match)).getText());
				}
				sb.append('|');
			}
		}
		return sb.toString();
	}

	@Test
	public void noticesShowNewestFirstAndTheGuessButtonOpensTheSchemeTheServerGives() {
		NotifyActivity a = openWithNotices();
		ListView list = ((cn.com.daldavik.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.notify)).getRefreshableView();
		waitUntil(() -> rows(list).equals("阿强:关注了你|小李:竞猜了湖人vs勇士:湖人 vs 勇士|"));
		server.put("/guess/v2/basketscheme.do", ok("{\"keyword\":\"m88\",\"mstteam\":\"湖人\",\"slvteam\":\"勇士\"}"));

		// Child 2 is the guess notice, the second row after the header.
		list.getChildAt(2).findViewById(R.id.guess).performClick();

		waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(BallDataImdexActivity.class.getName(), next.getComponent().getClassName());
		// KEY 2 and the BasketScheme parsed from the response are passed on. The request carries
		// the notice's keyword and the saved token.
		assertEquals(2, next.getIntExtra("KEY", 0));
		assertEquals("湖人", ((BasketScheme) next.getSerializableExtra("BETJSON")).getMstteam());
		assertEquals("m88", server.last("/guess/v2/basketscheme.do").form.get("keyword"));
		assertEquals("t-me", server.last("/guess/v2/basketscheme.do").form.get("token"));
	}

	@Test
	public void withoutNoticesThePageSaysSo() {
		savedUser("t-me", 20002, "老王");
		// Opened directly rather than from the list, so no notices have been received.
		NotifyActivity a = Robolectric.buildActivity(NotifyActivity.class).setup().get();

		assertEquals(View.VISIBLE, a.findViewById(R.id.bg_img_layout).getVisibility());
		assertEquals("暂时没有通知", ((TextView) a.findViewById(R.id.not_tip)).getText().toString());
		awaitConnected(20002);
	}
}
