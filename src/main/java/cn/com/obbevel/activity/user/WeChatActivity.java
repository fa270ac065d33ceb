/*
 * Binds the WeChat account passed in the "WECHAT" extra to a phone number entered on this screen.
 * Tapping obtain starts a background send of a verification code and a 60-second countdown.
 * Tapping determine needs the terms box checked and a non-blank code, then runs WeChatBdRun on a
 * background thread with the handler field. That handler runs on the main thread and does two
 * jobs. Message 2 carries countdown ticks from a Timer, and message 8 carries an AppProxyResultDo
 * bind result that either logs the user in or restores the button.
 */
package cn.com.obbevel.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.CountryActivity;
import cn.com.obbevel.activity.MainActivity;
import cn.com.obbevel.activity.WebViewActivity;
import cn.com.obbevel.dao.domain.User;
import cn.com.obbevel.run.UserSendMsgRun;
import cn.com.obbevel.run.WeChatBdRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.util.CodeUtil;
import cn.com.obbevel.util.TxUtil;
import cn.com.obbevel.wxapi.domain.WechatUserDo;

import com.talrotro.DialogUtil;
import com.talrotro.JsonUtil;
import com.talrotro.PropertiesUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

import java.util.Timer;
import java.util.TimerTask;

public class WeChatActivity extends BaseActivity {
	private TextView determine, obtain, title_name, clause, country_code;
	private EditText phone, code;
	private View back;
	private Handler myHandler;
	private CheckBox choice;
	private TimerTask task;
	private WechatUserDo wechat;
	/**
	 * Seconds left before obtain is re-enabled; set to 60 on each send and lowered by one per tick
	 * in the handler.
	 */
	private long countdown;
	// 定时器
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wechat_binding);
		wechat = (WechatUserDo) getIntent().getSerializableExtra("WECHAT");
		initView();
		initData();
	}

	@Override
	protected void initView() {
		phone = (EditText) findViewById(R.id.phone);
		code = (EditText) findViewById(R.id.code);
		obtain = (TextView) findViewById(R.id.obtain);
		determine = (TextView) findViewById(R.id.determine);
		title_name = (TextView) findViewById(R.id.title_name);
		back = (View) findViewById(R.id.back);
		clause = (TextView) findViewById(R.id.clause);
		choice = (CheckBox) findViewById(R.id.choice);
		country_code = (TextView) findViewById(R.id.country_code);
	}

	@Override
	protected void initData() {
		myHandler = new Handler();
		obtain.setOnClickListener(this);
		determine.setOnClickListener(this);
		back.setOnClickListener(this);
		clause.setOnClickListener(this);
		title_name.setText("绑定手机号");
		country_code.setOnClickListener(this);
		// Shows the dialing code of the shared F.country selection, falling back to +86 when none
		// is set.
		if (F.country != null) {
			country_code.setText("+" + F.country.getCode());
		} else {
			country_code.setText("+86");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.determine:// 确定
			if (choice.isChecked()) {
				// Only the code is checked here; the phone text is passed on as typed, even if
				// blank.
				if (code != null
						&& StringUtil.isNotBlank(code.getText().toString())) {
					determine.setText("绑定中...");
					// Removing the listener blocks repeat submits while binding runs;
					// showDialogMsg puts it back on any failure.
					determine.setOnClickListener(null);
					determine.setBackgroundResource(R.drawable.login_btm_img0);
					ThreadUtil.execute(new WeChatBdRun(handler, phone.getText()
							.toString(), code.getText().toString(), wechat));
				} else {
					showDialogMsg("请输入验证码");
				}
			} else {
				showDialogMsg("请同意用户服务条款");
			}
			break;
		case R.id.clause:// 服务条款
			Intent aboutMeIntent = new Intent(this, WebViewActivity.class);
			aboutMeIntent.putExtra("title", "用户服务条款");
			aboutMeIntent.putExtra("url",
					"http://www.ballapp.example/sports/privacy.html");
			startActivity(aboutMeIntent);
			break;
		case R.id.country_code:// 选择国家区号
			Intent countryIntent = new Intent(this, CountryActivity.class);
			startActivityForResult(countryIntent, 1);
			break;
		case R.id.obtain:// 发送验证码
			if (phone.getText() != null) {
				String phoneS = phone.getText().toString();
				if (StringUtil.isNotBlank(phoneS)) {
					countdown = 60;
					// A previous timer is cancelled so two tick sources never lower countdown
					// twice a second. This can happen on a second tap within the first second,
					// before the first tick disables obtain.
					if (timer != null) {
						timer.cancel();
					}
					timer = (new Timer(true));
					task = new makeTask();
					// A daemon timer thread is used; the first tick comes after one second, then
					// one every second.
					timer.schedule(task, 1000, 1000);
					ThreadUtil.execute(new UserSendMsgRun(
							phone.getText().toString(), CodeUtil.WECHAT));
				} else {
					showDialogMsg("请输入正确的手机号");
				}
			}
			break;
		case R.id.close:
			DialogUtil.dismissLoading();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Cancelling the timer stops new ticks, and this drops ticks already queued so none reach
		// the views after destruction.
		handler.removeMessages(2);
		super.onDestroy();
	}

	@Override
	public void receiveMessage(int code, int serviceCode, String content,
			Object msg) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// The label is refreshed from F.country, not from the returned intent's
					// extras.
					myHandler.post(new Runnable() {

						@Override
						public void run() {
							if (F.country != null) {
								country_code.setText("+" + F.country.getCode());
							} else {
								country_code.setText("+86");
							}
						}
					});
				}
			}
			break;
		}
	}

	/**
	 * Resets determine to its idle text, background and listener before showing the tip. The
	 * dialog gets this activity as its click listener, so its close view lands in the R.id.close
	 * case.
	 */
	private void showDialogMsg(String cnt) {
		determine.setText("确定");
		determine.setOnClickListener(this);
		determine.setBackgroundResource(R.drawable.login_btn_bg1);
		DialogUtil.showTips(this, cnt, this);
	}

	private class makeTask extends TimerTask {
		@Override
		public void run() {
			// TimerTask runs on the timer thread, so it only posts message 2 and leaves view
			// updates to the main-thread handler.
			Message message = new Message();
			message.what = 2;
			handler.sendMessage(message);
		}
	}

	private final Handler handler = new Handler() {

		@Override
		public void dispatchMessage(android.os.Message msg) {
			// The base dispatch runs first; handleMessage is not overridden, so the work is done
			// in the switch below.
			super.dispatchMessage(msg);
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 8:
				AppProxyResultDo app = (AppProxyResultDo) bundle
						.getSerializable("DATA");
				// Status 0 means success: the result JSON becomes F.user and is saved locally, a
				// login broadcast goes out, push is registered, and MainActivity opens before this
				// screen finishes.
				if (app.getStatus() == 0) {
					F.user = JsonUtil.Json2T(app.getResult().toString(),
							User.class);
					PropertiesUtil.getInstance().saveLocalUser();
					Intent intent = new Intent("android.intent.action.login");
					sendBroadcast(intent);
					TxUtil.registerPush(F.APPLICATION);
					Intent intents = new Intent(WeChatActivity.this,
							MainActivity.class);
					startActivity(intents);
					determine.setText("绑定成功");
					finish();
				} else {
					showDialogMsg(app.getMsg());
				}
				break;
			case 2:
				// Example: from 60 the first tick shows "重发59". On the sixtieth tick countdown
				// hits 0, so the timer is dropped and obtain reads "获取" and is clickable again.
				countdown--;
				if (countdown > 0) {
					obtain.setText("重发" + countdown);
					obtain.setOnClickListener(null);
				} else {
					timer.cancel();
					timer = null;
					obtain.setText("获取");
					obtain.setOnClickListener(WeChatActivity.this);
				}
				break;
			}
		}
	};
}
