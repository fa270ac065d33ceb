/*
 * Covers the data centre under the NBA tab: tab 3, child 1, holds its own child tabs for
 * standings, teams and player leaderboards. Each tab is reached through openData and fed by a
 * stubbed /stat/score.do, /stat/team.do or /stat/player.do reply. Assertions read the pipe-joined
 * texts of the tab's view.
 */
package cn.com.obbevel.activity.fragment;

import static cn.com.obbevel.Screens.json;
import static cn.com.obbevel.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.com.obbevel.AppTestBase;
import cn.com.obbevel.R;
import cn.com.obbevel.Screens;

/** The NBA tab's data centre (DataIndexActivity, a fragment): standings, teams and player leaderboards. */
public class NbaDataTest extends AppTestBase {

	@Before
	public void signIn() {
		Screens.signIn();
	}

	/**
	 * Opens the data centre, then its child tab at the given index and tag.
	 */
	private Fragment openData(int tab, String tag) {
		Fragment data = Screens.openChildTab(Screens.openTab(3, "NBA"), 1, "NBA_INDEX2");
		return Screens.openChildTab(data, tab, tag);
	}

	@Test
	public void standingsShowBothConferencesAsTables() {
		// Each conference array has an empty first entry and a header entry, then one entry per
		// team. The screen shows the fixed column for both conferences, headed 东部排名 and 西部排名,
		// before the scrolling 胜 and 负 columns.
		server.put("/stat/score.do", ok(json("east", new String[] { "", "排名|胜|负", "1 凯尔特人|50|12", "2 雄鹿|45|17" },
				"west", new String[] { "", "排名|胜|负", "1 掘金|48|14" })));

		Fragment ranking = openData(0, "DATA_INDEX1");
		waitUntil(() -> texts(ranking.getView()).contains("掘金"));

		assertEquals("t-1", server.last("/stat/score.do").form.get("token"));
		String shown = texts(ranking.getView());
		// the fixed first column, then the columns that scroll
		assertTrue(shown, shown.contains("东部排名|1 凯尔特人|2 雄鹿|西部排名|1 掘金|胜|负|50|12|45|17|胜|负|48|14|"));
	}

	@Test
	public void teamsLeaveOutTheWholeTeamRow() {
		// The 全队 row must be dropped, and only 湖人 listed.
		server.put("/stat/team.do", ok("[" + json("ourteam", "全队|82|45%|36%|78%|10|34|44|25|8|5|14|20|110") + ","
				+ json("ourteam", "湖人|82|47%|35%|76%|11|35|46|27|7|6|13|19|115") + "]"));

		Fragment teams = openData(1, "DATA_INDEX2");
		waitUntil(() -> texts(teams.getView()).contains("湖人"));

		String shown = texts(teams.getView());
		// The header row comes from the screen's own labels, not from the reply.
		assertTrue(shown, shown.contains("球队|出场|投篮|三分|罚球|前篮板|后篮板|总篮板|助攻|抢断|盖帽|失误|犯规|得分|湖人|82|47%"));
		assertFalse(shown.contains("全队"));
	}

	@Test
	public void refusedTeamsShowNoData() {
		server.put("/stat/team.do", refused("系统繁忙"));
		Fragment teams = openData(1, "DATA_INDEX2");
		waitUntil(() -> texts(teams.getView()).contains("暂无数据"));
	}

	@Test
	public void playerLeaderboardSwitchesCategoryFromItsChooser() {
		// index 0 requests the points board. Its reply header 得分率 is shown as 得分, and the rows are
		// followed by their values 30.1 and 29.5.
		server.put("/stat/player.do", ok(json("list", new String[] { "", "#|球员|得分率", "1|詹姆斯|30.1", "2|库里|29.5" })));
		Fragment players = openData(2, "DATA_INDEX3");
		waitUntil(() -> texts(players.getView()).contains("詹姆斯"));
		assertEquals("0", server.last("/stat/player.do").form.get("index"));
		// the suffix 率 is taken off the points board's header
		assertTrue(texts(players.getView()), texts(players.getView()).contains("得分榜|#|球员|得分|1|詹姆斯|2|库里|30.1|29.5|"));

		// The stub is replaced before the click, so the reload after choosing a category gets the
		// rebounds reply.
		server.put("/stat/player.do", ok(json("list", new String[] { "", "#|球员|篮板", "1|约基奇|13.2" })));
		// The title opens a PopupWindow listing the categories. Choosing item 1 sends index 1,
		// closes the popup and renames the board to 篮板榜.
		players.getView().findViewById(R.id.title).performClick();
		PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView categories = (ListView) chooser.getContentView();
		categories.performItemClick(categories.getChildAt(1), 1, 1);

		waitUntil(() -> texts(players.getView()).contains("约基奇"));
		assertEquals("1", server.last("/stat/player.do").form.get("index"));
		assertFalse(chooser.isShowing());
		assertTrue(texts(players.getView()).contains("篮板榜|"));
	}
}
