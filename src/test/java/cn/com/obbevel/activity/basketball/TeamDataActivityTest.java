/*
 * Drives the NBA statistics screen under Robolectric. Each test signs in, stubs the schedule so
 * the NBA tab lists one live game, clicks that row's statistics button and builds TeamDataActivity
 * from the intent this starts. The stubbed /stat/scorestat.do reply then feeds the header score,
 * the quarter table, the team figures and the two players tabs, and a refused reply checks that a
 * pull-to-refresh still ends. The statistics stub must be registered before open(), because the
 * activity's request can go out as soon as it is built.
 */
package cn.com.obbevel.activity.basketball;

import static cn.com.obbevel.Screens.json;
import static cn.com.obbevel.Screens.row;
import static cn.com.obbevel.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.obbevel.AppTestBase;
import cn.com.obbevel.R;
import cn.com.obbevel.Screens;
import cn.com.obbevel.activity.TabFragmentHost;
import cn.com.obbevel.activity.fragment.EventDataFragment;
import cn.com.obbevel.service.domain.HomeJson;

import com.talrotro.JsonUtil;

/** NBA game statistics (TeamDataActivity): the score by quarter, team figures and each side's players. */
public class TeamDataActivityTest extends AppTestBase {

	/**
	 * The schedule row open() clicks. Its 77:70 at plan 3 differs from STAT's 90:85 at plan 4, so
	 * the first test proves the header shows the fetched score rather than the row's.
	 */
	static final String GAME = json("id", "g1", "status", 3, "plan", 3, "sparetime", "05:12", "mstteam", "湖人", "slvteam", "勇士",
			"mstpoint", 77, "slvpoint", 70);
	/**
	 * Pipe-separated figures appended to each player's name, so every players row begins with the
	 * name; only the names are checked.
	 */
	static final String PLAYER = "|24|32|8-15|2-5|6-7|1|5|6|4|1|0|2|3";
	/**
	 * scoreJson is parsed into an Object so it is sent as a nested JSON object. The quarter
	 * strings 25,20,32,13 and 22,24,24,15 become rows 1 to 4 of the table, and they sum to 90 and
	 * 85, the totals the header shows.
	 */
	static final String STAT = json("scoreJson", JsonUtil.Json2T(json("id", "g1", "status", 3, "plan", 4, "sparetime", "01:10",
			"mstpoint", 90, "slvpoint", 85, "mstpointplan", "25,20,32,13", "slvpointplan", "22,24,24,15"), Object.class),
			"topteamstat", new String[] { "", "90|得分|85" }, "teamstat", new String[] { "", "40|篮板|38" },
			"mstplayerstat", new String[] { "詹姆斯" + PLAYER }, "slvplayerstat", new String[] { "库里" + PLAYER });

	@Before
	public void signIn() {
		Screens.signIn();
	}

	/**
	 * Goes to tab 3, child 0, and waits for the stubbed game. It clicks that row's statistics
	 * button and takes the intent the click started. setup() then runs the activity through
	 * create, start and resume, so its views exist on return.
	 */
	private TeamDataActivity open() {
		server.put("/index/home.do", ok("[" + GAME + "]"));
		Fragment live = Screens.openChildTab(Screens.openTab(3, "NBA"), 0, "NBA_INDEX1");
		waitUntil(() -> texts(live.getView()).contains("湖人"));
		row(live.getView(), "湖人").findViewById(R.id.statistics).performClick();
		Intent intent = shadowOf((Activity) live.getView().getContext()).getNextStartedActivity();
		return Robolectric.buildActivity(TeamDataActivity.class, intent).setup().get();
	}

	@Test
	public void statisticsShowTheQuartersTheTeamFiguresAndTheLatestScore() {
		server.put("/stat/scorestat.do", ok(STAT));

		TeamDataActivity stats = open();
		View screen = stats.findViewById(android.R.id.content);
		waitUntil(() -> texts(screen).contains("篮板"));

		// The game is identified by the clicked row's id g1, sent in the scoreidstr form field.
		assertEquals("g1", server.last("/stat/scorestat.do").form.get("scoreidstr"));
		String shown = texts(screen);
		// plan 4 is written as 第四节 followed by sparetime, and the fetched score replaces the
		// schedule's 77:70.
		assertTrue(shown, shown.contains("湖人|90|:|85|第四节 01:10|勇士|"));
		// Quarter n is followed by the home then the away points for it, and 总分 closes the table
		// with 90 and 85.
		assertTrue(shown.contains("球队|湖人|勇士|1|25|22|2|20|24|3|32|24|4|13|15|总分|90|85|"));
		assertTrue(shown.contains("湖人|球队数据|勇士|90|得分|85|40|篮板|38|"));
	}

	@Test
	public void playerTabsListEachSide() {
		server.put("/stat/scorestat.do", ok(STAT));
		TeamDataActivity stats = open();
		TabFragmentHost tabs = (TabFragmentHost) stats.findViewById(android.R.id.tabhost);

		// Tab 1 lists the home side from mstplayerstat and tab 2 the away side from slvplayerstat.
		tabs.setCurrentTab(1);
		waitUntil(() -> texts(stats.findViewById(android.R.id.tabcontent)).contains("詹姆斯"));
		tabs.setCurrentTab(2);
		waitUntil(() -> texts(stats.findViewById(android.R.id.tabcontent)).contains("库里"));
		// Switching tabs replaces the content, so the home player is gone once the away list
		// shows.
		assertFalse(texts(stats.findViewById(android.R.id.tabcontent)).contains("詹姆斯"));
	}

	@Test
	public void refusedRefreshStopsTheSpinner() {
		// The refusal serves both the first load and the manual refresh below.
		server.put("/stat/scorestat.do", refused("系统繁忙"));
		TeamDataActivity stats = open();
		// The first request must have been sent before the refresh is started by hand.
		waitUntil(() -> server.last("/stat/scorestat.do") != null);
		EventDataFragment events = (EventDataFragment) stats.getSupportFragmentManager().findFragmentByTag("tab_team_tag_1");
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) events.getView().findViewById(R.id.swipe_container);

		// onRefresh is called directly rather than by a swipe, so the spinner is switched on
		// first; the wait passes only if the failure path turns it off.
		swipe.setRefreshing(true);
		events.onRefresh();
		waitUntil(() -> !swipe.isRefreshing());
	}
}
