/*
 * Drives the news screens end to end under Robolectric against the test base's recorded server. A
 * test first sets canned answers with server.put, then builds and sets up a screen and waits for
 * asynchronous work with waitUntil. It then checks the form fields of the requests the screen sent
 * and the texts it shows. The static helpers lay out a view so that list rows exist, search the
 * view tree for a shown text, and capture the next started activity. Each test sets F.user before
 * building any screen.
 */
package cn.com.obbevel.news;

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

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.obbevel.AppTestBase;
import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.news.NewsDetailsActivity;
import cn.com.obbevel.activity.news.NewsItemFragment;
import cn.com.obbevel.activity.news.NewsMainActivity;
import cn.com.obbevel.activity.otherball.FootDataImdexActivity;
import cn.com.obbevel.dao.domain.User;

import com.talrotro.JsonUtil;

public class NewsTest extends AppTestBase {

	/**
	 * Two list items, newest first by newstime in milliseconds. Item 502 is the older one, so its
	 * newstime 1717100000000 is the endtime the pull-up test expects.
	 */
	static final String PAGE1 = "[{\"id\":501,\"title\":\"湖人客场取胜\",\"newstime\":1717200000000,\"topimg\":\"\",\"source\":\"新华社\"},"
			+ "{\"id\":502,\"title\":\"皇马夺冠\",\"newstime\":1717100000000,\"topimg\":\"\",\"source\":\"体坛\"}]";

	static void user() {
		// F.user is assigned through the class and so is shared across tests; each test calls this
		// before building a screen so that it never sees the previous test's user.
		F.user = JsonUtil.Json2T(HomeTabTest.MEMBER, User.class);
	}

	static List<String> shown(View v) {
		// A ListView creates its row views only during layout, so the view is measured and laid
		// out at a fixed 1080 by 4000 pixels before HomeTabTest.texts collects the texts. The tall
		// height leaves room for many rows at once.
		v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 1080, 4000);
		return HomeTabTest.texts(v, new ArrayList<String>());
	}

	/**
	 * Depth-first search for the first TextView whose text equals the given string and which is
	 * shown, meaning it and all its ancestors are visible. It returns null when nothing matches,
	 * so a caller that clicks the result fails with a NullPointerException if the text is missing
	 * or hidden.
	 */
	static View withText(View v, String text) {
		if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		// The loop condition repeats the instanceof check, so a view that is neither a matching
		// TextView nor a ViewGroup falls straight through to null.
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static Intent next(Activity a) {
		// A lambda may capture only effectively final locals, so the one-element array carries the
		// intent out of the waitUntil condition. The assignment inside the condition keeps the
		// non-null intent that ended the wait. getNextStartedActivity consumes what it returns, so
		// two calls in a row see two different starts.
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * The first page is requested with matchid 0 and no endtime. Clicking the second data row,
	 * which is item 502 of PAGE1, must open the details screen with ID 502.
	 */
	@Test
	public void channelListsArticlesAndARowOpensTheArticle() {
		user();
		server.put("/news/sublist.do", ok(PAGE1));
		NewsMainActivity main = Robolectric.buildActivity(NewsMainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.data).findViewById(android.R.id.list);
		// Waiting for the second item's title ensures both rows are bound before the request and
		// the texts are checked.
		waitUntil(() -> shown(list).contains("皇马夺冠"));

		assertEquals("0", server.last("/news/sublist.do").form.get("matchid"));
		assertNull(server.last("/news/sublist.do").form.get("endtime"));
		List<String> texts = shown(list);
		assertTrue(texts.toString(), texts.contains("皇马夺冠") && texts.contains("新华社"));

		// getChildAt counts the list's child views including headers, so the header count is added
		// to reach the second data row. The click goes to that row's R.id.content_layout child.
		list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.content_layout).performClick();
		Intent open = next(main);
		assertEquals(NewsDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(502, open.getIntExtra("ID", 0));
	}

	/**
	 * The article answer carries two schemes whose content is itself JSON held in a string. Type 2
	 * is a football match with keyword f1. Type 3 is a link whose action and value 1001 the banner
	 * click must turn into a start of NewsIndexActivity with ID 1001.
	 */
	@Test
	public void articleShowsTitleBodyAndItsMatchOpensTheMatchPage() {
		user();
		// Each quote is written as triple backslash plus quote. That becomes backslash-quote in
		// the Java string and a plain quote once the outer content string has been parsed.
		String foot = "{\\\"keyword\\\":\\\"f1\\\",\\\"status\\\":\\\"F\\\",\\\"mname\\\":\\\"西甲\\\",\\\"mstteam\\\":\\\"皇马\\\",\\\"slvteam\\\":\\\"巴萨\\\",\\\"mstpoint\\\":3,\\\"slvpoint\\\":1}";
		server.put("/news/v2/content.do", ok("{\"id\":502,\"title\":\"皇马夺冠\",\"newstime\":1717100000000,\"content\":\"<p>终场哨响。</p>\","
				+ "\"schemes\":[{\"type\":2,\"keyword\":\"f1\",\"content\":\"" + foot + "\"},"
				+ "{\"type\":3,\"content\":\"{\\\"url\\\":\\\"android.intent.action.sports.news\\\",\\\"value\\\":\\\"1001\\\",\\\"type\\\":2}\"}]}"));
		// Answer for the match lookup that tapping the match area sends, keyed by the same f1
		// keyword.
		server.put("/guess/v2/footscheme.do", ok("{\"keyword\":\"f1\",\"mstteam\":\"皇马\",\"slvteam\":\"巴萨\"}"));
		NewsDetailsActivity article = Robolectric.buildActivity(NewsDetailsActivity.class,
				new Intent().putExtra("ID", 502)).setup().get();
		ListView list = (ListView) article.findViewById(R.id.newsdetail).findViewById(android.R.id.list);
		// Waits until the adapter holds at least three rows before reading any texts.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);

		assertEquals("502", server.last("/news/v2/content.do").form.get("id"));
		String texts = shown(list).toString();
		// The body HTML appears as its text only, and "完" is expected among the shown texts along
		// with the title.
		assertTrue(texts, texts.contains("皇马夺冠") && texts.contains("终场哨响。") && texts.contains("完"));

		// next() waits until the match page has been started, so the footscheme request with
		// keyword f1 is checked only afterwards.
		article.findViewById(R.id.right).performClick();
		Intent open = next(article);
		assertEquals("f1", server.last("/guess/v2/footscheme.do").form.get("keyword"));
		assertEquals(FootDataImdexActivity.class.getName(), open.getComponent().getClassName());

		article.findViewById(R.id.img).performClick();
		Intent banner = next(article);
		// HomeTabTest.target resolves the implicit action intent to the activity class it names.
		// The value 1001 from the type 3 scheme arrives as the integer extra ID.
		assertEquals(cn.com.obbevel.activity.news.NewsIndexActivity.class.getName(), HomeTabTest.target(article, banner));
		assertEquals(1001, banner.getIntExtra("ID", 0));
	}

	/**
	 * A pull-up asks for items older than the oldest one shown, so endtime is the newstime of item
	 * 502. The test waits for two refused requests with that endtime, then serves one older item
	 * and requires exactly one more such request, however many times the loop pulls up.
	 */
	@Test
	public void olderPagesAskBeforeTheOldestAndAFailedPageCanBeAskedAgain() {
		user();
		server.put("/news/sublist.do", ok(PAGE1));
		NewsMainActivity main = Robolectric.buildActivity(NewsMainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.data).findViewById(android.R.id.list);
		waitUntil(() -> list.getAdapter() != null && shown(list).contains("皇马夺冠"));
		// The channel fragment is found by the tag NEWS0 so that its pull-up handler can be called
		// directly.
		NewsItemFragment channel = (NewsItemFragment) main.getSupportFragmentManager().findFragmentByTag("NEWS0");

		server.put("/news/sublist.do", refused("稍后再试"));
		channel.onPullUpRefresh();
		// Form values are strings, so the millisecond time is compared as text. The first page had
		// no endtime and adds nothing to this count.
		waitUntil(() -> server.requests().stream().filter(r -> "1717100000000".equals(r.form.get("endtime"))).count() == 2);

		server.put("/news/sublist.do", ok("[{\"id\":503,\"title\":\"旧闻\",\"newstime\":1717000000000}]"));
		// The pull-up is repeated inside the condition, so it keeps being retried until the older
		// item is shown.
		waitUntil(() -> {
			channel.onPullUpRefresh();
			return shown(list).contains("旧闻");
		});
		assertEquals(3, server.requests().stream().filter(r -> "1717100000000".equals(r.form.get("endtime"))).count());
		// The last request still carries matchid 0, so paging stays within the same channel.
		assertEquals("0", server.last("/news/sublist.do").form.get("matchid"));
	}

	/**
	 * A refused first page leaves the list empty. The tip text becomes "暂无数据" and the
	 * R.id.bg_img_layout area is visible.
	 */
	@Test
	public void aRefusedChannelShowsNoData() {
		user();
		server.put("/news/sublist.do", refused("无"));
		NewsMainActivity main = Robolectric.buildActivity(NewsMainActivity.class).setup().get();
		TextView tip = (TextView) main.findViewById(R.id.not_tip);
		waitUntil(() -> "暂无数据".equals(tip.getText().toString()));
		assertEquals(View.VISIBLE, main.findViewById(R.id.bg_img_layout).getVisibility());
	}

	/**
	 * Builds one basketball scheme in the same doubly escaped form as the football one. key fills
	 * keyword and team fills the home side, with a fixed score of 88 to 80 and the clock text "Q3
	 * 08:15".
	 */
	static String basket(String key, String status, String team) {
		return "{\\\"keyword\\\":\\\"" + key + "\\\",\\\"status\\\":\\\"" + status + "\\\",\\\"content\\\":\\\"Q3 08:15\\\","
				+ "\\\"mstteam\\\":\\\"" + team + "\\\",\\\"slvteam\\\":\\\"勇士\\\",\\\"mstpoint\\\":88,\\\"slvpoint\\\":80}";
	}

	@Test
	public void anArticleShowsTwoOfItsMatchesUntilMoreIsTapped() {
		user();
		StringBuilder schemes = new StringBuilder();
		// Joins three type 1 schemes with commas, with none before the first. Each scheme uses the
		// team name as its keyword and home team, with status A.
		for (String team : new String[] { "湖人", "火箭", "快船" }) {
			schemes.append(schemes.length() == 0 ? "" : ",").append("{\"type\":1,\"content\":\"").append(basket(team, "A", team)).append("\"}");
		}
		server.put("/news/v2/content.do", ok("{\"id\":7,\"title\":\"三场\",\"content\":\"正文\",\"schemes\":[" + schemes + "]}"));
		NewsDetailsActivity article = Robolectric.buildActivity(NewsDetailsActivity.class, new Intent().putExtra("ID", 7)).setup().get();
		ListView list = (ListView) article.findViewById(R.id.newsdetail).findViewById(android.R.id.list);
		waitUntil(() -> shown(list).contains("正文"));

		String texts = shown(list).toString();
		// At first only 湖人 and 火箭 are shown, each with its clock and score, while 快船 stays hidden.
		assertTrue(texts, texts.contains("湖人") && texts.contains("火箭") && !texts.contains("快船") && texts.contains("Q3") && texts.contains("88"));
		// withText finds only a shown "查看更多" label. The check right after the click has no wait,
		// so the list expands during the click itself.
		withText(list, "查看更多").performClick();
		assertTrue(shown(list).contains("快船"));
	}

	/**
	 * The sports.news action with ID 1001 loads that article. Without an ID the screen finishes
	 * during setup and sends no request.
	 */
	@Test
	public void theNewsActionOpensTheArticleOfItsIdAndWithoutAnIdCloses() {
		user();
		server.put("/news/v2/content.do", ok("{\"id\":1001,\"title\":\"周末焦点战\",\"newstime\":1717200000000,\"content\":\"<b>前瞻</b>\"}"));
		Intent action = new Intent("android.intent.action.sports.news").putExtra("ID", 1001);
		cn.com.obbevel.activity.news.NewsIndexActivity page = Robolectric.buildActivity(cn.com.obbevel.activity.news.NewsIndexActivity.class, action).setup().get();
		TextView title = (TextView) page.findViewById(R.id.title);
		waitUntil(() -> title.getText().length() > 0);
		assertEquals("周末焦点战", title.getText().toString());
		// The content HTML is shown as plain text, so the bold tags are gone; the text is compared
		// after trim().
		assertEquals("前瞻", ((TextView) page.findViewById(R.id.content)).getText().toString().trim());
		assertEquals("1001", server.last("/news/v2/content.do").form.get("id"));

		// After clear(), server.last returns null unless a new content request is sent, so the
		// final assertion shows that the screen without an ID asked for nothing.
		server.clear();
		Activity none = Robolectric.buildActivity(cn.com.obbevel.activity.news.NewsIndexActivity.class, new Intent("android.intent.action.sports.news")).setup().get();
		assertTrue(none.isFinishing());
		assertNull(server.last("/news/v2/content.do"));
	}

	/**
	 * A match page's news tab takes its items from the NEWS argument, a JSON copy of the scheme's
	 * news list, and lists them without asking the server.
	 */
	@Test
	public void aMatchPagesNewsTabListsTheSchemesNewsWithoutAsking() {
		user();
		// The scheme is parsed with PAGE1 as its news list. Its news are then turned back into
		// JSON for the argument.
		cn.com.obbevel.service.domain.BasketScheme bet = JsonUtil.Json2T("{\"keyword\":\"b1\",\"news\":" + PAGE1 + "}",
				cn.com.obbevel.service.domain.BasketScheme.class);
		android.support.v4.app.FragmentActivity host = Robolectric.setupActivity(android.support.v4.app.FragmentActivity.class);
		cn.com.obbevel.activity.news.NewsMatchFragment tab = new cn.com.obbevel.activity.news.NewsMatchFragment();
		android.os.Bundle args = new android.os.Bundle();
		args.putString("NEWS", JsonUtil.Object2Json(bet.getNews()));
		tab.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
		// executePendingTransactions makes the commit take effect now, so the fragment's view
		// exists when getView is called.
		host.getSupportFragmentManager().executePendingTransactions();
		ListView list = (ListView) tab.getView().findViewById(android.R.id.list);

		assertTrue(shown(list).contains("湖人客场取胜"));
		// With items present, the empty-data area is INVISIBLE.
		assertEquals(View.INVISIBLE, tab.getView().findViewById(R.id.bg_img_layout).getVisibility());
		// The first row after the headers is the first PAGE1 item, so the started intent carries
		// ID 501.
		list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.content_layout).performClick();
		assertEquals(501, next(host).getIntExtra("ID", 0));
		// No request at all was recorded, so the tab used only its argument.
		assertTrue(server.requests().isEmpty());
	}
}
