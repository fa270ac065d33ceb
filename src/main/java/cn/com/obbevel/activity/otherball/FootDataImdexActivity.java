/*
 * Shows the detail screen for one football scheme received as the "BETJSON" extra. The header
 * shows both teams, the points and a status line. The "SHOW" extra (default true) selects four
 * tabs, including FootScheduleFragment, or three tabs without it. Each tab gets the scheme, the
 * "KEY" extra and the scheme's news serialized to JSON. Live score pushes with service code
 * CODE_1013 are matched to this scheme by keyword, copied into it on the main thread, and the
 * header is redrawn. The follow icon toggles the scheme's attention flag, starts a like or
 * not-like task keyed by the scheme's keyword, and redraws the icon.
 */
package cn.com.obbevel.activity.otherball;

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
import cn.com.obbevel.activity.fragment.subfragment.FootDataInfoFragment;
import cn.com.obbevel.activity.fragment.subfragment.FootScheduleFragment;
import cn.com.obbevel.activity.fragment.subfragment.QuizBettingFootFragment;
import cn.com.obbevel.activity.news.NewsMatchFragment;
import cn.com.obbevel.run.GuessLikeRun;
import cn.com.obbevel.run.GuessNotLikeRun;
import cn.com.obbevel.service.domain.FootScheme;
import cn.com.obbevel.service.domain.roun.SportsJson;
import cn.com.obbevel.socket.SocketCode;
import cn.com.obbevel.util.BallUtil;

import com.talrotro.ImageUtil;
import com.talrotro.JsonUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;
import com.widget.CircularImageView;

public class FootDataImdexActivity extends BaseActivity {
	private Handler handler;
	TabFragmentHost mTabHost = null;
	/**
	 * Label, tag and fragment class at the same index make one tab. onCreate rewrites these
	 * per-instance arrays to match the "SHOW" extra.
	 */
	private String[] mTextviewArray = { "竞猜", "数据", "赛况", "新闻" };
	private String[] TabTag = { "FOOT4", "FOOT5", "FOOT6", "FOOT71" };
	private Class<?>[] fragmentArray = { QuizBettingFootFragment.class, FootDataInfoFragment.class, FootScheduleFragment.class, NewsMatchFragment.class };
	private TextView score;
	ImageView back;
	private TextView match;
	private ImageView follow;
	private TextView team_name;
	private TextView team_name1;
	private CircularImageView team_img;
	private CircularImageView team_img1;
	private TextView left, right, center1;
	private FootScheme bet;
	private int key;
	/**
	 * Taken from the "SHOW" extra, true when absent, and decides whether the FootScheduleFragment
	 * tab is built.
	 */
	private boolean show;
	private View title_bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.foot_data_index);
		bet = (FootScheme) getIntent().getSerializableExtra("BETJSON");
		show = getIntent().getBooleanExtra("SHOW", true);
		key = getIntent().getIntExtra("KEY", -1);
		title_bar = findViewById(R.id.title_bar);
		// The title bar is set up before the scheme check, so it runs even when the screen then
		// closes for lack of a scheme.
		setTitleBar(title_bar);
		if (bet == null) {
			finish();
		} else {
			// With show false, slots 0 to 2 receive the three-tab set and slot 3 keeps its initial
			// values. With show true, all four slots are written in their declared order.
			if (!show) {
				mTextviewArray[0] = "竞猜";
				mTextviewArray[1] = "数据";
				mTextviewArray[2] = "新闻";
				TabTag[0] = "FOOT4";
				TabTag[1] = "FOOT5";
				TabTag[2] = "FOOT71";
				fragmentArray[0] = QuizBettingFootFragment.class;
				fragmentArray[1] = FootDataInfoFragment.class;
				fragmentArray[2] = NewsMatchFragment.class;
			} else {
				mTextviewArray[0] = "竞猜";
				mTextviewArray[1] = "数据";
				mTextviewArray[2] = "赛况";
				mTextviewArray[3] = "新闻";
				TabTag[0] = "FOOT4";
				TabTag[1] = "FOOT5";
				TabTag[2] = "FOOT6";
				TabTag[3] = "FOOT71";
				fragmentArray[0] = QuizBettingFootFragment.class;
				fragmentArray[1] = FootDataInfoFragment.class;
				fragmentArray[2] = FootScheduleFragment.class;
				fragmentArray[3] = NewsMatchFragment.class;

			}
			initView();
			initData();
		}
	}

	@Override
	protected void initView() {
		mTabHost = (TabFragmentHost) findViewById(android.R.id.tabhost);
		// Setup must come before initData adds any tab to the host.
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		match = (TextView) findViewById(R.id.match);
		back = (ImageView) findViewById(R.id.back);
		team_img = (CircularImageView) findViewById(R.id.team_img);
		team_name = (TextView) findViewById(R.id.team_name);
		left = (TextView) findViewById(R.id.left);
		team_img1 = (CircularImageView) findViewById(R.id.team_img1);
		team_name1 = (TextView) findViewById(R.id.team_name1);
		right = (TextView) findViewById(R.id.right);
		score = (TextView) findViewById(R.id.score);
		follow = (ImageView) findViewById(R.id.follow);
		center1 = (TextView) findViewById(R.id.center1);
		BallUtil.setTypeface(left);
		BallUtil.setTypeface(right);
		BallUtil.setTypeface(center1);
	}

	@Override
	protected void initData() {
		follow.setVisibility(View.VISIBLE);
		follow.setOnClickListener(this);
		follow(bet.getAttention());
		// Created on the main thread; receiveMessage posts its updates here so the scheme and the
		// views change on that thread.
		handler = new Handler();
		back.setOnClickListener(this);
		int count = mTextviewArray.length;
		// without the match-status tab only the first three entries are used
		if (!show) {
			// For example, with show false the count drops from 4 to 3 and the loop builds tabs 0,
			// 1 and 2.
			--count;
		}
		for (int i = 0; i < count; i++) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(TabTag[i]).setIndicator(getTabItemView(i));
			// Each tab gets a separate Bundle holding the same scheme, key and news JSON.
			Bundle bundler = new Bundle();
			bundler.putSerializable("BETJSON", bet);
			bundler.putInt("KEY", key);
			bundler.putString("NEWS", JsonUtil.Object2Json(bet.getNews()));
			mTabHost.addTab(tabSpec, fragmentArray[i], bundler);
		}
		mTabHost.getTabWidget().setDividerDrawable(R.color.transparent);
		// Team images load at MID size.
		ImageUtil.setImage(bet.getMstteam_img(), team_img, ImageUtil.PhotoType.MID);
		team_name.setText(bet.getMstteam());
		ImageUtil.setImage(bet.getSlvteam_img(), team_img1, ImageUtil.PhotoType.MID);
		team_name1.setText(bet.getSlvteam());
		match.setText(bet.getMname());
		updateView();
	}

	/**
	 * Stores the value and picks the icon: 1 shows live_top and any other value shows live_top_bg.
	 */
	public void follow(int type) {
		bet.setAttention(type);
		if (type == 1) {
			follow.setImageResource(R.drawable.live_top);
		} else {
			follow.setImageResource(R.drawable.live_top_bg);
		}
	}

	private View getTabItemView(int index) {
		View view = getLayoutInflater().inflate(R.layout.main_msg_tab, null);
		view.setBackgroundColor(Color.WHITE);
		TextView textView = (TextView) view.findViewById(R.id.tab_text);
		textView.setText(mTextviewArray[index]);
		textView.setTextSize(14);
		return view;
	}

	private void updateView() {
		left.setText(bet.getMstpoint()+ "");
		right.setText(bet.getSlvpoint()+ "");
		// Status "A" shows the content text, "F" shows "完", and "B" shows the scheme time
		// formatted by getMdHmFormat; any other status, null included, falls back to the content
		// text.
		if ("A" == bet.getStatus() || "A".equals(bet.getStatus())) {
			score.setText(bet.getContent());
		} else if ("F" == bet.getStatus() || "F".equals(bet.getStatus())) {
			score.setText("完");
		} else if ("B" == bet.getStatus() || "B".equals(bet.getStatus())) {
			score.setText(StringUtil.getMdHmFormat(bet.getSchemetime()));
		}else{
			score.setText( bet.getContent());
		}
	}

	@Override
	public void receiveMessage(int code, int serviceCode, String content, Object msg) {
		// Only pushes with service code CODE_1013 are handled; others are ignored.
		if (serviceCode == SocketCode.CODE_1013.id) {
			final SportsJson scoreDo = JsonUtil.Json2T(content, SportsJson.class);
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (FootDataImdexActivity.this.bet.getKeyword() == null)
						return;
					// A push applies only when its keyword is the same reference as this scheme's
					// or equal to it; a scheme without a keyword ignores every push.
					if (FootDataImdexActivity.this.bet.getKeyword() == scoreDo.getKeyword() || FootDataImdexActivity.this.bet.getKeyword().equals(scoreDo.getKeyword())) {
						// Red cards are copied only when the push carries them, so a push without
						// them keeps the earlier counts; the other fields are overwritten
						// unconditionally, nulls included.
						if (scoreDo.getMstredcard() != null)
							FootDataImdexActivity.this.bet.setMstredcard(scoreDo.getMstredcard());
						if (scoreDo.getSlvredcard() != null)
							FootDataImdexActivity.this.bet.setSlvredcard(scoreDo.getSlvredcard());
						FootDataImdexActivity.this.bet.setStatus(scoreDo.getStatus());
						FootDataImdexActivity.this.bet.setContent(scoreDo.getContent());
						FootDataImdexActivity.this.bet.setMstpoint(scoreDo.getMstpoint());
						FootDataImdexActivity.this.bet.setSlvpoint(scoreDo.getSlvpoint());
						FootDataImdexActivity.this.bet.setMstpointplan(scoreDo.getMstpointplan());
						FootDataImdexActivity.this.bet.setSlvpointplan(scoreDo.getSlvpointplan());
						FootDataImdexActivity.this.bet.setRang(scoreDo.getRang());
						FootDataImdexActivity.this.bet.setOu(scoreDo.getOu());
						FootDataImdexActivity.this.bet.setDaxiao(scoreDo.getDaxiao());
						updateView();
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.follow:
			// Attention 1 means followed: a not-like task is started and the flag becomes -1. Any
			// other value starts a like task and sets the flag to 1; follow then redraws the icon
			// from the new value.
			if (bet.getAttention() == 1) {
				ThreadUtil.execute(new GuessNotLikeRun(null, bet.getKeyword()));
				bet.setAttention(-1);
			} else {
				ThreadUtil.execute(new GuessLikeRun(null, bet.getKeyword()));
				bet.setAttention(1);
			}
			follow(bet.getAttention());
			break;
		}
	}
}
