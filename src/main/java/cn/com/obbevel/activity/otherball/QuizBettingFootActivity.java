/*
 * Shows the betting options of one football match passed in as a serialized FootScheme extra, and
 * opens the bet screen for the option tapped. onCreate reads the extra and only then runs
 * initView, which looks up every view, followed by initData, which fills the match header and the
 * three option groups and hides any group whose list is null. A tap goes through onClick to start,
 * which turns the view into a numeric type and checks the login state first.
 */
package cn.com.obbevel.activity.otherball;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.service.domain.FootScheme;
import cn.com.obbevel.util.FootUtil;

import com.talrotro.StringUtil;

public class QuizBettingFootActivity extends BaseActivity {
	
	private View back;
	private TextView title_name;
	
	private FootScheme bet;
	private TextView score, team_name, team_name1, rang1, rang, rang2, zong1, zong, zong2, ou0, ou1, ou2;
	private View rang_title,rang_layout,daxiao_title,daxiao_layout,ou_title,ou_layout;
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	setContentView(R.layout.quiz_betting_foot_index);
    	
    	// A missing extra finishes the screen before any view is looked up, so initView and
    	// initData only run with a match to show.
    	bet = (FootScheme)getIntent().getSerializableExtra("BETJSON");
    	if (bet == null){
    		finish();
    	}else{
    		initView();
    		initData();
    	}
    }
	@Override
	protected void initView() {
		back = findViewById(R.id.back);
		title_name = (TextView)findViewById(R.id.title_name);
		score = (TextView)findViewById(R.id.score);
		team_name = (TextView)findViewById(R.id.team_name);
		team_name1 = (TextView)findViewById(R.id.team_name1);
		rang1 = (TextView)findViewById(R.id.rang1);
		rang = (TextView)findViewById(R.id.rang);
		rang2 = (TextView)findViewById(R.id.rang2);
		zong1 = (TextView)findViewById(R.id.zong1);
		zong = (TextView)findViewById(R.id.zong);
		zong2 = (TextView)findViewById(R.id.zong2);
		ou0 = (TextView)findViewById(R.id.ou0);
		ou1 = (TextView)findViewById(R.id.ou1);
		ou2 = (TextView)findViewById(R.id.ou2);
		rang_title = findViewById(R.id.rang_title);
		rang_layout = findViewById(R.id.rang_layout);
		daxiao_title = findViewById(R.id.daxiao_title);
		daxiao_layout = findViewById(R.id.daxiao_layout);
		ou_title = findViewById(R.id.ou_title);
		ou_layout = findViewById(R.id.ou_layout);
	}
	@Override
	protected void initData() {
		title_name.setText("足球竞猜");
		back.setOnClickListener(this);
		
		if (bet != null){
			score.setText("开赛时间  " + StringUtil.getMdHmFormat(bet.getSchemetime()));
			team_name.setText(bet.getMstteam());
			team_name1.setText(bet.getSlvteam());

			// Index 0 holds the handicap and indices 1 and 2 the two sides; a handicap with a
			// minus sign has every "-" removed and gets the second prefix, so "-0.5" is shown as
			// 0.5.
			if (bet.getRang()!=null) {
				rang1.setText("主 " + bet.getRang().get(1));
				if (bet.getRang().get(0).indexOf("-") == -1){
					rang.setText("让 " + bet.getRang().get(0));
				}else{
					rang.setText("受让 " + bet.getRang().get(0).replaceAll("-", ""));
				}
				rang2.setText("客 " + bet.getRang().get(2));
				
				rang1.setOnClickListener(this);
				rang2.setOnClickListener(this);
			}else{
				rang_title.setVisibility(View.GONE);
				rang_layout.setVisibility(View.GONE);
			}
			
			if (bet.getDaxiao()!=null) {
				// Entry 0 must parse as a float, since Float.valueOf throws otherwise; FootUtil
				// maps it to the text shown beside the total.
				zong.setText("总分" + FootUtil.getHandicapBy(Float.valueOf(bet.getDaxiao().get(0))).getShowHandicap());
				zong1.setText("大 " + bet.getDaxiao().get(1));
				zong2.setText("小 " + bet.getDaxiao().get(2));
				
				zong1.setOnClickListener(this);
				zong2.setOnClickListener(this);
			}else{
				daxiao_title.setVisibility(View.GONE);
				daxiao_layout.setVisibility(View.GONE);
			}
			
			// The labels do not follow list order: ou0 shows entry 1, ou1 shows entry 0 and ou2
			// shows entry 2.
			if (bet.getOu()!=null) {
				ou0.setText("主胜 " + bet.getOu().get(1));
				ou1.setText("平局 " + bet.getOu().get(0));
				ou2.setText("主负 " + bet.getOu().get(2));
				
				ou0.setOnClickListener(this);
				ou1.setOnClickListener(this);
				ou2.setOnClickListener(this);
			}else{
				ou_title.setVisibility(View.GONE);
				ou_layout.setVisibility(View.GONE);
			}
		}	
	}
	@Override
	public void onClick(View v) {
		// Type codes passed on are 1 and 2 for the rang sides, 3 and 4 for the daxiao sides, and 5
		// to 7 for ou0 to ou2.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.zong1:
			start(3);
			break;
		case R.id.zong2:
			start(4);
			break;
		case R.id.rang1:
			start(1);
			break;
		case R.id.rang2:
			start(2);
			break;
		case R.id.ou0:
			start(5);
			break;
		case R.id.ou1:
			start(6);
			break;
		case R.id.ou2:
			start(7);
			break;
		default:
			break;
		}
	}
	/**
	 * A logged-in user gets the bet screen with the type code and the same FootScheme under the
	 * same BETJSON key; otherwise the base class login flow starts and the tapped type is not
	 * kept.
	 */
	private void start(int type) {
		if (F.user.getLogin()) {
			Intent intent = new Intent(this,QuizBetFootActivity.class);
			intent.putExtra("TYPE", type);
			intent.putExtra("BETJSON", bet);
			startActivity(intent);
		} else {
			login(QuizBettingFootActivity.this);
		}
	}
	
	@Override
	public void receiveMessage(int type, int code, String message, Object message2) {
	}
}
