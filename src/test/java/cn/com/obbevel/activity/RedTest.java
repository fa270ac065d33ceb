/*
 * Tests sending coins to a chat peer. RedActivity takes an amount and the security password, posts
 * /user/transfer.do to FUID, returns the amount as NUMS and lowers the balance. red logs in as
 * MEMBER, whose balance per the asserts is 300, and starts the screen for peer 30001.
 */
package cn.com.obbevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.user.AccountTestBase;

/** Sending coins to a chat peer, opened as the chat's red-packet button opens it. */
public class RedTest extends AccountTestBase {

	private static RedActivity red() {
		as(MEMBER);
		return start(RedActivity.class, new Intent().putExtra("FUID", "30001"));
	}

	@Test
	public void coinsAreSentWithTheSecurityPasswordAndTakenFromTheBalance() {
		server.put("/user/transfer.do", ok("null"));
		RedActivity red = red();
		type(red, R.id.nums, "50");
		// The typed amount is echoed in caidian.
		assertEquals("50", text(red, R.id.caidian));
		click(red, R.id.determine);
		// Without a password, determine posts no transfer.
		assertNull(server.last("/user/transfer.do"));

		type(red, R.id.pwd, "secret1");
		click(red, R.id.determine);
		waitForFinish(red);

		assertEquals("30001", server.last("/user/transfer.do").form.get("toUserId"));
		assertEquals("50", server.last("/user/transfer.do").form.get("amount"));
		// payWord is a value derived from secret1, not the typed text itself.
		assertEquals("e52d98c459819a11775936d8dfbb7929", server.last("/user/transfer.do").form.get("payWord"));
		assertEquals(50, shadowOf(red).getResultIntent().getIntExtra("NUMS", 0));
		// The balance is lowered locally: 300 minus 50 leaves 250.
		assertEquals(250, F.user.getClolor().intValue());
	}

	@Test
	public void moreThanTheBalanceIsRefused() {
		RedActivity red = red();
		type(red, R.id.nums, "20");
		// 301 exceeds the balance of 300, so it is rejected with a toast and the field keeps its
		// last accepted value, 20.
		type(red, R.id.nums, "301");
		assertEquals("金币超出了现有金币", ShadowToast.getTextOfLatestToast());
		assertEquals("20", text(red, R.id.nums));
		assertFalse(red.isFinishing());
	}

	@Test
	public void clearingTheAmountAfterTypingItSendsNoCoins() throws Exception {
		server.put("/user/transfer.do", ok("null"));
		RedActivity red = red();
		type(red, R.id.nums, "50");
		type(red, R.id.pwd, "secret1");
		type(red, R.id.nums, "");
		click(red, R.id.determine);
		// Background work is finished first, so a missing request cannot just be a slow one; the
		// balance stays at 300.
		finishBackgroundWork();
		assertNull(server.last("/user/transfer.do"));
		assertEquals(300, F.user.getClolor().intValue());
	}
}
