/*
 * Plays the virtual football screen in Robolectric. round builds a round whose betting closes
 * secondsLeft after mdate, and open logs in a user with 500 coins, serves that round from
 * /games/foot.do and waits for the home team's name. The bet tests pick a stake chip (gold1 to
 * gold6) and then an outcome, then check the request's form and the coin count. Other tests push a
 * round update through BaseActivity.sendBroadcast with CODE_1027, walk the title menu, and page
 * the record screen.
 */
package cn.com.obbevel.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.obbevel.AppTestBase;
import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.FictitiousFootActivity;
import cn.com.obbevel.activity.FictitiousFootGuizeActivity;
import cn.com.obbevel.activity.FictitiousFootRecordActivity;
import cn.com.obbevel.dao.domain.User;
import cn.com.obbevel.socket.SocketCode;
import cn.com.obbevel.util.SwipeUtil;

import com.talrotro.JsonUtil;

/** 虚拟足球, reached from its manifest entry: a round, a bet on it, its result push, the menu, the record. */
public class VirtualFootTest extends AppTestBase {

	/** A round that closes for bets the given seconds from the server's now. */
	static String round(long secondsLeft) {
		// guesstime is now + secondsLeft * 1000: round(60) gives 1700000060000, still open, while
		// round(0) equals mdate and the test expects it closed.
		long now = 1700000000000L;
		return "{\"keyword\":\"VF20231114007\",\"mstteam\":\"红队\",\"slvteam\":\"蓝队\",\"mdate\":" + now + ",\"guesstime\":"
				+ (now + secondsLeft * 1000) + ",\"mstpoint\":0,\"slvpoint\":0,\"close\":0,\"status\":1,\"control\":1,"
				+ "\"ou\":[\"3.10\",\"2.20\",\"2.90\"],\"ou_winning\":[\"20%\",\"50%\",\"30%\"],\"room\":\"r7\"}";
	}

	static FictitiousFootActivity open(String round) {
		// 500 coins is the balance the stake checks and the deduction start from.
		F.user = JsonUtil.Json2T("{\"token\":\"t-v\",\"nick\":\"老王\",\"login\":true,\"clolor\":500,\"binding\":{\"id\":5}}", User.class);
		server.put("/games/foot.do", ok(round));
		FictitiousFootActivity game = Robolectric.buildActivity(FictitiousFootActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FictitiousFootActivity.class)).setup().get();
		// The home team's name showing is the sign the round has been applied.
		waitUntil(() -> "红队".equals(text(game, R.id.team_name)));
		return game;
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void betOnAHomeWinIsSentAndCountedOnItsOption() {
		FictitiousFootActivity game = open(round(60));
		// The stage is the keyword's last three digits: VF20231114007 gives 第007期.
		assertEquals("第007期", text(game, R.id.top_stage));
		// odds_1 shows ou[1] (2.20) and odds_2 shows ou[0] (3.10); win_1 shows ou_winning[1], 50%.
		assertEquals("2.20 倍", text(game, R.id.odds_1));
		assertEquals("3.10 倍", text(game, R.id.odds_2));
		assertEquals("50% 支持率", text(game, R.id.win_1));
		server.put("/games/foot/bet.do", ok("null"));

		// gold1 picks a 100-coin stake and win_layout1 bets it as payType 5. On success the
		// balance drops 500 to 400 and the stake shows on the option.
		game.findViewById(R.id.gold1).performClick();
		game.findViewById(R.id.win_layout1).performClick();

		waitUntil(() -> "下注成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("VF20231114007", server.last("/games/foot/bet.do").form.get("keyword"));
		assertEquals("5", server.last("/games/foot/bet.do").form.get("payType"));
		assertEquals("100", server.last("/games/foot/bet.do").form.get("payClolor"));
		assertEquals(400, F.user.getClolor().intValue());
		assertEquals("拥有: 400 金币", text(game, R.id.have));
		assertEquals("100", text(game, R.id.gold_nums));
		assertEquals(View.VISIBLE, game.findViewById(R.id.gold_nums).getVisibility());
	}

	@Test
	public void pickingAnotherStakeBeforeTheBetIsAnsweredCountsTheStakeThatWasBet() {
		FictitiousFootActivity game = open(round(60));
		server.put("/games/foot/bet.do", ok("null"));
		game.findViewById(R.id.gold1).performClick();
		game.findViewById(R.id.win_layout1).performClick();
		// gold2 is picked after the bet is sent but before its answer; payClolor and the deduction
		// stay 100, the stake taken at the click.
		game.findViewById(R.id.gold2).performClick();

		waitUntil(() -> "下注成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("100", server.last("/games/foot/bet.do").form.get("payClolor"));
		assertEquals(400, F.user.getClolor().intValue());
		assertEquals("拥有: 400 金币", text(game, R.id.have));
		assertEquals("100", text(game, R.id.gold_nums));
	}

	@Test
	public void noStakeOrAClosedRoundSendsNoBet() {
		FictitiousFootActivity game = open(round(60));
		// Without a stake no bet is made. gold6 is more than the 500 coins and is not taken, so
		// the next click again asks for a stake.
		game.findViewById(R.id.win_layout2).performClick();
		assertEquals("请先选择下注金币", ShadowToast.getTextOfLatestToast());
		game.findViewById(R.id.gold6).performClick();
		assertEquals("下注金币超出了现有金币", ShadowToast.getTextOfLatestToast());
		game.findViewById(R.id.win_layout2).performClick();
		assertEquals("请先选择下注金币", ShadowToast.getTextOfLatestToast());

		// round(0) is already closed, so a bet with a stake gives the closing toast. The
		// assertNull shows neither game in this test sent a bet.
		FictitiousFootActivity closed = open(round(0));
		closed.findViewById(R.id.gold1).performClick();
		closed.findViewById(R.id.win_img3).performClick();
		assertEquals("竞猜封盘等待开奖中...", ShadowToast.getTextOfLatestToast());
		assertNull(server.last("/games/foot/bet.do"));
	}

	@Test
	public void refusedBetShowsTheReasonAndKeepsTheCoins() {
		FictitiousFootActivity game = open(round(60));
		// gold2 on win_layout3 is sent as payType 7; when refused, the reason is toasted, the
		// balance stays 500 and the stake count stays INVISIBLE.
		server.put("/games/foot/bet.do", refused("本期已封盘"));
		game.findViewById(R.id.gold2).performClick();
		game.findViewById(R.id.win_layout3).performClick();

		waitUntil(() -> "本期已封盘".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("7", server.last("/games/foot/bet.do").form.get("payType"));
		assertEquals(500, F.user.getClolor().intValue());
		assertEquals(View.INVISIBLE, game.findViewById(R.id.gold_nums2).getVisibility());
	}

	@Test
	public void roundPushUpdatesTheScoreAndWhoIsInControl() {
		FictitiousFootActivity game = open(round(60));

		// The push carries mstpoint 1, control 2 and new odds; the score, the action text, which
		// side's layout shows and odds_1 (now ou[1], 1.80) are then checked.
		BaseActivity.sendBroadcast(0, SocketCode.CODE_1027.id, "{\"keyword\":\"VF20231114007\",\"mstpoint\":1,\"slvpoint\":0,\"close\":1,"
				+ "\"status\":3,\"control\":2,\"ou\":[\"3.40\",\"1.80\",\"3.60\"]}");
		// The score changing shows the push has been handled.
		waitUntil(() -> "1".equals(text(game, R.id.score_left)));

		assertEquals("危险进攻", text(game, R.id.action1));
		assertEquals(View.VISIBLE, game.findViewById(R.id.right_layout).getVisibility());
		assertEquals(View.INVISIBLE, game.findViewById(R.id.left_layout).getVisibility());
		assertEquals("1.80 倍", text(game, R.id.odds_1));
		assertEquals(View.INVISIBLE, game.findViewById(R.id.win_1).getVisibility());
	}

	@Test
	public void menuOpensTheRecordAndTheRules() {
		FictitiousFootActivity game = open(round(60));
		// title_work opens a menu whose list lives in the activity's contentView; it is laid out
		// so its items exist. Item 0 is the record, item 1 the rules.
		game.findViewById(R.id.title_work).performClick();
		ListView menu = (ListView) game.contentView.findViewById(R.id.listview);
		menu.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		menu.layout(0, 0, 300, 400);
		assertEquals("竞猜记录", ((TextView) menu.getChildAt(0).findViewById(R.id.menu_title)).getText().toString());

		// The rules intent is then used to build FictitiousFootGuizeActivity and check its title.
		menu.getChildAt(1).performClick();
		Intent rules = shadowOf(game).getNextStartedActivity();
		assertEquals(FictitiousFootGuizeActivity.class.getName(), rules.getComponent().getClassName());
		assertEquals("玩法说明", text(Robolectric.buildActivity(FictitiousFootGuizeActivity.class, rules).setup().get(), R.id.title_name));
		game.findViewById(R.id.title_work).performClick();
		game.findViewById(R.id.title_work).performClick();
		((ListView) game.contentView.findViewById(R.id.listview)).getChildAt(0).performClick();
		// Menu item 0 starts FictitiousFootRecordActivity.
		assertEquals(FictitiousFootRecordActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void recordShowsTheUserThenTheBetsAndPagesOn() {
		// The record screen needs a logged-in user and is built without an intent.
		F.user = JsonUtil.Json2T("{\"token\":\"t-v\",\"nick\":\"老王\",\"login\":true,\"clolor\":500,\"binding\":{\"id\":5}}", User.class);
		server.put("/games/foot/record.do", ok("[{\"id\":12,\"keyword\":\"VF20231114006\",\"scheme\":\"红队 VS 蓝队\",\"content\":\"主胜\","
				+ "\"payClolor\":100,\"guessStatus\":1,\"guessClolor\":220,\"payDate\":1700000000000}]"));
		FictitiousFootRecordActivity record = Robolectric.buildActivity(FictitiousFootRecordActivity.class).setup().get();
		ListView list = (ListView) record.findViewById(android.R.id.list);
		// Two items: a row with the user's details, then the one bet.
		waitUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
		assertNull(server.last("/games/foot/record.do").form.get("endId"));
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);

		// Child 1 is the user row showing clolor 500. Child 2 is the bet: stage 006 from its
		// keyword, +220 from guessClolor, and content followed by payClolor.
		assertEquals("500", ((TextView) list.getChildAt(1).findViewById(R.id.caidian)).getText().toString());
		assertEquals("006", ((TextView) list.getChildAt(2).findViewById(R.id.stage)).getText().toString());
		assertEquals("+220", ((TextView) list.getChildAt(2).findViewById(R.id.statusalue)).getText().toString());
		assertEquals("主胜 彩金:100金币", ((TextView) list.getChildAt(2).findViewById(R.id.statusalue1)).getText().toString());

		((SwipeUtil.ViewRefreshListener) record).onPullUpRefresh();
		// The next page asks from id 12, the last bet shown.
		waitUntil(() -> "12".equals(server.last("/games/foot/record.do").form.get("endId")));
	}
}
