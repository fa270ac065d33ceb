/*
 * Tests the match live page: the play-by-play list, the score header, room chat shown as danmaku,
 * and the goods effects panel. open() saves and verifies a user whose goodsDo holds GOODS,
 * registers two chat users, starts the page with match() as its HOMEJSON extra and waits for the
 * socket login. match() and score() are also used by the chat screen tests, so changing their
 * values changes those expectations too. endEffects resets the static F.GOODSTHREAD flag after
 * each test.
 */
package cn.com.obbevel.activity.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.obbevel.ChatTestBase;
import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.goods.PayGoodsActivity;
import cn.com.obbevel.service.domain.GoodsDoJSON;
import cn.com.obbevel.service.domain.HomeJson;

import com.talrotro.PropertiesUtil;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;
import standin.ChatClient;

public class BasketballIndexActivityTest extends ChatTestBase {

	/**
	 * Two goods: id 3 with count 2, which is owned and can be played, and id 4 with count 0, which
	 * opens the purchase instead.
	 */
	static final String GOODS = "\"goodsDo\":[{\"id\":3,\"name\":\"火箭\",\"img\":\"http://img.example/mid/g3.gif\",\"count\":2},"
			+ "{\"id\":4,\"name\":\"鲜花\",\"img\":\"http://img.example/mid/g4.gif\",\"count\":0}]";

	/**
	 * Match m1 in room room-m1, with the home side 湖人 ahead 50 to 48 at status 3, plan 2, 05:00
	 * left; the chat tests expect 湖人 in their header.
	 */
	static HomeJson match() {
		HomeJson home = new HomeJson();
		home.setId("m1");
		home.setChatroomId("room-m1");
		home.setMstteam("湖人");
		home.setSlvteam("勇士");
		home.setMstpoint(50);
		home.setSlvpoint(48);
		home.setStatus(3);
		home.setPlan(2);
		home.setSparetime("05:00");
		return home;
	}

	/**
	 * Score push for m1 at status 3, plan 3, with 10:00 left; the rows render plan 3 and this
	 * clock as 第三节 10:00, followed by mst : slv.
	 */
	static String score(int mst, int slv, String content, long createtime) {
		return "{\"id\":\"m1\",\"status\":3,\"mstpoint\":" + mst + ",\"slvpoint\":" + slv + ",\"plan\":3,\"sparetime\":\"10:00\","
				+ "\"content\":\"" + content + "\",\"createtime\":" + createtime + "}";
	}

	/** Logs in as a user who holds goods and opens the match as the live list does. */
	private BasketballIndexActivity open() {
		// The replace puts GOODS where the empty goodsDo list was; if that exact text is absent,
		// the user holds no goods.
		String json = user("t-me", 20002, "老王").replace("\"goodsDo\":[]", GOODS);
		PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.user, json);
		server.put("/device/deviceVerify.do", ok(json));
		chat.user("t-me", "20002", "老王", "");
		chat.user("t-li", "20003", "小李", "");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BasketballIndexActivity.class).putExtra("HOMEJSON", match());
		BasketballIndexActivity a = Robolectric.buildActivity(BasketballIndexActivity.class, intent).setup().get();
		awaitConnected(20002);
		return a;
	}

	@After
	public void endEffects() {
		F.GOODSTHREAD = false;
	}

	private static String text(BasketballIndexActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Each play-by-play row as "time score content". */
	private static String rows(BasketballIndexActivity a) {
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.basketball_listview)).getRefreshableView();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Only rows that contain a content view count as play-by-play entries; all other
			// children are skipped.
			if (row.findViewById(R.id.content) != null) {
				sb.append(((TextView) row.findViewById(R.id.time)).getText()).append(' ')
						.append(((TextView) row.findViewById(R.id.score)).getText()).append(' ')
						.append(((TextView) row.findViewById(R.id.content)).getText()).append('|');
			}
		}
		return sb.toString();
	}

	private static String danmaku(BasketballIndexActivity a) {
		StringBuilder sb = new StringBuilder();
		for (BaseDanmaku d : ((DanmakuView) a.findViewById(R.id.sv_danmaku)).getAddedDanmakus()) {
			sb.append(d.text).append('|');
		}
		return sb.toString();
	}

	/** The goods panel's first page, opened with the effects button. */
	private static GridView goods(BasketballIndexActivity a) {
		a.findViewById(R.id.magic).performClick();
		// Advancing the main looper 100 ms lets the work posted by the click run before the pager
		// is inspected.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View pager = a.findViewById(R.id.shop_panel).findViewById(R.id.shop_view_pager);
		// The first page is the child with id 0, and it counts as ready once it has 8 cells.
		waitUntil(() -> pager.isShown() && ((GridView) pager.findViewById(0)).getChildCount() == 8);
		return (GridView) pager.findViewById(0);
	}

	@Test
	public void thePlayByPlayAndTheScoreShowAndTheRoomsChatRunsAsDanmaku() throws Exception {
		server.put("/index/scoreList.do", ok("[" + score(60, 58, "科比两分", 1000) + "," + score(62, 58, "詹姆斯上篮", 2000) + "]"));
		ChatClient li = ChatClient.login(chat.port(), "t-li");
		li.send(-1, 1018, "room-m1");
		BasketballIndexActivity a = open();

		waitUntil(() -> rows(a).equals("第三节 10:00 60 : 58 科比两分|第三节 10:00 62 : 58 詹姆斯上篮|"));
		assertEquals("62", text(a, R.id.left));
		assertEquals("58", text(a, R.id.right));
		assertEquals("m1", server.last("/index/scoreList.do").form.get("scoreId"));
		// The page's own 1018 frame, sent as user 20002, shows it has joined the room before any
		// chat is exchanged.
		waitUntil(() -> chat.last(1018) != null && "20002".equals(chat.last(1018).userId));

		li.send(-1, 1007, "{\"roomId\":\"room-m1\",\"type\":1,\"content\":\"{\\\"content\\\":\\\"好球\\\"}\"}");
		waitUntil(() -> danmaku(a).equals("好球|"));
		((EditText) a.findViewById(R.id.chat_editmessage)).setText("加油");
		a.findViewById(R.id.chat_send).performClick();
		// The user's own message joins the danmaku at once, and li receives its content nested as
		// an inner JSON string.
		assertEquals("好球|加油|", danmaku(a));
		assertTrue(li.next(1009).body.contains("\"content\":\"{\\\"content\\\":\\\"加油\\\"}\""));

		chat.push("20002", -1, 1011, score(64, 58, "詹姆斯扣篮", 3000));
		waitUntil(() -> rows(a).endsWith("|第三节 10:00 64 : 58 詹姆斯扣篮|") && text(a, R.id.left).equals("64"));
		li.close();
	}

	@Test
	public void anOwnedEffectPlaysAndIsReportedAnUnownedOneOpensThePurchase() {
		server.put("/index/scoreList.do", ok("[]"));
		server.put("/consume/use.do", ok("null"));
		BasketballIndexActivity a = open();

		GridView page = goods(a);
		assertEquals("2", ((TextView) page.getChildAt(0).findViewById(R.id.new_num)).getText().toString());
		// Cell 0 is goods 3 with count 2. Using it posts consume/use with the goods and room ids,
		// drops the count to 1 in F.user and in the saved user, and shows the effect dialog.
		page.performItemClick(page.getChildAt(0), 0, 3);

		waitUntil(() -> server.last("/consume/use.do") != null && F.user.getGoodsDo().get(0).getCount() == 1);
		assertEquals("3", server.last("/consume/use.do").form.get("goodsId"));
		assertEquals("room-m1", server.last("/consume/use.do").form.get("roomId"));
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.user, "").contains("\"count\":1"));

		page = goods(a);
		// Opening the panel again must reuse its single child rather than adding another.
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.shop_panel)).getChildCount());
		// Cell 1 is goods 4 with count 0, so the purchase screen opens with that goods in its
		// GOODS extra.
		page.performItemClick(page.getChildAt(1), 1, 4);
		Intent buy = shadowOf(a).getNextStartedActivity();
		assertEquals(PayGoodsActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals(Integer.valueOf(4), ((GoodsDoJSON) buy.getSerializableExtra("GOODS")).getId());
	}

	@Test
	public void anEffectSentInTheRoomPlaysForTheOthers() throws Exception {
		server.put("/index/scoreList.do", ok("[]"));
		BasketballIndexActivity a = open();
		waitUntil(() -> chat.last(1018) != null);
		ChatClient li = ChatClient.login(chat.port(), "t-li");
		li.send(-1, 1018, "room-m1");

		// A type 4 room message carrying goods id 3 plays the effect dialog for the other users
		// and adds nothing to the danmaku.
		li.send(-1, 1007, "{\"roomId\":\"room-m1\",\"type\":4,\"content\":\"3\"}");

		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog effect = ShadowDialog.getLatestDialog();
		assertTrue(effect.findViewById(R.id.gifView1) != null);
		assertEquals("", danmaku(a));
		li.close();
	}
}
