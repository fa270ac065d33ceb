/*
 * Exercises the diamond recharge flow. An option chosen on a recharge list leads through a
 * confirmation dialog to the payment-choice screen, which sends an order request for Alipay,
 * Yeepay or WeChat and reacts to the answer. The option travels between screens as the
 * serializable pay extra together with the EXCHANGE flag, and both reach the order form as payId
 * and exchange. The Alipay outcome comes from ShadowPaidPayTask.result, which a test sets before
 * tapping; with no value set, the payment ends unpaid.
 */
package cn.com.obbevel.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.obbevel.AppTestBase;
import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.WebViewActivity;
import cn.com.obbevel.activity.goods.PayActivity;
import cn.com.obbevel.activity.goods.PayZuanActivity;
import cn.com.obbevel.activity.goods.SelectPayActivity;
import cn.com.obbevel.activity.user.LoginActivity;
import cn.com.obbevel.dao.domain.User;
import cn.com.obbevel.service.domain.PayDoJson;

import com.talrotro.JsonUtil;

/** Recharging diamonds: PayActivity / PayZuanActivity, PayDialog, SelectPayActivity with PayRun and PayHandler. */
public class PayTest extends AppTestBase {

	/**
	 * A logged-in payer with 5 diamonds and two options: id 3 gives 60 for a saleMoney of 600, and
	 * id 4 gives 200 for 1999. The diamond list shows 1999 as "19.99".
	 */
	static final String PAYER = "{\"token\":\"t-payer\",\"login\":true,\"amount\":5,\"binding\":{\"id\":20002},"
			+ "\"payDo\":[{\"id\":3,\"amount\":60,\"saleMoney\":600,\"charm\":6,\"clolor\":600},{\"id\":4,\"amount\":200,\"saleMoney\":1999,\"charm\":20,\"clolor\":2000}]}";

	static SelectPayActivity select(boolean exchange) {
		F.user = JsonUtil.Json2T(PAYER, User.class);
		// get(1) is option id 4, so every order sent from this helper carries payId 4. The option
		// object itself goes into the intent as the pay extra.
		Intent intent = new Intent().putExtra("pay", F.user.getPayDo().get(1)).putExtra("EXCHANGE", exchange);
		return Robolectric.buildActivity(SelectPayActivity.class, intent).setup().get();
	}

	static void waitToast(String text) {
		// ShadowToast reports only the latest toast, so the wait ends when the expected message is
		// the most recent one.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * PayActivity's first row is option id 3. Its dialog shows "60钻石=6元" and, with R.id.choice
	 * checked, R.id.determine starts SelectPayActivity with EXCHANGE set to true.
	 */
	@Test
	public void anOptionLeadsThroughTheDialogToAnAlipayOrderThatStaysUnpaid() {
		F.user = JsonUtil.Json2T(PAYER, User.class);
		PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
		ListView list = (ListView) pay.findViewById(R.id.pay).findViewById(android.R.id.list);
		HomeTabTest.layout(list);
		list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.pay_zhifubao_layout).performClick();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("60钻石=6元", ((TextView) dialog.findViewById(R.id.tip1)).getText().toString());
		((CheckBox) dialog.findViewById(R.id.choice)).setChecked(true);
		dialog.findViewById(R.id.determine).performClick();
		Intent next = shadowOf(pay).getNextStartedActivity();
		assertEquals(SelectPayActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, ((PayDoJson) next.getSerializableExtra("pay")).getId().intValue());
		assertTrue(next.getBooleanExtra("EXCHANGE", false));

		// ShadowPaidPayTask.result is not set in this test, so after the order answer the payment
		// ends with the "支付未完成" toast and the screen stays open.
		server.put("/tx-ball/pay/alipay/order.do", ok("\"partner=1&out_trade_no=77&total_fee=6.00\""));
		SelectPayActivity select = Robolectric.buildActivity(SelectPayActivity.class, next).setup().get();
		assertEquals("60钻石", ((TextView) select.findViewById(R.id.pay_num)).getText().toString());
		select.findViewById(R.id.pay_zhifubao_layout).performClick();
		waitToast("支付未完成");
		// payId 3 and exchange true come from the intent the dialog built, and the token comes
		// from PAYER.
		assertEquals("3", server.last("/tx-ball/pay/alipay/order.do").form.get("payId"));
		assertEquals("true", server.last("/tx-ball/pay/alipay/order.do").form.get("exchange"));
		assertEquals("t-payer", server.last("/tx-ball/pay/alipay/order.do").form.get("token"));
		assertFalse(select.isFinishing());
	}

	/**
	 * The screen reads the Alipay resultStatus. 6001 keeps it open with "支付未完成", while 9000 shows
	 * "支付结果确认中" and finishes it. The shadow's pay returns the static value at the moment of the
	 * call, so each case sets it before tapping.
	 */
	@Test
	public void onlyAnAlipayResultOf9000CountsAsPaid() {
		server.put("/tx-ball/pay/alipay/order.do", ok("\"order\""));
		ShadowPaidPayTask.result = "resultStatus={6001};memo={用户取消};result={}";
		SelectPayActivity cancelled = select(false);
		cancelled.findViewById(R.id.pay_zhifubao_layout).performClick();
		waitToast("支付未完成");
		assertFalse(cancelled.isFinishing());

		ShadowPaidPayTask.result = "resultStatus={9000};memo={};result={success=\"true\"}";
		SelectPayActivity paid = select(false);
		paid.findViewById(R.id.pay_zhifubao_layout).performClick();
		waitToast("支付结果确认中");
		assertTrue(paid.isFinishing());
	}

	/**
	 * The Yeepay debit answer is a page address, which opens in WebViewActivity as the url extra.
	 * A refused credit order shows the server's message as a toast and starts nothing.
	 */
	@Test
	public void yeepayOrdersOpenTheirPaymentPageAndARefusedOrderShowsWhy() {
		server.put("/tx-ball/pay/yibao/debit.do", ok("\"http://127.0.0.1/yeepay/77\""));
		SelectPayActivity debit = select(false);
		debit.findViewById(R.id.yibao_debit_layout).performClick();
		Intent page = HomeTabTest.next(debit);
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://127.0.0.1/yeepay/77", page.getStringExtra("url"));
		assertEquals("4", server.last("/tx-ball/pay/yibao/debit.do").form.get("payId"));

		server.put("/tx-ball/pay/yibao/credit.do", refused("渠道维护"));
		SelectPayActivity credit = select(false);
		credit.findViewById(R.id.yibao_credit_layout).performClick();
		waitToast("渠道维护");
		// getNextStartedActivity returns null when nothing was started, which shows that the
		// refused order opened no page.
		assertNull(shadowOf(credit).getNextStartedActivity());
	}

	/**
	 * The WeChat order form carries an ip field and the exchange flag from select(true). With a
	 * prepayid answer, this flow still ends in the "支付未完成" toast.
	 */
	@Test
	public void aWechatOrderGoesToTheWechatStandInWhichLeavesItUnpaid() {
		server.put("/tx-ball/pay/weixin/order.do", ok("{\"prepayid\":\"wx77\"}"));
		SelectPayActivity select = select(true);
		select.findViewById(R.id.pay_wechat_layout).performClick();
		waitToast("支付未完成");
		assertNotNull(server.last("/tx-ball/pay/weixin/order.do").form.get("ip"));
		assertEquals("true", server.last("/tx-ball/pay/weixin/order.do").form.get("exchange"));
	}

	/**
	 * PayZuanActivity's second row is option id 4. The false EXCHANGE value is read with a default
	 * of true, which proves the screen put the extra explicitly.
	 */
	@Test
	public void theDiamondListShowsPricesInYuanAndOpensThePaymentChoice() {
		F.user = JsonUtil.Json2T(PAYER, User.class);
		PayZuanActivity zuan = Robolectric.buildActivity(PayZuanActivity.class).setup().get();
		ListView list = (ListView) zuan.findViewById(R.id.pay).findViewById(android.R.id.list);
		HomeTabTest.layout(list);
		assertTrue(HomeTabTest.texts(list, new java.util.ArrayList<String>()).contains("19.99"));

		list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.pay_zhifubao_layout).performClick();
		Intent next = shadowOf(zuan).getNextStartedActivity();
		assertEquals(4, ((PayDoJson) next.getSerializableExtra("pay")).getId().intValue());
		assertFalse(next.getBooleanExtra("EXCHANGE", true));
	}

	@Test
	public void aGuestIsSentToLoginInsteadOfRecharging() {
		// A guest is parsed from HomeTabTest.GUEST. Each recharge screen must finish during setup
		// and start LoginActivity instead.
		F.user = JsonUtil.Json2T(HomeTabTest.GUEST, User.class);
		for (Class<? extends Activity> screen : java.util.Arrays.asList(PayActivity.class, PayZuanActivity.class)) {
			Activity a = Robolectric.buildActivity(screen).setup().get();
			assertTrue(a.isFinishing());
			assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
