/*
 * Starts the four older bet screens directly with explicit intents and checks how they behave.
 * Each closes when BETJSON holds no match. The match pages show odds buttons that open a stake
 * pop-up with a TYPE, and the football pop-up places a bet that spends clolor. Match data comes
 * from QuizBetTest's fixtures, parsed into FootScheme or BasketScheme and passed as the BETJSON
 * extra.
 */
package cn.com.obbevel.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.com.obbevel.AppTestBase;
import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.otherball.QuizBetBasketBallActivity;
import cn.com.obbevel.activity.otherball.QuizBetFootActivity;
import cn.com.obbevel.activity.otherball.QuizBettingBasketBallActivity;
import cn.com.obbevel.activity.otherball.QuizBettingFootActivity;
import cn.com.obbevel.service.domain.BasketScheme;
import cn.com.obbevel.service.domain.FootScheme;

import com.talrotro.JsonUtil;

/** The older bet screens, which nothing in the code starts: opened from their manifest entries. */
public class OlderBetScreensTest extends AppTestBase {

	/**
	 * Builds an intent that names the screen class in the app's context and copies the given
	 * extras onto it, so a screen can be started with or without a match.
	 */
	static <T extends Activity> T start(Class<T> screen, Intent extras) {
		return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras)).setup().get();
	}

	@Test
	public void withoutAMatchEachClosesAtOnce() {
		// Each screen gets an intent with no extras and must finish during setup.
		for (Class<? extends Activity> screen : new Class[] { QuizBettingFootActivity.class, QuizBettingBasketBallActivity.class,
				QuizBetFootActivity.class, QuizBetBasketBallActivity.class }) {
			assertTrue(screen.getSimpleName(), start(screen, new Intent()).isFinishing());
		}
	}

	/**
	 * The draw button shows "平局 3.20" and opens the pop-up with TYPE 6, whose message writes the
	 * odds as 3.2. Staking 50 from 500 clolor sends payType 6 and payClolor 50 and leaves 450.
	 */
	@Test
	public void footballPageOpensTheStakePopUpWhichBets() {
		F.user = JsonUtil.Json2T("{\"token\":\"t-l\",\"login\":true,\"clolor\":500,\"binding\":{\"id\":5}}", cn.com.obbevel.dao.domain.User.class);
		FootScheme match = JsonUtil.Json2T(QuizBetTest.foot("B"), FootScheme.class);
		QuizBettingFootActivity page = start(QuizBettingFootActivity.class, new Intent().putExtra("BETJSON", match));
		assertEquals("平局 3.20", ((TextView) page.findViewById(R.id.ou1)).getText().toString());

		page.findViewById(R.id.ou1).performClick();
		Intent popUp = shadowOf(page).getNextStartedActivity();
		assertEquals(6, popUp.getIntExtra("TYPE", -1));
		QuizBetFootActivity bet = Robolectric.buildActivity(QuizBetFootActivity.class, popUp).setup().get();
		assertEquals("您押的是平局,赔率为3.2", ((TextView) bet.findViewById(R.id.content)).getText().toString());
		// The bet route is set before confirming, because the confirm click sends the request.
		server.put("/guess/footbet.do", ok("null"));
		((EditText) bet.findViewById(R.id.pay)).setText("50");
		bet.findViewById(R.id.determine).performClick();

		waitUntil(() -> ((TextView) bet.findViewById(R.id.success)).getText().toString().startsWith("下注竞猜成功"));
		assertEquals("6", server.last("/guess/footbet.do").form.get("payType"));
		assertEquals("50", server.last("/guess/footbet.do").form.get("payClolor"));
		assertEquals(450, F.user.getClolor().intValue());
	}

	/**
	 * R.id.daxiao2 must be shown before it is clicked. The click opens the basketball pop-up with
	 * TYPE 2 and a message that contains 1.9.
	 */
	@Test
	public void basketballPageOpensTheStakePopUp() {
		F.user = JsonUtil.Json2T("{\"token\":\"t-l\",\"login\":true,\"clolor\":500,\"binding\":{\"id\":5}}", cn.com.obbevel.dao.domain.User.class);
		BasketScheme match = JsonUtil.Json2T(QuizBetTest.BALL, BasketScheme.class);
		QuizBettingBasketBallActivity page = start(QuizBettingBasketBallActivity.class, new Intent().putExtra("BETJSON", match));

		assertTrue(page.findViewById(R.id.daxiao2).isShown());
		page.findViewById(R.id.daxiao2).performClick();

		Intent popUp = shadowOf(page).getNextStartedActivity();
		assertEquals(2, popUp.getIntExtra("TYPE", -1));
		QuizBetBasketBallActivity bet = Robolectric.buildActivity(QuizBetBasketBallActivity.class, popUp).setup().get();
		assertTrue(((TextView) bet.findViewById(R.id.content)).getText().toString().contains("1.9"));
	}

	/**
	 * Each pop-up is started directly with a match and a TYPE, and a stake of 50 is entered and
	 * then cleared.
	 */
	@Test
	public void clearingAValidStakeLeavesConfirmDeadOnBothPopUps() {
		F.user = JsonUtil.Json2T("{\"token\":\"t-l\",\"login\":true,\"clolor\":500,\"binding\":{\"id\":5}}", cn.com.obbevel.dao.domain.User.class);
		for (Activity bet : new Activity[] {
				start(QuizBetFootActivity.class, new Intent().putExtra("BETJSON", JsonUtil.Json2T(QuizBetTest.foot("B"), FootScheme.class)).putExtra("TYPE", 6)),
				start(QuizBetBasketBallActivity.class, new Intent().putExtra("BETJSON", JsonUtil.Json2T(QuizBetTest.BALL, BasketScheme.class)).putExtra("TYPE", 2)) }) {
			EditText pay = (EditText) bet.findViewById(R.id.pay);
			pay.setText("50");
			pay.setText("");
			// performClick returns false when no click listener ran. The two null checks below
			// confirm that no bet request of either kind was recorded.
			assertFalse(bet.getClass().getSimpleName(), bet.findViewById(R.id.determine).performClick());
		}
		assertNull(server.last("/guess/footbet.do"));
		assertNull(server.last("/guess/basketbet.do"));
	}
}
