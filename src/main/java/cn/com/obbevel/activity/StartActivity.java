/*
 * Runs as the launch screen and either logs in a saved user or registers a new one. onResume
 * checks for a stored user. If there is none it registers from device info; otherwise it loads the
 * user into F.user and tries an auto-login. Both requests report back through UserHandler into
 * refresh. A result with a token registers push, saves the user and opens MainActivity. Failures
 * retry by key, and the auto_login counter limits login attempts to one per instance before
 * falling back to registration.
 */
package cn.com.obbevel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.dao.domain.User;
import cn.com.obbevel.handler.UserHandler;
import cn.com.obbevel.run.DeviceInfoRun;
import cn.com.obbevel.run.LoginRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.util.TxUtil;

import com.cn.melvono.BaseBuild;
import com.talrotro.JsonUtil;
import com.talrotro.PropertiesUtil;
import com.talrotro.ScreenUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

public class StartActivity extends Activity{
	
	
	private ImageView img;
	private int auto_login = 0;
	private boolean isTitlebar ;//用于标记是否有标题栏
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.index);
		
		isTitlebar = BaseBuild.getBuild(this);
		
		img = (ImageView)findViewById(R.id.img);
		// The cast needs the image's parent to be a RelativeLayout; width and height both use the
		// screen width, making the image a full-width square.
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) img.getLayoutParams();
		params.width=ScreenUtil.getScreenWidth(this);
		params.height=ScreenUtil.getScreenWidth(this);
		img.setLayoutParams(params);
	
	}

	@Override
	protected void onStart() {
		super.onStart();

		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("StartActivity", "destory");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		/*登录原理：首先到本地去获取本地用户对象，有就使用本地用户对象登录，否则将使用设备信息进行注册登录*/
		//检查用户是否曾经注册过，如注册过，取出之前信息,否则进行注册
		String resut = PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.user, "");
		// Blank (null or empty) means no user has been saved yet.
		if(StringUtil.isBlank(resut)){//第一次进入应用
			register();
		}else{//非第一次进入应用
			F.user = JsonUtil.Json2T(resut, User.class);
			autoLogin();
		}
	}
	
	/**注册用户*/
	private void register(){
		// UserHandler is bound to the calling (main) looper, so results reach refresh on the UI
		// thread.
		ThreadUtil.execute(new DeviceInfoRun(new UserHandler(Looper.myLooper(), this), true));
	}
	
	/**自动登录*/
	private void autoLogin(){
		// After one login attempt, any further call registers instead, so a failing login cannot
		// loop; the counter resets only when a new instance is created.
		if(auto_login>=1){//防止死循环
			register();
		}else{
			ThreadUtil.execute(new LoginRun(new UserHandler(Looper.myLooper(), this), true));
			auto_login++;
		}
	}

	
	/** 页面跳转 跳转至MAIN页面*/
	private void getMain(){
		Intent intent = new Intent(StartActivity.this,MainActivity.class);
		startActivity(intent);
		this.finish();
	}
	
	
	/**用户登录或注册*/
	public void refresh(AppProxyResultDo app,int key){
		// On failure, key 1 retries registration and key 2 retries auto-login, which registers
		// instead once a login has been tried; other keys do nothing.
		if(app!=null && app.getStatus() == 0){
			if(app.getResult()!=null){
				String resut = app.getResult().toString();
				F.user = JsonUtil.Json2T(resut,User.class);

				//用户注册和自动登录都可以获取到用户的token，所以再没token的情况下 需要先获取token
				if(StringUtil.isBlank(F.user.getToken())){
					register();//进行token获取，没token无法进行交易
				}else{
					//在此处进行TX注册
					TxUtil.registerPush(this);
					//保存用户信息
					PropertiesUtil.getInstance().saveLocalUser();
					//不输出用户数据，其中含有token
					if(key==1){
						Log.i("注册成功:", "ok");
					}else{
						Log.i("自动登录成功:", "ok");
					}
					// getMain finishes this screen, so Back from the main screen does not return
					// here.
					getMain();
				}
			}
		}else{
			if(key==1){
				register();
			}else if(key == 2){
				autoLogin();
			}
		}
	}
}
