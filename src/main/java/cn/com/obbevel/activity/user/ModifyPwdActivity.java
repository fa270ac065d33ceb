/*
 * Lets the user change the password by entering the new password twice and a verification code,
 * which is sent to the phone number already bound to F.user. Submitting runs ModifyPwdRun on a
 * background thread, and its reply reaches handler as a what=0 message. Status 0 closes the
 * screen; any other status shows a dialog and re-enables the button. A daemon Timer with makeTask
 * drives the resend countdown through what=2 messages, and makeTask, the obtain click and
 * onDestroy all lock on the activity before touching timer.
 */
package cn.com.obbevel.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.run.ModifyPwdRun;
import cn.com.obbevel.run.UserSendMsgRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.util.CodeUtil;

import com.talrotro.DialogUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改密码
 */
public class ModifyPwdActivity extends BaseActivity {
	private View back;
	private TextView title_name;

	private TextView determine;
	private EditText code;
	private EditText pwd;
	private EditText pwd1;
	private TextView obtain;

	private long countdown;
	private Timer timer;
	private TimerTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modif_pwd);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		back = findViewById(R.id.back);
		title_name = (TextView) findViewById(R.id.title_name);
		code = (EditText) findViewById(R.id.code);
		pwd = (EditText) findViewById(R.id.pwd);
		pwd1 = (EditText) findViewById(R.id.pwd1);
		determine = (TextView) findViewById(R.id.determine);
		obtain = (TextView) findViewById(R.id.obtain);
	}

	@Override
	protected void initData() {
		back.setOnClickListener(this);
		determine.setOnClickListener(this);
		title_name.setText("修改密码");
		obtain.setOnClickListener(this);
		// countdown is still 0 here, so the first tick takes it to -1 and shows 获取, and the next
		// tick sees a negative count and the timer cancels itself.
		timer = new Timer(true);
		task = new makeTask();
		timer.schedule(task, 1000, 1000);
	}

	private final Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 0:
				AppProxyResultDo app = (AppProxyResultDo) bundle
						.getSerializable("DATA");
				// Status 0 means the server accepted the change.
				if (app.getStatus() == 0) {
					determine.setText("修改成功");
					finish();
				} else {
					showDialogMsg(app.getMsg());
				}

				break;
			// From 60 the label runs 重发59 down to 重发1; at 0 and again at -1 obtain is re-enabled,
			// and then makeTask cancels the timer.
			case 2:

				countdown--;
				if (countdown > 0) {
					obtain.setText("重发" + countdown);
					obtain.setOnClickListener(null);
				} else {
					obtain.setText("获取");
					obtain.setOnClickListener(ModifyPwdActivity.this);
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

			String pwd_0 = pwd.getText().toString();
			String pwd_1 = pwd1.getText().toString();
			String code_s = code.getText().toString();
			if (StringUtil.isNotBlank(pwd_0) && StringUtil.isNotBlank(pwd_1)) {
				// The == test only catches identical references; equals decides every other case.
				if (pwd_0 == pwd_1 || pwd_0.equals(pwd_1)) {

					if (StringUtil.isNotBlank(code_s)) {
						determine.setText("正在修改密码...");
						determine.setOnClickListener(null);
						determine
								.setBackgroundResource(R.drawable.login_btm_img0);

						ThreadUtil.execute(new ModifyPwdRun(handler, pwd_0,
								code_s));
					} else {
						showDialogMsg("请输入验证码");
					}

				} else {
					showDialogMsg("输入两次密码不一致");
				}

			} else {
				showDialogMsg("请输入密码");
			}

			break;
		case R.id.obtain:
			// The lock is shared with makeTask.run and onDestroy so timer is not replaced and
			// nulled at once; an existing timer is kept running and only countdown is reset to 60.
			synchronized (this) {
			countdown = 60;
			obtain.setOnClickListener(null);
			// the countdown timer stops itself once countdown drops below zero
			if (timer == null) {
				timer = new Timer(true);
				task = new makeTask();
				timer.schedule(task, 1000, 1000);
			}
			}
			// The code goes to the phone bound on F.user, so this screen has no phone field;
			// UserSendMsgRun gets no handler, so its reply is not shown here.
			ThreadUtil.execute(new UserSendMsgRun(F.user.getBinding()
					.getPhone(),CodeUtil.BACKPWD));
			break;
		case R.id.close:
			DialogUtil.dismissLoading();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		synchronized (this) {
			// timer may already be null after it stopped itself.
			if (timer != null) {
				timer.cancel();
			}
		}
		super.onDestroy();
	}

	@Override
	public void receiveMessage(int code, int serviceCode, String content,
			Object msg) {

	}

	private class makeTask extends TimerTask {

		@Override
		public void run() {
			// countdown is read here on the Timer thread and decremented by handler on the main
			// thread; once it is negative the timer is cancelled and nulled so the next obtain
			// click builds a new one.
			synchronized (ModifyPwdActivity.this) {
			if (countdown < 0) {
				timer.cancel();
				timer = null;
			} else {
				Message message = new Message();
				message.what = 2;
				handler.sendMessage(message);
			}
			}
		}

	}

	/**
	 * Restores the submit button so the user can retry, then shows the message with the activity
	 * as the dialog's click listener.
	 */
	private void showDialogMsg(String content) {
		determine.setText("确定");
		determine.setOnClickListener(this);
		determine.setBackgroundResource(R.drawable.login_btn_bg1);
		DialogUtil.showTips(this, content, this);
	}

}
