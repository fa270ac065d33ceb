/*
 * Covers the NBA tab's schedule (tab 3, child 0) and the history screen it opens. Stubbed
 * /index/home.do games are listed in status order, and push 1011 updates a game by id. The history
 * title starts NbaOldDataActivity, whose rows open TeamDataActivity carrying the game. A last test
 * checks that an update found on the index tab is offered as a dialog on the NBA tab.
 */
package cn.com.obbevel.activity.fragment;

import static cn.com.obbevel.Screens.json;
import static cn.com.obbevel.Screens.row;
import static cn.com.obbevel.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.com.obbevel.AppTestBase;
import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.Screens;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.TabFragmentHost;
import cn.com.obbevel.activity.basketball.NbaOldDataActivity;
import cn.com.obbevel.activity.basketball.TeamDataActivity;
import cn.com.obbevel.service.UpdateInfo;
import cn.com.obbevel.service.domain.HomeJson;

/** The NBA tab: the schedule with live scores (push 1011) and the history it opens. */
public class NbaIndexFragmentTest extends AppTestBase {

	/**
	 * LIVE is in play (status 3, plan 3) and ENDED finished (status 2); their differing statuses
	 * fix the expected order.
	 */
	static final String LIVE = json("id", "g1", "status", 3, "plan", 3, "sparetime", "05:12", "mstteam", "湖人", "slvteam",
			"勇士", "mstpoint", 77, "slvpoint", 70, "schemetime", 1700000000000L);
	static final String ENDED = json("id", "g2", "status", 2, "mstteam", "热火", "slvteam", "凯尔特人", "mstpoint", 101,
			"slvpoint", 99, "schemetime", 1699990000000L);

	@Before
	public void signIn() {
		Screens.signIn();
	}

	/**
	 * The wait accepts either the game or the empty message, so the refused test can use it too.
	 */
	private View openSchedule() {
		Fragment live = Screens.openChildTab(Screens.openTab(3, "NBA"), 0, "NBA_INDEX1");
		waitUntil(() -> texts(live.getView()).contains("湖人") || texts(live.getView()).contains("暂无直播数据"));
		return live.getView();
	}

	@Test
	public void scheduleShowsTheGamesAndAScorePushUpdatesOne() {
		server.put("/index/home.do", ok("[" + LIVE + "," + ENDED + "]"));

		View list = openSchedule();

		assertEquals("t-1", server.last("/index/home.do").form.get("token"));
		// ordered by status: the finished game (2) before the one in play (3)
		String shown = texts(list);
		assertTrue(shown, shown.indexOf("热火") < shown.indexOf("湖人"));
		// plan 3 is shown as 第3节 followed by sparetime.
		assertTrue(shown.contains("第3节 05:12|湖人|77|:|70|勇士"));

		// Push 1011 is matched by id g1 and updates quarter, clock and score in place.
		BaseActivity.sendBroadcast(0, 1011, json("id", "g1", "status", 3, "plan", 4, "sparetime", "01:00", "mstpoint", 90, "slvpoint", 88));
		waitUntil(() -> texts(list).contains("第4节 01:00|湖人|90|:|88"));
	}

	@Test
	public void refusedScheduleShowsNoLiveData() {
		server.put("/index/home.do", refused("系统繁忙"));
		assertTrue(texts(openSchedule()).contains("暂无直播数据"));
	}

	@Test
	public void historyListsThePastGamesAndOpensTheirStatistics() {
		server.put("/index/home.do", ok("[" + LIVE + "]"));
		// A type 99 entry whose content is a millisecond time, then a type 4 entry with keyword g2
		// whose content is ENDED.
		server.put("/index/nba/record.do", ok("[" + json("type", 99, "content", "1699990000000") + ","
				+ json("type", 4, "keyword", "g2", "content", ENDED) + "]"));
		View list = openSchedule();
		// The old_title view starts the history activity; the intent is captured, then built into
		// it.
		list.findViewById(R.id.old_title).performClick();
		Intent history = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		assertEquals(NbaOldDataActivity.class.getName(), history.getComponent().getClassName());

		NbaOldDataActivity old = Robolectric.buildActivity(NbaOldDataActivity.class, history).setup().get();
		View content = old.findViewById(android.R.id.content);
		waitUntil(() -> texts(content).contains("热火"));
		assertTrue(texts(content).contains("历史数据|"));
		assertTrue(texts(content).contains("NBA|已\ufe0f结束|热火|101|:|99|凯尔特人"));
		assertTrue(texts(content).contains("仅提供三个比赛日的历史数据"));

		// The history row's statistics button starts TeamDataActivity with the game as a HomeJson
		// extra under HOMEJSON, so its id g2 can be checked.
		row(content, "热火").findViewById(R.id.statistics).performClick();
		Intent stats = shadowOf(old).getNextStartedActivity();
		assertEquals(TeamDataActivity.class.getName(), stats.getComponent().getClassName());
		assertEquals("g2", ((HomeJson) stats.getSerializableExtra("HOMEJSON")).getId());
	}

	@Test
	public void refusedHistoryShowsNoData() {
		server.put("/index/nba/record.do", refused("系统繁忙"));
		// Built without an intent, the screen still requests the record and shows 没有数据 on refusal.
		NbaOldDataActivity old = Robolectric.buildActivity(NbaOldDataActivity.class).setup().get();
		waitUntil(() -> texts(old.findViewById(android.R.id.content)).contains("没有数据"));
	}

	@Test
	public void aNewerVersionFoundAtStartIsOfferedOnTheNbaTab() {
		// The update reply offers version 3.0 with this url.
		String url = F.PROXY_SERVER_URL + "/apk/ball-3.0.apk";
		server.put("/device/android/update.do", ok(json("clientVersion", "3.0", "url", url, "content", "新版本")));
		Activity main = Screens.openTab(0, "INDEX").getActivity();
		// Opening the index tab runs the update check, which is done once UpdateInfo.DOWNLOAD_URL
		// holds the stubbed url.
		waitUntil(() -> url.equals(UpdateInfo.DOWNLOAD_URL));
		((TabFragmentHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		// The wait needs a dialog that has buttonOk, not just any dialog.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk) != null);
		Dialog prompt = ShadowDialog.getLatestDialog();
		// The parent of tips_name holds the title, the reply's content and both buttons.
		assertEquals("温馨提示|新版本|取消|更新|", texts((View) prompt.findViewById(R.id.tips_name).getParent()));
	}
}
