/*
 * Shows a web page inside the app, using the "url" and "title" extras from the launching intent.
 * The title bar shows a spinning icon until the page first reports full progress. A progress view
 * and the refresh button swap visibility as each page starts and finishes loading. Back and
 * forward buttons, and the Back key, move through the WebView history before the screen closes. An
 * analytics event named after the title is sent on each open. A missing URL closes the screen
 * immediately.
 */
package cn.com.obbevel.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obbevel.R;

import com.tendcloud.tenddata.TCAgent;
import com.talrotro.PropertiesUtil;
import com.talrotro.StringUtil;

public class WebViewActivity extends BaseActivity implements View.OnClickListener{

	WebView webView;
	
	Button webBack,webForward,webRefresh;
	
	TextView title;
	
	View progress;
	
	PropertiesUtil prop;
	
	View titleBack;
	
	ImageView titleForward;
	private Animation refreshAnimation;
	private View title_bar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		initView();
		initData();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initView() {
		title_bar=findViewById(R.id.title_bar);
		this.setTitleBar(title_bar);
		// The navigator is visible during setup, but initData hides it again after loadUrl, so it
		// stays shown only on the path where the screen is finishing.
		findViewById(R.id.web_navigator).setVisibility(View.VISIBLE);
		titleBack = findViewById(R.id.back);//标题返回键
		title = (TextView) findViewById(R.id.title_name);//标题
		titleForward=(ImageView) findViewById(R.id.title_work);//加载动画
		progress=findViewById(R.id.progress_bar);//转菊花
		titleForward.setVisibility(View.VISIBLE);
		// This image is replaced by loading_01 in initData before the animation starts.
		titleForward.setImageResource(R.drawable.loading);
		
		titleBack.setOnClickListener(this);
		
		
		webBack = (Button) findViewById(R.id.web_back);
		webForward = (Button) findViewById(R.id.web_forward);
		webRefresh = (Button) findViewById(R.id.web_refresh);
		webBack.setOnClickListener(this);
		webForward.setOnClickListener(this);
		webRefresh.setOnClickListener(this);
		
		
		webView=(WebView) findViewById(R.id.web_view);
		
		WebView.enablePlatformNotifications();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setNeedInitialFocus(false);
		// No cache means every load and reload is fetched from the network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebChromeClient(new MyWebChromeClient());
	    // Requesting focus on down and up lets fields in the page take keyboard input; returning
	    // false leaves the touch for the WebView to handle as usual.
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
		
		//加载网络图片
		webView.getSettings().setBlockNetworkImage(false);
		webView.setWebViewClient(new WebViewClient(){
			@Override  
			public boolean shouldOverrideUrlLoading(WebView view, String url) {  
			    // Every link opens in this WebView rather than an external browser; returning false
			    // lets the WebView load it itself.
			    return false;  
			}
			// While a page loads, the progress view replaces the refresh button; onPageFinished
			// swaps them back.
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progress.setVisibility(View.VISIBLE);
				webRefresh.setVisibility(View.INVISIBLE);
			}  
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progress.setVisibility(View.GONE);
				webRefresh.setVisibility(View.VISIBLE);
				// Focus returns to the page after each load so key input goes to it.
				webView.requestFocus();
			}  
		});
	}

	@Override
	public void initData() {
		
		titleForward.setImageResource(R.drawable.loading_01);
		refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
		// One turn takes 666 ms, and the linear interpolator keeps the speed constant.
		refreshAnimation.setDuration(666);
		refreshAnimation.setInterpolator(new LinearInterpolator());
		titleForward.startAnimation(refreshAnimation);

		String title_name = getIntent().getStringExtra("title");//标题
		// The event is named by the title extra, so each page title is counted separately.
		TCAgent.onEvent(this, title_name);//TA分析入口
		title.setText(title_name);
		String url = getIntent().getStringExtra("url");
		
		// A null or empty URL closes the screen before anything is loaded.
		if(StringUtil.isBlank(url)){
			//url条件不足
			this.finish();
		}else{
			webView.loadUrl(url);
			findViewById(R.id.web_navigator).setVisibility(View.GONE);
		}
	}

	@Override
	public void receiveMessage(int code, int serviceCode, String content,
			Object msg) {
		
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.web_back){
			goBack();
		}else if(id == R.id.web_forward){
			goForward();
		}else if(id == R.id.web_refresh){
			// Reloading fires onPageStarted again, which brings back the progress view.
			webView.reload();
		}else if(id == R.id.back){//返回键
			this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//改写返回键，实现不退出activity，而是在H5页面上返回
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
			webView.goBack(); //goBack()表示返回WebView的上一页面 
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * At the start of the history this does nothing, unlike the title back button, which always
	 * closes.
	 */
	private void goBack() {
		//WebView 返回上一级页面     
		if(webView.canGoBack()){
			webView.goBack();     
		} 
	}
	
	private void goForward() {
		  //WebView 前进到下一级页面     
		if(webView.canGoForward()){
			webView.goForward();     
		} 
	}
	
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// 网页加载完成后停止加载动画
			if (newProgress == 100) {
				titleForward.clearAnimation();
				titleForward.setVisibility(View.INVISIBLE);
			} 
		}
	}

}
