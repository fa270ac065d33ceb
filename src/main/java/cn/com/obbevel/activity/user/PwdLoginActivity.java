/*
 * Logs the user in with phone number and password through UserLoginRun on a background thread, and
 * also offers a country-code picker and a switch to CodeLoginActivity. handler receives the reply.
 * On status 0 it replaces F.user with the parsed result, saves it, registers push, broadcasts a
 * login action and closes. Any other status restores the button and shows the server's message.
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
import cn.com.obbevel.run.UserLoginRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.util.TxUtil;

import com.talrotro.DialogUtil;
import com.talrotro.JsonUtil;
import com.talrotro.PropertiesUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

/**
 * 密码登陆
 */
public class PwdLoginActivity extends BaseActivity {
	private View back;
	private TextView title_name;
	private TextView determine;
	private EditText pwd;
	private EditText phone;
	private TextView country_code;
	/**
	 * Used only to post the country-code label refresh after CountryActivity returns.
	 */
	private Handler myHandler;
	private TextView codelogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwdlogin);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		phone = (EditText) findViewById(R.id.phone);
		pwd = (EditText) findViewById(R.id.pwd);
		determine = (TextView) findViewById(R.id.determine);
		title_name = (TextView) findViewById(R.id.title_name);
		back = findViewById(R.id.back);
		country_code = (TextView) findViewById(R.id.country_code);
		codelogin = (TextView) findViewById(R.id.codelogin);
	}

	@Override
	protected void initData() {
		myHandler = new Handler();
		determine.setOnClickListener(this);
		back.setOnClickListener(this);
		title_name.setText("密码登录");
		country_code.setOnClickListener(this);
		// While F.country is null the prefix defaults to +86.
		if (F.country != null) {
			country_code.setText("+" + F.country.getCode());
		} else {
			country_code.setText("+86");
		}
		codelogin.setOnClickListener(this);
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
			String ph = phone.getText().toString();
			String pwds = pwd.getText().toString();
			// If either field is blank the click is ignored with no dialog, and the button stays
			// enabled.
			if (StringUtil.isNotBlank(ph) && StringUtil.isNotBlank(pwds)) {
				determine.setText("正在登录...");
				// Detaching the listener blocks a second login while UserLoginRun runs; showError
				// reattaches it.
				determine.setOnClickListener(null);
				determine.setBackgroundResource(R.drawable.login_btm_img0);
				ThreadUtil.execute(new UserLoginRun(handler, phone.getText()
						.toString(), pwd.getText().toString()));
			}
			break;
		case R.id.country_code:
			Intent countryIntent = new Intent(this, CountryActivity.class);
			startActivityForResult(countryIntent, 1);
			break;
		case R.id.close:
			DialogUtil.dismissLoading();
			break;
		case R.id.codelogin:
			Intent intentL = new Intent(this, CodeLoginActivity.class);
			startActivity(intentL);
			// Closing this screen means going back from CodeLoginActivity skips it.
			finish();
			break;
		}
	}

	/**
	 * Resets the button's background, text and listener for another try, then shows the server
	 * message.
	 */
	private void showError(AppProxyResultDo app) {
		determine.setBackgroundResource(R.drawable.login_btn_bg1);
		determine.setText("确定");
		determine.setOnClickListener(this);
		DialogUtil.showTips(this, app.getMsg(), this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// Reads shared F.country rather than the returned Intent, which only has to be
					// non-null.
					myHandler.post(new Runnable() {

						@Override
						public void run() {
							if (F.country != null) {
								country_code
										.setText("+" + F.country.getCode());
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

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			AppProxyResultDo app = (AppProxyResultDo) bundle
					.getSerializable("DATA");
			if (app.getStatus() == 0) {
				// The whole user object is replaced from the result's JSON before saveLocalUser,
				// so the save writes the newly logged-in user.
				F.user = JsonUtil.Json2T(app.getResult().toString(), User.class);
				PropertiesUtil.getInstance().saveLocalUser();
				TxUtil.registerPush(F.APPLICATION);
				Intent intent = new Intent("android.intent.action.login");
				sendBroadcast(intent);
				StringUtil.initMsg();
				determine.setText("登录成功");
				finish();
			} else {
				showError(app);
			}
		}
	};
}
