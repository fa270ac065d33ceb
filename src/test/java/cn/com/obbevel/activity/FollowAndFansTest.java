/*
 * Covers the follow and fans lists. MyFollowActivity loads /user/myattention.do and MyFansActivity
 * loads /user/myfans.do. Older entries page in by the last row's mdate, new fans are marked only
 * on the user's own list, and a row is dropped after an unfollow chosen in WorkActivity. person
 * builds one JSON entry and rows reads the list back as text. open saves the user before building
 * the screen, and each test ends with awaitConnected(20002).
 */
package cn.com.obbevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.obbevel.ChatTestBase;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.otherball.WorkActivity;

public class FollowAndFansTest extends ChatTestBase {

	/**
	 * Every entry has the same bout, cost and win values, so rows differ only by nick and marker.
	 * mdate is the value the next page is requested from.
	 */
	static String person(int id, String nick, long mdate, boolean point) {
		return "{\"id\":" + id + ",\"nick\":\"" + nick + "\",\"bout\":12,\"costGold\":3000,\"bout_winningText\":\"58%\","
				+ "\"mdate\":" + mdate + ",\"point\":" + point + ",\"follow\":false}";
	}

	/** Each row as "name screenings money win" plus "*" when its new-fan marker shows. */
	static String rows(Activity a) {
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.follow)).getRefreshableView();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (row.findViewById(R.id.name) != null) {
				for (int id : new int[] { R.id.name, R.id.screenings, R.id.money, R.id.win }) {
					// Fields are joined by spaces, with none after win, giving 小李 竞猜12次 竞猜投入3000
					// 金币 胜率58%. The prefix and unit text come from the screen, not from the JSON.
					sb.append(((TextView) row.findViewById(id)).getText()).append(id == R.id.win ? "" : " ");
				}
				sb.append(row.findViewById(R.id.tab_img_new).getVisibility() == View.VISIBLE ? "*" : "").append('|');
			}
		}
		return sb.toString();
	}

	private <T extends Activity> T open(Class<T> screen, Intent intent) {
		savedUser("t-me", 20002, "老王");
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	@Test
	public void theFollowListShowsItsRowsAndAnOlderPageOnce() {
		server.put("/user/myattention.do", ok("[" + person(20003, "小李", 900, false) + "," + person(20004, "阿强", 800, false) + "]"));
		MyFollowActivity a = open(MyFollowActivity.class, new Intent());

		waitUntil(() -> rows(a).equals("小李 竞猜12次 竞猜投入3000 金币 胜率58%|阿强 竞猜12次 竞猜投入3000 金币 胜率58%|"));
		assertEquals("我的关注", ((TextView) a.findViewById(R.id.title_name)).getText().toString());
		assertEquals("20002", server.last("/user/myattention.do").form.get("toUserId"));
		// The first page is requested without endtime.
		assertNull(server.last("/user/myattention.do").form.get("endtime"));
		server.put("/user/myattention.do", ok("[" + person(20005, "老张", 700, false) + "]"));

		a.onPullUpRefresh();

		waitUntil(() -> rows(a).contains("老张"));
		// The older page is requested from the last row's mdate, 800. The count of 5 is three rows
		// plus two list items that are not rows, so the page was appended once.
		assertEquals("800", server.last("/user/myattention.do").form.get("endtime"));
		assertEquals(3 + 2, ((PullToRefreshListView) a.findViewById(R.id.follow)).getRefreshableView().getCount());
		awaitConnected(20002);
	}

	@Test
	public void ownFansShowTheNewMarkerAnotherUsersDoNot() {
		server.put("/user/myfans.do", ok("[" + person(20003, "小李", 900, true) + "]"));
		MyFansActivity own = open(MyFansActivity.class, new Intent());
		waitUntil(() -> rows(own).equals("小李 竞猜12次 竞猜投入3000 金币 胜率58%*|"));
		assertEquals("我的粉丝", ((TextView) own.findViewById(R.id.title_name)).getText().toString());

		// With a UID extra the list belongs to another user. The request uses that id, the title
		// changes, and point no longer shows the marker.
		MyFansActivity other = open(MyFansActivity.class, new Intent().putExtra("UID", 20009));
		waitUntil(() -> rows(other).equals("小李 竞猜12次 竞猜投入3000 金币 胜率58%|"));
		assertEquals("他的粉丝", ((TextView) other.findViewById(R.id.title_name)).getText().toString());
		assertEquals("20009", server.last("/user/myfans.do").form.get("toUserId"));
		awaitConnected(20002);
	}

	@Test
	public void unfollowingFromARowsActionsDropsTheRow() {
		server.put("/user/myattention.do", ok("[" + person(20003, "小李", 900, false) + "," + person(20004, "阿强", 800, false) + "]"));
		server.put("/user/attentionout.do", ok("null"));
		MyFollowActivity a = open(MyFollowActivity.class, new Intent());
		waitUntil(() -> rows(a).startsWith("小李"));
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.follow)).getRefreshableView();

		// Child 1 is the first row, 小李, after the header. Its work button opens WorkActivity for a
		// result.
		list.getChildAt(1).findViewById(R.id.work).performClick();
		Intent actions = shadowOf(a).getNextStartedActivityForResult().intent;
		WorkActivity work = Robolectric.buildActivity(WorkActivity.class, actions).setup().get();
		assertEquals("跟投", ((TextView) work.findViewById(R.id.determine)).getText().toString());
		work.findViewById(R.id.back_follow).performClick();

		// The result of back_follow is fed back. The screen then posts attentionout for 20003 and
		// removes that row, leaving 阿强 on top.
		shadowOf(a).receiveResult(actions, shadowOf(work).getResultCode(), shadowOf(work).getResultIntent());
		waitUntil(() -> rows(a).startsWith("阿强") && server.last("/user/attentionout.do") != null);
		assertEquals("20003", server.last("/user/attentionout.do").form.get("toUserId"));
		awaitConnected(20002);
	}

	@Test
	public void aRefusedReloadKeepsTheRowsWithoutTheEmptyHint() {
		server.put("/user/myfans.do", ok("[" + person(20003, "小李", 900, false) + "]"));
		MyFansActivity a = open(MyFansActivity.class, new Intent());
		waitUntil(() -> rows(a).startsWith("小李"));
		server.put("/user/myfans.do", refused("请稍后再试"));

		a.onRefresh();

		// A refused reload shows the server's message as a toast and keeps the existing rows. The
		// empty-list background stays invisible.
		waitUntil(() -> "请稍后再试".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		assertEquals("小李", rows(a).split(" ")[0]);
		assertEquals(View.INVISIBLE, a.findViewById(R.id.bg_img_layout).getVisibility());
		awaitConnected(20002);
	}
}
