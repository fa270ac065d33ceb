/*
 * Tests the leaderboard screens: RankingAllActivity holds board tabs, each with period child
 * fragments that load /guess/v2/winning.do and show the viewer's own standing above a list of
 * leaders. A board counts as loaded once its like view turns visible, which board waits for. From
 * a board the past-boards screen opens, loads the log path, and asks PickerDateActivity for a
 * period whose index comes back under K and selects the start and end times of that entry. The
 * rules screen opens from the boards' work button.
 */
package cn.com.obbevel.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.com.obbevel.AppTestBase;
import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.OldRankingActivity;
import cn.com.obbevel.activity.PickerDateActivity;
import cn.com.obbevel.activity.RankingAllActivity;
import cn.com.obbevel.activity.TabFragmentHost;
import cn.com.obbevel.activity.otherball.OtherActivity;
import cn.com.obbevel.activity.otherball.RankingGuizeActivity;
import cn.com.obbevel.dao.domain.User;
import cn.com.obbevel.service.domain.LogTime;

import com.talrotro.JsonUtil;

/** 排行榜 (opened by the quiz tab's 排行 button): the boards, a user's row, past boards and their period picker, the rules. */
public class RankingTest extends AppTestBase {

	/**
	 * self is the viewer's own standing; its userId 5 equals the binding id set by logIn, as does
	 * the second leader row.
	 */
	static final String BOARD = "{\"self\":{\"userId\":5,\"ranking\":3,\"successProfit\":1200,\"costGold\":8800,\"bout_winningText\":\"60%\"},"
			+ "\"wins\":[{\"userId\":77,\"ranking\":1,\"nick\":\"球王\",\"successProfit\":5000,\"costGold\":20000,\"bout_winningText\":\"80%\"},"
			+ "{\"userId\":5,\"ranking\":3,\"nick\":\"老王\",\"successProfit\":1200,\"costGold\":8800,\"bout_winningText\":\"60%\"}]}";
	/**
	 * times holds two periods; index 1 is the one starting at 1699920000000.
	 */
	static final String PAST = "{\"wins\":[{\"userId\":78,\"ranking\":1,\"nick\":\"昨日王\",\"successProfit\":900}],\"times\":["
			+ "{\"starttime\":1700006400000,\"endtime\":1700092800000},{\"starttime\":1699920000000,\"endtime\":1700006400000}]}";

	static void logIn() {
		F.user = JsonUtil.Json2T("{\"token\":\"t-k\",\"nick\":\"老王\",\"login\":true,\"binding\":{\"id\":5}}", User.class);
	}

	static Fragment child(Fragment parent, String tag) {
		return parent == null || parent.getView() == null ? null : parent.getChildFragmentManager().findFragmentByTag(tag);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Child 0 is the pull header, so leader i is child i + 1; layout must come first for any child
	 * to exist.
	 */
	static View row(View page, int i) {
		ListView list = (ListView) page.findViewById(android.R.id.list);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		return list.getChildAt(i + 1);
	}

	/** Opens 排行榜 as the quiz tab does and returns the page of the given board (tab tag) and period. */
	static View board(FragmentActivity ranking, String boardTag, String periodTag) {
		// RANKING_All1 is the board shown on opening, so only the other boards need a tab switch.
		if (!boardTag.equals("RANKING_All1")) {
			((TabFragmentHost) ranking.findViewById(android.R.id.tabhost)).setCurrentTabByTag(boardTag);
		}
		// A one-element array lets the polling lambda hand back the fragment it found.
		Fragment[] page = new Fragment[1];
		// The like view turning visible marks that the board's data has been applied.
		waitUntil(() -> (page[0] = child(ranking.getSupportFragmentManager().findFragmentByTag(boardTag), periodTag)) != null
				&& page[0].getView() != null && page[0].getView().findViewById(R.id.like).getVisibility() == View.VISIBLE);
		return page[0].getView();
	}

	static RankingAllActivity open() {
		return Robolectric.buildActivity(RankingAllActivity.class, new Intent(RuntimeEnvironment.getApplication(), RankingAllActivity.class))
				.setup().get();
	}

	@Test
	public void profitBoardOfTheDayListsTheLeadersAndOpensAnotherUser() {
		logIn();
		server.put("/guess/v2/winning.do", ok(BOARD));
		RankingAllActivity ranking = open();

		View page = board(ranking, "RANKING_All1", "RANKING_RI1");
		// The first board with its first period sends type 1 and channel 1.
		assertEquals("1", server.last("/guess/v2/winning.do").form.get("type"));
		assertEquals("1", server.last("/guess/v2/winning.do").form.get("channel"));
		// The own standing comes from self: ranking 3 and successProfit 1200.
		assertEquals("第3名", text(page, R.id.ranking));
		assertEquals("盈利: 1200 金币", text(page, R.id.profit));
		assertEquals("球王", text(row(page, 0), R.id.nick));
		assertEquals("5000 金币", text(row(page, 0), R.id.profit));

		// Row 1 is the viewer's own (userId 5), so tapping it starts nothing, while row 0 opens
		// user 77 with the id as a String.
		row(page, 1).performClick();
		assertNull(shadowOf(ranking).getNextStartedActivity());
		row(page, 0).performClick();
		Intent other = shadowOf(ranking).getNextStartedActivity();
		assertEquals(OtherActivity.class.getName(), other.getComponent().getClassName());
		assertEquals("77", other.getStringExtra("FUID"));
	}

	@Test
	public void stakeBoardShowsStakesAndAnEmptyPeriodSaysSo() {
		logIn();
		server.put("/guess/v2/winning.do", ok(BOARD));
		RankingAllActivity ranking = open();

		View page = board(ranking, "RANKING_All3", "RANKING_RI3");
		// The third board sends channel 3 and shows costGold 8800 as its figure instead of the
		// profit.
		assertEquals("3", server.last("/guess/v2/winning.do").form.get("channel"));
		assertEquals("投注: 8800 金币", text(page, R.id.profit));
		assertEquals("有效投注额", text(page, R.id.title));

		server.put("/guess/v2/winning.do", ok("{\"wins\":[]}"));
		((cn.com.obbevel.util.SwipeUtil.ViewRefreshListener) child(ranking.getSupportFragmentManager().findFragmentByTag("RANKING_All3"),
				"RANKING_RI3")).onRefresh();
		// With an empty wins list the like view goes away, the own rank reads 未入榜 and the
		// empty-period text shows.
		waitUntil(() -> page.findViewById(R.id.like).getVisibility() == View.GONE);
		assertEquals("未入榜", text(page, R.id.ranking));
		assertEquals("该时段比赛较少\n榜单数据暂时空缺", text(page, R.id.not_tip));
	}

	@Test
	public void pastBoardsOpenFromABoardAndChangeWithThePickedPeriod() {
		logIn();
		server.put("/guess/v2/winning.do", ok(BOARD));
		RankingAllActivity ranking = open();
		board(ranking, "RANKING_All1", "RANKING_RI1").findViewById(R.id.title_layout1).performClick();
		Intent past = shadowOf(ranking).getNextStartedActivity();
		assertEquals(OldRankingActivity.class.getName(), past.getComponent().getClassName());

		server.put("/guess/v2/log/winning.do", ok(PAST));
		OldRankingActivity old = Robolectric.buildActivity(OldRankingActivity.class, past).setup().get();
		waitUntil(() -> old.findViewById(R.id.like).getVisibility() == View.VISIBLE);
		// The first log request carries no starttime, since no period has been picked yet.
		assertNull(server.last("/guess/v2/log/winning.do").form.get("starttime"));
		assertEquals("昨日王", text(row(old.getWindow().getDecorView(), 0), R.id.nick));

		old.findViewById(R.id.title_name).performClick();
		Intent pick = shadowOf(old).getNextStartedActivity();
		assertEquals(PickerDateActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals(2, ((List<?>) pick.getSerializableExtra("TIMES")).size());
		// Returning K 1 selects the second entry of times, so the next request carries its start
		// 1699920000000 and end 1700006400000.
		shadowOf(old).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("K", 1));
		waitUntil(() -> "1699920000000".equals(server.last("/guess/v2/log/winning.do").form.get("starttime")));
		assertEquals("1700006400000", server.last("/guess/v2/log/winning.do").form.get("endtime"));
		assertEquals(View.GONE, old.findViewById(R.id.tips).getVisibility());
	}

	@Test
	public void periodPickerGivesBackThePeriodItShows() {
		// The picker gets the two periods from PAST and starts on K 1; confirming without moving
		// returns that same index.
		Intent pick = new Intent(RuntimeEnvironment.getApplication(), PickerDateActivity.class).putExtra("KEY", 1).putExtra("K", 1)
				.putExtra("TIMES", (java.io.Serializable) JsonUtil.Json2T(PAST, cn.com.obbevel.service.domain.WinJson.class).getTimes());
		PickerDateActivity picker = Robolectric.buildActivity(PickerDateActivity.class, pick).setup().get();

		picker.findViewById(R.id.wrok).performClick();

		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(1, shadowOf(picker).getResultIntent().getIntExtra("K", -1));
	}

	@Test
	public void rulesOpenFromTheBoards() {
		logIn();
		RankingAllActivity ranking = open();
		ranking.findViewById(R.id.work).performClick();
		Intent rules = shadowOf(ranking).getNextStartedActivity();
		assertEquals(RankingGuizeActivity.class.getName(), rules.getComponent().getClassName());

		RankingGuizeActivity guize = Robolectric.buildActivity(RankingGuizeActivity.class, rules).setup().get();
		assertEquals("排行规则", text(guize.getWindow().getDecorView(), R.id.title_name));
		guize.findViewById(R.id.back).performClick();
		assertTrue(guize.isFinishing());
	}
}
