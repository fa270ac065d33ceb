/*
 * Covers live football and basketball scores on the quiz tab's 进行中 child tabs and the football
 * league filter. Each test sets a user whose saved leagues decide the ids sent to /score/foot.do
 * or /score/basket.do, opens a sport through open and reads pipe-joined row texts. Pushes 1012 and
 * 1013 rewrite rows by keyword. A refresh also fetches /score/matches.do, so the refusal tests
 * stub both paths. leaveWhileARefusedReloadRuns is public and static, so other tests can reuse it.
 */
package cn.com.obbevel.activity.fragment.subfragment;

import static cn.com.obbevel.Screens.json;
import static cn.com.obbevel.Screens.row;
import static cn.com.obbevel.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.com.obbevel.AppTestBase;
import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.Screens;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.TabFragmentHost;
import cn.com.obbevel.activity.otherball.ScreenActivity;
import cn.com.obbevel.dao.domain.User;
import cn.com.obbevel.util.SwipeUtil;

import com.talrotro.JsonUtil;
import com.talrotro.PropertiesUtil;

/** Live football and basketball scores, as the quiz tab's 进行中 tabs show them, and their league filter. */
public class ScoreListTest extends AppTestBase {

	/**
	 * The half-time scores, red cards and the rang and daxiao odds arrays feed the expanded
	 * football row.
	 */
	static final String FOOT = json("keyword", "f1", "status", "A", "content", "63'", "mname", "英超", "mstteam", "阿森纳",
			"slvteam", "切尔西", "mstpoint", 2, "slvpoint", 1, "mstpointplan", "1", "slvpointplan", "0", "mstredcard", 1,
			"slvredcard", 0, "rang", new String[] { "-0.5", "1.90", "1.95" }, "daxiao", new String[] { "2.5", "1.85", "2.00" });
	/**
	 * Three quarters only, so the fourth shows -- for both sides.
	 */
	static final String BASKET = json("keyword", "b1", "status", "A", "content", "第3节 05:00", "mname", "CBA", "mstteam", "广东",
			"slvteam", "北京", "mstpoint", 77, "slvpoint", 70, "mstpointplan", "25,30,22", "slvpointplan", "20,28,22");

	@Before
	public void signIn() {
		// Football leagues 7 (selected) and 9 (not), basketball league 3 (selected); the requests
		// below send only the selected mids, 7 and 3.
		F.user = JsonUtil.Json2T("{\"token\":\"t-1\",\"login\":true,\"clolor\":300,\"binding\":{\"id\":20002},"
				+ "\"foot\":[{\"mid\":7,\"name\":\"英超\",\"selected\":true},{\"mid\":9,\"name\":\"西甲\",\"selected\":false}],"
				+ "\"basket\":[{\"mid\":3,\"name\":\"CBA\",\"selected\":true}],\"footBet\":[],\"basketBet\":[]}", User.class);
	}

	/** The quiz tab's sport (sub2 football, sub1 basketball), then its 进行中 tab. */
	private Fragment[] open(String sport, String tab) {
		// Opens tab 2 and waits for its default sub2 child before switching to the requested
		// sport. It returns the sport fragment and its child tab 1.
		Fragment quiz = Screens.openTab(2, "QUIZ");
		waitUntil(() -> quiz.getChildFragmentManager().findFragmentByTag("sub2") != null);
		((TabFragmentHost) quiz.getView().findViewById(android.R.id.tabhost)).setCurrentTabByTag(sport);
		waitUntil(() -> quiz.getChildFragmentManager().findFragmentByTag(sport) != null);
		Fragment all = quiz.getChildFragmentManager().findFragmentByTag(sport);
		return new Fragment[] { all, Screens.openChildTab(all, 1, tab) };
	}

	/** The user leaves a list (its tab's fragment goes) while its swipe reload runs, and the reload is refused: nothing shows it. */
	public static void leaveWhileARefusedReloadRuns(Fragment parent, Fragment scores, String path) {
		// Both paths are refused because a refresh also fetches the leagues.
		server.put(path, refused("系统繁忙"));
		server.put("/score/matches.do", refused("系统繁忙"));
		// Requests already made are counted, so the wait below looks only at ones sent after the
		// refresh.
		int sent = server.requests().size();
		((SwipeUtil.ViewRefreshListener) scores).onRefresh();
		// Removing the fragment while its refresh runs stands for the user leaving the list.
		parent.getChildFragmentManager().beginTransaction().remove(scores).commit();
		parent.getChildFragmentManager().executePendingTransactions();
		// Waits until the refused request is sent and the pool is idle; after that, the refusal's
		// toast must not have been shown.
		waitUntil(() -> server.requests().stream().skip(sent).anyMatch(r -> r.path.equals(path)) && poolIdle());
		assertNotEquals("系统繁忙", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void liveFootballScoresShowTheirOddsAndFollowTheScorePush() {
		server.put("/score/foot.do", ok("[" + FOOT + "]"));
		View list = open("sub2", "FOOT8")[1].getView();
		waitUntil(() -> texts(list).contains("阿森纳"));

		// ids carries the selected league 7, and status A asks for live matches.
		assertEquals("7", server.last("/score/foot.do").form.get("ids"));
		assertEquals("A", server.last("/score/foot.do").form.get("status"));
		View match = row(list, "阿森纳");
		// Order is minute, home team, home red card 1, score, away team, then half time 1:0; the
		// away red card 0 is not shown.
		assertTrue(texts(match), texts(match).contains("英超|") && texts(match).contains("63'|阿森纳|1|2|:|1|切尔西|半场 |1|:|0|"));
		// The telescopic button expands the odds: rang -0.5 becomes 受让 0.5 between its two prices,
		// and daxiao 2.5 becomes 两球半.
		match.findViewById(R.id.telescopic).performClick();
		waitUntil(() -> texts(row(list, "阿森纳")).contains("受让 0.5"));
		assertTrue(texts(row(list, "阿森纳")), texts(row(list, "阿森纳")).contains("1.90|受让 0.5|1.95|1.85|两球半|2.00"));

		BaseActivity.sendBroadcast(0, 1013, json("keyword", "f1", "status", "A", "content", "75'", "mstpoint", 3, "slvpoint", 1,
				"mstpointplan", "1", "slvpointplan", "0", "slvredcard", 1));
		// The push omits mstredcard yet the home 1 stays, and the away red card 1 now appears
		// before 切尔西.
		waitUntil(() -> texts(row(list, "阿森纳")).contains("75'|阿森纳|1|3|:|1|1|切尔西"));
	}

	@Test
	public void liveBasketballScoresShowEachQuarterAndFollowTheirPush() {
		server.put("/score/basket.do", ok("[" + BASKET + "]"));
		View list = open("sub1", "baskBall5")[1].getView();
		waitUntil(() -> texts(list).contains("广东"));

		assertEquals("3", server.last("/score/basket.do").form.get("ids"));
		// Quarter n is followed by the home then the away points; the missing fourth shows -- and
		// --.
		assertTrue(texts(list), texts(list).contains("广东|77|:|70|北京|1|25|20|2|30|28|3|22|22|4|--|--|"));

		BaseActivity.sendBroadcast(0, 1012, json("keyword", "b1", "status", "A", "content", "第4节 01:00", "mstpoint", 99,
				"slvpoint", 97, "mstpointplan", "25,30,22,22", "slvpointplan", "20,28,22,27"));
		// The push's fourth-quarter 22 and 27 replace the dashes, and the score becomes 99:97.
		waitUntil(() -> texts(list).contains("广东|99|:|97|北京|1|25|20|2|30|28|3|22|22|4|22|27|"));
	}

	@Test
	public void refusedBasketballReloadLeavesOnlyTheEmptyList() {
		server.put("/score/basket.do", ok("[" + BASKET + "]"));
		Fragment scores = open("sub1", "baskBall5")[1];
		waitUntil(() -> texts(scores.getView()).contains("广东"));

		// Both paths are refused for the reload, since a refresh also fetches the leagues.
		server.put("/score/basket.do", refused("系统繁忙"));
		server.put("/score/matches.do", refused("系统繁忙"));
		((BasketballScoreFragment) scores).onRefresh();
		waitUntil(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
		ListView list = (ListView) scores.getView().findViewById(android.R.id.list);
		// the "-1" header row alone, the earlier match gone
		assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		assertTrue(texts(scores.getView()).contains("暂无数据"));
		assertFalse(texts(scores.getView()).contains("广东"));
	}

	@Test
	public void aRefusedReloadThatEndsAfterTheListIsLeftIsDropped() {
		server.put("/score/foot.do", ok("[" + FOOT + "]"));
		Fragment[] foot = open("sub2", "FOOT8");
		waitUntil(() -> texts(foot[1].getView()).contains("阿森纳"));
		// The same leave-while-refused check is run for football, then basketball.
		leaveWhileARefusedReloadRuns(foot[0], foot[1], "/score/foot.do");

		server.put("/score/basket.do", ok("[" + BASKET + "]"));
		Fragment[] basket = open("sub1", "baskBall5");
		waitUntil(() -> texts(basket[1].getView()).contains("广东"));
		leaveWhileARefusedReloadRuns(basket[0], basket[1], "/score/basket.do");
	}

	@Test
	public void leagueFilterSendsTheChosenLeaguesBackAndTheListReloads() {
		server.put("/score/foot.do", ok("[" + FOOT + "]"));
		Fragment[] tabs = open("sub2", "FOOT8");
		waitUntil(() -> server.last("/score/foot.do") != null);

		// The work button opens ScreenActivity with the football leagues, one grid child each for
		// 英超 and 西甲.
		tabs[0].getView().findViewById(R.id.work).performClick();
		Intent intent = shadowOf(tabs[0].getActivity()).getNextStartedActivity();
		assertEquals(ScreenActivity.class.getName(), intent.getComponent().getClassName());
		ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class, intent).setup().get();
		GridView grid = (GridView) screen.findViewById(R.id.grid);
		assertEquals(2, grid.getChildCount());

		// populateItems creates the grid's children so child 1 (西甲) can be clicked.
		screen.findViewById(R.id.bt_cancleselectall).performClick();
		shadowOf(grid).populateItems();
		grid.getChildAt(1).findViewById(R.id.name).performClick();
		screen.findViewById(R.id.bt_deselectall).performClick();

		// After bt_deselectall the screen is finishing, the list reloads with empty ids, and the
		// saved foot@content keeps 西甲 unselected.
		assertTrue(screen.isFinishing());
		waitUntil(() -> "".equals(server.last("/score/foot.do").form.get("ids")));
		assertTrue(PropertiesUtil.getInstance().getString("foot@content", "").contains("\"mid\":9,\"name\":\"西甲\",\"selected\":false"));

		// A second pass with bt_selectall sends both leagues, 7 and 9.
		screen = Robolectric.buildActivity(ScreenActivity.class, intent).setup().get();
		screen.findViewById(R.id.bt_selectall).performClick();
		screen.findViewById(R.id.bt_deselectall).performClick();
		waitUntil(() -> "7,9".equals(server.last("/score/foot.do").form.get("ids")));
	}

	@Test
	public void swipeFetchesTheLeaguesKeepingTheSavedChoice() {
		// With 英超 saved as unselected, the first load sends empty ids.
		PropertiesUtil.getInstance().setString("foot@content", "[{\"mid\":7,\"name\":\"英超\",\"selected\":false}]");
		server.put("/score/foot.do", ok("[" + FOOT + "]"));
		Fragment scores = open("sub2", "FOOT8")[1];
		waitUntil(() -> server.last("/score/foot.do") != null);
		assertEquals("", server.last("/score/foot.do").form.get("ids"));

		// The fetched leagues mark 7 and 12 as selected, but 7 keeps its saved unselected choice,
		// so only 12 is sent; type 3 is the value this league request carries.
		server.put("/score/matches.do", ok("[{\"mid\":7,\"name\":\"英超\",\"selected\":true},{\"mid\":12,\"name\":\"意甲\",\"selected\":true}]"));
		((FootScoreFragment) scores).onRefresh();
		waitUntil(() -> "12".equals(server.last("/score/foot.do").form.get("ids")));
		assertEquals("3", server.last("/score/matches.do").form.get("type"));
	}
}
