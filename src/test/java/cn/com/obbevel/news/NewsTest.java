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

	static final String PAGE1 = "[{\"id\":501,\"title\":\"湖人客场取胜\",\"newstime\":1717200000000,\"topimg\":\"\",\"source\":\"新华社\"},"
			+ "{\"id\":502,\"title\":\"皇马夺冠\",\"newstime\":1717100000000,\"topimg\":\"\",\"source\":\"体坛\"}]";

	static void user() {
		F.user = JsonUtil.Json2T(HomeTabTest.MEMBER, User.class);
	}

	static List<String> shown(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 1080, 4000);
		return HomeTabTest.texts(v, new ArrayList<String>());
	}

	static Intent next(Activity a) {
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void channelListsArticlesAndARowOpensTheArticle() {
		user();
		server.put("/news/sublist.do", ok(PAGE1));
		NewsMainActivity main = Robolectric.buildActivity(NewsMainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.data).findViewById(android.R.id.list);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);

		assertEquals("0", server.last("/news/sublist.do").form.get("matchid"));
		assertNull(server.last("/news/sublist.do").form.get("endtime"));
		List<String> texts = shown(list);
		assertTrue(texts.toString(), texts.contains("皇马夺冠") && texts.contains("新华社"));

		list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.content_layout).performClick();
		Intent open = next(main);
		assertEquals(NewsDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(502, open.getIntExtra("ID", 0));
	}

	@Test
	public void articleShowsTitleBodyAndItsMatchOpensTheMatchPage() {
		user();
		String foot = "{\\\"keyword\\\":\\\"f1\\\",\\\"status\\\":\\\"F\\\",\\\"mname\\\":\\\"西甲\\\",\\\"mstteam\\\":\\\"皇马\\\",\\\"slvteam\\\":\\\"巴萨\\\",\\\"mstpoint\\\":3,\\\"slvpoint\\\":1}";
		server.put("/news/v2/content.do", ok("{\"id\":502,\"title\":\"皇马夺冠\",\"newstime\":1717100000000,\"content\":\"<p>终场哨响。</p>\","
				+ "\"schemes\":[{\"type\":2,\"keyword\":\"f1\",\"content\":\"" + foot + "\"}]}"));
		server.put("/guess/v2/footscheme.do", ok("{\"keyword\":\"f1\",\"mstteam\":\"皇马\",\"slvteam\":\"巴萨\"}"));
		NewsDetailsActivity article = Robolectric.buildActivity(NewsDetailsActivity.class,
				new Intent().putExtra("ID", 502)).setup().get();
		ListView list = (ListView) article.findViewById(R.id.newsdetail).findViewById(android.R.id.list);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);

		assertEquals("502", server.last("/news/v2/content.do").form.get("id"));
		String texts = shown(list).toString();
		assertTrue(texts, texts.contains("皇马夺冠") && texts.contains("终场哨响。") && texts.contains("完"));

		article.findViewById(R.id.right).performClick();
		Intent open = next(article);
		assertEquals("f1", server.last("/guess/v2/footscheme.do").form.get("keyword"));
		assertEquals(FootDataImdexActivity.class.getName(), open.getComponent().getClassName());
	}
}
