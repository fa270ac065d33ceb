/*
 * Reads the target user id from FUID and a flag from FOLLOW, and closes at once when FUID is
 * absent, since every action needs that id. Each button passes the id on, either to
 * DouPayActivity, to ChatActivity after a local lookup, or to a background unfollow task. It then
 * closes this screen.
 */
package cn.com.obbevel.activity.otherball;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.ChatActivity;
import cn.com.obbevel.dao.domain.FuserDo;
import cn.com.obbevel.run.FollowRun;
import cn.com.obbevel.service.FuserService;

import com.talrotro.ThreadUtil;

/**
 * 显示选中操作Activity -- 跟投 -- 发送私信 -- 取消关注
 * 
 *
 */
public class WorkActivity extends BaseActivity{
	private TextView determine,back,send,back_follow;
	boolean follow;
	int fuid;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work);
		fuid = this.getIntent().getIntExtra("FUID", -1);
		follow = this.getIntent().getBooleanExtra("FOLLOW", false);
		if(fuid==-1){
			this.finish();
		}else{
			this.initView();
			this.initData();
		}
	}

	@Override
	protected void initView() {
		send  = (TextView) findViewById(R.id.send);
		determine  = (TextView) findViewById(R.id.determine);
		back_follow =(TextView) findViewById(R.id.back_follow);
		back = (TextView) findViewById(R.id.back);
	}

	@Override
	protected void initData() {
		// When FOLLOW is true the button gets a different label and no listener, so it cannot be
		// tapped.
		if(follow){
			determine.setText("已跟投");
			determine.setOnClickListener(null);
		}else{
			determine.setText("跟投");
			determine.setOnClickListener(this);
		}
		send.setOnClickListener(this);
		back_follow.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void receiveMessage(int action, int status, String msg,
			Object result) {
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			this.finish();
			break;
		case R.id.determine:
			Intent intent = new Intent(this,DouPayActivity.class);
			// DouPayActivity receives the id as a long, while this screen keeps it as an int.
			intent.putExtra("FUID",  new Long(fuid).longValue());
			startActivity(intent);
			this.finish();
			break;
		case R.id.send:
			FuserDo fuserdo = FuserService.getInstance().queryById(new StringBuilder().append(fuid).toString());
			Intent intent2 = new Intent(this,ChatActivity.class);
			intent2.putExtra("FUSER", fuserdo);
			startActivity(intent2);
			this.finish();
			break;
		case R.id.back_follow:
			// The broadcast and result below are sent right away without waiting for FollowRun, so
			// listeners see FOLLOW false before the background request may have completed.
			ThreadUtil.execute(new FollowRun(null,new StringBuilder().append(fuid).toString(),true));
			Intent intents = new Intent("android.intent.action.news_follow");
			intents.putExtra("FOLLOW", false);
			intents.putExtra("FUID", fuid);
			F.APPLICATION.sendBroadcast(intents);
			// The result carries the same id so the calling activity can tell which user was acted
			// on.
			Intent itent = new Intent();
			itent.putExtra("FUID", fuid);
			setResult(RESULT_OK, itent);
			this.finish();
			break;
		}
	}
}
