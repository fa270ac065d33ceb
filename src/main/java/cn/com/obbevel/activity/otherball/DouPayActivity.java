/*
 * Asks the user to confirm following the scheme identified by the "FUID" extra, then runs
 * WithGuessRun off the UI thread. The result comes back as an AppProxyResultDo through the handler
 * given to that task, and refresh shows either success or the server's message. About two seconds
 * after the result, the screen closes with RESULT_OK and an "ERROR" flag that tells the caller
 * whether it failed.
 */
package cn.com.obbevel.activity.otherball;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.run.WithGuessRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;

import com.tendcloud.tenddata.TCAgent;
import com.talrotro.PropertiesUtil;
import com.talrotro.ThreadUtil;

import java.util.Timer;
import java.util.TimerTask;

public class DouPayActivity extends BaseActivity {
	/**
	 * Set by refresh and copied into the "ERROR" result extra when the screen closes.
	 */
	boolean isError = false;
	private TextView determine;
	private ImageView back;
	private View pop_layout;
	private View content_layout1;
	private TextView success;
	private ImageView pay_img;
	/**
	 * The id from the "FUID" extra; -1 means the extra was missing.
	 */
	long fuid;
	private Handler mhandler;
	Timer timer;
	/**
	 * Reads the AppProxyResultDo stored under "DATA" in the message bundle and hands it to
	 * refresh.
	 */
	private Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			AppProxyResultDo app = (AppProxyResultDo) msg.getData().getSerializable("DATA");
			refresh(app);
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dou_pay);
		fuid = getIntent().getLongExtra("FUID", -1);
		// The -1 default means no id was supplied, so the screen closes without setting up any
		// views.
		if (fuid == -1) {
			finish();
		} else {
			initView();
			initData();
		}
	}

	@Override
	protected void initView() {
		determine = (TextView) findViewById(R.id.determine);
		back = (ImageView) findViewById(R.id.back);
		pop_layout = findViewById(R.id.content_layout);
		content_layout1 = findViewById(R.id.content_layout1);
		success = (TextView) findViewById(R.id.success);
		pay_img = (ImageView) findViewById(R.id.pay_img);
	}

	@Override
	protected void initData() {
		determine.setOnClickListener(this);
		back.setOnClickListener(this);
		// Created on the main thread, so the close-down runnable posted by AsyncAddTask runs
		// there.
		mhandler = new Handler();
	}

	@Override
	public void receiveMessage(int code, int serviceCode, String content, Object msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.determine:
			// The confirm listener is removed while the request runs, so further taps do nothing
			// until a failure attaches it again.
			determine.setOnClickListener(null);
			pay_img.setImageResource(R.drawable.pay_icon);
			success.setText("支付中...");
			pop_layout.setVisibility(View.INVISIBLE);
			content_layout1.setVisibility(View.VISIBLE);
			TCAgent.onEvent(F.APPLICATION, "参与跟投");
			// The id is passed to the task as a decimal string.
			ThreadUtil.execute(new WithGuessRun(handler, fuid + ""));
			break;
		}
	}

	private void refresh(AppProxyResultDo app) {
		// Status 0 means success: the local user loses 10 beans, the user is saved, and an
		// "android.intent.action.login" broadcast is sent. Any other status shows app.getMsg() and
		// lets the user confirm again.
		if (app.getStatus() == 0) {
			isError = false;
			pay_img.setImageResource(R.drawable.success_icon);
			success.setText("跟投成功");
			pop_layout.setVisibility(View.INVISIBLE);
			content_layout1.setVisibility(View.VISIBLE);
			timer = new Timer();
			timer.schedule(new AsyncAddTask(), 0, 1000);
			F.user.setBeans(F.user.getBeans() - 10);
			PropertiesUtil.getInstance().saveLocalUser();
			Intent intent10 = new Intent("android.intent.action.login");
			F.APPLICATION.sendBroadcast(intent10);
		} else {
			isError = true;
			determine.setOnClickListener(this);
			pay_img.setImageResource(R.drawable.error_icon);
			success.setText(app.getMsg());
			pop_layout.setVisibility(View.INVISIBLE);
			content_layout1.setVisibility(View.VISIBLE);
			timer = new Timer();
			timer.schedule(new AsyncAddTask(), 0, 1000);
		}
	}

	/**
	 * Scheduled with no delay and a 1000 ms period, but it cancels its own timer on the first run,
	 * so it runs once. That run posts a runnable that sets the result and finishes the screen 2000
	 * ms later.
	 */
	class AsyncAddTask extends TimerTask {
		@Override
		public void run() {
			mhandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent itent=new Intent();
					itent.putExtra("ERROR", isError);
					setResult(RESULT_OK, itent);
					finish();
				}
			}, 2000);
			timer.cancel();
		}
	}
}
