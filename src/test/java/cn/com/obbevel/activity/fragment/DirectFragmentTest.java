/*
 * Covers the DIRECT tab's hot and follow lists. Each test stubs /score/hot.do or
 * /score/myattention.do, opens the child tab and reads rows as pipe-joined text. Score pushes sent
 * with BaseActivity.sendBroadcast, code 1012 for basketball and 1013 for football, rewrite the row
 * with the same keyword. The star posts to like or unlike and swaps its drawable. Banner rows
 * either open a web page or request a basketball scheme.
 */
package cn.com.obbevel.activity.fragment;

import static cn.com.obbevel.Screens.json;
import static cn.com.obbevel.Screens.row;
import static cn.com.obbevel.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.com.obbevel.AppTestBase;
import cn.com.obbevel.R;
import cn.com.obbevel.Screens;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.WebViewActivity;

public class DirectFragmentTest extends AppTestBase {

	/**
	 * Both items are live (status A). openHot waits for FOOT's 阿森纳, so every test that uses
	 * openHot must include FOOT in the list.
	 */
	static final String FOOT = json("keyword", "f1", "status", "A", "content", "63'", "mname", "英超", "mstteam", "阿森纳",
			"slvteam", "切尔西", "mstpoint", 2, "slvpoint", 1);
	static final String BASKET = json("keyword", "b1", "status", "A", "content", "第4节 02:11", "mname", "CBA",
			"mstteam", "广东", "slvteam", "北京", "mstpoint", 98, "slvpoint", 95);

	/**
	 * Wraps a match or banner JSON as an item's content. As these tests use it, type 1 is
	 * basketball, 2 football and 3 a banner, and attention 1 marks an item already followed.
	 */
	static String hot(int type, String keyword, int attention, String content) {
		return json("type", type, "keyword", keyword, "attention", attention, "content", content);
	}

	@Before
	public void signIn() {
		Screens.signIn();
	}

	/**
	 * Opens tab 1, child 0, and returns once the football row has rendered.
	 */
	private View openHot() {
		Fragment hot = Screens.openChildTab(Screens.openTab(1, "DIRECT"), 0, "DIRECT1");
		waitUntil(() -> texts(hot.getView()).contains("阿森纳"));
		return hot.getView();
	}

	@Test
	public void hotTabShowsLiveMatchesAndTheStarFollowsOne() {
		server.put("/score/hot.do", ok("[" + hot(2, "f1", 0, FOOT) + "," + hot(1, "b1", 1, BASKET) + "]"));
		server.put("/guess/like.do", ok("null"));

		View list = openHot();

		// The request carries the token Screens.signIn set.
		assertEquals("t-1", server.last("/score/hot.do").form.get("token"));
		String foot = texts(row(list, "阿森纳"));
		// The league name comes first, then score, minute and away team.
		assertTrue(foot, foot.contains("英超|") && foot.contains("2|:|1|63'|切尔西"));
		// a live basketball game shows its score and clock (the branch no longer overwrites them with 未 -- : --)
		assertTrue(texts(row(list, "广东")).contains("98|:|95|第4节|北京"));

		// With attention 0 the star shows live_top_bg. A click posts like.do with the row's
		// keyword, and the star then shows live_top.
		ImageView star = (ImageView) row(list, "阿森纳").findViewById(R.id.follow);
		assertEquals(R.drawable.live_top_bg, shadowOf(star.getDrawable()).getCreatedFromResId());
		star.performClick();
		waitUntil(() -> server.last("/guess/like.do") != null);
		assertEquals("f1", server.last("/guess/like.do").form.get("keyword"));
		assertEquals(R.drawable.live_top, shadowOf(star.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void basketballAndFootballPushesRewriteTheirRows() {
		server.put("/score/hot.do", ok("[" + hot(2, "f1", 0, FOOT) + "," + hot(1, "b1", 0, BASKET) + "]"));
		View list = openHot();

		// The basketball push is matched by keyword b1; the row shows the quarter part of its
		// content.
		BaseActivity.sendBroadcast(0, 1012, json("keyword", "b1", "status", "A", "content", "第4节 00:40", "mstpoint", 101, "slvpoint", 99));
		waitUntil(() -> texts(list).contains("101|:|99|第4节"));
		// Status F shows 完 in place of the minute. The next assertion checks that the football
		// push left the basketball row's 101:99 in place.
		BaseActivity.sendBroadcast(0, 1013, json("keyword", "f1", "status", "F", "content", "90'", "mstpoint", 3, "slvpoint", 1));
		waitUntil(() -> texts(list).contains("3|:|1|完"));
		assertTrue(texts(list).contains("101|:|99"));
	}

	@Test
	public void refusedHotListShowsTheMessageAndNoData() {
		server.put("/score/hot.do", refused("系统繁忙"));
		Fragment hot = Screens.openChildTab(Screens.openTab(1, "DIRECT"), 0, "DIRECT1");

		// The refusal's message appears as a toast, and the list falls back to 暂无数据.
		waitUntil(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(texts(hot.getView()).contains("暂无数据"));
	}

	@Test
	public void bannersOpenTheWebPageOrTheBasketballMatch() {
		// A type 1 banner carries a url for WebViewActivity. The type 2 banner carries an action
		// string and the value b1, which becomes the keyword of a basketscheme request.
		String web = json("img", "", "type", 1, "title", "活动", "url", "http://127.0.0.1/a.html");
		String match = json("img", "", "type", 2, "url", "android.intent.action.sports.ballmatchinfo", "value", "b1");
		server.put("/score/hot.do", ok("[" + hot(3, "", 0, web) + "," + hot(3, "", 0, match) + "," + hot(2, "f1", 0, FOOT) + "]"));
		server.put("/guess/v2/basketscheme.do", ok(BASKET));
		View list = openHot();
		android.widget.ListView lv = (android.widget.ListView) list.findViewById(android.R.id.list);

		// Within the list view, the web banner is child 2 and the match banner child 3.
		lv.getChildAt(2).findViewById(R.id.img).performClick();
		Intent page = shadowOf((android.app.Activity) lv.getContext()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://127.0.0.1/a.html", page.getStringExtra("url"));

		lv.getChildAt(3).findViewById(R.id.img).performClick();
		waitUntil(() -> server.last("/guess/v2/basketscheme.do") != null);
		assertEquals("b1", server.last("/guess/v2/basketscheme.do").form.get("keyword"));
	}

	@Test
	public void followTabShowsTheSportAndTheStarUnfollows() {
		// attention 1 makes this row start as followed, so the star click posts unlike.do and the
		// star reverts to live_top_bg; the visible ball icon marks the sport.
		server.put("/score/myattention.do", ok("[" + hot(2, "f1", 1, FOOT) + "]"));
		server.put("/guess/unlike.do", ok("null"));
		Fragment follow = Screens.openChildTab(Screens.openTab(1, "DIRECT"), 1, "DIRECT2");
		waitUntil(() -> texts(follow.getView()).contains("阿森纳"));

		View row = row(follow.getView(), "阿森纳");
		assertEquals(View.VISIBLE, row.findViewById(R.id.ball).getVisibility());
		row.findViewById(R.id.follow).performClick();
		waitUntil(() -> server.last("/guess/unlike.do") != null);
		assertEquals("f1", server.last("/guess/unlike.do").form.get("keyword"));
		assertEquals(R.drawable.live_top_bg,
				shadowOf(((ImageView) row.findViewById(R.id.follow)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aLiveBasketballGameWithNoClockStillShowsItsScore() {
		// No content field, so there is no clock, but the score must still render.
		String noClock = json("keyword", "b2", "status", "A", "mname", "CBA", "mstteam", "辽宁", "slvteam", "上海",
				"mstpoint", 98, "slvpoint", 95);
		server.put("/score/hot.do", ok("[" + hot(2, "f1", 0, FOOT) + "," + hot(1, "b2", 0, noClock) + "]"));
		View list = openHot();

		assertTrue(texts(row(list, "辽宁")).contains("98|:|95|"));
	}
}
