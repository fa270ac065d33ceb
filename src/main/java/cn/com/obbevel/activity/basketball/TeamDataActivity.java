/*
 * Shows the two teams, their points and the game status for one game passed in as a serialized
 * HomeJson, with three fragment tabs below. onCreate reads the game, initView binds the views and
 * tab host, and initData fills the header and adds the tabs, each given a Bundle that carries the
 * game. A broadcast receiver takes later NbaScoreStatJson payloads and posts them to the
 * main-thread handler, which refreshes the points and status through updateData. The receiver is
 * registered once per instance and unregistered in onDestroy.
 */
package cn.com.obbevel.activity.basketball;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.TabFragmentHost;
import cn.com.obbevel.activity.fragment.EventDataFragment;
import cn.com.obbevel.activity.fragment.PlayerBallFragment;
import cn.com.obbevel.activity.fragment.PlayerBallOtherFragment;
import cn.com.obbevel.service.domain.HomeJson;
import cn.com.obbevel.service.domain.NbaScoreStatJson;
import cn.com.obbevel.service.domain.ScoreJson;
import cn.com.obbevel.util.BallUtil;

import com.talrotro.ImageUtil;
import com.talrotro.JsonUtil;

/**
 * @描述 球队资料
 */
public class TeamDataActivity extends BaseActivity{

	private HomeJson homeJson;
	private TabFragmentHost mTabHost;
	private View back;
	private ImageView team_img, team_img1;
	private TextView team_name, team_name1, left, right, score, center1;

	private BasketReceiver receiver;
	private Handler handler;
	/**
	 * Latest payload from the broadcast; while it is null, initData puts no DATA entry in the tab
	 * Bundle.
	 */
	private NbaScoreStatJson nba;

	/**
	 * The three arrays are parallel: index i gives the fragment class, title and tag of one tab,
	 * and initData loops over fragmentArray's length, so all three must keep the same size.
	 */
	private Class<?>[] fragmentArray = new Class<?>[] {EventDataFragment.class, PlayerBallFragment.class, PlayerBallOtherFragment.class};
	private String mTextviewArray[] = {"赛事数据", "主队球员", "客队球员"};
	private String[] TabTag={"tab_team_tag_1", "tab_team_tag_2", "tab_team_tag_3"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basketball_data_index);
		// The extra must be present, since initData reads homeJson's fields without a null check.
		this.homeJson = (HomeJson) getIntent().getSerializableExtra("HOMEJSON");
		initView();
		initData();
	}
	
	@Override
	protected void initView() {
		mTabHost = (TabFragmentHost) findViewById(android.R.id.tabhost);  
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		//获取返回按钮
		back = findViewById(R.id.back);
		team_img = (ImageView) findViewById(R.id.team_img);
		team_name = (TextView) findViewById(R.id.team_name);
		left = (TextView) findViewById(R.id.left);
		team_img1 = (ImageView) findViewById(R.id.team_img1);
		team_name1 = (TextView) findViewById(R.id.team_name1);
		right = (TextView) findViewById(R.id.right);
		score = (TextView) findViewById(R.id.score);
		center1 = (TextView) findViewById(R.id.center1);
		BallUtil.setTypeface(left);
		BallUtil.setTypeface(right);
		BallUtil.setTypeface(center1);
	}

	@Override
	protected void initData() {
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		// The handler is created here, on the main thread, before receiver() registers the
		// receiver that posts to it.
		handler = new Handler();
		back.setOnClickListener(this);
		receiver();

		ImageUtil.setImage(homeJson.getMstteam_img(), team_img, ImageUtil.PhotoType.MID);
		team_name.setText(homeJson.getMstteam());

		ImageUtil.setImage(homeJson.getSlvteam_img(), team_img1, ImageUtil.PhotoType.MID);
		team_name1.setText(homeJson.getSlvteam());

		team_img = (ImageView) findViewById(R.id.team_img);
		team_name = (TextView) findViewById(R.id.team_name);

		// A missing point count shows as 0 instead of calling toString on null.
		if (homeJson.getMstpoint() != null) {
			left.setText(homeJson.getMstpoint().toString());
		} else {
			left.setText("0");
		}
		if (homeJson.getSlvpoint() != null) {
			right.setText(homeJson.getSlvpoint().toString());
		} else {
			right.setText("0");
		}

		score.setText(BallUtil.initSetion(homeJson.getStatus(), homeJson.getPlan(), homeJson.getSparetime()));

		int count = fragmentArray.length;
		Bundle bundle = new Bundle();
		bundle.putSerializable("HOMEJSON", homeJson);
		for (int i = 0; i < count; i++) {
			// 为每一个Tab按钮设置文字和内容
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(TabTag[i]).setIndicator(getTabItemView(i));
			// Tab 0 gets the home player stats and every other tab gets the away stats, each as
			// JSON under DATA; one Bundle object is passed to every addTab call, and each
			// putString replaces the previous DATA value in it.
			if(i==0){
				if(nba != null){
					bundle.putString("DATA", JsonUtil.Object2Json(nba.getMstplayerstat()));
				}
			}else{
				if(nba != null){
					bundle.putString("DATA", JsonUtil.Object2Json(nba.getSlvplayerstat()));
				}
			}
			mTabHost.addTab(tabSpec, fragmentArray[i], bundle);
		}
		mTabHost.getTabWidget().setDividerDrawable(R.color.white);
	}

	private void updateData(ScoreJson scoreJson){
		if (scoreJson.getMstpoint() != null) {
			left.setText(scoreJson.getMstpoint().toString());
		} else {
			left.setText("0");
		}
		if (scoreJson.getSlvpoint() != null) {
			right.setText(scoreJson.getSlvpoint().toString());
		} else {
			right.setText("0");
		}
		// With no status, the two-argument initSetion overload builds the text from plan and
		// sparetime alone.
		if (scoreJson.getStatus() != null) {
			score.setText(BallUtil.initSetion(scoreJson.getStatus(), scoreJson.getPlan(), scoreJson.getSparetime()));
		} else {
			score.setText(BallUtil.initSetion(scoreJson.getPlan(), scoreJson.getSparetime()));
		}
	}
	
	@Override
	public void receiveMessage(int type, int resultCode, String message, Object obj) {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
	
	/**
	 * Stores the payload and posts the header update through the handler; the runnable reads nba
	 * when it runs, so it shows whichever payload was stored last.
	 */
	private class BasketReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if(intent != null){
				String action = intent.getAction();
				// The == test matches the same string instance, and equals covers any other
				// matching action.
				if ("android.intent.action.basketballdataindex" == action || "android.intent.action.basketballdataindex".equals(action)) {
					nba = (NbaScoreStatJson) intent.getSerializableExtra("DATA");
					handler.post(new Runnable() {
						@Override
						public void run() {
							updateData(nba.getScoreJson());
						}
					});
				} 
			}
		}
	}
	@Override
	protected void onResume() {
		// receiver() registers only while the field is null, so repeated resumes do not add a
		// second registration.
		receiver();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// The receiver is registered at most once per instance, so a single unregister here
		// releases it.
		if(receiver != null){
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
	
	/** 
     * 给Tab按钮设置文字 
     */  
    private View getTabItemView(int index) {  
        // Each call inflates a new tab view, titled from mTextviewArray at the same index as the
        // tab's fragment.
        View view = this.getLayoutInflater().inflate(R.layout.main_msg_tab, null);  
		view.setBackgroundColor(Color.WHITE);
		TextView textView = (TextView) view.findViewById(R.id.tab_text);  
        textView.setText(mTextviewArray[index]);  
        textView.setTextSize(14);
        return view;  
    }
    
    private void  receiver(){
		// The field is never reset to null, so the receiver is created and registered only on the
		// first call.
		if(receiver == null){
			receiver = new BasketReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.basketballdataindex");
			registerReceiver(receiver, filter);	
		}
	}
}
