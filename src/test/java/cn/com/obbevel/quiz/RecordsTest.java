/*
 * Drives the three record screens in Robolectric against canned server answers and checks what
 * their lists show. start fills F.user with a logged-in user, builds the screen from a bare intent
 * and waits until the empty-view layout is no longer GONE. row, rows and rowText then read the
 * list's rows by index, skipping the header view. Paging is exercised by calling onPullUpRefresh
 * directly and waiting for the next request to carry the last shown row's id as endId.
 */
package cn.com.obbevel.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.com.obbevel.AppTestBase;
import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.basketball.CaidianJlActivity;
import cn.com.obbevel.activity.basketball.QuizRecordActivity;
import cn.com.obbevel.activity.basketball.ZuanShiJlActivity;
import cn.com.obbevel.activity.otherball.FootDataImdexActivity;
import cn.com.obbevel.dao.domain.User;
import cn.com.obbevel.service.domain.FootScheme;
import cn.com.obbevel.util.SwipeUtil;

import com.talrotro.JsonUtil;

/** The records of the personal page: quizzes (竞猜记录), coins (金币记录) and diamonds (钻石记录). */
public class RecordsTest extends AppTestBase {

	/**
	 * Two bets, id 31 then 30: the first has guessStatus 1 and guessClolor 190, which the first
	 * test expects as 赢 and +190; the second has guessStatus 0, shown as 未. Id 30 is the last row,
	 * so it becomes the next page's endId.
	 */
	static final String GUESSES = "[{\"id\":31,\"keyword\":\"f9\",\"type\":2,\"mname\":\"英超\",\"scheme\":\"阿森纳 VS 切尔西\","
			+ "\"content\":\"主 受让0.5\",\"odds\":\"1.90\",\"payClolor\":100,\"guessStatus\":1,\"guessClolor\":190,"
			+ "\"schemetime\":1700000000000,\"payDate\":1699990000000},"
			+ "{\"id\":30,\"keyword\":\"f8\",\"type\":2,\"mname\":\"西甲\",\"scheme\":\"皇马 VS 巴萨\",\"content\":\"大 2.5\","
			+ "\"odds\":\"1.85\",\"payClolor\":50,\"guessStatus\":0,\"schemetime\":1700000000000,\"payDate\":1699990000000}]";

	/** Starts a record screen as the personal page does (a bare intent), and waits for its list. */
	static <T extends Activity> T start(Class<T> screen) {
		// F.user is static and shared by every screen, so each call to start overwrites the user
		// the previous screen saw.
		F.user = JsonUtil.Json2T("{\"token\":\"t-r\",\"login\":true,\"clolor\":300,\"binding\":{\"id\":5}}", User.class);
		// setup runs create, start and resume, so the first list request is already sent when the
		// wait begins.
		T activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
		// the empty text shows, or hides once rows have come
		waitUntil(() -> activity.findViewById(R.id.bg_img_layout).getVisibility() != View.GONE);
		return activity;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The list only creates row views once measured and laid out; without this getChildAt returns
	 * null. 2000 pixels is tall enough for the few rows these tests add.
	 */
	static View row(Activity a, int i) {
		ListView list = (ListView) a.findViewById(R.id.caidian).findViewById(android.R.id.list);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		// Child 0 is the list's header, so row 0 is child 1.
		return list.getChildAt(i + 1);
	}

	static int rows(Activity a) {
		// Counts the wrapped adapter, so the header is not counted: two bets plus a one-bet page
		// give 3.
		return ((HeaderViewListAdapter) ((ListView) a.findViewById(android.R.id.list)).getAdapter()).getWrappedAdapter().getCount();
	}

	static String rowText(Activity a, int i, int id) {
		return ((TextView) row(a, i).findViewById(id)).getText().toString();
	}

	@Test
	public void quizRecordsListTheBetsPageOnAndOpenTheirMatch() {
		server.put("/guess/record.do", ok(GUESSES));
		QuizRecordActivity records = start(QuizRecordActivity.class);

		assertEquals("竞猜记录", text(records, R.id.title_name));
		// The first page is asked for without an endId.
		assertNull(server.last("/guess/record.do").form.get("endId"));
		assertEquals("赢", rowText(records, 0, R.id.statusalue));
		assertEquals("+190", rowText(records, 0, R.id.statusalue1));
		assertEquals("赛事:西甲", rowText(records, 1, R.id.match));
		assertEquals("未", rowText(records, 1, R.id.statusalue));

		// The next page holds one bet with guessStatus 2, expected as 输 in row 2.
		server.put("/guess/record.do", ok("[{\"id\":29,\"keyword\":\"f7\",\"type\":2,\"mname\":\"德甲\",\"guessStatus\":2,\"payClolor\":20}]"));
		((SwipeUtil.ViewRefreshListener) records).onPullUpRefresh();
		// endId "30" is the id of the last row already shown; the row count is checked only after
		// this request is seen.
		waitUntil(() -> "30".equals(server.last("/guess/record.do").form.get("endId")));
		waitUntil(() -> rows(records) == 3);
		assertEquals("输", rowText(records, 2, R.id.statusalue));

		// Clicking R.id.cai on row 0 requests the scheme by that row's keyword f9, then opens
		// FootDataImdexActivity with the answer as a FootScheme under BETJSON.
		server.put("/guess/v2/footscheme.do", ok("{\"keyword\":\"f9\",\"status\":\"F\",\"mstteam\":\"阿森纳\",\"slvteam\":\"切尔西\"}"));
		row(records, 0).findViewById(R.id.cai).performClick();
		// A one-element array lets the lambda keep the started intent once getNextStartedActivity
		// stops returning null.
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(records).getNextStartedActivity()) != null);
		assertEquals(FootDataImdexActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("f9", server.last("/guess/v2/footscheme.do").form.get("keyword"));
		assertEquals("阿森纳", ((FootScheme) next[0].getSerializableExtra("BETJSON")).getMstteam());
	}

	@Test
	public void noQuizRecordsSayNoData() {
		// An empty array leaves the empty layout VISIBLE with 暂无数据.
		server.put("/guess/record.do", ok("[]"));
		QuizRecordActivity records = start(QuizRecordActivity.class);

		assertEquals("暂无数据", text(records, R.id.not_tip));
		assertEquals(View.VISIBLE, records.findViewById(R.id.bg_img_layout).getVisibility());
	}

	@Test
	public void coinRecordsShowIncomeAndSpending() {
		// type 1 is shown with a plus and type 2 with a minus before amount: 190 becomes +190 and
		// 100 becomes -100.
		server.put("/consume/color.do", ok("[{\"id\":\"c2\",\"title\":\"竞猜获胜\",\"cdate\":1700000000000,\"type\":1,\"amount\":\"190\"},"
				+ "{\"id\":\"c1\",\"title\":\"参与竞猜\",\"cdate\":1699990000000,\"type\":2,\"amount\":\"100\"}]"));
		CaidianJlActivity coins = start(CaidianJlActivity.class);

		assertEquals("金币记录", text(coins, R.id.title_name));
		assertEquals("竞猜获胜", rowText(coins, 0, R.id.name));
		assertEquals("+190", rowText(coins, 0, R.id.pay_enter));
		assertEquals("-100", rowText(coins, 1, R.id.pay_enter));
	}

	@Test
	public void refusedCoinRecordsSayNoDataWithTheReason() {
		// A refused answer still gives the no-data tip, and the server's reason comes up as a
		// toast.
		server.put("/consume/color.do", refused("请重新登录"));
		CaidianJlActivity coins = start(CaidianJlActivity.class);

		assertEquals("暂无数据", text(coins, R.id.not_tip));
		assertEquals("请重新登录", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void diamondRecordsPageOnFromTheLastOne() {
		server.put("/consume/record.do", ok("[{\"id\":\"d2\",\"title\":\"充值钻石\",\"cdate\":1700000000000,\"type\":1,\"amount\":\"60\"}]"));
		ZuanShiJlActivity diamonds = start(ZuanShiJlActivity.class);

		assertEquals("钻石记录", text(diamonds, R.id.title_name));
		assertEquals("+60", rowText(diamonds, 0, R.id.pay_enter));
		// Diamond ids are strings, so the second page's endId is "d2", the first page's last id.
		server.put("/consume/record.do", ok("[{\"id\":\"d1\",\"title\":\"购买偷窥卡\",\"cdate\":1699990000000,\"type\":2,\"amount\":\"10\"}]"));
		((SwipeUtil.ViewRefreshListener) diamonds).onPullUpRefresh();
		waitUntil(() -> "d2".equals(server.last("/consume/record.do").form.get("endId")));
		waitUntil(() -> rows(diamonds) == 2);
		assertEquals("-10", rowText(diamonds, 1, R.id.pay_enter));
	}

	@Test
	public void coinAndDiamondRecordsWithAnEmptyResultSayNoData() {
		// A JSON empty string instead of an array also gives 暂无数据 on both screens.
		server.put("/consume/color.do", ok("\"\""));
		server.put("/consume/record.do", ok("\"\""));

		// Each start call resets F.user before building its screen.
		assertEquals("暂无数据", text(start(CaidianJlActivity.class), R.id.not_tip));
		assertEquals("暂无数据", text(start(ZuanShiJlActivity.class), R.id.not_tip));
	}
}
