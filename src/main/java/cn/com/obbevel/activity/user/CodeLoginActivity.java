/*
 * Runs the SMS-code login screen. The obtain button checks for an 11-character phone number, sends
 * the code request on a background thread and starts a Timer whose makeTask posts message 2 to
 * handler each second for a 60-second resend countdown. The determine button disables itself and
 * runs UserSmsLoginRun with handler. The handler's message 0 then either stores the returned user,
 * broadcasts the login and closes the screen, or shows the error through showDialogMsg, which
 * re-enables the button. The country prefix comes from the shared F.country, refreshed after
 * CountryActivity returns.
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
import cn.com.obbevel.dao.domain.User;
import cn.com.obbevel.run.UserSendMsgRun;
import cn.com.obbevel.run.UserSmsLoginRun;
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

public class CodeLoginActivity extends BaseActivity {

	private EditText phone;
	private EditText code;
	private TextView obtain;
	private TextView determine;
	private TextView title_name;
	private View back;

	private long countdown;
	private Timer timer;
	private TimerTask task;

	private TextView country_code;
	private Handler myHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.code_login);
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
		back = findViewById(R.id.back);
		country_code = (TextView) findViewById(R.id.country_code);
	}

	@Override
	protected void initData() {
		myHandler = new Handler();
		obtain.setOnClickListener(this);
		determine.setOnClickListener(this);
		back.setOnClickListener(this);
		title_name.setText("快捷登录");
		country_code.setOnClickListener(this);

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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.determine:
			// Only the presence of the phone number and code is checked here; the 11-character
			// rule applies only to the send-code button.
			String ph = phone.getText().toString();
			String code1 = code.getText().toString();
			if (StringUtil.isNotBlank(ph)) {
				if (StringUtil.isNotBlank(code1)) {
					determine.setText("正在登录...");
					determine.setOnClickListener(null);
					determine.setBackgroundResource(R.drawable.login_btm_img0);
					// The button stays disabled until showDialogMsg restores it on failure.
					ThreadUtil.execute(new UserSmsLoginRun(handler, ph, code1));
				} else {
					showDialogMsg("请输入验证码");
				}
			} else {
				showDialogMsg("请输入手机号");
			}
			break;
		case R.id.country_code:
			Intent countryIntent = new Intent(this, CountryActivity.class);
			startActivityForResult(countryIntent, 1);
			break;
		case R.id.obtain:
			if (phone.getText() != null) {
				String phoneS = phone.getText().toString();
				// Requires exactly 11 characters; a 10-character entry, for example, shows the
				// error and starts no countdown.
				if (StringUtil.isNotBlank(phoneS) && phoneS.length()==11) {
					countdown = 60;
					if (timer != null) {
						timer.cancel();
					}
					// Dropping ticks already queued keeps a late tick from the cancelled timer
					// from decrementing the new 60-second count.
					handler.removeMessages(2);
					timer = new Timer(true);
					task = new makeTask();
					timer.schedule(task, 1000, 1000);
					ThreadUtil.execute(new UserSendMsgRun(phoneS,
							CodeUtil.LOGIN));
				} else {
					showDialogMsg("手机号错误，请重新输入");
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

	/**
	 * Created on the main thread along with the activity, so both the login result and the
	 * countdown ticks update views on the UI thread.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			Bundle bundle = msg.getData();

			switch (msg.what) {
			// Status 0 means success: the result JSON becomes F.user, is saved locally and
			// broadcast as a login, and the screen closes after push registration.
			case 0:// 数据回调
				AppProxyResultDo app = (AppProxyResultDo) bundle
						.getSerializable("DATA");
				if (app.getStatus() == 0) {
					F.user = JsonUtil.Json2T(app.getResult().toString(),
							User.class);
					PropertiesUtil.getInstance().saveLocalUser();
					Intent intent = new Intent("android.intent.action.login");
					CodeLoginActivity.this.sendBroadcast(intent);
					StringUtil.initMsg();
					determine.setText("登录成功");
					TxUtil.registerPush(F.APPLICATION);
					finish();
				} else {
					showDialogMsg(app.getMsg());
				}
				break;
			case 2:// 重发验证码

				// From 60, the first tick shows 59 and the sixtieth reaches 0. That tick cancels
				// the timer, clears it to null and gives the button back its click listener.
				if (--countdown > 0) {
					obtain.setText("重发" + countdown);
					obtain.setOnClickListener(null);
				} else {
					timer.cancel();
					timer = null;
					obtain.setText("获取");
					obtain.setOnClickListener(CodeLoginActivity.this);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs on the timer thread and only posts message 2 to handler.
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
				// The posted refresh re-reads F.country rather than the returned intent,
				// defaulting to +86.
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

	@Override
	protected void onDestroy() {
		// Cancelling the timer and dropping pending ticks stops handler from touching views after
		// destruction.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		handler.removeMessages(2);
		super.onDestroy();
	}

	/**
	 * Shared by every error path, so the determine button is re-enabled with its normal text and
	 * background before the tips dialog appears.
	 */
	private void showDialogMsg(String content) {

		determine.setText("确定");
		determine.setOnClickListener(this);
		determine.setBackgroundResource(R.drawable.login_btn_bg1);
		DialogUtil.showTips(this, content, this);
	}
}
