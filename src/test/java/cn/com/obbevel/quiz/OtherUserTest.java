/*
 * Drives another user's page end to end under Robolectric: each test puts a user into F.user,
 * registers the server response for the path the screen will call, starts the activity with the
 * extras its caller would send, then clicks views and checks labels, the form fields the server
 * got and the intents started. Pay screens opened for a result are built from the started intent,
 * and their result intent is handed back with receiveResult so the page reacts as after a real
 * return. Each server.put must come before the click or reload that sends its request.
 */
package cn.com.obbevel.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.com.obbevel.AppTestBase;
import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.otherball.DouPayActivity;
import cn.com.obbevel.activity.otherball.OtherActivity;
import cn.com.obbevel.activity.otherball.TouKuiKaActivity;
import cn.com.obbevel.activity.otherball.WorkActivity;
import cn.com.obbevel.activity.user.LoginActivity;
import cn.com.obbevel.dao.domain.User;

import com.talrotro.JsonUtil;

/** Another user's page (opened from a leaderboard row): follow, 跟投 (DouPayActivity), 偷窥卡 (TouKuiKaActivity). */
public class OtherUserTest extends AppTestBase {

	/**
	 * Builds the record.do response: heed decides whether the viewer already follows this user,
	 * and peep drives the peep-card state, so peep 0 hides the handicaps and peep 30 shows them
	 * with 30 minutes left.
	 */
	static String profile(boolean heed, int peep) {
		return "{\"id\":\"77\",\"nick\":\"球王\",\"sex\":1,\"attention\":12,\"fans\":340,\"beans\":125,\"bout\":58,\"costGold\":20000,"
				+ "\"bout_winningText\":\"66%\",\"peep\":" + peep + ",\"follow\":false,\"heed\":" + heed + ",\"records\":["
				+ "{\"id\":41,\"keyword\":\"f5\",\"type\":2,\"mname\":\"英超\",\"scheme\":\"阿森纳 VS 切尔西\",\"content\":\"主 受让0.5\","
				+ "\"odds\":\"1.90\",\"guessStatus\":0}]}";
	}

	/**
	 * The viewer starts with 50 beans and 2 peep cards; the tests expect 40 beans after a follow
	 * bet, 1 card after a peep, and still 50 beans after a refused bet.
	 */
	static void logIn(boolean login) {
		F.user = JsonUtil.Json2T("{\"token\":\"t-o\",\"nick\":\"老王\",\"login\":" + login + ",\"beans\":50,\"peep\":2,\"binding\":{\"id\":5}}",
				User.class);
	}

	/** Opens the page as a leaderboard row does, with the user id as text under FUID. */
	static OtherActivity open(String profile) {
		// The page gets the id as a String here, while the pay screens get it as a long; waiting
		// for the nick ensures the profile response is applied before fields are read.
		server.put("/guess/v2/record.do", ok(profile));
		OtherActivity page = Robolectric.buildActivity(OtherActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OtherActivity.class).putExtra("FUID", "77")).setup().get();
		waitUntil(() -> "球王".equals(text(page, R.id.remarks)));
		return page;
	}

	/** Waits for the pay screen's result, which it posts to close itself two seconds later. */
	static void closes(Activity screen) {
		waitUntil(() -> {
			// Moves the paused main looper on by 500 ms per check so the delayed close can run;
			// without it the two-second post would never fire.
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
			return screen.isFinishing();
		});
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static View record(Activity a, int i) {
		ListView list = (ListView) a.findViewById(android.R.id.list);
		// A ListView has no child views until it is measured and laid out; child 0 is the pull
		// header, so record i is child i + 1.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		return list.getChildAt(i + 1);
	}

	@Test
	public void followThenFollowBet() {
		logIn(true);
		OtherActivity page = open(profile(false, 0));
		assertEquals("77", server.last("/guess/v2/record.do").form.get("toUserId"));
		assertEquals("340", text(page, R.id.fans));
		assertEquals("12", text(page, R.id.dou));
		assertEquals("58场", text(page, R.id.bout));
		assertEquals("关注后跟投", text(page, R.id.bet));
		// performClick returns false when no click listener is set, so an unfollowed user's bet
		// button does nothing.
		assertFalse(page.findViewById(R.id.bet).performClick());

		server.put("/user/attention.do", ok("null"));
		page.findViewById(R.id.follow).performClick();
		// The labels flip as soon as follow is tapped, before the request is seen by the server;
		// the wait below then checks that it went out.
		assertEquals("取消关注", text(page, R.id.follow));
		assertEquals("跟投", text(page, R.id.bet));
		waitUntil(() -> server.last("/user/attention.do") != null);
		assertEquals("77", server.last("/user/attention.do").form.get("toUserId"));

		page.findViewById(R.id.bet).performClick();
		ShadowActivity.IntentForResult pay = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(DouPayActivity.class.getName(), pay.intent.getComponent().getClassName());
		// The page passes the id on as the long 77, not as the String it received.
		assertEquals(77L, pay.intent.getLongExtra("FUID", -1));

		server.put("/consume/withguess.do", ok("null"));
		DouPayActivity dou = Robolectric.buildActivity(DouPayActivity.class, pay.intent).setup().get();
		dou.findViewById(R.id.determine).performClick();
		closes(dou);
		assertEquals("77", server.last("/consume/withguess.do").form.get("toUserId"));
		assertEquals("跟投成功", text(dou, R.id.success));
		// A successful follow bet takes the beans from 50 to 40.
		assertEquals(40, F.user.getBeans().intValue());
		assertFalse(shadowOf(dou).getResultIntent().getBooleanExtra("ERROR", true));

		// Only after the pay screen's result comes back does the bet label move to its following
		// state.
		shadowOf(page).receiveResult(pay.intent, Activity.RESULT_OK, shadowOf(dou).getResultIntent());
		waitUntil(() -> "正在跟投".equals(text(page, R.id.bet)));
	}

	@Test
	public void refusedFollowBetSaysWhyAndReportsTheError() {
		logIn(true);
		server.put("/consume/withguess.do", refused("金豆不足"));
		DouPayActivity dou = Robolectric.buildActivity(DouPayActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DouPayActivity.class).putExtra("FUID", 77L)).setup().get();

		dou.findViewById(R.id.determine).performClick();
		// After the first tap the button has no click listener, so a second submit cannot go out.
		assertFalse(dou.findViewById(R.id.determine).performClick());

		closes(dou);
		assertEquals("金豆不足", text(dou, R.id.success));
		assertEquals(50, F.user.getBeans().intValue());
		// A refusal keeps the 50 beans, shows the server's reason and sets ERROR in the result.
		assertTrue(shadowOf(dou).getResultIntent().getBooleanExtra("ERROR", false));
	}

	@Test
	public void unfollowGoesOutAndAGuestIsSentToLogin() {
		logIn(true);
		server.put("/user/attentionout.do", ok("null"));
		OtherActivity page = open(profile(true, 0));
		assertEquals("取消关注", text(page, R.id.follow));
		page.findViewById(R.id.follow).performClick();
		assertEquals("关注", text(page, R.id.follow));
		assertEquals("关注后跟投", text(page, R.id.bet));
		waitUntil(() -> server.last("/user/attentionout.do") != null);

		logIn(false);
		OtherActivity guest = open(profile(false, 0));
		guest.findViewById(R.id.follow).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
		// A guest's tap sends no follow request at all.
		assertNull(server.last("/user/attention.do"));
	}

	@Test
	public void peepCardShowsThePendingHandicaps() {
		logIn(true);
		OtherActivity page = open(profile(true, 0));
		assertEquals("盘口: 使用偷窥卡查看", ((TextView) record(page, 0).findViewById(R.id.content)).getText().toString());

		record(page, 0).findViewById(R.id.content).performClick();
		ShadowActivity.IntentForResult card = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(TouKuiKaActivity.class.getName(), card.intent.getComponent().getClassName());
		server.put("/consume/withpeep.do", ok("null"));
		TouKuiKaActivity peep = Robolectric.buildActivity(TouKuiKaActivity.class, card.intent).setup().get();
		peep.findViewById(R.id.determine).performClick();
		closes(peep);
		assertEquals("偷窥卡使用成功", text(peep, R.id.success));
		assertEquals(1, F.user.getPeep().intValue());

		// This response must be put before receiveResult, because the page reloads the profile on
		// the card's result; peep 30 makes the time row visible and the handicap shows with its
		// odds in brackets.
		server.put("/guess/v2/record.do", ok(profile(true, 30)));
		shadowOf(page).receiveResult(card.intent, Activity.RESULT_OK, shadowOf(peep).getResultIntent());
		waitUntil(() -> page.findViewById(R.id.times_layout).getVisibility() == View.VISIBLE);
		assertEquals("偷窥卡有效期还剩30分", text(page, R.id.times));
		assertEquals("盘口: 主 受让0.5(1.90)", ((TextView) record(page, 0).findViewById(R.id.content)).getText().toString());
	}

	@Test
	public void followListRowActionsOfferFollowBetOnlyOnce() {
		logIn(true);
		// The extra is an int here yet reaches the pay screen as the long 77; each launch wraps
		// row in a new Intent so the two FOLLOW values stay apart.
		Intent row = new Intent(RuntimeEnvironment.getApplication(), WorkActivity.class).putExtra("FUID", 77);
		WorkActivity actions = Robolectric.buildActivity(WorkActivity.class, new Intent(row).putExtra("FOLLOW", false)).setup().get();

		actions.findViewById(R.id.determine).performClick();

		Intent pay = shadowOf(actions).getNextStartedActivity();
		assertEquals(DouPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(77L, pay.getLongExtra("FUID", -1));
		// Choosing follow bet closes this action screen once the pay screen has been started.
		assertTrue(actions.isFinishing());
		WorkActivity followed = Robolectric.buildActivity(WorkActivity.class, new Intent(row).putExtra("FOLLOW", true)).setup().get();
		assertEquals("已跟投", text(followed, R.id.determine));
		// When already following, the button reads 已跟投 and has no click listener.
		assertFalse(followed.findViewById(R.id.determine).performClick());
	}
}
