/*
 * Shows the referral reward screen and shares an invite link to WeChat. On creation it starts a
 * background reward request. The result comes back through the handler, and refresh fills in the
 * tip, gold and friend count and rewrites the share title. initData builds a WeChat authorize URL
 * that wraps an invite link carrying the user's nick, binding id and image. Each share button
 * sends that URL as a webpage message, either to a chat or to the timeline, and then closes the
 * screen. The static URL and title are shared by both share methods, so initData must run before
 * any share.
 */
package cn.com.obbevel.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.run.WeChatRewardRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.wxapi.domain.RewardJson;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.talrotro.ImageUtil;
import com.talrotro.JsonUtil;
import com.talrotro.ThreadUtil;

import java.net.URLEncoder;

public class ShareActivity extends BaseActivity{
	

	
	private ImageView back;
	private View friends,circle_of_friends;
	private TextView title_name,gold,tip,nums;
	/**
	 * Placeholder text shown until the reward request succeeds; refresh then replaces it with the
	 * server's content.
	 */
	private String conten_str = "送给朋友0金币，当TA首次注册天下体育时，您将获得0金币奖励";
	
	/**
	 * Empty until initData builds it, and read by both share methods; being static, it keeps the
	 * last built value across instances in the process.
	 */
	private static String URL = "";
	/**
	 * Default share title; a successful refresh rewrites it with the new-user amount, and that
	 * change persists for later instances because the field is static.
	 */
	private static String title = "你的朋友送你1000金币，快来天下体育一起玩竞猜吧";
	private static final String content = "我在天下体育玩虚拟竞猜，不亦乐乎。邀你一起来体验，赢金币赚奖励~";	

	private static final String APPID = "YOUR_WECHAT_OAUTH_APP_ID";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.share);
		
		initView();
		initData();
	}

	@Override
	protected void initView() {
		friends = findViewById(R.id.friends);
		circle_of_friends = findViewById(R.id.circle_of_friends);
		back = (ImageView)findViewById(R.id.back);
		title_name = (TextView)findViewById(R.id.title_name);
		gold = (TextView)findViewById(R.id.gold);
		nums = (TextView)findViewById(R.id.nums);
		tip = (TextView)findViewById(R.id.tip);
		
	}

	@Override
	protected void initData() {
		// The request reports through the handler on the main thread, which can only run after
		// initData returns, so the placeholder texts set below never overwrite a result.
		load();
		tip.setText(conten_str);
		gold.setText("0");
		nums.setText("累计成功推荐0位好友");
		
		
		friends.setOnClickListener(this);
		circle_of_friends.setOnClickListener(this);
		
		back.setOnClickListener(this);
		title_name.setText("推荐有奖");
		
		// 分享链接
		String img = F.user.getImg().replaceAll(ImageUtil.PhotoType.BIG.fromRegex, ImageUtil.PhotoType.BIG.toRegex);
		String url = "http://www.invite-host.example/sports/invite/?"
			+"uname="+URLEncoder.encode(F.user.getNick())+"&uid="+F.user.getBinding().getId()+"&img="+img;
		// The whole invite link is URL-encoded as redirect_uri so its own query string stays
		// intact inside the authorize URL; scope snsapi_userinfo asks the user to grant profile
		// access.
		URL = "https://open.weixin.qq.com/connect/oauth2/authorize?appid="+APPID
		+"&redirect_uri="+URLEncoder.encode(url)+"&response_type=code&scope=snsapi_userinfo&state=STATE#wechat_redirect";
		
		
	}

	// 分享给朋友
	private void shareFriends() {
		String appId = "YOUR_WECHAT_APP_ID";
	
		// The API is created with signature checking on and registered before sendReq; a new
		// instance is made on each share.
		IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), appId,true);
		// 将该app注册到微信
		api.registerApp(appId);
	
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = URL;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = content;
	
		// The thumbnail is decoded from a drawable at 120 by 120 on every share.
		msg.setThumbImage(getBitmap());
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the transaction tag for this request.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// WXSceneSession sends to a single chat; shareFriendsCircle differs only by using
		// WXSceneTimeline.
		req.scene = SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
		// The screen closes as soon as the request is handed to WeChat, without waiting for a
		// result.
		this.finish();
	}
	
	// 分享到朋友圈
	private void shareFriendsCircle() {
	
		String appId = "YOUR_WECHAT_APP_ID";
		IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), appId,true);
		// 将该app注册到微信
		api.registerApp(appId);
		
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = URL;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = content;
		msg.setThumbImage(getBitmap());
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
		this.finish();
	}
	Bitmap bm;
	private Bitmap getBitmap(){
		bm = ImageUtil.readBitmapById(this, R.drawable.wechat_icon, 120, 120);
		return bm;
	}
	
	@Override 
	public void onClick(View v){
		switch(v.getId()){
			case R.id.back:
				this.finish();				
			break;
			case R.id.friends:
				shareFriends();
			break;
			case R.id.circle_of_friends:
				shareFriendsCircle();
			break;
		}
	}
	
	@Override
	public void receiveMessage(int code, int serviceCode, String content,
			Object msg) {
	}
	
	/*
	 * 加载请求
	 */
	private void load(){
		// WeChatRewardRun runs on the ThreadUtil executor and posts its result to handler.
		ThreadUtil.execute(new WeChatRewardRun(handler));
	}
	
	private void refresh(AppProxyResultDo app){
		// Only status 0 updates the screen; any other status leaves the placeholders and the
		// default title as they are.
		if(app.getStatus() == 0){
			RewardJson reward = JsonUtil.Json2T(app.getResult().toString(), RewardJson.class);
			tip.setText(reward.getContent());
			if(reward.getClolor()!=null){
				gold.setText(reward.getClolor().toString());
			}else{
				gold.setText("0");
			}
			
			if(reward.getCount()!=null){
				nums.setText("累计成功推荐"+reward.getCount().toString()+"位好友");
			}else{
				nums.setText("累计成功推荐0位好友");
			}
			
			// This is the only place title changes, so it affects only shares made after the
			// reward request has returned.
			title = "你的朋友送你"+reward.getNew_user()+"金币，快来天下体育一起玩竞猜吧";
			
		}
	}
	
	/**
	 * Created during construction on the main thread, so messages are handled on the UI thread and
	 * may touch views. Every message is taken to carry a serializable AppProxyResultDo under the
	 * "DATA" key.
	 */
	private Handler handler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			AppProxyResultDo app = (AppProxyResultDo) msg.getData().getSerializable("DATA");
			refresh(app);
		};
	};
}
