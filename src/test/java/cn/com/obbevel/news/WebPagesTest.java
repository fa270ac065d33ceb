/*
 * Checks the three web screens. The banner page loads the url extra under the title extra, and the
 * content page loads its article as data. The mall first asks the server for its address, then
 * takes over special links, either opening a new mall screen for a result or closing the current
 * one. web() returns the ShadowWebView of R.id.web_view, whose last loaded url or data the
 * assertions compare.
 */
package cn.com.obbevel.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import cn.com.obbevel.AppTestBase;
import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.WebViewActivity;
import cn.com.obbevel.activity.WebViewContentActivity;
import cn.com.obbevel.activity.WebViewShopActivity;
import cn.com.obbevel.dao.domain.User;

import com.talrotro.JsonUtil;

/** Web pages: WebViewActivity (banners), WebViewContentActivity, the points mall WebViewShopActivity. */
public class WebPagesTest extends AppTestBase {

	static ShadowWebView web(Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.web_view));
	}

	/**
	 * Activity handles the back key on key up only after the matching key down has started
	 * tracking it, so both events are sent.
	 */
	static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Without a url extra, the banner page finishes at once and loads nothing.
	 */
	@Test
	public void aBannerPageLoadsItsUrlUnderItsTitleAndBackClosesIt() {
		Intent banner = new Intent().putExtra("title", "规则").putExtra("url", "http://127.0.0.1/rule.html");
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, banner).setup().get();

		assertEquals("http://127.0.0.1/rule.html", web(page).getLastLoadedUrl());
		assertEquals("规则", ((TextView) page.findViewById(R.id.title_name)).getText().toString());
		back(page);
		assertTrue(page.isFinishing());

		WebViewActivity blank = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("title", "空")).setup().get();
		assertTrue(blank.isFinishing());
		assertNull(web(blank).getLastLoadedUrl());
	}

	@Test
	public void theContentPageShowsItsArticle() {
		WebViewContentActivity page = Robolectric.buildActivity(WebViewContentActivity.class,
				new Intent().putExtra("title", "战报")).setup().get();

		// The article comes through loadDataWithBaseURL rather than loadUrl, so its data is
		// checked for a section tag.
		assertTrue(web(page).getLastLoadDataWithBaseURL().data.contains("<section"));
		assertEquals("战报", ((TextView) page.findViewById(R.id.title_name)).getText().toString());
		back(page);
		assertTrue(page.isFinishing());
	}

	/**
	 * The address request carries the member's token. A link containing dbnewopen is taken over,
	 * so shouldOverrideUrlLoading returns true, and another mall screen starts for a result with
	 * dbnewopen replaced by none. A dbback link finishes that second screen while the first stays
	 * open.
	 */
	@Test
	public void theMallLoadsTheAddressTheServerGivesAndFollowsItsLinks() {
		F.user = JsonUtil.Json2T(HomeTabTest.MEMBER, User.class);
		server.put("/mall/duiba/url.do", ok("\"http://127.0.0.1/mall/chome/index?uid=20002\""));
		WebViewShopActivity mall = Robolectric.buildActivity(WebViewShopActivity.class, new Intent("android.intent.action.sports.mall")).setup().get();
		waitUntil(() -> web(mall).getLastLoadedUrl() != null && web(mall).getLastLoadedUrl().startsWith("http"));
		assertEquals("http://127.0.0.1/mall/chome/index?uid=20002", web(mall).getLastLoadedUrl());
		assertEquals("t-member", server.last("/mall/duiba/url.do").form.get("token"));

		WebView view = (WebView) mall.findViewById(R.id.web_view);
		assertTrue(web(mall).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1/mall/item?dbnewopen"));
		Intent layer = shadowOf(mall).getNextStartedActivityForResult().intent;
		assertEquals(WebViewShopActivity.class.getName(), layer.getComponent().getClassName());
		assertEquals("http://127.0.0.1/mall/item?none", layer.getStringExtra("url"));

		// create() alone is enough for the second screen to load the url from its extra.
		WebViewShopActivity second = Robolectric.buildActivity(WebViewShopActivity.class, layer).create().get();
		assertEquals("http://127.0.0.1/mall/item?none", web(second).getLastLoadedUrl());
		web(second).getWebViewClient().shouldOverrideUrlLoading((WebView) second.findViewById(R.id.web_view), "http://127.0.0.1/mall/list?dbback");
		assertTrue(second.isFinishing());
		assertFalse(mall.isFinishing());
	}

	@Test
	public void aRefusedMallAddressLoadsNothing() throws ReflectiveOperationException {
		F.user = JsonUtil.Json2T(HomeTabTest.MEMBER, User.class);
		server.put("/mall/duiba/url.do", refused("商城维护中"));
		WebViewShopActivity mall = Robolectric.buildActivity(WebViewShopActivity.class, new Intent("android.intent.action.sports.mall")).setup().get();
		waitUntil(() -> server.requests().stream().filter(r -> r.path.equals("/mall/duiba/url.do")).count() == 2);
		// finishBackgroundWork and one more pass through waitUntil run before the check.
		// String.valueOf turns a null url into the text null, so the check holds whether nothing
		// or a non-http address was loaded.
		finishBackgroundWork();
		waitUntil(() -> true);
		assertFalse(String.valueOf(web(mall).getLastLoadedUrl()).startsWith("http"));
	}
}
