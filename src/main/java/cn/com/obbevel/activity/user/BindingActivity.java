/*
 * Runs the registration screen. The user enters a phone number, an SMS code and a password twice,
 * then agrees to the terms. The obtain button sends the SMS request on a background thread and
 * starts a Timer whose makeTask posts message 2 to handler once a second to drive a 60-second
 * resend countdown. The determine button validates the form, disables itself and runs
 * RegisteredRun with handler. The handler's message 8 then either stores the returned user and
 * closes the screen, or shows the error through showDialogMsg, which re-enables the button.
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
import cn.com.obbevel.activity.WebViewActivity;
import cn.com.obbevel.dao.domain.User;
import cn.com.obbevel.run.RegisteredRun;
import cn.com.obbevel.run.UserSendMsgRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.util.CodeUtil;
import cn.com.obbevel.util.TxUtil;

import com.talrotro.DialogUtil;
import com.talrotro.JsonUtil;
import com.talrotro.PropertiesUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

import java.util.Timer;
import java.util.TimerTask;

public class BindingActivity extends BaseActivity {

	private EditText phone;
	private EditText code;
	private TextView obtain;
	private EditText pwd;
	private EditText pwd1;
	private TextView determine;
	private TextView title_name;
	private View back;
	private TextView clause;

	/**
	 * Seconds left before a new code can be requested; each request sets it to 60, and each timer
	 * tick decrements it in handler.
	 */
	private long countdown;
	/**
	 * Daemon timer for the resend countdown; it is null when no countdown runs, replaced on each
	 * request and cancelled in onDestroy.
	 */
	private Timer timer;
	private TimerTask task;
	private CheckBox choice;

	private TextView country_code;
	/**
	 * Plain main-thread handler, used only to post the country-code refresh after CountryActivity
	 * returns.
	 */
	private Handler myHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.binding);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		phone = (EditText) findViewById(R.id.phone);
		code = (EditText) findViewById(R.id.code);
		obtain = (TextView) findViewById(R.id.obtain);
		pwd = (EditText) findViewById(R.id.pwd);
		pwd1 = (EditText) findViewById(R.id.pwd1);
		determine = (TextView) findViewById(R.id.determine);
		title_name = (TextView) findViewById(R.id.title_name);
		back = findViewById(R.id.back);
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
		title_name.setText("注册");
		country_code.setOnClickListener(this);

		// F.country is shared app state; when no country has been chosen, the prefix falls back to
		// +86.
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
		case R.id.determine:
			// The checks run in order: terms accepted, then a password present with both entries
			// equal, then a code present. The phone field is not checked on this path.
			if (choice.isChecked()) {
				if (pwd == null
						|| pwd1 == null
						|| !StringUtil.isNotBlank(pwd.getText().toString())
						|| (pwd.getText().toString() != pwd1.getText()
								.toString() && !pwd1.getText().toString()
								.equals(pwd.getText().toString()))) {
					showDialogMsg("请输入密码");
				} else {
					if (code == null
							|| !StringUtil.isNotBlank(code.getText()
									.toString())) {
						showDialogMsg("请输入验证码");
					} else {
						// The button is disabled and greyed while the request runs; showDialogMsg
						// restores it if the request fails.
						determine.setText("绑定中...");
						determine.setOnClickListener(null);
						determine.setBackgroundResource(R.drawable.login_btm_img0);
						// The request runs off the UI thread and reports back through handler.
						ThreadUtil.execute(new RegisteredRun(handler, phone
								.getText().toString(), code.getText()
								.toString(), pwd.getText().toString()));
					}
				}
			} else {
				showDialogMsg("请同意用户服务条款");
			}
			break;
		case R.id.clause:
			Intent aboutMeIntent = new Intent(this, WebViewActivity.class);
			aboutMeIntent.putExtra("title", "用户服务条款");
			aboutMeIntent.putExtra("url",
					"http://www.sportsapp.example/sports/privacy.html");
			startActivity(aboutMeIntent);
			break;
		case R.id.country_code:
			Intent countryIntent = new Intent(this, CountryActivity.class);
			// Request code 1 is matched in onActivityResult.
			startActivityForResult(countryIntent, 1);
			break;
		case R.id.obtain:
			if (phone.getText() != null) {
				String phoneS = phone.getText().toString();
				if (StringUtil.isNotBlank(phoneS)) {
					countdown = 60;
					// Any running countdown is cancelled before a fresh timer starts; its first
					// tick comes after one second, then one each second.
					if (timer != null) {
						timer.cancel();
					}
					timer = new Timer(true);
					task = new makeTask();
					timer.schedule(task, 1000, 1000);
					ThreadUtil.execute(new UserSendMsgRun(phoneS,
							CodeUtil.REGISTER));
				} else {
					showDialogMsg("请输入正确的手机号");
				}
			}
			break;
		case R.id.close:
			DialogUtil.dismissLoading();
			break;
		default:
			break;
		}
	}

	@Override
	public void receiveMessage(int code, int serviceCode, String content,
			Object msg) {

	}

	/**
	 * Created on the main thread along with the activity, so its messages run on the UI thread,
	 * where views may be changed.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			Bundle bundle = msg.getData();

			switch (msg.what) {
			// Status 0 means success: the result JSON becomes the shared F.user, is saved locally
			// and announced by the login broadcast, and push registration follows before the
			// screen closes.
			case 8:// 数据回调
				AppProxyResultDo app = (AppProxyResultDo) bundle
						.getSerializable("DATA");
				if (app.getStatus() == 0) {
					F.user = JsonUtil.Json2T(app.getResult().toString(),
							User.class);
					PropertiesUtil.getInstance().saveLocalUser();
					Intent intent = new Intent("android.intent.action.login");
					BindingActivity.this.sendBroadcast(intent);
					TxUtil.registerPush(F.APPLICATION);
					determine.setText("绑定成功");
					finish();
				} else {
					showDialogMsg(app.getMsg());
				}
				break;
			case 2:// 重发验证码

				// Pre-decrement: from 60, the first tick shows 59 and the sixtieth reaches 0. That
				// tick stops the timer and re-enables the button, so the wait is about 60 seconds.
				if (--countdown > 0) {
					obtain.setText("重发" + countdown);
					obtain.setOnClickListener(null);
				} else {
					timer.cancel();
					timer = null;
					obtain.setText("获取");
					obtain.setOnClickListener(BindingActivity.this);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Stopping the timer and dropping queued ticks keeps handler from updating views after the
		// activity is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		handler.removeMessages(2);
		super.onDestroy();
	}

	/**
	 * Runs on the timer's background thread, so it only posts message 2 to handler and leaves view
	 * changes to the main thread.
	 */
	private class makeTask extends TimerTask {

		@Override
		public void run() {
			Message message = new Message();
			message.what = 2;
			handler.sendMessage(message);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:

			if (resultCode == RESULT_OK && data != null) {
				// The refresh reads the shared F.country, not the returned intent's extras.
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

			break;

		default:
			break;
		}
	}

	/**
	 * Every error path goes through here, so the determine button gets back its normal text,
	 * listener and background before the tips dialog appears.
	 */
	private void showDialogMsg(String content) {
		determine.setText("确定");
		determine.setOnClickListener(this);
		determine.setBackgroundResource(R.drawable.login_btn_bg1);
		DialogUtil.showTips(this, content, this);
	}
}
