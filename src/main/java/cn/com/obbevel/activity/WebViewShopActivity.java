/*
 * Shows a shop page in a WebView with a title bar, back/forward/refresh buttons and a spinning
 * loading icon, and routes link navigation through shouldOverrideUrlByDuiba. The address comes
 * from the launching Intent's "url" extra; when it is blank, load() runs DuibaRun on a background
 * thread, and the result comes back through handler to refresh and loadUrl. Marker words inside a
 * link open another instance of this activity or close instances, using a static stack of live
 * instances and the ifRefresh flag to decide what reloads in onResume. Page JavaScript calls the
 * app through the "duiba_app" object, which posts each call to the CreditsListener on the UI
 * thread when one is set.
 */
package cn.com.obbevel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.run.DuibaRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;

import com.tendcloud.tenddata.TCAgent;
import com.talrotro.PropertiesUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

import java.util.Stack;

public class WebViewShopActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Appended after " Duiba/" to the WebView's default user agent in initData.
	 */
	public static final String VERSION = "1.0.8";

	/**
	 * 注册登录回调
	 */
	public static boolean IS_WAKEUP_LOGIN = false;
	/**
	 * 登陆成功后，在该页面刷新
	 */
	public static String INDEX_URI = "/chome/index";
	/**
	 * Used both as the request code for startActivityForResult and as the result code passed to
	 * setResult; onActivityResult compares resultCode against it.
	 */
	private int RequestCode = 100;
	/**
	 * The address this instance treats as its own; shouldOverrideUrlByDuiba compares links against
	 * it, and refresh, onActivityResult and onResume replace it.
	 */
	private String url = "";

	/**
	 * Shared by every instance in the process: each pushes itself in initView and removes itself
	 * in onDestroy, so index 0 is the oldest live instance.
	 */
	private static Stack<WebViewShopActivity> activityStack;
	/**
	 * Built once from the first WebView's default user agent and reused by later instances.
	 */
	private static String ua;
	WebView webView;
	TextView title;
	View titleBack;
	View progress;
	ImageView titleForward;


	Button webBack;

	Button webForward;

	/**
	 * Set on the oldest instance by a dbbackrootrefresh link in another instance, so its next
	 * onResume reloads its launch URL.
	 */
	boolean ifRefresh;

	Button webRefresh;

	private Animation refreshAnimation;
	PropertiesUtil prop;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		url = getIntent().getStringExtra("url") ;
		// initView must run before initData, which uses titleForward, title and webView found
		// there.
		initView();
		initData();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initView() {

		if(activityStack == null) {
			activityStack = new Stack<WebViewShopActivity >();
		}
		activityStack.push(this);

		findViewById(R.id.web_navigator).setVisibility(View.VISIBLE);
		titleBack = findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title_name);
		titleForward = (ImageView) findViewById(R.id.title_work);
		progress = (View) findViewById(R.id.progress_bar);
		titleForward.setVisibility(View.VISIBLE);
		titleForward.setImageResource(R.drawable.loading);
		titleBack.setOnClickListener(this);

		webBack = (Button) findViewById(R.id.web_back);
		webForward = (Button) findViewById(R.id.web_forward);
		webRefresh = (Button) findViewById(R.id.web_refresh);
		webBack.setOnClickListener(this);
		webForward.setOnClickListener(this);
		webRefresh.setOnClickListener(this);
		webView = (WebView) this.findViewById(R.id.web_view);

		WebView.enablePlatformNotifications();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSaveFormData(true);
		webView.getSettings().setSavePassword(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setNeedInitialFocus(false);
		// 允许多窗口
		webView.getSettings().setSupportMultipleWindows(true);
		// 允许本地存储
		webView.getSettings().setDomStorageEnabled(true);
		// Forwards page titles and load progress to the title bar and loading icon.
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.setLongClickable(true);
		webView.setScrollbarFadingEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setDrawingCacheEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Gives the WebView focus on each press and release; returning false leaves the event to
		// the WebView, so scrolling and clicks still work.
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
						webView.requestFocusFromTouch();
						break;
				}

				return false;
			}
		});
		webView.getSettings().setNeedInitialFocus(false);
		prop = PropertiesUtil.getInstance();

		webView.getSettings().setBlockNetworkImage(false);

		// Each link navigation goes through shouldOverrideUrlByDuiba; returning true stops the
		// WebView from loading the URL itself.
		webView.setWebViewClient(new  WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				return shouldOverrideUrlByDuiba(view, url);
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
				// While a page loads the progress bar replaces the refresh button; onPageFinished
				// swaps them back.
				progress.setVisibility(View.VISIBLE);
                webRefresh.setVisibility(View.INVISIBLE);
			}
			public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
				progress.setVisibility(View.GONE);
                webRefresh.setVisibility(View.VISIBLE);
				webView.requestFocus();
			}
		});
	}

	@SuppressLint("JavascriptInterface")
	@Override
	public void initData() {

		// The icon spins until onProgressChanged reports 100.
		titleForward.setImageResource(R.drawable.loading_01);
		refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
		// One rotation every 666 ms.
		refreshAnimation.setDuration(1 * 666);
		refreshAnimation.setInterpolator(new LinearInterpolator());
		titleForward.startAnimation(refreshAnimation);

		String title_name = getIntent().getStringExtra("title");
		// The title extra is both the TCAgent event name and the initial bar title, which
		// onReceivedTitle later replaces with the page title.
		TCAgent.onEvent(this, title_name);
		this.title.setText(title_name);
		findViewById(R.id.web_navigator).setVisibility(View.GONE);

		// Page JavaScript calls these on a WebView thread, so each posts to webView to reach the
		// listener on the UI thread; with no listener a call does nothing.
		webView.addJavascriptInterface(new Object()
		{
			@JavascriptInterface
			public void copyCode(final String code)
			{
				if(listener!=null)
					webView.post(new Runnable()
					{
						public void run()
						{
							listener.onCopyCode(webView, code);
						}
					});
			}

			@JavascriptInterface
			public void localRefresh(final String credits)
			{
				if(listener!=null)
					webView.post(new Runnable()
					{
						public void run()
						{
							listener.onLocalRefresh(webView, credits);
						}
					});
			}
		}, "duiba_app");


		if (ua == null){
			ua = webView.getSettings().getUserAgentString() + " Duiba/" + VERSION;
		}
		webView.getSettings().setUserAgentString(ua);
		// Loaded last, so the first request carries the new user agent and the page can already
		// see duiba_app.
		loadUrl(url);
	}

	@Override
	public void receiveMessage(int code, int serviceCode, String content, Object msg) {

	}

	@Override
	public void onClick(View v) {
		// The title-bar back closes the activity, while web_back only steps back in page history.
		int id = v.getId();
		if (id == R.id.web_back) {
			goBack();
		} else if (id == R.id.web_forward) {
			goForward();
		} else if (id == R.id.web_refresh) {
			//刷新
			webView.reload();
		} else if (id == R.id.back) {
			finish();
		}


	}

	/**
	 * The hardware back key steps back in page history while it can; otherwise the default
	 * Activity handling decides.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& webView.canGoBack()) {
			webView.goBack();

		} else {

			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	private void goBack() {
		if(webView.canGoBack()) {
			webView.goBack();
		}
	}

	private void goForward() {
		if(webView.canGoForward()) {
			webView.goForward();
		}
	}

	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onReceivedTitle(WebView view, String title) {

			WebViewShopActivity.this.onReceivedTitle(view, title);

		}

		@Override
		public void onProgressChanged(WebView view, int progress) {
			// Only at 100 is the icon stopped and hidden; nothing shows it again for later loads.
			if (progress == 100) {


				titleForward.clearAnimation();
				titleForward.setVisibility(View.INVISIBLE);

			}
		}

	}

	protected void onReceivedTitle(WebView view, String titles) {

		title.setText(titles);
	}

	private void loadUrl(String url) {

		// A blank address is fetched asynchronously instead, arriving later through handler and
		// refresh.
		if (StringUtil.isBlank(url)){

			load();

		}else{
			webView.loadUrl(url);
		}
	}

	/**
	 * Status 0 is the only case handled: the result's string form becomes the URL, and a listener
	 * whose methods do nothing is installed, so bridge and login calls are posted from then on.
	 */
	private void refresh(AppProxyResultDo app) {
		if(app.getStatus()==0){
			url = app.getResult().toString();
			loadUrl(url);

			listener = new CreditsListener()
			{
				public void onShareClick(WebView mWebView,String data,
										 String credits,
										 String orderNum,
										 String type){}
				public void onLoginClick(WebView mWebView,String credits){}
				public void onLocalRefresh(WebView mWebView,String credits){}
				public void onCopyCode(WebView mWebView,String code){}
			};

		}
	}
	/**
	 * Created on the main thread with the activity, so handleMessage runs there; it expects an
	 * AppProxyResultDo under "DATA" in the message's Bundle.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AppProxyResultDo app = (AppProxyResultDo) msg.getData().getSerializable("DATA");
			refresh(app);

		}

	};

	private void load() {
		// DuibaRun gets the handler so its result can be delivered back to handleMessage.
		ThreadUtil.execute(new DuibaRun(handler));
	}

	private CreditsListener listener;

	protected void setShareInfo(String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle){}

	public static abstract interface CreditsListener
	{
		public abstract void onShareClick(WebView paramWebView, String data, String credits,
										  String orderNum, String type);

		public abstract void onLoginClick(WebView paramWebView, String credits);

		public abstract void onLocalRefresh(WebView paramWebView, String credits);

		public abstract void onCopyCode(WebView paramWebView,String code);
	}

	protected boolean shouldOverrideUrlByDuiba(WebView view, String url) {
		boolean ret = false;

		Uri uri = Uri.parse(url);

		if(this.url.equals(url)){

			view.loadUrl(url);

			ret = true;
		}else if (url.startsWith("tel:")) {
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			this.startActivity(intent);
			ret = true;
		} else if ((url.startsWith("http://")) || (url.startsWith("https://"))) {
			if ("/client/dbshare".equals(uri.getPath())) {
				//分享
				String data = uri.getQueryParameter("content");
				if (this.listener != null) {
				}

				ret = true;
			} else if ("/client/dblogin".equals(uri.getPath())) {
				//登录
				if (this.listener != null){
					webView.post(new Runnable()
					{
						public void run()
						{
							listener.onLoginClick(webView, webView.getUrl());
						}
					});
				}

				ret = true;
			} else {

				//判断是否打开新的webview层
				if(url.contains("dbnewopen")){

					Intent intent = new Intent();
					intent.setClass(this,this.getClass());
					intent.putExtra("url", url.replace("dbnewopen", "none"));
					this.startActivityForResult(intent, RequestCode);
					ret = true;
				}else if(url.contains("dbbackrefresh")){

					String urlnew = url.replace("dbbackrefresh", "none");

					Intent intent = new Intent();

					intent.putExtra("url", urlnew);
					// The cleaned URL goes back as a result with code RequestCode, which the
					// parent loads in onActivityResult.
					this.setResult( RequestCode , intent );

					finishActivity(this);

					ret = true;
				}else if(url.contains("dbbackrootrefresh")){

					String urlnew = url.replace("dbbackrootrefresh", "none");

					// 判断是否最后一个activity
					if( activityStack.size() == 1){
						finishActivity(this);
					}else{

						// Marks the oldest live instance to reload in its onResume;
						// finishUpActivity then finishes only this instance.
						activityStack.get(0 ).ifRefresh = true;

						finishUpActivity();
					}

					ret = true;
				}else if(url.contains("dbbackroot")){

					String urlnew = url.replace("dbbackroot", "none");

					// 判断是否最后一个activity
					if( activityStack.size() == 1){
						finishActivity(this);
					}else{
						finishUpActivity();
					}

					ret = true;
				}else if(url.contains("dbback")){

					String urlnew = url.replace("dbback", "none");

					finishActivity(this);

					ret = true;
				}else{

					// APK links go to the system through ACTION_VIEW and the method returns at
					// once.
					if(url.endsWith(".apk") || url.contains(".apk?")){
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						this.startActivity(intent);
						return true;
					}
					// Left to the WebView itself, so a server redirect adds no extra back entry.
					ret = false;
				}
			}
		}

		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Finishing by the back key yields RESULT_CANCELED (0), not 100, so only a dbbackrefresh
		// result loads a new URL here.
		if(resultCode == RequestCode ){
			if(data.getStringExtra("url") != null){

				url = data.getStringExtra("url");

				webView.loadUrl(url);

				ifRefresh = false;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Every resume, the first after onCreate included, takes exactly one branch: a flagged
		// reload of the launch URL, a login reload, or a JavaScript call to onDBNewOpenBack when
		// the page defines it.
		if(ifRefresh){
			String launchUrl = this.getIntent().getStringExtra("url");
			// Prefers the launch URL and falls back to the page currently shown.
			url = launchUrl != null ? launchUrl : webView.getUrl();
			webView.loadUrl(url);

			ifRefresh = false;

		}else if(IS_WAKEUP_LOGIN && url != null && url.indexOf(INDEX_URI) > 0){
			webView.reload();

			IS_WAKEUP_LOGIN = false;
		}else{
			webView.loadUrl("javascript:if(window.onDBNewOpenBack){onDBNewOpenBack()}");
		}
	}

	@Override
	protected void onDestroy() {
		if (activityStack != null) {
			// Keeps the stack to live instances, so the size checks for dbbackroot links count
			// only these.
			activityStack.remove(this);
		}
		super.onDestroy();
	}

	/**
	 * 关闭当前Activity
	 */
	public void finishUpActivity() {
		finish();
	}


	/**
	 * 关闭Activity
	 */
	public void finishActivity(Activity activity) {
		// A null activity is ignored.
		if (activity != null) {
			activity.finish();
		}
	}

}
