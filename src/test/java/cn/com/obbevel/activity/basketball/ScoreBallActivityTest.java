/*
 * Tests the full-screen score view that the live page opens with a HOMEJSON extra. open builds the
 * screen from a JSON game; shown flattens its visible texts with Screens.texts, and comments lists
 * the danmaku texts joined by |. The first test traces the start-up score query, a 1011 score push
 * with its sound and comment, and the room filtering of 1009 chat. The others check the comment
 * and sound toggles, and that the screen's receivers are removed on destroy.
 */
package cn.com.obbevel.activity.basketball;

import static cn.com.obbevel.Screens.json;
import static cn.com.obbevel.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import cn.com.obbevel.AppTestBase;
import cn.com.obbevel.R;
import cn.com.obbevel.Screens;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.service.domain.HomeJson;

import com.talrotro.JsonUtil;

import master.flame.danmaku.ui.widget.DanmakuView;

/** The full-screen NBA score with comments flying over it (ScoreBallActivity), as the game's chat room opens it. */
public class ScoreBallActivityTest extends AppTestBase {

	@Before
	public void signIn() {
		// Screens.signIn sets up the signed-in user that every test relies on before the screen
		// opens.
		Screens.signIn();
	}

	/** As BasketballIndexActivity opens it from its big-score button. */
	private ActivityController<ScoreBallActivity> open(String game) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreBallActivity.class);
		// The game goes through JsonUtil into HomeJson, the same type the live page passes.
		intent.putExtra("HOMEJSON", JsonUtil.Json2T(game, HomeJson.class));
		return Robolectric.buildActivity(ScoreBallActivity.class, intent).setup();
	}

	private static String shown(ScoreBallActivity screen) {
		return texts(screen.findViewById(android.R.id.content));
	}

	private static String comments(ScoreBallActivity screen) {
		return ((DanmakuView) screen.findViewById(R.id.sv_danmaku)).getAddedDanmakus().stream()
				.map(d -> d.text.toString()).reduce("", (a, b) -> a + b + "|");
	}

	@Test
	public void bigScoreTakesTheLatestScoreThenThePushesAndTheRoomsComments() {
		int[] sounds = new int[1];
		// A duration of 200 lets the shadow player prepare, and the create listener counts each
		// player created, which serves as the sound counter.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds[0]++);
		// The latest-score query returns 80:72 while the game passed in says 77:70, so the display
		// must switch to the queried score.
		server.put("/index/scoreList.do", ok("[" + json("id", "g1", "status", 3, "plan", 3, "sparetime", "04:00",
				"mstpoint", 80, "slvpoint", 72) + "]"));
		ScoreBallActivity screen = open(json("id", "g1", "chatroomId", "r1", "status", 3, "plan", 3, "sparetime", "05:12",
				"mstteam", "湖人", "slvteam", "勇士", "mstpoint", 77, "slvpoint", 70)).get();

		// the clock stays the caller's until a push brings one
		waitUntil(() -> shown(screen).contains("80|:|72|第三节 05:12"));
		assertEquals("g1", server.last("/index/scoreList.do").form.get("scoreId"));
		// limit 1 asks for only the newest entry.
		assertEquals("1", server.last("/index/scoreList.do").form.get("limit"));

		BaseActivity.sendBroadcast(0, 1011, json("id", "g1", "status", 3, "plan", 3, "sparetime", "03:40", "mstpoint", 82,
				"slvpoint", 72, "content", "詹姆斯上篮得分", "contentstatus", 1));
		waitUntil(() -> shown(screen).contains("湖人|82|:|72|第三节 03:40|勇士"));
		// A push with content adds it as a comment prefixed with the home team in brackets, and
		// plays exactly one sound.
		assertTrue(comments(screen).contains("[湖人]: 詹姆斯上篮得分|"));
		assertEquals(1, sounds[0]);

		BaseActivity.sendBroadcast(0, 1009, json("roomId", "r1", "type", 1, "userId", "u9", "nick", "球迷",
				"content", json("content", "湖人加油")));
		// Only messages for the game's room r1 are shown; the r2 message must be dropped.
		BaseActivity.sendBroadcast(0, 1009, json("roomId", "r2", "type", 1, "userId", "u9", "content", json("content", "别的房间")));
		waitUntil(() -> comments(screen).contains("湖人加油|"));
		assertFalse(comments(screen).contains("别的房间"));
	}

	@Test
	public void buttonsHideTheCommentsAndMuteTheSound() {
		ScoreBallActivity screen = open(json("id", "g1", "chatroomId", "r1", "status", 1, "mstteam", "湖人", "slvteam", "勇士")).get();
		DanmakuView comments = (DanmakuView) screen.findViewById(R.id.sv_danmaku);

		screen.findViewById(R.id.dan).performClick();
		assertFalse(comments.isDanmakuShown());
		// Each button swaps its icon to show the new state; a second press on dan shows the
		// comments again.
		assertEquals(R.drawable.open_d_icon, icon(screen, R.id.dan));
		screen.findViewById(R.id.dan).performClick();
		assertTrue(comments.isDanmakuShown());

		screen.findViewById(R.id.close).performClick();
		assertEquals(R.drawable.close_s_icon, icon(screen, R.id.close));
	}

	private static int icon(ScoreBallActivity screen, int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void aGameOpenedBeforeTipOffTakesItsFirstScore() {
		ScoreBallActivity screen = open(json("id", "g1", "chatroomId", "r1", "status", 1, "mstteam", "湖人", "slvteam", "勇士")).get();
		// Before tip-off, at status 1, both scores show as -- and the period as 未.
		assertTrue(shown(screen).contains("湖人|--|:|--|未|勇士"));
		int[] sounds = new int[1];
		// The counter is installed after opening, so it counts only the players created after the
		// mute press.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds[0]++);
		screen.findViewById(R.id.close).performClick();

		BaseActivity.sendBroadcast(0, 1011, json("id", "g1", "status", 3, "plan", 1, "sparetime", "11:40", "mstpoint", 2,
				"slvpoint", 0, "content", "比赛开始"));
		waitUntil(() -> shown(screen).contains("湖人|2|:|0|第一节 11:40|勇士"));
		// the sound is off
		assertEquals(0, sounds[0]);
	}

	@Test
	public void closedScreenStopsListeningForTheSocket() {
		ActivityController<ScoreBallActivity> screen = open(json("id", "g1", "chatroomId", "r1", "status", 1));
		screen.pause().destroy();

		for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.map(w -> w.broadcastReceiver).toArray(BroadcastReceiver[]::new)) {
			// No receiver whose class name starts with ScoreBallActivity, inner classes included,
			// may still be registered after destroy.
			assertFalse(receiver.getClass().getName().startsWith(ScoreBallActivity.class.getName()));
		}
	}
}
