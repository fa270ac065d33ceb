/*
 * Covers spending diamonds: buying a shop item through PayGoodsActivity, and buying cards of type
 * 1 and type 2 through /consume/card/buy.do. Each test builds its buyer with user(amount), so the
 * diamond balance is the only input that changes between cases. After a successful buy the screens
 * update F.user, which the assertions read. An unaffordable buy or one the server refuses leaves
 * the balance as it was.
 */
package cn.com.obbevel.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.com.obbevel.AppTestBase;
import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.goods.PayActivity;
import cn.com.obbevel.activity.goods.PayGoodsActivity;
import cn.com.obbevel.activity.goods.PayJInDouActivity;
import cn.com.obbevel.activity.goods.PayTouKuiActivity;
import cn.com.obbevel.activity.goods.PayZuanActivity;
import cn.com.obbevel.activity.goods.ShopActivity;
import cn.com.obbevel.dao.domain.User;

import com.talrotro.JsonUtil;

/** The shop (ShopActivity, PayGoodsActivity, /consume/buy.do) and the cards (PayJInDouActivity, PayTouKuiActivity). */
public class ShopTest extends AppTestBase {

	/**
	 * A logged-in buyer with the given diamond balance, 20 beans, 1 peep card and one shop item,
	 * id 5, which costs 10 diamonds and is owned once.
	 */
	static void user(int amount) {
		F.user = JsonUtil.Json2T("{\"token\":\"t-buyer\",\"login\":true,\"amount\":" + amount + ",\"beans\":20,\"peep\":1,\"binding\":{\"id\":20002},"
				+ "\"goodsDo\":[{\"id\":5,\"name\":\"鲜花\",\"img\":\"\",\"saleMoney\":10,\"count\":1}]}", User.class);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Buying item 5 for 10 diamonds from 100 leaves 90. Feeding PayGoodsActivity's result back to
	 * the shop raises the owned count from 1 to 2.
	 */
	@Test
	public void buyingAGoodsItemSpendsDiamondsAndTheShopShowsTheNewCount() {
		user(100);
		ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
		ListView list = (ListView) shop.findViewById(R.id.goods).findViewById(android.R.id.list);
		HomeTabTest.layout(list);
		assertTrue(HomeTabTest.texts(list, new ArrayList<String>()).containsAll(java.util.Arrays.asList("鲜花", "10钻石", "拥有:1")));

		shop.findViewById(R.id.btn).performClick();
		// The shop starts the buy screen for a result. The captured intent is used both to build
		// that screen and to deliver its result back.
		ShadowActivity.IntentForResult buy = shadowOf(shop).getNextStartedActivityForResult();
		// The route must exist before confirming; a null body is answered with "购买成功".
		server.put("/consume/buy.do", ok("null"));
		PayGoodsActivity goods = Robolectric.buildActivity(PayGoodsActivity.class, buy.intent).setup().get();
		assertEquals("10", text(goods, R.id.have));
		// R.id.have shows the price and R.id.have1 the balance before the purchase.
		assertEquals("100", text(goods, R.id.have1));
		goods.findViewById(R.id.determine).performClick();
		waitUntil(() -> "购买成功".equals(text(goods, R.id.success)));
		assertEquals("5", server.last("/consume/buy.do").form.get("goodsId"));
		assertEquals(90, F.user.getAmount().intValue());

		shadowOf(shop).receiveResult(buy.intent, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
		// The list is laid out again so that its rows are rebound with the new count.
		HomeTabTest.layout(list);
		assertTrue(HomeTabTest.texts(list, new ArrayList<String>()).contains("拥有:2"));
	}

	/**
	 * With 5 diamonds against a price of 10, the first confirm only changes the message to
	 * "余额不足去充值". The second confirm opens PayActivity, and no buy request is sent. With 100
	 * diamonds, a refused buy shows the server's reason, keeps the balance and shows R.id.back.
	 */
	@Test
	public void tooFewDiamondsLeadToRechargingAndARefusedBuyShowsWhy() {
		user(5);
		// The intent holds the item from the first user and is reused unchanged after user(100)
		// replaces F.user.
		Intent intent = new Intent().putExtra("GOODS", F.user.getGoodsDo().get(0));
		PayGoodsActivity poor = Robolectric.buildActivity(PayGoodsActivity.class, intent).setup().get();
		poor.findViewById(R.id.determine).performClick();
		assertEquals("余额不足去充值", text(poor, R.id.success));
		poor.findViewById(R.id.determine).performClick();
		assertEquals(PayActivity.class.getName(), shadowOf(poor).getNextStartedActivity().getComponent().getClassName());
		assertNull(server.last("/consume/buy.do"));

		user(100);
		server.put("/consume/buy.do", refused("道具已下架"));
		PayGoodsActivity refused = Robolectric.buildActivity(PayGoodsActivity.class, intent).setup().get();
		refused.findViewById(R.id.determine).performClick();
		waitUntil(() -> "道具已下架".equals(text(refused, R.id.success)));
		assertEquals(100, F.user.getAmount().intValue());
		assertEquals(View.VISIBLE, refused.findViewById(R.id.back).getVisibility());
	}

	/**
	 * R.id.jindou2 sends a type 1 purchase with total 5. The balance moves from 100 to 55 and
	 * beans from 20 to 70, and the screen finishes after the "兑换成功" toast.
	 */
	@Test
	public void diamondsBuyCardsOfType1() {
		user(100);
		server.put("/consume/card/buy.do", ok("null"));
		PayJInDouActivity cards = Robolectric.buildActivity(PayJInDouActivity.class).setup().get();
		assertEquals("100", text(cards, R.id.pay_num));
		cards.findViewById(R.id.jindou2).performClick();
		waitUntil(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("5", server.last("/consume/card/buy.do").form.get("total"));
		assertEquals("1", server.last("/consume/card/buy.do").form.get("type"));
		assertEquals(55, F.user.getAmount().intValue());
		assertEquals(70, F.user.getBeans().intValue());
		assertTrue(cards.isFinishing());
	}

	/**
	 * With 50 diamonds, R.id.jindou3 is refused on the device with "钻石不足" and no request is sent,
	 * and R.id.pay opens PayZuanActivity. R.id.jindou2 then succeeds as a type 2 purchase: the
	 * balance drops from 50 to 5 and peep cards rise from 1 to 6.
	 */
	@Test
	public void diamondsBuyPeepCardsOfType2OnlyWhenThereAreEnough() {
		user(50);
		server.put("/consume/card/buy.do", ok("null"));
		PayTouKuiActivity peep = Robolectric.buildActivity(PayTouKuiActivity.class).setup().get();
		peep.findViewById(R.id.jindou3).performClick();
		assertEquals("钻石不足", ShadowToast.getTextOfLatestToast());
		assertNull(server.last("/consume/card/buy.do"));
		peep.findViewById(R.id.pay).performClick();
		assertEquals(PayZuanActivity.class.getName(), shadowOf(peep).getNextStartedActivity().getComponent().getClassName());

		peep.findViewById(R.id.jindou2).performClick();
		waitUntil(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", server.last("/consume/card/buy.do").form.get("type"));
		assertEquals(5, F.user.getAmount().intValue());
		assertEquals(6, F.user.getPeep().intValue());
	}

	/**
	 * The refusal reason arrives as a toast, the balance stays at 100 and the screen stays open,
	 * whereas a successful purchase finishes it.
	 */
	@Test
	public void aRefusedCardPurchaseShowsWhyAndKeepsTheDiamonds() {
		user(100);
		server.put("/consume/card/buy.do", refused("今日已达上限"));
		PayTouKuiActivity peep = Robolectric.buildActivity(PayTouKuiActivity.class).setup().get();
		peep.findViewById(R.id.jindou1).performClick();
		waitUntil(() -> "今日已达上限".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(100, F.user.getAmount().intValue());
		assertTrue(!peep.isFinishing());
	}
}
