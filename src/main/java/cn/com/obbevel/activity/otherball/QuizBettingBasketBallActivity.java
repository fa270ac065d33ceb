/*
 * Shows one match's start time, teams and odds for three markets: handicap (rang), total points
 * (daxiao) and odd/even (danshuang). All three are read from a BasketScheme intent extra. A market
 * whose list is null has its title and layout hidden and gets no click listeners. Tapping an odds
 * cell opens QuizBetBasketBallActivity with a TYPE code and the same scheme when F.user.getLogin()
 * is true, and calls login otherwise.
 */
package cn.com.obbevel.activity.otherball;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.service.domain.BasketScheme;

import com.talrotro.StringUtil;

public class QuizBettingBasketBallActivity extends BaseActivity {
	private View back;
	private TextView title_name;
	private TextView score;
	private TextView team_name, team_name1;
	private TextView rang1, rang, rang2;
	private TextView zong1, zong, zong2;
	private TextView daxiao1, daxiao2;
	private View rang_title, rang_layout;
	private View daxiao_title, daxiao_layout;
	private View dan_title, dan_layout;
	private BasketScheme bet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quiz_betting_basketball_index);
		// Without a scheme there is nothing to show, so the screen closes before any view is
		// looked up.
		bet = (BasketScheme) getIntent().getSerializableExtra("BETJSON");
		if (bet == null) {
			finish();
		} else {
			initView();
			initData();
		}

	}

	@Override
	protected void initView() {
		findViewById(R.id.top_layout).setVisibility(View.VISIBLE);
		back = findViewById(R.id.back);
		title_name = (TextView) findViewById(R.id.title_name);
		score = (TextView) findViewById(R.id.score);
		team_name = (TextView) findViewById(R.id.team_name);
		team_name1 = (TextView) findViewById(R.id.team_name1);
		rang1 = (TextView) findViewById(R.id.rang1);
		rang = (TextView) findViewById(R.id.rang);
		rang2 = (TextView) findViewById(R.id.rang2);
		zong1 = (TextView) findViewById(R.id.zong1);
		zong = (TextView) findViewById(R.id.zong);
		zong2 = (TextView) findViewById(R.id.zong2);
		daxiao1 = (TextView) findViewById(R.id.daxiao1);
		daxiao2 = (TextView) findViewById(R.id.daxiao2);
		rang_title = findViewById(R.id.rang_title);
		rang_layout = findViewById(R.id.rang_layout);
		daxiao_title = findViewById(R.id.daxiao_title);
		daxiao_layout = findViewById(R.id.daxiao_layout);
		dan_title = findViewById(R.id.dan_title);
		dan_layout = findViewById(R.id.dan_layout);
	}

	@Override
	protected void initData() {
		title_name.setText("篮球竞猜");
		back.setOnClickListener(this);

		if (bet != null) {
			score.setText("开赛时间  " + StringUtil.getMdHmFormat(bet.getSchemetime()));
			team_name.setText(bet.getMstteam());
			team_name1.setText(bet.getSlvteam());
			if (bet.getRang() != null) {
				// The rang list holds the line at index 0, home odds at index 1 and away odds at
				// index 2.
				rang1.setText("主 " + bet.getRang().get(1));
				Float i = new Float((String) bet.getRang().get(0));
				// A positive line reads as giving points; zero or a negative line reads as
				// receiving them. The magnitude is shown either way, so -3.5 becomes "受让 3.5".
				if (i > 0) {
					rang.setText("让 " + Math.abs(i));
				} else {
					rang.setText("受让 " + Math.abs(i));
				}
				rang2.setText("客 " + bet.getRang().get(2));
				// Listeners are attached only when the market exists, so hidden cells never open a
				// bet.
				rang1.setOnClickListener(this);
				rang2.setOnClickListener(this);
			} else {
				rang_title.setVisibility(View.GONE);
				rang_layout.setVisibility(View.GONE);
			}
			if (bet.getDaxiao() != null) {
				// The daxiao list holds the total line at index 0 and the big and small odds at
				// indexes 1 and 2.
				zong.setText("总分" + bet.getDaxiao().get(0));
				zong1.setText("大 " + bet.getDaxiao().get(1));
				zong2.setText("小 " + bet.getDaxiao().get(2));
				zong1.setOnClickListener(this);
				zong2.setOnClickListener(this);
			} else {
				daxiao_title.setVisibility(View.GONE);
				daxiao_layout.setVisibility(View.GONE);
			}
			if (bet.getDanshuang() != null) {
				// The daxiao1 and daxiao2 views show the danshuang odd and even odds from indexes
				// 1 and 2.
				daxiao1.setText("单 " + bet.getDanshuang().get(1));
				daxiao2.setText("双 " + bet.getDanshuang().get(2));
				daxiao1.setOnClickListener(this);
				daxiao2.setOnClickListener(this);
			} else {
				dan_title.setVisibility(View.GONE);
				dan_layout.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Each cell maps to the TYPE code that QuizBetBasketBallActivity.setContent expects: daxiao1 →
	 * 1, daxiao2 → 2, zong1 → 3, zong2 → 4, rang1 → 5, rang2 → 6.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rang1:
			// Opening the bet screen requires F.user.getLogin() to be true; otherwise login(this)
			// is called and no screen opens.
			if (F.user.getLogin()) {
				Intent intent = new Intent(this, QuizBetBasketBallActivity.class);
				intent.putExtra("TYPE", 5);
				intent.putExtra("BETJSON", bet);
				startActivity(intent);
			} else {
				login(this);
			}
			break;
		case R.id.rang2:
			if (F.user.getLogin()) {
				Intent intent = new Intent(this, QuizBetBasketBallActivity.class);
				intent.putExtra("TYPE", 6);
				intent.putExtra("BETJSON", bet);
				startActivity(intent);
			} else {
				login(this);
			}
			break;
		case R.id.zong1:
			if (F.user.getLogin()) {
				Intent intent = new Intent(this, QuizBetBasketBallActivity.class);
				intent.putExtra("TYPE", 3);
				intent.putExtra("BETJSON", bet);
				startActivity(intent);
			} else {
				login(this);
			}
			break;
		case R.id.zong2:
			if (F.user.getLogin()) {
				Intent intent = new Intent(this, QuizBetBasketBallActivity.class);
				intent.putExtra("TYPE", 4);
				intent.putExtra("BETJSON", bet);
				startActivity(intent);
			} else {
				login(this);
			}
			break;
		case R.id.daxiao1:
			if (F.user.getLogin()) {
				Intent intent = new Intent(this, QuizBetBasketBallActivity.class);
				intent.putExtra("TYPE", 1);
				intent.putExtra("BETJSON", bet);
				startActivity(intent);
			} else {
				login(this);
			}
			break;
		case R.id.daxiao2:
			if (F.user.getLogin()) {
				Intent intent = new Intent(this, QuizBetBasketBallActivity.class);
				intent.putExtra("TYPE", 2);
				intent.putExtra("BETJSON", bet);
				startActivity(intent);
			} else {
				login(this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void receiveMessage(int code, int serviceCode, String content, Object msg) {
	}

}
