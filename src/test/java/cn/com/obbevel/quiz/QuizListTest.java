/*
 * Tests the quiz tab by building the main activity, switching its tab host to the third tab and
 * then to a sport sub-tab, and waiting through nested child fragment managers until the list
 * fragment exists. The league ids sent to the list paths come from the selected entries in
 * F.user's footBet and basketBet, so USER selects mid 7 for football and mid 3 for basketball.
 * Odds pushes go through BaseActivity.sendBroadcast with CODE_1013 and are matched to rows by
 * keyword. Other tests cover refused loads, the league filter and its broadcast answer, the title
 * buttons and the football rules page.
 */
package cn.com.obbevel.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.obbevel.AppTestBase;
import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.MainActivity;
import cn.com.obbevel.activity.RankingAllActivity;
import cn.com.obbevel.activity.TabFragmentHost;
import cn.com.obbevel.activity.fragment.subfragment.ScoreListTest;
import cn.com.obbevel.activity.otherball.FootDataImdexActivity;
import cn.com.obbevel.activity.otherball.RuleActivity;
import cn.com.obbevel.activity.otherball.RuleFootActivity;
import cn.com.obbevel.activity.otherball.ScreenActivity;
import cn.com.obbevel.dao.domain.User;
import cn.com.obbevel.service.domain.FootScheme;
import cn.com.obbevel.socket.SocketCode;
import cn.com.obbevel.util.SwipeUtil;

import com.talrotro.JsonUtil;
import com.talrotro.PropertiesUtil;

/** The quiz tab of the main screen: the football and basketball quiz lists, the league filter, the odds pushes, the rules. */
public class QuizListTest extends AppTestBase {

	static final String USER = "{\"token\":\"t-q\",\"nick\":\"老王\",\"login\":true,\"clolor\":500,"
			+ "\"binding\":{\"id\":20002},\"footBet\":[{\"mid\":7,\"name\":\"英超\",\"selected\":true}],"
			+ "\"basketBet\":[{\"mid\":3,\"name\":\"NBA\",\"selected\":true}]}";
	static final String FOOT = "[{\"keyword\":\"k1\",\"status\":\"B\",\"mname\":\"英超\",\"mstteam\":\"阿森纳\",\"slvteam\":\"切尔西\","
			+ "\"schemetime\":1700000000000,\"rang\":[\"-0.5\",\"1.90\",\"1.95\"],\"daxiao\":[\"2.5\",\"1.85\",\"2.00\"]}]";
	static final String BASKET = "[{\"keyword\":\"b1\",\"status\":\"B\",\"mname\":\"NBA\",\"mstteam\":\"湖人\",\"slvteam\":\"勇士\","
			+ "\"schemetime\":1700000000000,\"rang\":[\"3.5\",\"1.90\",\"1.90\"],\"daxiao\":[\"210.5\",\"1.85\",\"1.95\"]}]";

	FragmentActivity main;
	Fragment quiz;

	static Fragment child(Fragment parent, String tag) {
		// Returns null while the parent or its view is missing, so calls can be chained inside
		// waitUntil before the fragments exist.
		return parent == null || parent.getView() == null ? null : parent.getChildFragmentManager().findFragmentByTag(tag);
	}

	/** Opens the main screen's third tab (竞猜) and returns the list shown under the given tabs. */
	ListView open(String sport, String list) {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TabFragmentHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// The lambda assigns the quiz field as it polls, so after the wait quiz holds the
		// fragment; sub2 must exist before the sport tab can be switched.
		waitUntil(() -> (quiz = main.getSupportFragmentManager().findFragmentByTag("QUIZ")) != null && child(quiz, "sub2") != null);
		((TabFragmentHost) quiz.getView().findViewById(android.R.id.tabhost)).setCurrentTabByTag(sport);
		// sport is a sub-tab tag and list the tag of the list fragment inside it, such as sub2
		// with FOOT7 for football or sub1 with baskBall4 for basketball.
		waitUntil(() -> child(child(quiz, sport), list) != null);
		return (ListView) child(child(quiz, sport), list).getView().findViewById(android.R.id.list);
	}

	static String rowText(ListView rows, int row, int id) {
		// Measures and lays out on every read so the child views exist and show the adapter's
		// latest data.
		rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		rows.layout(0, 0, 480, 2000);
		// list position 0 is the pull header, 1 the adapter's header row, 2 the first match
		return ((TextView) rows.getChildAt(row + 1).findViewById(id)).getText().toString();
	}

	@Test
	public void quizTabShowsTheFootballMatchesOpenForBettingAndTheirLiveOdds() {
		F.user = JsonUtil.Json2T(USER, User.class);
		server.put("/guess/foot.do", ok(FOOT));

		ListView rows = open("sub2", "FOOT7");
		// Counting the pull header and the adapter's header row, a count of 3 means the first
		// match has arrived.
		waitUntil(() -> rows.getAdapter().getCount() >= 3);

		// Only the selected mid 7 is sent, along with the user's token.
		assertEquals("7", server.last("/guess/foot.do").form.get("ids"));
		assertEquals("t-q", server.last("/guess/foot.do").form.get("token"));
		assertEquals("阿森纳", rowText(rows, 1, R.id.team_name));
		// The line -0.5 shows as 受让 0.5, and total1 shows the first daxiao odds, 1.85.
		assertEquals("受让 0.5", rowText(rows, 1, R.id.team2));
		assertEquals("1.85", rowText(rows, 1, R.id.total1));

		BaseActivity.sendBroadcast(0, SocketCode.CODE_1013.id, "{\"keyword\":\"k1\",\"rang\":[\"-0.75\",\"1.80\",\"2.05\"],"
				+ "\"daxiao\":[\"2.5\",\"1.70\",\"2.15\"]}");
		// The push for k1 replaces the row's odds: -0.75 becomes 受让 0.75 and total1 becomes 1.70.
		waitUntil(() -> rowText(rows, 1, R.id.team2).equals("受让 0.75"));
		assertEquals("1.70", rowText(rows, 1, R.id.total1));

		// the odds side of a row opens the match page on its bet tab
		server.put("/guess/v2/footscheme.do", ok(QuizBetTest.foot("B")));
		// Child 2 is the first match row; tapping its odds side first fetches the scheme by the
		// row's keyword k1.
		rows.getChildAt(2).findViewById(R.id.right).performClick();
		// A one-element array lets the lambda hand back the intent, since captured locals must be
		// effectively final.
		Intent[] page = new Intent[1];
		waitUntil(() -> (page[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals("k1", server.last("/guess/v2/footscheme.do").form.get("keyword"));
		assertEquals(FootDataImdexActivity.class.getName(), page[0].getComponent().getClassName());
		assertEquals(-1, page[0].getIntExtra("KEY", 0));
		assertEquals(false, page[0].getBooleanExtra("SHOW", true));
		// BETJSON carries the fetched scheme, keyword f1 from the response, not the row's k1.
		assertEquals("f1", ((FootScheme) page[0].getSerializableExtra("BETJSON")).getKeyword());
	}

	@Test
	public void oddsPushedForAMatchWithoutOddsShowOnItsRow() {
		F.user = JsonUtil.Json2T(USER, User.class);
		server.put("/guess/foot.do", ok("[{\"keyword\":\"k2\",\"status\":\"B\",\"mname\":\"英超\",\"mstteam\":\"热刺\",\"slvteam\":\"曼联\"}]"));
		ListView rows = open("sub2", "FOOT7");
		waitUntil(() -> rows.getAdapter().getCount() >= 3);
		// Called only for its measure and layout, so child 2 exists for the visibility checks
		// below.
		rowText(rows, 1, R.id.team_name);
		assertEquals(View.INVISIBLE, rows.getChildAt(2).findViewById(R.id.bleft).getVisibility());

		BaseActivity.sendBroadcast(0, SocketCode.CODE_1013.id, "{\"keyword\":\"k2\",\"rang\":[\"0.25\",\"1.95\",\"1.90\"],"
				+ "\"daxiao\":[\"2.5\",\"1.70\",\"2.15\"]}");
		waitUntil(() -> rowText(rows, 1, R.id.team2).equals("让 0.25"));
		assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.bleft).getVisibility());
		assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.bright).getVisibility());
	}

	@Test
	public void basketballTabListsItsMatches() {
		F.user = JsonUtil.Json2T(USER, User.class);
		server.put("/guess/basket.do", ok(BASKET));

		ListView rows = open("sub1", "baskBall4");
		waitUntil(() -> rows.getAdapter().getCount() >= 3);

		// The basketball list sends the selected mid 3.
		assertEquals("3", server.last("/guess/basket.do").form.get("ids"));
		assertEquals("湖人", rowText(rows, 1, R.id.team_name));
	}

	@Test
	public void refusedBasketballReloadKeepsTheRowsUnderOneHeader() {
		F.user = JsonUtil.Json2T(USER, User.class);
		server.put("/guess/basket.do", ok(BASKET));
		ListView rows = open("sub1", "baskBall4");
		waitUntil(() -> rows.getAdapter().getCount() >= 3);
		// The count with the loaded row, kept to compare after the refused reload.
		int shown = rows.getAdapter().getCount();

		server.put("/guess/basket.do", refused("服务繁忙"));
		((SwipeUtil.ViewRefreshListener) child(child(quiz, "sub1"), "baskBall4")).onRefresh();
		waitUntil(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));

		// The same count and first row show that the refused reload added no second header row and
		// dropped no match.
		assertEquals(shown, rows.getAdapter().getCount());
		assertEquals("湖人", rowText(rows, 1, R.id.team_name));
	}

	@Test
	public void aRefusedBasketballReloadThatEndsAfterTheListIsLeftIsDropped() {
		F.user = JsonUtil.Json2T(USER, User.class);
		server.put("/guess/basket.do", ok(BASKET));
		ListView rows = open("sub1", "baskBall4");
		waitUntil(() -> rows.getAdapter().getCount() >= 3);

		// Hands the sport fragment, its list fragment and the path to refuse to the shared helper
		// in ScoreListTest.
		ScoreListTest.leaveWhileARefusedReloadRuns(child(quiz, "sub1"), child(child(quiz, "sub1"), "baskBall4"), "/guess/basket.do");
	}


	@Test
	public void leagueFilterOpensTheScreenAndItsChoiceReloadsTheList() {
		F.user = JsonUtil.Json2T(USER, User.class);
		server.put("/guess/foot.do", ok(FOOT));
		open("sub2", "FOOT7");
		waitUntil(() -> server.last("/guess/foot.do") != null);

		child(quiz, "sub2").getView().findViewById(R.id.work).performClick();
		Intent screen = shadowOf(main).getNextStartedActivity();
		assertEquals(ScreenActivity.class.getName(), screen.getComponent().getClassName());
		assertEquals("android.intent.action.footbet", screen.getStringExtra("ACTION"));
		// The screen gets the broadcast action to answer on and the current league list.
		assertTrue(screen.getStringExtra("MATCHES").contains("英超"));

		String chosen = "[{\"mid\":7,\"name\":\"英超\",\"selected\":false},{\"mid\":9,\"name\":\"西甲\",\"selected\":true},"
				+ "{\"mid\":11,\"name\":\"德甲\",\"selected\":true}]";
		// Answers on that action as the screen would, with mid 7 deselected and 9 and 11 selected.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(screen.getStringExtra("ACTION")).putExtra("MATCHES", chosen));
		// The reload sends only the selected mids, joined by commas.
		waitUntil(() -> "9,11".equals(server.last("/guess/foot.do").form.get("ids")));
		// The chosen list is also kept through PropertiesUtil under quizfoot@content.
		assertEquals(chosen, PropertiesUtil.getInstance().getString("quizfoot@content", ""));
	}

	@Test
	public void titleButtonsOpenTheRulesOfTheShownSportAndTheLeaderboards() {
		F.user = JsonUtil.Json2T(USER, User.class);
		open("sub2", "FOOT7");
		// the title bar (the tab's own work id is also used by the filter button of the list below)
		View title = (View) quiz.getView().findViewById(R.id.title_work).getParent().getParent();

		title.findViewById(R.id.title_work).performClick();
		// getNextStartedActivity takes each started intent off the queue, so each check sees only
		// the latest click.
		assertEquals(RuleFootActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		title.findViewById(R.id.work).performClick();
		assertEquals(RankingAllActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		((TabFragmentHost) quiz.getView().findViewById(android.R.id.tabhost)).setCurrentTabByTag("sub1");
		// The same title button opens the rules of the sport sub-tab on show: RuleFootActivity for
		// sub2, RuleActivity for sub1.
		title.findViewById(R.id.title_work).performClick();
		assertEquals(RuleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refusedListShowsNoDataAndTheReason() {
		F.user = JsonUtil.Json2T(USER, User.class);
		server.put("/guess/foot.do", refused("服务繁忙"));

		ListView rows = open("sub2", "FOOT7");

		View page = child(child(quiz, "sub2"), "FOOT7").getView();
		waitUntil(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
		// A refused first load leaves the empty-state text and its background visible.
		assertEquals("暂无数据", ((TextView) page.findViewById(R.id.not_tip)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.bg_img_layout).getVisibility());
	}

	@Test
	public void footballRulesOpenOneSectionAtATime() {
		RuleFootActivity rules = Robolectric.buildActivity(RuleFootActivity.class).setup().get();
		assertEquals(View.GONE, rules.findViewById(R.id.content1).getVisibility());

		// Sections open one at a time: opening 3 closes 2, and tapping the open section's header
		// again closes it.
		rules.findViewById(R.id.work2).performClick();
		assertEquals(View.VISIBLE, rules.findViewById(R.id.content2).getVisibility());
		rules.findViewById(R.id.work3).performClick();
		assertEquals(View.GONE, rules.findViewById(R.id.content2).getVisibility());
		assertEquals(View.VISIBLE, rules.findViewById(R.id.content3).getVisibility());
		rules.findViewById(R.id.work3).performClick();
		assertEquals(View.GONE, rules.findViewById(R.id.content3).getVisibility());
		rules.findViewById(R.id.back).performClick();
		assertTrue(rules.isFinishing());
	}
}
