/*
 * Runs a single use of a consumable card. Tapping determine shows a pending state, starts
 * WithpeepRun on a background thread and waits for it to deliver an AppProxyResultDo under the
 * DATA key to handler. refresh then shows either success or the returned message. A timer
 * schedules the screen to close about two seconds later, with an ERROR extra telling the caller
 * which outcome occurred. On success the user's peep count is decremented, saved locally and
 * announced with a login broadcast.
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
import cn.com.obbevel.run.WithpeepRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;

import com.tendcloud.tenddata.TCAgent;
import com.talrotro.PropertiesUtil;
import com.talrotro.ThreadUtil;

import java.util.Timer;
import java.util.TimerTask;

public class TouKuiKaActivity extends BaseActivity{
	private ImageView back;
	private TextView determine;
	private View pop_layout,content_layout1;
	private TextView success;
	private ImageView pay_img;
	private Handler mhandler;
	
	Timer timer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toukuika);
		this.initView();
		this.initData();
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		// mhandler is created in initData, which onCreate always runs before the activity can be
		// destroyed.
		mhandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void initView() {
		determine = (TextView) findViewById(R.id.determine);
		back = (ImageView) findViewById(R.id.back);
		pop_layout = findViewById(R.id.content_layout);
		content_layout1= findViewById(R.id.content_layout1);
		success = (TextView) findViewById(R.id.success);
		pay_img= (ImageView) findViewById(R.id.pay_img);
	}

	@Override
	protected void initData() {
		determine.setOnClickListener(this);
		back.setOnClickListener(this);
		mhandler = new Handler();
	}

	@Override
	public void receiveMessage(int action, int status, String msg,
			Object result) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.determine:
			// Removing the listener blocks duplicate requests while one is in flight; refresh
			// restores it only on failure so the user can retry.
			determine.setOnClickListener(null);
			pay_img.setImageResource(R.drawable.pay_icon);
			success.setText("使用中...");
			pop_layout.setVisibility(View.INVISIBLE);
			content_layout1.setVisibility(View.VISIBLE);
			TCAgent.onEvent(F.APPLICATION, "使用偷窥卡");
			ThreadUtil.execute(new WithpeepRun(handler));
			break;
		}
	}

	/**
	 * Written by refresh and read by the delayed close runnable, so the result extra reflects the
	 * latest outcome.
	 */
	boolean isError = false;
	private Handler handler = new Handler(){

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			AppProxyResultDo app = (AppProxyResultDo) msg.getData().getSerializable("DATA");
			refresh(app);
		}};
	
	private void refresh(AppProxyResultDo app){
		if(app.getStatus()==0){
			isError = false;
			pay_img.setImageResource(R.drawable.success_icon);
			success.setText("偷窥卡使用成功");
			pop_layout.setVisibility(View.INVISIBLE);
			content_layout1.setVisibility(View.VISIBLE);
			timer = new Timer();
			// The first tick fires at once and posts a close two seconds later.
			timer.schedule(new AsyncAddTask(), 0, 1000);
			F.user.setPeep(F.user.getPeep()-1);
			PropertiesUtil.getInstance().saveLocalUser();
			Intent intent1 = new Intent("android.intent.action.login");
			F.APPLICATION.sendBroadcast(intent1);
		}else{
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

	class AsyncAddTask extends TimerTask {
		@Override
		public void run() {
			// Timer ticks run off the main thread, so the close is posted through mhandler, which
			// was created on the main thread in initData.
			mhandler.postDelayed(new Runnable() {
	            @Override
	            public void run() {
					Intent itent = new Intent();
					itent.putExtra("ERROR", isError);
					TouKuiKaActivity.this.setResult(RESULT_OK, itent);
	            	finish();
	            }
	        },2000);
		}
	}
}
