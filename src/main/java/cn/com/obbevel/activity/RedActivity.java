/*
 * Lets the user send a red packet of coins to the user named by the FUID extra. A TextWatcher on
 * the amount and password fields checks the amount against the balance in F.user and enables the
 * confirm button only when the input is acceptable. Tapping confirm shows a loading dialog and
 * runs RedSendRun on a worker, passing it the handler. The handler hands the returned
 * AppProxyResultDo to refresh. On success, refresh deducts the amount locally, saves the user,
 * broadcasts a login action and returns the amount to the caller.
 */
package cn.com.obbevel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.run.RedSendRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;

import com.tendcloud.tenddata.TCAgent;
import com.talrotro.DialogUtil;
import com.talrotro.PropertiesUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

public class RedActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red);
		fuid = getIntent().getStringExtra("FUID");
		// Without a recipient id the screen closes before any views are bound.
		if (StringUtil.isBlank(fuid)) {
			finish();
		} else {
			initView();
			initData();
		}
	}

	@Override
	protected void initView() {
		back = findViewById(R.id.back);
		title_name = (TextView) findViewById(R.id.title_name);
		nums = (EditText) findViewById(R.id.nums);
		pwd = (EditText) findViewById(R.id.pwd);
		determine = (TextView) findViewById(R.id.determine);
		caidian = (TextView) findViewById(R.id.caidian);
	}

	@Override
	protected void initData() {
		back.setOnClickListener(this);
		title_name.setText("发红包");
		// One watcher serves both fields because the button state depends on the amount and the
		// password together. The confirm button has no click listener until this watcher enables
		// it.
		MyTextWatcher watcher = new MyTextWatcher();
		nums.addTextChangedListener(watcher);
		pwd.addTextChangedListener(watcher);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.determine:
			DialogUtil.showLoading(RedActivity.this,"支付中...");
			TCAgent.onEvent(F.APPLICATION, "发红包");
			// Sends the amount last parsed by the watcher, which is at least 1 whenever the button
			// is enabled.
			ThreadUtil.execute(new RedSendRun(handler, caidianNums, pwd
					.getText().toString(), fuid));
			break;
		default:

			break;
		}
	}

	@Override
	public void receiveMessage(int code, int serviceCode, String content, Object msg) {

	}

	private void refresh(AppProxyResultDo app) {
		DialogUtil.dismissLoading();
		// Status 0 is the only success case. Any other status shows the server message and leaves
		// the screen open for another try.
		if (app.getStatus() == 0) {
			Intent itent = new Intent();
			// The local balance is reduced by the sent amount and saved, and the login broadcast
			// tells other receivers to refresh. The caller receives the amount as the NUMS extra
			// with RESULT_OK.
			F.user.setClolor(F.user.getClolor() - caidianNums);
			PropertiesUtil.getInstance().saveLocalUser();
			Intent intent = new Intent("android.intent.action.login");
			F.APPLICATION.sendBroadcast(intent);
			itent.putExtra("NUMS", caidianNums);
			setResult(RESULT_OK, itent);
			finish();
		} else {
			Toast.makeText(getApplicationContext(), app.getMsg(),
					Toast.LENGTH_SHORT).show();
		}
	}

	public class MyTextWatcher implements TextWatcher {

		@SuppressLint("UseValueOf")
		@Override
		public void afterTextChanged(Editable s) {

			if (nums.getText() != null
					&& StringUtil.isNotBlank(nums.getText().toString())) {
				// Text that does not parse as an int is treated as above the balance.
				try {
					caidianNums = new Integer(nums.getText().toString());
				} catch (NumberFormatException e) {
					caidianNums = Integer.MAX_VALUE;
				}
				if (caidianNums > F.user.getClolor()) {
					// When the amount is over the balance, the field is reset to the last accepted
					// value. setText fires this watcher again, which parses that value: with a
					// balance of 50, typing 80 after 30 restores 30. If nothing was accepted yet,
					// the text becomes 0, and that second pass clears the display.
					nums.setText(oldCaidian + "");
					Toast.makeText(getApplicationContext(), "金币超出了现有金币",
							Toast.LENGTH_SHORT).show();
				} else {
					// Zero or negative amounts, e.g. -5, clear the display and reset the
					// remembered value to 0.
					if (caidianNums >= 1) {
						oldCaidian = caidianNums;
						caidian.setText(caidianNums + "");
					} else {
						oldCaidian = 0;
						caidian.setText("");
					}
				}

			} else {
				// An empty field counts as no amount, so the display is cleared.
				caidianNums = 0;
				oldCaidian = 0;
				caidian.setText("");
			}

			// The button is active only with an amount of at least 1 and a non-blank password.
			// When the amount is below 1, the button is disabled.
			if (pwd.getText() != null && caidianNums >= 1) {
				if (StringUtil.isNotBlank(pwd.getText().toString())) {
					determine.setTextColor(0xffffffff);
					determine.setOnClickListener(RedActivity.this);
				} else {
					determine.setOnClickListener(null);
					determine.setTextColor(0xffffb169);

				}
			} else {
				determine.setOnClickListener(null);
				determine.setTextColor(0xffffb169);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

	}

	private TextView title_name;
	private View back;
	private TextView caidian;
	private EditText nums;
	private EditText pwd;
	private TextView determine;
	private String fuid;
	private int caidianNums = 0;
	private int oldCaidian =0;

	/**
	 * Created without a Looper, so the handler is bound to the thread that constructs the
	 * activity. Messages sent from the worker are handled there, where refresh can touch views.
	 * The result is read from the DATA key of the message bundle.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			AppProxyResultDo app = (AppProxyResultDo) msg.getData()
					.getSerializable("DATA");
			refresh(app);
		}
	};
}
