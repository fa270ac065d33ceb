/*
 * Tests the home tab that MainActivity shows first. startMain sets F.user, builds the main screen,
 * waits for the home list to fill and lays it out. Only views that are laid out exist as children,
 * so texts() can read them. Clicks on rows, banners and navigation are followed through next(),
 * which pops the next started intent; target() names the intended activity whether the intent is
 * explicit or resolved by action. Chat pushes go through BaseActivity.sendBroadcast with
 * SocketCode.CODE_1009.
 */
package cn.com.obbevel.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.com.obbevel.AppTestBase;
import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.ChatRoomActivity;
import cn.com.obbevel.activity.MainActivity;
import cn.com.obbevel.activity.WebViewActivity;
import cn.com.obbevel.activity.WebViewShopActivity;
import cn.com.obbevel.activity.news.NewsIndexActivity;
import cn.com.obbevel.activity.otherball.BallDataImdexActivity;
import cn.com.obbevel.activity.otherball.FootDataImdexActivity;
import cn.com.obbevel.activity.user.LoginActivity;
import cn.com.obbevel.dao.domain.User;
import cn.com.obbevel.service.domain.BasketScheme;
import cn.com.obbevel.socket.SocketCode;

import com.talrotro.JsonUtil;

/** The home tab (MainActivity's first tab: IndexFragment, /index/v3/home.do). */
public class HomeTabTest extends AppTestBase {

	/**
	 * MEMBER is logged in and GUEST is not; the navigation test relies on that difference for its
	 * 请先登录 check.
	 */
	static final String MEMBER = "{\"token\":\"t-member\",\"nick\":\"老王\",\"login\":true,\"amount\":100,\"clolor\":300,\"beans\":20,"
			+ "\"binding\":{\"id\":20002,\"phone\":\"13812345678\"}}";
	static final String GUEST = "{\"token\":\"t-guest\",\"nick\":\"游客1\",\"login\":false,\"amount\":0,\"binding\":{\"id\":20001}}";

	/**
	 * Builds the home reply around the given banners. It adds one type 2 navigation entry naming
	 * the mall action, one chat message from room 10, and one basketball scheme with keyword b1.
	 */
	static String home(String banners) {
		return ok("{\"banners\":" + banners + ",\"navigate\":[{\"img\":\"\",\"title\":\"积分商城\",\"url\":\"android.intent.action.sports.mall\",\"value\":\"\",\"type\":2}],"
				+ "\"messageDo\":{\"id\":1,\"roomId\":\"10\",\"userId\":\"20002\",\"content\":\"今晚谁赢？\",\"nick\":\"老王\",\"cdate\":1717200000000},"
				+ "\"schemes\":[{\"keyword\":\"b1\",\"mstteam\":\"湖人\",\"slvteam\":\"勇士\",\"mname\":\"NBA\",\"schemetime\":1717243200000,\"type\":1}]}");
	}

	/**
	 * The first banner is type 1 and holds a web address. The second is type 2 and holds an action
	 * plus a value, which the news page receives as its int ID 1001.
	 */
	static final String BANNERS = "[{\"title\":\"规则\",\"url\":\"http://127.0.0.1/rule.html\",\"type\":1},"
			+ "{\"title\":\"焦点\",\"url\":\"android.intent.action.sports.news\",\"value\":\"1001\",\"type\":2}]";

	static MainActivity startMain(String user) {
		F.user = JsonUtil.Json2T(user, User.class);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
		ListView list = homeList(main);
		// The adapter must report at least five rows before the list is laid out; this is the size
		// of the plain home reply's list.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 5);
		// A ListView makes child views only when it is measured and laid out, which a test window
		// does not do by itself.
		layout(list);
		return main;
	}

	static ListView homeList(Activity main) {
		return (ListView) main.findViewById(R.id.listview).findViewById(android.R.id.list);
	}

	static void layout(View v) {
		layout(v, 4000);
	}

	/**
	 * The list is measured exactly 1080 wide and the given height tall. 4000 lays out far more
	 * rows than the 800 used in the scrolling test, which leaves later rows unmade.
	 */
	static void layout(View v, int height) {
		v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 1080, height);
	}

	/**
	 * Walks the view tree depth-first and appends the text of each TextView with non-empty text,
	 * so only rows that currently have views are seen.
	 */
	static List<String> texts(View view, List<String> out) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call yields the following
	 * start. The array carries the polled value out of the lambda.
	 */
	static Intent next(Activity a) {
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * Banners and navigation entries that hold an action start implicit intents with no component,
	 * so the activity is found by resolving the intent.
	 */
	static String target(Activity a, Intent intent) {
		return intent.getComponent() != null ? intent.getComponent().getClassName()
				: a.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
	}

	@Test
	public void firstTabShowsTheHomePageAndAMatchRowOpensItsSchemePage() {
		server.put("/index/v3/home.do", home(BANNERS));
		server.put("/guess/v2/basketscheme.do", ok("{\"keyword\":\"b1\",\"mname\":\"NBA\",\"mstteam\":\"湖人\",\"slvteam\":\"勇士\"}"));
		MainActivity main = startMain(MEMBER);
		ListView list = homeList(main);

		List<String> shown = texts(list, new ArrayList<String>());
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("积分商城", "今晚谁赢？", "精彩赛事", "NBA", "湖人", "勇士")));
		// The home request carries the signed-in user's token.
		assertEquals("t-member", server.last("/index/v3/home.do").form.get("token"));

		// A match row first asks for its scheme with the row's keyword. It then opens
		// BallDataImdexActivity carrying the BasketScheme under BETJSON and -1 under KEY.
		main.findViewById(R.id.cai).performClick();
		Intent open = next(main);
		assertEquals("b1", server.last("/guess/v2/basketscheme.do").form.get("keyword"));
		assertEquals(BallDataImdexActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("湖人", ((BasketScheme) open.getSerializableExtra("BETJSON")).getMstteam());
		assertEquals(-1, open.getIntExtra("KEY", 0));
	}

	@Test
	public void bannersOpenAWebPageAnArticleByItsActionOrAMatch() {
		server.put("/index/v3/home.do", home(BANNERS));
		MainActivity main = startMain(MEMBER);
		ViewGroup pager = (ViewGroup) main.findViewById(R.id.vp);

		pager.getChildAt(0).performClick();
		Intent web = next(main);
		// A type 1 banner opens WebViewActivity with the banner's url and title as extras.
		assertEquals(WebViewActivity.class.getName(), target(main, web));
		assertEquals("http://127.0.0.1/rule.html", web.getStringExtra("url"));
		assertEquals("规则", web.getStringExtra("title"));

		pager.getChildAt(1).performClick();
		Intent news = next(main);
		assertEquals(NewsIndexActivity.class.getName(), target(main, news));
		// A type 2 banner's value "1001" reaches the news page as the int 1001.
		assertEquals(1001, news.getIntExtra("ID", 0));
	}

	@Test
	public void matchBannerAsksForTheFootballSchemeAndARefusalIsShown() {
		// A banner naming the football match action uses its value f9 as the keyword of a football
		// scheme request.
		server.put("/index/v3/home.do", home("[{\"title\":\"德比\",\"url\":\"android.intent.action.sports.footmatchinfo\",\"value\":\"f9\",\"type\":2}]"));
		server.put("/guess/v2/footscheme.do", refused("比赛不存在"));
		MainActivity main = startMain(MEMBER);

		((ViewGroup) main.findViewById(R.id.vp)).getChildAt(0).performClick();
		waitUntil(() -> "比赛不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("f9", server.last("/guess/v2/footscheme.do").form.get("keyword"));
		// On refusal, the server's text is toasted and no page opens.
		assertNull(shadowOf(main).getNextStartedActivity());

		// Replacing the reply lets the same banner be clicked again, this time opening
		// FootDataImdexActivity with SHOW set to true.
		server.put("/guess/v2/footscheme.do", ok("{\"keyword\":\"f9\"}"));
		((ViewGroup) main.findViewById(R.id.vp)).getChildAt(0).performClick();
		Intent open = next(main);
		assertEquals(FootDataImdexActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("SHOW", false));
	}

	@Test
	public void navigationNeedsALoginAndThenReachesTheMallByItsAction() {
		server.put("/index/v3/home.do", home("[]"));
		MainActivity guest = startMain(GUEST);
		guest.findViewById(R.id.medal).findViewById(R.id.layout).performClick();
		// A guest tapping a navigation entry gets 请先登录 and the login chooser instead of the mall.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), next(guest).getComponent().getClassName());

		MainActivity member = startMain(MEMBER);
		member.findViewById(R.id.medal).findViewById(R.id.layout).performClick();
		assertEquals(WebViewShopActivity.class.getName(), target(member, next(member)));
	}

	@Test
	public void chatRowOpensItsRoomAndTakesNewMessagesOfThatRoomOnly() {
		server.put("/index/v3/home.do", home("[]"));
		MainActivity main = startMain(MEMBER);
		ListView list = homeList(main);

		main.findViewById(R.id.kanqiu).performClick();
		Intent room = next(main);
		assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
		// The chat row opens the room named by the home reply's messageDo, 10.
		assertEquals("10", room.getStringExtra("ROOMID"));

		// Of these three pushes, one is for another room, and one is for room 10 but has type 4.
		// Only the type 1 one is shown, and it shows the content field of the JSON nested in its
		// content.
		BaseActivity.sendBroadcast(0, SocketCode.CODE_1009.id, "{\"roomId\":\"11\",\"userId\":\"3\",\"type\":0,\"content\":\"别的房间\"}");
		BaseActivity.sendBroadcast(0, SocketCode.CODE_1009.id, "{\"roomId\":\"10\",\"userId\":\"3\",\"type\":4,\"content\":\"送花\"}");
		BaseActivity.sendBroadcast(0, SocketCode.CODE_1009.id, "{\"roomId\":\"10\",\"userId\":\"3\",\"type\":1,\"content\":\"{\\\"content\\\":\\\"主队加油\\\"}\"}");
		waitUntil(() -> texts(list, new ArrayList<String>()).contains("主队加油"));
		List<String> shown = texts(list, new ArrayList<String>());
		// The new message replaces 今晚谁赢？ in the chat row, while the match rows stay.
		assertFalse(shown.toString(), shown.contains("别的房间") || shown.contains("送花") || shown.contains("今晚谁赢？"));
		assertTrue(shown.contains("精彩赛事"));
	}

	@Test
	public void aRoomMessageWithTheListScrolledToItsEndIsShownWhenTheChatRowComesBack() {
		String scheme = "{\"keyword\":\"b1\",\"mstteam\":\"湖人\",\"slvteam\":\"勇士\",\"mname\":\"NBA\",\"schemetime\":1717243200000,\"type\":1},";
		// Fifteen copies of the scheme are put ahead of the original, making the list much taller
		// than 800.
		server.put("/index/v3/home.do", home("[]").replace("\"schemes\":[", "\"schemes\":[" + String.join("", java.util.Collections.nCopies(15, scheme))));
		ListView list = homeList(startMain(MEMBER));
		layout(list, 800);
		// After scrolling to the last row and laying out again, the chat row has no view, so the
		// message arrives while nothing is showing it.
		list.setSelection(list.getCount() - 1);
		layout(list, 800);
		assertFalse(texts(list, new ArrayList<String>()).contains("今晚谁赢？"));

		BaseActivity.sendBroadcast(0, SocketCode.CODE_1009.id, "{\"roomId\":\"10\",\"userId\":\"3\",\"type\":1,\"content\":\"{\\\"content\\\":\\\"主队加油\\\"}\"}");
		// Idling the main looper handles the push before the list scrolls back. The new text can
		// then only come from data kept while the row was off screen.
		shadowOf(Looper.getMainLooper()).idle();
		list.setSelection(0);
		waitUntil(() -> {
			layout(list, 800);
			return texts(list, new ArrayList<String>()).contains("主队加油");
		});
	}

	@Test
	public void aRefusedHomePageKeepsTheListCachedByTheLastStart() {
		server.put("/index/v3/home.do", home("[]"));
		startMain(MEMBER);

		server.put("/index/v3/home.do", refused("服务器维护"));
		F.user = JsonUtil.Json2T(MEMBER, User.class);
		MainActivity again = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
		ListView list = homeList(again);
		// Home requests from both starts are counted, so the wait ends only after the refused
		// reply has been requested.
		waitUntil(() -> server.requests().stream().filter(r -> r.path.equals("/index/v3/home.do")).count() >= 3);
		layout(list);
		// The second screen still shows the first start's chat message and no toast, so the cached
		// list stands in for the refused page.
		assertTrue(texts(list, new ArrayList<String>()).contains("今晚谁赢？"));
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
