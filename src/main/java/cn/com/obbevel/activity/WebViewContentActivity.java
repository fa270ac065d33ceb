/*
 * Shows a fixed, built-in HTML article in a WebView under a title bar, with back, forward and
 * refresh buttons wired to the WebView history. onCreate builds the markup into str, initView
 * finds the views and configures the WebView with network images blocked, and initData starts a
 * spinning indicator, reads the title from the launching Intent and loads the markup. When
 * MyWebChromeClient reports full progress, it lifts the image block and stops and hides the
 * indicator, so text appears first and the remote images follow. The hardware back key walks the
 * WebView history before it closes the screen.
 */
package cn.com.obbevel.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obbevel.R;

import com.tendcloud.tenddata.TCAgent;
import com.talrotro.PropertiesUtil;

/**
 * Implements OnClickListener itself, so one onClick serves the title-bar back view and the three
 * navigation buttons, told apart by view id.
 */
public class WebViewContentActivity extends BaseActivity implements View.OnClickListener {

	WebView webView;
	PropertiesUtil prop;
	View titleBack, progress;
	TextView title;
	ImageView titleForward;
	Button webBack, webForward, webRefresh;
	/**
	 * Holds the whole page markup. intStr fills it once in onCreate and only initData reads it, so
	 * appending to it again would duplicate the article.
	 */
	StringBuffer str = new StringBuffer();
	/**
	 * Rotation that initData starts on titleForward and that MyWebChromeClient clears when loading
	 * reaches 100.
	 */
	private Animation refreshAnimation;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		// The order matters: intStr must fill str, and initView must assign title, titleForward
		// and webView, before initData uses them. Otherwise initData would load an empty page or
		// dereference null fields.
		intStr();
		initView();
		initData();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initView() {
		// The web_navigator view is made visible here and hidden again at the end of initData, so
		// it is out of view once creation finishes.
		findViewById(R.id.web_navigator).setVisibility(View.VISIBLE);
		titleBack = findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title_name);
		titleForward = (ImageView) findViewById(R.id.title_work);
		progress = findViewById(R.id.progress_bar);
		
		titleForward.setVisibility(View.VISIBLE);
		// Shows the loading drawable at once; initData swaps in loading_01 before it starts the
		// rotation.
		titleForward.setImageResource(R.drawable.loading);
		
		titleBack.setOnClickListener(this);
		
		webBack = (Button) findViewById(R.id.web_back);
		webForward = (Button) findViewById(R.id.web_forward);
		webRefresh = (Button) findViewById(R.id.web_refresh);
		webBack.setOnClickListener(this);
		webForward.setOnClickListener(this);
		webRefresh.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.web_view);
		WebView.enablePlatformNotifications();
		webView.getSettings().setJavaScriptEnabled(true);
		/* 设置支持缩放 */
		webView.getSettings().setSupportZoom(true);
		/* 设置出现缩放工具 */
		webView.getSettings().setBuiltInZoomControls(true);
		 webView.getSettings().setUseWideViewPort(true);
		// 表单焦点
		webView.getSettings().setNeedInitialFocus(false);
		webView.setWebChromeClient(new MyWebChromeClient());
		// 获取触摸焦点
		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Requesting focus on both press and release lets form fields inside the page take
				// focus and the soft keyboard.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					webView.requestFocusFromTouch();
					break;
				}
				// Returning false leaves the touch unconsumed, so the WebView still scrolls and
				// zooms.
				return false;
			}
		});
		
		webView.getSettings().setNeedInitialFocus(false);
		prop = PropertiesUtil.getInstance();
		// Network images stay blocked until MyWebChromeClient sees progress 100, so the text lays
		// out without waiting for the remote pictures.
		webView.getSettings().setBlockNetworkImage(true);
	}

	@Override
	public void initData() {
		
		titleForward.setImageResource(R.drawable.loading_01);
		// Loads the rotate animation resource, then sets its duration to 666 ms per run. The
		// linear interpolator keeps the spin speed constant instead of easing in and out.
		refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
		refreshAnimation.setDuration(666);
		refreshAnimation.setInterpolator(new LinearInterpolator());

		titleForward.startAnimation(refreshAnimation);
		// The title comes from the "title" extra of the launching Intent. If that extra is absent,
		// the value is null and the TextView shows empty text.
		String title_name = getIntent().getStringExtra("title");
		// Reports the title as an event id through TCAgent before it is displayed.
		TCAgent.onEvent(this, title_name);
		// After the title is shown, the markup in str is loaded with a null base URL, so only the
		// absolute image addresses inside it can resolve.
		title.setText(title_name);
		// 加载数据,第一个参数null是当新WebView实例处理这个属性为null的运行不同的操作.第二个参数是要显示的内容.text/html是text的mime类型.
		// 第四个参数是指定的字符串的编码.最后一个参数是适当的默认的URL
		webView.loadDataWithBaseURL(null, str.toString(), "text/html", "utf-8",
				null);
		webView.getSettings().setJavaScriptEnabled(true);
		// From here on the WebView uses a fresh MyWebChromeClient, replacing the one set in
		// initView.
		webView.setWebChromeClient(new MyWebChromeClient());
		// Hiding the web_navigator view comes last; the click listeners set in initView stay
		// registered.
		findViewById(R.id.web_navigator).setVisibility(View.GONE);
	}

	@Override
	public void receiveMessage(int code, int serviceCode, String content,
			Object msg) {

	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; a view with any other id does nothing.
		switch (v.getId()) {
		case R.id.web_back:
			// goBack and goForward check the history first, so at either end of it these buttons
			// do nothing.
			goBack();
			break;
		case R.id.web_forward:
			goForward();
			break;
		case R.id.web_refresh:
			// Reload loads the current entry again, and MyWebChromeClient's progress callback then
			// runs again when it reaches 100.
			webView.reload();
			break;
		case R.id.back:
			// The title-bar back view always closes the screen, unlike the back key, which steps
			// through history first.
			finish();
			break;
		}
	}

	/**
	 * The back key steps through the WebView history first; without a previous page it closes the
	 * screen as usual.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {

			// 返回上一个页面

			webView.goBack();

			// Returning true consumes the key, so the activity does not also finish.
			return true;

		}

		// Other keys, and back when there is no earlier page, get the default handling.
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Guarded by canGoBack, so a press with no earlier page is ignored.
	 */
	private void goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		}
	}

	/**
	 * Same guard for the forward direction: with no later entry in the history, the press is
	 * ignored.
	 */
	private void goForward() {
		if (webView.canGoForward()) {
			webView.goForward();
		}
	}

	/**
	 * Appends one fixed HTML document to str: a body holding a single section of art_t paragraphs,
	 * some of them bold, and img_wrapper blocks that each hold a remote image and a caption span.
	 * The markup has no style sheet, so the class names only mark structure. Every call appends,
	 * so calling this twice would repeat the document.
	 */
	private void intStr() {
		str.append("<html>");
		str.append("<body>");
		str.append("<section class='art_main_card j_article_main' data-sudaclick='articleContent'>");
		str.append("<p class='art_t'>\u3000\u3000<strong>\u8d5b\u524d|\u82cf\u5b81\u5c0f\u7ec4\u4e0d\u8d25</strong></p>");
		str.append("<p class='art_t'>\u3000\u3000\u65b0\u8d5b\u5b63\u6765\u53cc\u7ebf\u8d70\u52bf\u7684\u603b\u4f53\u8868\u73b0\uff0c\u82cf\u5b81\u663e\u7136\u662f\u6700\u51fa\u8272\u7684\u3002\u4e2d\u8d85\u524d3\u8f6e\u8fc7\u540e\u82cf\u5b81\u9886\u8dd1\u79ef\u5206\u699c\uff0c\u4e9a\u51a0\u5c0f\u7ec4\u8d5b\u524d3\u8f6e\u8fc7\u540e\uff0c\u82cf\u5b811\u80dc2\u5e73\u79ef5\u5206\u6392\u540d\u6b21\u5e2d\u3002\u5168\u5317\u73b0\u4ee32\u80dc1\u8d1f\u79ef6\u5206\uff0c\u4e1c\u4eacFC1\u80dc1\u5e731\u8d1f\u79ef4\u5206\uff0c\u8d8a\u5357\u5e73\u96331\u5e732\u8d1f\u79ef1\u5206\u3002\u4e1c\u4eacFC\u6700\u4ee4\u4e2d\u56fd\u7403\u8ff7\u5173\u6ce8\u7684\u6d88\u606f\u662f\uff1a\u7a46\u91cc\u5947\u52a0\u76df\u3002\u4f46\u56e0\u9519\u8fc7\u4e9a\u51a0\u62a5\u540d\uff0c\u7a46\u91cc\u5947\u4e0d\u4f1a\u4eae\u76f8\u4e9a\u51a0\u3002\u524d3\u8f6e\u5c0f\u7ec4\u8d5b\u4e1c\u4eacFC\u6253\u51654\u7403\u59313\u7403\uff0c\u65b0\u8d5b\u5b63J\u8054\u8d5b\u524d5\u62183\u80dc2\u8d1f\uff0c\u6253\u51656\u7403\u59316\u7403\uff0c\u8fd9\u4e9b\u6570\u636e\u8868\u660e\u4e1c\u4eacFC\u662f\u6bd4\u8f83\u7a33\u7684\u7403\u961f\uff0c\u7206\u53d1\u529b\u6709\u6240\u6b20\u7f3a\u3002</p>");
		str.append("<p class='art_t'>\u3000\u3000\u5f00\u573a\u7b2c2\u5206\u949f\u4efb\u822a\u540e\u573a\u963b\u6321\u72af\u89c4\uff0c\u4f2f\u6069\u65af\u4efb\u610f\u7403\u76f4\u63a5\u653b\u95e8\u88ab\u5f20\u601d\u9e4f\u6ca1\u6536\u3002\u7b2c10\u5206\u949f\uff0c\u524d\u7530\u8fbd\u4e00\u63a5\u5e94\u4e00\u987a\uff0c\u7c73\u672c\u62d3\u53f8\u6266\u4f20\u4e2d\u6253\u5728\u585e\u6069\u65af\u4f2f\u91cc\u8eab\u4e0a\u51fa\u8fb9\u7ebf\u3002\u7b2c15\u5206\u949f\uff0c\u6c34\u6cfd\u5b8f\u592a\u957f\u4f20\u627e\u5230\u524d\u7530\u8fbd\u4e00\uff0c\u518d\u4e00\u987a\uff0c\u7c73\u672c\u62d3\u53f8\u6266\u53f3\u8def\u4f20\u4e2d\u88ab\u585e\u6069\u65af\u4f2f\u91cc\u94f2\u4e00\u4e0b\u78b0\u674e\u6602\u7684\u811a\u53cd\u5f39\u6253\u5728\u81ea\u5bb6\u8fb9\u7f51\u4e0a\uff0c\u597d\u9669\uff01\u7b2c18\u5206\u949f\uff0c\u5c0f\u5ddd\u8c05\u4e5f\u5de6\u8def\u6a2a\u4f20\uff0c\u68ee\u91cd\u771f\u4eba\u5f97\u7403\u8fdc\u5c04\u6253\u98de\u30021\u5206\u949f\u540e\u524d\u7530\u8fbd\u4e00\u8ddf\u8fdb\u6765\u4e00\u811a\u8fdc\u5c04\uff0c\u76ae\u7403\u6253\u5728\u674e\u6602\u540e\u80cc\u504f\u8f6c\u51fa\u5e95\u7ebf\u3002</p>");
		str.append("<p class='art_t'>\u3000\u3000<strong>\u95ea\u51fb|\u4e24\u961f5\u5206\u949f\u5185\u5404\u5165\u4e00\u7403</strong></p>");
		str.append("<p class='art_t'>\u3000\u3000\u7b2c28\u5206\u949f\uff0c\u5c0f\u5ddd\u8c05\u4e5f\u5de6\u8def\u7a81\u7834\u540e\u4f20\u4e2d\uff0c\u4f2f\u6069\u65af\u62a2\u70b9\u653b\u95e8\u9669\u4e9b\u5236\u9020\u5a01\u80c1\u3002\u5360\u636e\u4e00\u5b9a\u4f18\u52bf\u7684\u4e1c\u4eacFC\u961f\u5728\u7b2c30\u5206\u949f\u6253\u7834\u50f5\u5c40\u2014\u2014<strong>\u5c0f\u5ddd\u8c05\u4e5f\u4e3b\u7f5a\u5de6\u4fa7\u89d2\u7403\u7b2c\u4e00\u70b9\u88ab\u585e\u6069\u65af\u4f2f\u91cc\u9876\u51fa\uff0c\u5916\u56f4\u6c34\u6cfd\u5b8f\u592a\u5148\u62bd\u4e00\u811a\u88ab\u540e\u536b\u6321\u51fa\uff0c\u961f\u957f\u68ee\u91cd\u771f\u4eba\u8ddf\u8fdb\u518d\u6253\u4e00\u811a\uff0c\u76ae\u7403\u8d8a\u8fc7\u653b\u9632\u961f\u5458\u98de\u5165\u6b7b\u89d2\uff0c1-0\u3002</strong></p>");
		// Image sources are absolute http addresses. With the null base URL they are the only
		// resources the page fetches, and they stay blocked until loading reaches 100.
		str.append("<div class='img_wrapper'><img src='http://banbao.chazidian.com/uploadfile/2016-01-25/s145368924044608.jpg' ><span class='img_descr'>\u68ee\u91cd\u771f\u4eba\u7834\u95e8\u77ac\u95f4</span></div>");
		str.append("<p class='art_t'>\u3000\u3000<strong>\u6c5f\u82cf\u82cf\u5b81\u961f\u5728\u7b2c34\u5206\u949f\u8fc5\u901f\u6273\u5e73\u6bd4\u5206\u2014\u2014\u6865\u672c\u62f3\u4eba\u5728\u672c\u65b9\u7981\u533a\u5185\u63a7\u7403\uff0c\u62c9\u7c73\u96f7\u65af\u4ece\u8eab\u540e\u98de\u901f\u51b2\u4e0a\u6765\uff0c\u6865\u672c\u62f3\u4eba\u4e00\u6345\u7eca\u5012\u4e86\u62c9\u7c73\u96f7\u65af\uff0c\u70b9\u7403\uff01\u82e5\u64cd\u5200\u4e3b\u7f5a\u51b7\u9759\u6253\u53f3\u4e0b\u89d2\u547d\u4e2d\uff0c1-1\uff01</strong>\u7b2c40\u5206\u949f\u5185\uff0c\u7279\u8c22\u62c9\u9ad8\u901f\u5e26\u7403\u8fdb\u7981\u533a\u5f62\u6210\u534a\u5355\u5200\uff0c\u53ef\u60dc\u4ed6\u7684\u6253\u95e8\u88ab\u95e8\u5c06\u79cb\u5143\u9633\u592a\u7528\u811a\u6321\u51fa\u3002</p>");
		str.append("<div class='img_wrapper'><img src='http://n.sinaimg.cn/top/transform/20160406/8ZkL-fxrcizu3687257.gif' alt='\u82e5\u70b9\u7403\u6273\u5e73\u6bd4\u5206' data-link=''><span class='img_descr'>\u82e5\u70b9\u7403\u6273\u5e73\u6bd4\u5206</span></div>");
		str.append("<p class='art_t'>\u3000\u3000<strong>\u7edd\u6740|\u4e1c\u4eac\u961f\u957f\u6885\u5f00\u4e8c\u5ea6\u53cd\u8d85\u6bd4\u5206</strong></p>");
		str.append("<p class='art_t'>\u3000\u3000\u4e0b\u534a\u573a\u6613\u8fb9\u518d\u6218\uff0c\u7b2c50\u5206\u949f\u585e\u6069\u65af\u4f2f\u91cc\u957f\u4f20\u4e0a\u6765\uff0c\u7279\u8c22\u62c9\u4e89\u9876\u6210\u529f\uff0c\u82e5\u987a\u52bf\u8f6c\u8eab\u626b\u5c04\u7a0d\u7a0d\u504f\u51fa\u3002\u7b2c53\u5206\u949f\u7279\u8c22\u62c9\u5de6\u8def\u5185\u5207\u540e\u4e00\u811a\u8fdc\u5c04\u6253\u504f\u3002\u7b2c60\u5206\u949f\uff0c\u82cf\u5b81\u524d\u573a35\u7c73\u5904\u4efb\u610f\u7403\u673a\u4f1a\uff0c\u674e\u6602\u6253\u51fa\u7535\u68af\u7403\u8d28\u91cf\u4e0d\u9519\uff0c\u53ef\u60dc\u64e6\u7740\u7acb\u67f1\u51fa\u4e86\u5e95\u7ebf\u30021\u5206\u949f\u540e\u62c9\u7c73\u96f7\u65af\u5e26\u7403\u53cd\u51fb\u88ab\u68ee\u91cd\u771f\u4eba\u62c9\u5012\uff0c\u540e\u8005\u5403\u5230\u9ec4\u724c\u3002\u7b2c63\u5206\u949f\u7279\u8c22\u62c9\u659c\u4f20\u7981\u533a\uff0c\u585e\u6069\u65af\u4f2f\u91cc\u5934\u7403\u4e00\u8e6d\uff0c\u82e5\u94f2\u5c04\u6253\u5728\u7acb\u67f1\u4e0a\uff0c\u4e0d\u8fc7\u4e5f\u5148\u8d8a\u4f4d\u3002</p>");
		str.append("<div class='img_wrapper'><img src='http://n.sinaimg.cn/top/transform/20160406/iRK_-fxrckae7559760.gif' alt='' data-link=''><span class='img_descr'>\u68ee\u91cd\u771f\u4eba\u6885\u5f00\u4e8c\u5ea6</span></div>");
		str.append("<p class='art_t'>\u3000\u3000\u7b2c75\u5206\u949f\u62c9\u7c73\u96f7\u65af\u7981\u533a\u524d\u6cbf\u7a81\u7834\u88ab\u5fb7\u6c38\u60a0\u5e73\u94f2\u5012\uff0c\u540e\u8005\u5403\u5230\u9ec4\u724c\u3002\u674e\u6602\u865a\u6643\u4e00\u67aa\u5409\u7fd4\u6253\u95e8\uff0c\u76ae\u7403\u78b0\u4e86\u4e00\u4e0b\u4eba\u5899\u6298\u5c04\u98de\u5411\u540e\u95e8\u67f1\uff0c\u53ef\u60dc\u8fd8\u662f\u7a0d\u5fae\u504f\u4e86\u4e00\u70b9\u3002<strong>\u7b2c79\u5206\u949f\u963f\u90e8\u62d3\u9a6c\u5916\u56f4\u7a81\u7136\u4e00\u811a\u8fdc\u5c04\uff0c\u76ae\u7403\u8d34\u7740\u6a2a\u6881\u9ad8\u51fa\u3002\u4e1c\u4eacFC\u5728\u7b2c83\u5206\u949f\u518d\u5ea6\u9886\u5148\u2014\u2014\u7c73\u672c\u62d3\u53f8\u4e3b\u7f5a\u89d2\u7403\u5f00\u5230\u524d\u70b9\uff0c\u53c8\u662f\u68ee\u91cd\u771f\u4eba\uff0c\u4ed6\u62a2\u70b9\u8fce\u7403\u4f4e\u5c04\u7403\u95e8\u53f3\u4e0b\u89d2\u5f97\u624b\uff0c\u82cf\u5b811-2\u843d\u540e\u3002</strong>\u7b2c85\u5206\u949f\u674e\u6602\u98de\u94f2\u6c34\u6cfd\u5b8f\u5927\u88ab\u76f4\u63a5\u7ea2\u724c\u7f5a\u4e0b\u3002\u6700\u7ec8\u7ecf\u8fc790\u5206\u949f\u6fc0\u6218\uff0c\u6c5f\u82cf\u82cf\u5b81\u4e3b\u573a1-2\u4e0d\u654c\u4e1c\u4eacFC\u3002</p>");
		str.append("<div class='img_wrapper'><img src='http://n.sinaimg.cn/top/transform/20160406/SphQ-fxrcizs6911379.gif' ><span class='img_descr'>\u674e\u6602\u67d3\u7ea2</span></div>");
		str.append("<p class='art_t'>\u3000\u3000\u8fdb\u7403\u4fe1\u606f\u2014\u2014</p>");
		str.append("<p class='art_t'>\u3000\u3000\u7b2c30\u5206\u949f\u68ee\u91cd\u771f\u4eba\u5916\u56f4\u4f4e\u5c04\u6253\u7834\u50f5\u5c40\u3002</p>");
		str.append("<p class='art_t'>\u3000\u3000\u7b2c34\u5206\u949f\u82e5\u4e3b\u7f5a\u70b9\u7403\u547d\u4e2d\u6273\u5e73\u6bd4\u5206\u3002</p>");
		str.append("<p class='art_t'>\u3000\u3000\u7b2c83\u5206\u949f\u68ee\u91cd\u771f\u4eba\u518d\u4e0b\u4e00\u57ce\u3002</p>");
		str.append("<p class='art_t'>\u3000\u3000\u9ec4\u724c\u4fe1\u606f\u2014\u2014</p>");
		str.append("<p class='art_t'>\u3000\u3000\u6c5f\u82cf\u82cf\u5b81\uff1a\u4efb\u822a\uff0865\u2019\uff09</p>");
		str.append("<p class='art_t'>\u3000\u3000\u4e1c\u4eacFC\uff1a\u68ee\u91cd\u771f\u4eba\uff0861\u2019\uff09\u5fb7\u6c38\u60a0\u5e73\uff0875\u2019\uff09</p>");
		str.append("<p class='art_t'>\u3000\u3000\u7ea2\u724c\u4fe1\u606f\u2014\u2014</p>");
		str.append("<p class='art_t'>\u3000\u3000\u6c5f\u82cf\u82cf\u5b81\uff1a\u674e\u6602\uff0887\u2019\uff09</p>");
		str.append("<p class='art_t'>\u3000\u3000\u53cc\u65b9\u9996\u53d1\u53ca\u6362\u4eba\u2014\u2014</p>");
		str.append("<p class='art_t'>\u3000\u3000\u6c5f\u82cf\u82cf\u5b81\uff1a\uff084-5-1\uff0930-\u5f20\u601d\u9e4f\uff1b5-\u5468\u4e91\u30012-\u674e\u6602\u30016-\u585e\u6069\u65af\u4f2f\u91cc\u300123-\u4efb\u822a\uff1b12-\u5f20\u6653\u5f6c\u30017-\u62c9\u7c73\u96f7\u65af\u300122-\u5434\u66e6\uff0885\u201928-\u6768\u7b11\u5929\uff09\u300124-\u5409\u7fd4\u300110-\u7279\u8c22\u62c9\uff1b9-\u82e5</p>");
		str.append("<p class='art_t'>\u3000\u3000\u4e1c\u4eacFC\uff1a\uff084-4-2\uff0947-\u79cb\u5143\u9633\u592a\uff1b2-\u5fb7\u6c38\u60a0\u5e73\u30013-\u68ee\u91cd\u771f\u4eba\u30015-\u4e38\u5c71\u4f51\u5e02\u300125-\u5c0f\u5ddd\u8c05\u4e5f\uff1b7-\u7c73\u672c\u62d3\u53f8\u300114-\u6cb3\u5927\u6210\uff0864\u201944-\u963f\u90e8\u62d3\u9a6c\uff09\u300137-\u6865\u672c\u62f3\u4eba\u300148-\u6c34\u6cfd\u5b8f\u592a\uff1b16-\u4f2f\u6069\u65af\uff0874\u201917-\u6cb3\u91ce\u5e7f\u8d35\uff09\u300120-\u524d\u7530\u8fbd\u4e00\uff0878\u20199-\u5e73\u5c71\u76f8\u592a\uff09</p>");
		str.append("</section>");
		str.append("</body>");
		str.append("</html>");
	}

	/**
	 * Watches load progress and ends the startup state once the page reports 100. It unblocks
	 * network images, which lets the WebView fetch them, and it stops and hides the spinning
	 * indicator.
	 */
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Intermediate progress values are ignored. 100 can arrive again after a reload, and
			// repeating these steps changes nothing further.
			if (newProgress == 100) {
				view.getSettings().setBlockNetworkImage(false);
				titleForward.clearAnimation();
				// INVISIBLE rather than GONE keeps the icon's space in the layout.
				titleForward.setVisibility(View.INVISIBLE);
			}
		}
	}
}
