/*
 * Shows the detail screen for one basketball scheme received as the "BETJSON" extra. The header
 * shows both teams, the points and a status line. Three tabs each get the scheme, the "KEY" extra
 * and the scheme's news serialized to JSON. Live score pushes with service code CODE_1012 are
 * parsed, matched to this scheme by keyword and copied into it on the main thread before the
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
import cn.com.obbevel.activity.fragment.subfragment.BallDataInfoFragment;
import cn.com.obbevel.activity.fragment.subfragment.QuizBettingBallFragment;
import cn.com.obbevel.activity.news.NewsMatchFragment;
import cn.com.obbevel.run.GuessLikeRun;
import cn.com.obbevel.run.GuessNotLikeRun;
import cn.com.obbevel.service.domain.BasketScheme;
import cn.com.obbevel.service.domain.roun.SportsJson;
import cn.com.obbevel.socket.SocketCode;
import cn.com.obbevel.util.BallUtil;

import com.talrotro.ImageUtil;
import com.talrotro.JsonUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;
import com.widget.CircularImageView;

public class BallDataImdexActivity extends BaseActivity {
	private Handler handler;
	TabFragmentHost mTabHost = null;
	/**
	 * The label, tag and fragment class at the same index together make one tab, so these three
	 * arrays must keep the same length and order.
	 */
	private String[] mTextviewArray = { "竞猜", "数据", "新闻" };
	private String[] TabTag = { "BALL4", "BALL5", "BALL6" };
	private Class<?>[] fragmentArray = { QuizBettingBallFragment.class, BallDataInfoFragment.class, NewsMatchFragment.class };
	ImageView back;
	private TextView match;
	private TextView score;
	private ImageView follow;
	private TextView team_name;
	private CircularImageView team_img;
	private CircularImageView team_img1;
	private TextView team_name1;
	private TextView left, right, center1;
	private BasketScheme bet;
	/**
	 * Holds the "KEY" extra, -1 when absent, and passes it on unchanged to every tab.
	 */
	private int key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.foot_data_index);
		bet = (BasketScheme) getIntent().getSerializableExtra("BETJSON");
		key = getIntent().getIntExtra("KEY", -1);
		// Without a scheme the screen closes at once and neither initView nor initData runs.
		if (bet == null) {
			finish();
		} else {
			initView();
			initData();
		}
	}

	@Override
	protected void initView() {
		mTabHost = (TabFragmentHost) findViewById(android.R.id.tabhost);
		// The tab host must be set up with the fragment manager and the content container before
		// initData adds any tab.
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		back = (ImageView) findViewById(R.id.back);
		team_img = (CircularImageView) findViewById(R.id.team_img);
		team_name = (TextView) findViewById(R.id.team_name);
		left = (TextView) findViewById(R.id.left);
		team_img1 = (CircularImageView) findViewById(R.id.team_img1);
		team_name1 = (TextView) findViewById(R.id.team_name1);
		right = (TextView) findViewById(R.id.right);
		score = (TextView) findViewById(R.id.score);
		match= (TextView) findViewById(R.id.match);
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
		// The icon is drawn from the attention value the scheme arrived with.
		follow(bet.getAttention());
		// Created here on the main thread; receiveMessage posts its updates to this handler so the
		// scheme and the views change on that thread.
		handler = new Handler();
		back.setOnClickListener(this);
		int count = mTextviewArray.length;
		for (int i = 0; i < count; i++) {
			// Each tab gets its own Bundle, but all carry the same scheme, key and news JSON; only
			// the indicator label and the fragment class differ.
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(TabTag[i]).setIndicator(getTabItemView(i));
			Bundle bundler = new Bundle();
			bundler.putSerializable("BETJSON", bet);
			bundler.putInt("KEY", key);
			bundler.putString("NEWS", JsonUtil.Object2Json(bet.getNews()));
			mTabHost.addTab(tabSpec, fragmentArray[i], bundler);
		}
		mTabHost.getTabWidget().setDividerDrawable(R.color.transparent);
		ImageUtil.setImage(bet.getMstteam_img(), team_img, ImageUtil.PhotoType.BIG);
		team_name.setText(bet.getMstteam());
		ImageUtil.setImage(bet.getSlvteam_img(),team_img1, ImageUtil.PhotoType.BIG);
		team_name1.setText(bet.getSlvteam());
		match.setText(bet.getMname());
		updateView();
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
		// Appending "" turns the point values into text for the TextViews.
		left.setText(bet.getMstpoint()+"");
		right.setText(bet.getSlvpoint()+"");
		// Status "A" shows the content text, "F" shows "完", and "B" shows the scheme time
		// formatted by getMdHmFormat; any other status, null included, falls back to the content
		// text.
		if ("A" == bet.getStatus() || "A".equals(bet.getStatus())) {
			score.setText(bet.getContent() );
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
		// Only score pushes with service code CODE_1012 are handled; all others are ignored.
		if (serviceCode == SocketCode.CODE_1012.id) {
			// The JSON is parsed on the calling thread; the copy into the scheme and the redraw
			// run later on the handler's thread.
			final SportsJson scoreDo = JsonUtil.Json2T(content, SportsJson.class);
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (BallDataImdexActivity.this.bet.getKeyword() == null)
						return;
					// A push applies only when its keyword is the same reference as this scheme's
					// or equal to it; a scheme without a keyword ignores every push.
					if (BallDataImdexActivity.this.bet.getKeyword() == scoreDo.getKeyword() || BallDataImdexActivity.this.bet.getKeyword().equals(scoreDo.getKeyword())) {
						BallDataImdexActivity.this.bet.setStatus(scoreDo.getStatus());
						BallDataImdexActivity.this.bet.setContent(scoreDo.getContent());
						BallDataImdexActivity.this.bet.setMstpoint(scoreDo.getMstpoint());
						BallDataImdexActivity.this.bet.setSlvpoint(scoreDo.getSlvpoint());
						BallDataImdexActivity.this.bet.setMstpointplan(scoreDo.getMstpointplan());
						BallDataImdexActivity.this.bet.setSlvpointplan(scoreDo.getSlvpointplan());
						BallDataImdexActivity.this.bet.setRang(scoreDo.getRang());
						BallDataImdexActivity.this.bet.setDaxiao(scoreDo.getDaxiao());
						BallDataImdexActivity.this.bet.setDanshuang(scoreDo.getDanshuang());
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
			// other value starts a like task and sets the flag to 1. The null first argument means
			// the tasks get no handler for a reply.
			if (bet.getAttention() == 1) {
				ThreadUtil.execute(new GuessNotLikeRun(null, bet.getKeyword()));
				bet.setAttention(-1);
			}else{
				ThreadUtil.execute(new GuessLikeRun(null, bet.getKeyword()));
				bet.setAttention(1);
			}
			follow(bet.getAttention());
			break;
		}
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

}
