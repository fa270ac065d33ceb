/*
 * Lets the user change the bound phone number by entering a new 11-character number and a
 * verification code, with an optional country-code pick from CountryActivity. The obtain button
 * sends the code request on a background thread and starts a 60-second resend countdown. A daemon
 * Timer posts what=2 messages each second to handler, which updates the label on the main thread.
 * A what=0 reply with status 0 writes the new number into F.user's binding, saves it locally,
 * sends a login broadcast and closes the screen; any other status shows an error dialog and
 * re-enables the submit button.
 */
package cn.com.obbevel.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.CountryActivity;
import cn.com.obbevel.run.ModifyPhoneRun;
import cn.com.obbevel.run.UserSendMsgRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.util.CodeUtil;

import com.talrotro.DialogUtil;
import com.talrotro.PropertiesUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 更换手机号码
 */
public class ModifyPhoneActivity extends BaseActivity {
	private View back;
	private TextView title_name;

	private TextView determine;
	private EditText code;
	private EditText newsphone;
	private TextView obtain;
	/**
	 * Created on each obtain click and cancelled when the countdown ends or in onDestroy; null
	 * while no countdown runs.
	 */
	private Timer timer;
	private TimerTask task;

	/**
	 * Seconds left before another code can be requested; obtain sets it to 60 and each what=2
	 * message takes one off.
	 */
	private long countdown;
	private TextView country_code;
	/**
	 * Used only to post the country-code label refresh after CountryActivity returns.
	 */
	private Handler myHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modif_phone);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer and dropping queued what=2 messages keeps countdown ticks from
		// touching views after the activity is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		handler.removeMessages(2);
		super.onDestroy();
	}

	@Override
	protected void initView() {
		title_name = (TextView) findViewById(R.id.title_name);
		back = findViewById(R.id.back);
		newsphone = (EditText) findViewById(R.id.newsphone);
		code = (EditText) findViewById(R.id.code);
		obtain = (TextView) findViewById(R.id.obtain);
		determine = (TextView) findViewById(R.id.determine);
		country_code = (TextView) findViewById(R.id.country_code);

	}

	@Override
	protected void initData() {
		myHandler = new Handler();
		title_name.setText("更换手机号");
		determine.setOnClickListener(this);
		obtain.setOnClickListener(this);
		back.setOnClickListener(this);
		country_code.setOnClickListener(this);
		// F.country is shared state; while no country has been chosen the prefix falls back to
		// +86.
		if (F.country != null) {
			country_code.setText("+" + F.country.getCode());
		} else {
			country_code.setText("+86");
		}
	}

	@Override
	public void receiveMessage(int code, int serviceCode, String content,
			Object msg) {

	}

	/**
	 * Built as a field on the main thread, so background runs and the Timer thread pass results to
	 * it as messages instead of touching views themselves.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			Bundle bundle = msg.getData();
			switch (msg.what) {
			// A what=0 message carries the server reply under the bundle key DATA; status 0 means
			// success and any other status shows the reply's message.
			case 0:
				AppProxyResultDo app = (AppProxyResultDo) bundle
						.getSerializable("DATA");
				if (app.getStatus() == 0) {
					// The in-memory user is updated before saveLocalUser, so the saved copy holds
					// the new number.
					F.user.getBinding().setPhone(newsphone.getText().toString());
					PropertiesUtil.getInstance().saveLocalUser();
					Intent intent = new Intent("android.intent.action.login");
					sendBroadcast(intent);
					finish();
				} else {
					showDialogMsg(app.getMsg());
				}

				break;
			// With countdown at 60, the first tick one second after obtain shows 重发59, and the
			// sixtieth tick reaches 0, which stops the timer and re-enables obtain.
			case 2:
				countdown--;
				if (countdown > 0) {
					obtain.setText("重发" + countdown);
					// Clearing the listener on every tick keeps obtain disabled for the whole
					// countdown.
					obtain.setOnClickListener(null);
				} else {
					timer.cancel();
					timer = null;
					obtain.setText("获取");
					obtain.setOnClickListener(ModifyPhoneActivity.this);
				}

				break;

			default:
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.determine:
			String ph = newsphone.getText().toString();
			String code1 = code.getText().toString();
			// Only a non-blank 11-character number passes, whatever country code is shown; the
			// code field only has to be non-blank.
			if (StringUtil.isNotBlank(ph) && ph.length() == 11) {

				if (StringUtil.isNotBlank(code1)) {
					determine.setText("正在修改手机号...");
					// Detaching the listener blocks a second submit while ModifyPhoneRun runs;
					// showDialogMsg reattaches it on failure.
					determine.setOnClickListener(null);
					determine.setBackgroundResource(R.drawable.login_btm_img0);
					ThreadUtil.execute(new ModifyPhoneRun(handler, ph, code1));

				} else {
					showDialogMsg("请输入验证码");
				}
			} else {
				showDialogMsg("请输入手机号");
			}
			break;
		case R.id.country_code:
			Intent countryIntent = new Intent(this, CountryActivity.class);
			// Request code 1 matches the case handled in onActivityResult.
			startActivityForResult(countryIntent, 1);
			break;
		case R.id.obtain:
			if (newsphone.getText() != null) {
				String phoneS = newsphone.getText().toString();
				if (StringUtil.isNotBlank(phoneS)) {
					countdown = 60;
					// The listener stays detached until the what=2 branch restores it when the
					// count reaches 0.
					obtain.setOnClickListener(null);
					timer = new Timer(true);
					task = new makeTask();
					// The first tick comes after one second and then once each second.
					timer.schedule(task, 1000, 1000);
					ThreadUtil.execute(new UserSendMsgRun(phoneS,CodeUtil.UPDATEPHONE));
				} else {
					showDialogMsg("手机号错误，请重新输入");
				}
			}
			break;
		case R.id.close:
			DialogUtil.dismissLoading();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// The label is read from shared F.country, not from the returned Intent, which
					// only has to be non-null; posting runs the update on a later pass of the main
					// loop.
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

	private class makeTask extends TimerTask {

		@Override
		public void run() {
			Message message = new Message();
			message.what = 2;
			handler.sendMessage(message);
		}

	}

	/**
	 * Restores the submit button's text, listener and background so the user can retry, then shows
	 * the message with the activity as listener; onClick handles an R.id.close click by calling
	 * DialogUtil.dismissLoading.
	 */
	private void showDialogMsg(String content) {
		determine.setText("确定");
		determine.setOnClickListener(this);
		determine.setBackgroundResource(R.drawable.login_btn_bg1);
		DialogUtil.showTips(this, content, this);
	}

}
