/*
 * Checks the bet tab of a match page: a tab fragment gets a parsed scheme under BETJSON and KEY
 * -1, is hosted in a bare FragmentActivity or reached through the match activity, laid out, and
 * then driven by tapping an odds cell in the list row, typing a stake and pressing determine.
 * Assertions cover the form sent to the football or basketball bet path, the coin balance in
 * F.user and on screen, the toasts of the stake checks, and the states in which a match takes no
 * bet.
 */
package cn.com.obbevel.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.obbevel.AppTestBase;
import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.fragment.subfragment.QuizBettingBallFragment;
import cn.com.obbevel.activity.fragment.subfragment.QuizBettingFootFragment;
import cn.com.obbevel.activity.otherball.FootDataImdexActivity;
import cn.com.obbevel.activity.user.LoginActivity;
import cn.com.obbevel.dao.domain.User;
import cn.com.obbevel.service.domain.BasketScheme;
import cn.com.obbevel.service.domain.FootScheme;

import com.talrotro.JsonUtil;

/** The bet tab of a match page: betting coins on a football or basketball match, and the checks it makes. */
public class QuizBetTest extends AppTestBase {

	/**
	 * The match time is the moment of the call, which keeps it inside the betting window; status B
	 * is open and F is closed, as closedMatchTakesNoBet shows.
	 */
	static String foot(String status) {
		return "{\"keyword\":\"f1\",\"status\":\"" + status + "\",\"mstteam\":\"阿森纳\",\"slvteam\":\"切尔西\",\"schemetime\":"
				+ System.currentTimeMillis() + ",\"rang\":[\"-0.5\",\"1.90\",\"1.95\"],\"daxiao\":[\"2.5\",\"1.85\",\"2.00\"],"
				+ "\"ou\":[\"3.20\",\"2.10\",\"3.50\"]}";
	}

	/**
	 * BALL takes its match time once, when the class is loaded.
	 */
	static final String BALL = "{\"keyword\":\"b1\",\"status\":\"B\",\"mstteam\":\"湖人\",\"slvteam\":\"勇士\",\"schemetime\":"
			+ System.currentTimeMillis() + ",\"rang\":[\"-3.5\",\"1.90\",\"1.90\"],\"daxiao\":[\"210.5\",\"1.85\",\"1.95\"],"
			+ "\"danshuang\":[\"0\",\"1.90\",\"1.90\"]}";

	static void logIn(boolean login, int coins) {
		// The balance goes into the clolor field, which getClolor reads back in the assertions.
		F.user = JsonUtil.Json2T("{\"token\":\"t-b\",\"login\":" + login + ",\"clolor\":" + coins + ",\"binding\":{\"id\":5}}", User.class);
	}

	/** Hosts the bet tab as the match page does: BETJSON and KEY in its arguments. */
	static View host(Fragment tab, Serializable bet) {
		Bundle args = new Bundle();
		args.putSerializable("BETJSON", bet);
		args.putInt("KEY", -1);
		tab.setArguments(args);
		FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
		// The fragment's view exists only once the commit has run, so layOut has to wait for it.
		waitUntil(() -> tab.getView() != null);
		return layOut(tab.getView());
	}

	static View layOut(View root) {
		// Without measure and layout the list has no child rows to find.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 1600);
		return root;
	}

	static View row(View root) {
		ListView list = (ListView) root.findViewById(R.id.basketball_listview).findViewById(android.R.id.list);
		return list.getChildAt(1); // 0 is the list's pull header
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void betOnTheHomeHandicapSendsTheStakeAndLowersTheBalance() {
		logIn(true, 500);
		server.put("/guess/footbet.do", ok("null"));
		// the match page as DataHandler opens it from a quiz row: its first tab (竞猜) is the bet tab
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FootDataImdexActivity.class)
				.putExtra("KEY", -1).putExtra("BETJSON", JsonUtil.Json2T(foot("B"), FootScheme.class)).putExtra("SHOW", false);
		FootDataImdexActivity match = Robolectric.buildActivity(FootDataImdexActivity.class, intent).setup().get();
		waitUntil(() -> match.getSupportFragmentManager().findFragmentByTag("FOOT4") != null);
		View page = layOut(match.getSupportFragmentManager().findFragmentByTag("FOOT4").getView());

		// The line -0.5 is shown as 受让 0.5.
		assertEquals("受让 0.5", text(row(page), R.id.rang));
		row(page).findViewById(R.id.rang1).performClick();
		((EditText) page.findViewById(R.id.pay)).setText("100");
		// The expected return is stake times the chosen odds: 100 × 1.90 = 190.
		assertEquals("预计收益:190金币", text(page, R.id.get));
		page.findViewById(R.id.determine).performClick();
		waitUntil(() -> text(page, R.id.success).startsWith("下注竞猜成功"));

		assertEquals("f1", server.last("/guess/footbet.do").form.get("keyword"));
		// Tapping rang1 is sent as payType 1.
		assertEquals("1", server.last("/guess/footbet.do").form.get("payType"));
		assertEquals("100", server.last("/guess/footbet.do").form.get("payClolor"));
		// The stake comes off the balance at once: 500 − 100 = 400, in F.user and in the have
		// label.
		assertEquals(400, F.user.getClolor().intValue());
		assertEquals("拥有400金币", text(page, R.id.have));
	}

	@Test
	public void stakeUnderTenOrEmptyIsNotSent() {
		logIn(true, 50);
		View page = host(new QuizBettingBallFragment(), JsonUtil.Json2T(BALL, BasketScheme.class));
		row(page).findViewById(R.id.rang1).performClick();
		EditText pay = (EditText) page.findViewById(R.id.pay);

		pay.setText("5");
		// While the stake is 5 or empty, determine has no click listener, so nothing reaches the
		// basketball path.
		assertFalse(page.findViewById(R.id.determine).performClick());
		pay.setText("");
		assertFalse(page.findViewById(R.id.determine).performClick());
		assertNull(server.last("/guess/basketbet.do"));
	}

	@Test
	public void stakeOverTheBalanceLosesTheDigitJustTyped() {
		logIn(true, 50);
		View page = host(new QuizBettingBallFragment(), JsonUtil.Json2T(BALL, BasketScheme.class));
		row(page).findViewById(R.id.zong1).performClick();
		EditText pay = (EditText) page.findViewById(R.id.pay);
		pay.setText("6");
		pay.setSelection(1);

		// Appending 0 would make 60 against a balance of 50, so the field drops the new digit back
		// to 6 and shows the over-balance toast.
		pay.getText().append("0");

		assertEquals("6", pay.getText().toString());
		assertEquals("下注金币超出了现有金币", ShadowToast.getTextOfLatestToast());
		assertFalse(page.findViewById(R.id.determine).performClick());
	}

	@Test
	public void stakingABalanceOverTheSingleBetCapCutsItToTheCap() {
		logIn(true, 12345678);
		View page = host(new QuizBettingBallFragment(), JsonUtil.Json2T(BALL, BasketScheme.class));
		row(page).findViewById(R.id.zong1).performClick();

		// Tapping the balance label stakes the whole balance; 12345678 ends as 1234567 with the
		// over-cap toast.
		page.findViewById(R.id.have).performClick();

		assertEquals("1234567", text(page, R.id.pay));
		assertEquals("下注金币超出了单次下注上限", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedBetShowsTheServersReason() {
		logIn(true, 500);
		server.put("/guess/basketbet.do", refused("比赛已开始"));
		View page = host(new QuizBettingBallFragment(), JsonUtil.Json2T(BALL, BasketScheme.class));
		row(page).findViewById(R.id.daxiao2).performClick();
		((EditText) page.findViewById(R.id.pay)).setText("20");
		page.findViewById(R.id.determine).performClick();

		waitUntil(() -> text(page, R.id.success).equals("比赛已开始"));
		// daxiao2 goes out as payType 2.
		assertEquals("2", server.last("/guess/basketbet.do").form.get("payType"));
		// A refused bet leaves the 500 coins untouched.
		assertEquals(500, F.user.getClolor().intValue());
	}

	@Test
	public void guestIsSentToLogin() {
		logIn(false, 500);
		View page = host(new QuizBettingFootFragment(), JsonUtil.Json2T(foot("B"), FootScheme.class));

		row(page).findViewById(R.id.ou1).performClick();

		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		FragmentActivity activity = (FragmentActivity) page.getContext();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// For a guest the stake field stays unfocusable, so nothing can be typed.
		assertFalse(page.findViewById(R.id.pay).isFocusable());
	}

	@Test
	public void closedMatchTakesNoBet() {
		logIn(true, 500);
		View page = host(new QuizBettingFootFragment(), JsonUtil.Json2T(foot("F"), FootScheme.class));

		assertEquals("竞猜已经关闭", text(row(page), R.id.tips));
		row(page).findViewById(R.id.rang1).performClick();
		// A closed match keeps the stake field unfocusable and leaves determine without a
		// listener.
		assertFalse(page.findViewById(R.id.pay).isFocusable());
		assertFalse(page.findViewById(R.id.determine).performClick());

		// open for bets, but more than three days ahead
		FootScheme later = JsonUtil.Json2T(foot("B"), FootScheme.class);
		// 5 × 86400000 ms is five days, so the open match falls outside the window, reads 竞猜暂未开放
		// and still takes no stake.
		later.setSchemetime(System.currentTimeMillis() + 5 * 86400000L);
		View early = host(new QuizBettingFootFragment(), later);
		assertEquals("竞猜暂未开放", text(row(early), R.id.tips));
		row(early).findViewById(R.id.zong1).performClick();
		assertFalse(early.findViewById(R.id.pay).isFocusable());
	}
}
