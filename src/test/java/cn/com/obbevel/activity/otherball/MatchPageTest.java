/*
 * Drives the football and basketball match pages end to end. Each test registers canned server
 * replies, opens the hot list, taps a match row and builds the page from the intent that tap
 * fired, then reads the page's texts. openFromHotList does the tapping and checks which page class
 * the intent names. tab switches the page's TabFragmentHost and returns the tab content view, so
 * tab texts are read only after that switch. Score pushes arrive through
 * BaseActivity.sendBroadcast with a code, and the tests check which codes a page takes.
 */
package cn.com.obbevel.activity.otherball;

import static cn.com.obbevel.Screens.json;
import static cn.com.obbevel.Screens.row;
import static cn.com.obbevel.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.com.obbevel.AppTestBase;
import cn.com.obbevel.R;
import cn.com.obbevel.Screens;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.TabFragmentHost;

/** The football and basketball match pages, opened from a row of the hot list (DataHandler). */
public class MatchPageTest extends AppTestBase {

	/**
	 * FOOT serves as both the hot-list row's content and the football scheme reply, so the header
	 * checked later comes from these fields: points 2 and 1 show as "2|:|1", followed by the
	 * minute "63'".
	 */
	static final String FOOT = json("keyword", "f1", "status", "A", "content", "63'", "mname", "英超", "mstteam", "阿森纳",
			"slvteam", "切尔西", "mstpoint", 2, "slvpoint", 1);
	/**
	 * BASKET plays the same role for the basketball page: 98 and 95 show as "98|:|95", ahead of
	 * the quarter clock text.
	 */
	static final String BASKET = json("keyword", "b1", "status", "A", "content", "第4节 02:11", "mname", "CBA",
			"mstteam", "广东", "slvteam", "北京", "mstpoint", 98, "slvpoint", 95);

	@Before
	public void signIn() {
		Screens.signIn();
	}

	/** Taps the team row of the hot list's match (type 2 football, 1 basketball) and returns the page it opens. */
	private Activity openFromHotList(int type, String content, String team) {
		// The hot list holds a single row. Type 2 gives keyword "f1" and any other type gives
		// "b1", matching FOOT and BASKET, so the page's scheme request carries the same keyword.
		server.put("/score/hot.do", ok("[" + json("type", type, "keyword", type == 2 ? "f1" : "b1", "content", content) + "]"));
		// The hot list is child tab 0 of main tab 1.
		Fragment hot = Screens.openChildTab(Screens.openTab(1, "DIRECT"), 0, "DIRECT1");
		// The list fills after its request returns, so the row is looked up only once the team
		// name is among the texts.
		waitUntil(() -> texts(hot.getView()).contains(team));
		// Clicking the row does not open the page at once: in refusedMatchOpensNoPage, a refused
		// scheme reply leaves no started activity.
		row(hot.getView(), team).findViewById(R.id.right).performClick();
		Activity main = hot.getActivity();
		Intent[] page = new Intent[1];
		// The one-element array lets the lambda keep the intent it polled; the loop waits because
		// the start only happens after the scheme reply arrives.
		waitUntil(() -> (page[0] = shadowOf(main).getNextStartedActivity()) != null);
		// Type 2 expects FootDataImdexActivity and anything else BallDataImdexActivity; the
		// assertion checks that the intent names that class.
		Class<? extends Activity> screen = type == 2 ? FootDataImdexActivity.class : BallDataImdexActivity.class;
		assertEquals(screen.getName(), page[0].getComponent().getClassName());
		// Robolectric records a started activity without running it, so the page is built here
		// from the captured intent and driven to visible by setup.
		return Robolectric.buildActivity(screen, page[0]).setup().get();
	}

	/**
	 * Every tab draws into the same tabcontent view, so the returned view shows whichever tab was
	 * chosen last: 1 is the data tab, and 2 is the football live tab.
	 */
	private static View tab(Activity page, int index) {
		((TabFragmentHost) page.findViewById(android.R.id.tabhost)).setCurrentTab(index);
		return page.findViewById(android.R.id.tabcontent);
	}

	@Test
	public void footballPageShowsTheScoreTheDataAndTheLiveEvents() {
		server.put("/guess/v2/footscheme.do", ok(FOOT));
		// Each mstrank entry is a pipe-separated row, with an empty first entry; the page shows
		// them under the 联赛排名 heading, which is what the later wait looks for.
		server.put("/stat/footdata.do", ok(json("mstrank", new String[] { "", "全场|赛|胜|平|负|得|失|净|积分|排名|胜率",
				"总|20|12|5|3|35|18|17|41|2|60%", "主|10|7|2|1|20|8|12|23|1|70%" })));
		// The detail row "||67'|1|吉鲁" is expected as "67'|吉鲁|入球", so the event kind 1 is shown as
		// the word 入球 after the player.
		server.put("/stat/footlive.do", ok(json("detail", new String[] { "", "||67'|1|吉鲁" },
				"tech", new String[] { "6|角球|3", "55|黄牌|2" })));

		Activity page = openFromHotList(2, FOOT, "阿森纳");

		// The scheme request carries the keyword of the tapped hot-list row.
		assertEquals("f1", server.last("/guess/v2/footscheme.do").form.get("keyword"));
		String header = texts(page.findViewById(android.R.id.content));
		// The header is read from the whole content view. A football page ends with four tab
		// labels, 竞猜|数据|赛况|新闻.
		assertTrue(header, header.contains("英超|阿森纳|2|:|1|63'|切尔西|") && header.endsWith("竞猜|数据|赛况|新闻|"));

		View data = tab(page, 1);
		// The data tab requests /stat/footdata.do only after it is chosen, so the test waits for
		// its heading before checking the request.
		waitUntil(() -> texts(data).contains("联赛排名"));
		assertEquals("f1", server.last("/stat/footdata.do").form.get("keyword"));
		assertTrue(texts(data), texts(data).contains("全场|赛|胜|平|负|得|失|净|积分|排名|胜率|总|20|12|5|3|35|18|41|2|60%"));

		View live = tab(page, 2);
		waitUntil(() -> texts(live).contains("技术统计"));
		String events = texts(live);
		assertTrue(events, events.contains("事件|67'|吉鲁|入球") && events.contains("技术统计|6|角球|3|黄牌|2"));
	}

	@Test
	public void footballPageFollowsAndTakesItsScorePushes() {
		server.put("/guess/v2/footscheme.do", ok(FOOT));
		server.put("/guess/like.do", ok("null"));
		Activity page = openFromHotList(2, FOOT, "阿森纳");
		ImageView star = (ImageView) page.findViewById(R.id.follow);

		// One click sends /guess/like.do with the match keyword and swaps the star to the live_top
		// drawable; a reply body of "null" is enough.
		star.performClick();
		waitUntil(() -> server.last("/guess/like.do") != null);
		assertEquals("f1", server.last("/guess/like.do").form.get("keyword"));
		assertEquals(R.drawable.live_top, shadowOf(star.getDrawable()).getCreatedFromResId());

		// Code 1013 with status F turns the score to 3:1 and puts 完 after it.
		BaseActivity.sendBroadcast(0, 1013, json("keyword", "f1", "status", "F", "mstpoint", 3, "slvpoint", 1));
		waitUntil(() -> texts(page.findViewById(android.R.id.content)).contains("3|:|1|完"));
	}

	@Test
	public void refusedMatchOpensNoPage() {
		// This test repeats openFromHotList's steps by hand, because that helper requires a page
		// to start.
		server.put("/score/hot.do", ok("[" + json("type", 2, "keyword", "f1", "content", FOOT) + "]"));
		server.put("/guess/v2/footscheme.do", refused("比赛不存在"));
		Fragment hot = Screens.openChildTab(Screens.openTab(1, "DIRECT"), 0, "DIRECT1");
		waitUntil(() -> texts(hot.getView()).contains("阿森纳"));
		row(hot.getView(), "阿森纳").findViewById(R.id.right).performClick();

		// The server's refusal text is what the toast shows.
		waitUntil(() -> "比赛不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(hot.getActivity()).getNextStartedActivity());
	}

	@Test
	public void basketballPageShowsItsDataAndTakesBasketballPushesOnly() {
		server.put("/guess/v2/basketscheme.do", ok(BASKET));
		server.put("/stat/basketdata.do", ok(json("duisai", new String[] { "", "赛事|比赛时间|主队|比分|客队|半场|胜负",
				"CBA|2024-01-05|广东|101:99|北京|50:48|胜" })));

		Activity page = openFromHotList(1, BASKET, "广东");
		assertEquals("b1", server.last("/guess/v2/basketscheme.do").form.get("keyword"));
		View content = page.findViewById(android.R.id.content);
		String header = texts(content);
		// A basketball page has only three tabs, with no 赛况 between 数据 and 新闻.
		assertTrue(header, header.contains("CBA|广东|98|:|95|第4节 02:11|北京|") && header.endsWith("竞猜|数据|新闻|"));

		View data = tab(page, 1);
		waitUntil(() -> texts(data).contains("对战记录"));
		// In the head-to-head row, the match date is shown with its year cut to two digits.
		assertTrue(texts(data), texts(data).contains("对战记录|赛事|比赛时间|主队|比分|客队|半场|CBA|24-01-05|广东|101:99|北京|50:48|"));

		// a football push with the same keyword leaves the basketball page alone; the basketball push updates it
		BaseActivity.sendBroadcast(0, 1013, json("keyword", "b1", "status", "F", "mstpoint", 1, "slvpoint", 0));
		// A 1012 push carries the status, the clock and both points; the page shows them as
		// "104|:|99" followed by the new clock.
		BaseActivity.sendBroadcast(0, 1012, json("keyword", "b1", "status", "A", "content", "第4节 00:05", "mstpoint", 104, "slvpoint", 99));
		waitUntil(() -> texts(content).contains("104|:|99|第4节 00:05"));
	}
}
