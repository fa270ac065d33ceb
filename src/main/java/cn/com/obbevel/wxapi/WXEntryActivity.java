/*
 * Receives WeChat SDK callbacks for both login and sharing. When launched with the "islogin" extra
 * it sends a SendAuth request and finishes. Otherwise handleIntent passes the returned event to
 * onResp. A successful share response (type 2) starts a TaskdoneRun. A successful auth response
 * trades its code for an access token, fetches the user profile and calls WeChatService.login, all
 * inside a Runnable given to ThreadUtil. The outcome comes back through handler, which opens
 * MainActivity or WeChatActivity, shows a failure toast, or just closes. F.user is reloaded from
 * PropertiesUtil whenever it is null.
 */
package cn.com.obbevel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.MainActivity;
import cn.com.obbevel.activity.user.WeChatActivity;
import cn.com.obbevel.dao.domain.User;
import cn.com.obbevel.run.TaskdoneRun;
import cn.com.obbevel.service.WeChatService;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.util.TxUtil;
import cn.com.obbevel.wxapi.domain.WeChatTokenDo;
import cn.com.obbevel.wxapi.domain.WechatUserDo;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.talrotro.DialogUtil;
import com.talrotro.HttpUtil;
import com.talrotro.JsonUtil;
import com.talrotro.PropertiesUtil;
import com.talrotro.ThreadUtil;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	/**
	 * Set in onCreate; onNewIntent checks it for null because it can run on an instance whose api
	 * was never set.
	 */
	private IWXAPI api;
	String Tag = WXEntryActivity.class.getName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_entry);
		findViewById(R.id.back).setVisibility(View.GONE);
		((TextView)findViewById(R.id.title_name)).setText("微信授权登陆");
		// True only on the launch that starts a login request; a launch that returns a result
		// arrives without the extra.
		boolean isregis = getIntent().getBooleanExtra("islogin", false);
		api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", false);
		if(isregis){
			api.registerApp("WECHAT_APP_ID");
			Log.d(Tag, "进入微信登陆");
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_tx_ty";
			api.sendReq(req);
			// finish() only schedules the close, so handleIntent below still runs on this launch.
			finish();
		}
		// Parses the intent and, if it carries an SDK event, calls onReq or onResp on this
		// activity.
		api.handleIntent(getIntent(), this);
		myhandler = new Handler();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent() calls see the newest callback
		// rather than the launch intent.
		setIntent(intent);
		if(null != api)
			api.handleIntent(intent, this);
	}
	
	/*以下两个方法是IWXAPIEventHandler的方法
     * */
    @Override
    public void onReq(BaseReq req) {
    	Log.i(Tag, JsonUtil.Object2Json(req));
    }

    @Override
    public void onResp(BaseResp resp) {
    	// 2: 向微信发送消息（分享）的回调
    	if(resp.getType() == 2){
    		Log.d("微信分享成功===", "进行调取接口");
    		// If no user is in memory, it is rebuilt from the JSON saved under SpKey.user. That
    		// key yields an empty string when nothing is saved. Both branches start the same
    		// TaskdoneRun(10) only on ERR_OK.
    		if(F.user == null){
    			Log.d("微信分享成功===", "进行调取接口");
       		   	String resut = PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.user, "");
   			 	F.user = JsonUtil.Json2T(resut, User.class);
   			 	if(resp.errCode ==BaseResp.ErrCode.ERR_OK){  //会员分享奖励接口
   			 		Log.d("微信分享成功===", "进行调取接口");
   			 		ThreadUtil.execute(new TaskdoneRun(10));
   			 	}
    		}else{
	    	   	if(resp.errCode ==BaseResp.ErrCode.ERR_OK){  //会员分享奖励接口
	    	   		Log.d("微信分享成功===", "进行调取接口");
	    	   		ThreadUtil.execute(new TaskdoneRun(10));
	    	   	}
    		}
    	}
    	Log.d(Tag,"=====COMMAND_SENDMESSAGE_TO_WX=====2");
    	Log.d(Tag,"=====resp.getType()====="+resp.getType());
    	Log.d(Tag,"=====resp.errCode()====="+resp.errCode);
    	Log.d(Tag,"=====BaseResp.ErrCode.ERR_OK====="+BaseResp.ErrCode.ERR_OK);
    	// Only a successful auth response goes on. Share responses, cancelled or failed auth and
    	// anything else fall to finish().
    	if ((resp instanceof SendAuth.Resp) && resp.errCode== BaseResp.ErrCode.ERR_OK) {
		   final SendAuth.Resp sendResp = (SendAuth.Resp) resp;
		   Log.d(Tag,"=====resp====="+JsonUtil.Object2Json(sendResp));
		   ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				String access_token="https://api.weixin.qq.com/sns/oauth2/access_token?appid=WECHAT_APP_ID&secret=WECHAT_APP_SECRET&code="+sendResp.code+"&grant_type=authorization_code";
				try {
					String s = HttpUtil.getResultForHttpGet(access_token);
					WeChatTokenDo wechatTokenDo = JsonUtil.Json2T(s, WeChatTokenDo.class);
					// An empty Message carries no "APP" entry, so handler takes its null branch
					// and only finishes.
					if (wechatTokenDo == null) {
						handler.sendMessage(new Message());
						return;
					}
					String userPath="https://api.weixin.qq.com/sns/userinfo?lang=zh_CN&access_token="+wechatTokenDo.getAccess_token()+"&openid="+wechatTokenDo.getOpenid();
					s = HttpUtil.getResultForHttpGet(userPath);
					Log.d(Tag,"===WechatUserDo==="+s);
					WechatUserDo weUser = JsonUtil.Json2T(s, WechatUserDo.class);
					Log.d(Tag,"===weUser==="+weUser);
					// A null profile skips login and handler. myhandler posts the dialog dismissal
					// and finish instead.
					if(weUser != null){
						if(F.user ==null){
		       		   	 String resut = PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.user, "");
	    			 	F.user = JsonUtil.Json2T(resut, User.class);
	    			 	}
						AppProxyResultDo app = WeChatService.getInstance().login(weUser);
						Message message = new Message();
						Bundle bundle = new Bundle();
						// The profile travels with the login result so a status-99 reply can hand
						// it to WeChatActivity.
						bundle.putSerializable("WECHAT", weUser);
						bundle.putSerializable("APP", app);
						message.setData(bundle);
						handler.sendMessage(message);
					}else{
						myhandler.post(new Runnable() {
							@Override
							public void run() {
								DialogUtil.dismissLoading();
								finish();
							}
						});
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					handler.sendMessage(new Message());
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendMessage(new Message());
				}
			}
		});
		}else{
			finish();
		}
	}
    

	/**
	 * Created at the end of onCreate. It is used only when no profile came back, to post UI work
	 * from the Runnable.
	 */
	private Handler myhandler;
	/**
	 * 处理微信登录
	 * */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			DialogUtil.dismissLoading();
			AppProxyResultDo app=(AppProxyResultDo) msg.getData().getSerializable("APP");
			// Status 0 parses the result into F.user, saves it, registers push and broadcasts the
			// login action before opening MainActivity. Status 99 forwards the WeChat profile to
			// WeChatActivity. Any other status shows a toast. Every branch finishes this activity.
			if(app !=null){
				Log.d("====app====", app.getStatus()+"====="+app.getResult());
				if(app.getStatus() == 0){
					F.user = JsonUtil.Json2T(app.getResult().toString(), User.class);
					PropertiesUtil.getInstance().saveLocalUser();
					TxUtil.registerPush(F.APPLICATION);
					Intent intent = new Intent("android.intent.action.login");
					sendBroadcast(intent);
					Intent intentMain = new Intent(WXEntryActivity.this, MainActivity.class);
					startActivity(intentMain);
					finish();
				}else if(app.getStatus() == 99){
					WechatUserDo weUser = (WechatUserDo) msg.getData().getSerializable("WECHAT");
					Intent intent = new Intent(WXEntryActivity.this, WeChatActivity.class);
					intent.putExtra("WECHAT", weUser);
					startActivity(intent);
					finish();
				}else{
					Toast.makeText(WXEntryActivity.this, "微信授权失败", Toast.LENGTH_SHORT).show();
					finish();
				}
			}else{
				finish();
			}
		}
	};
}
