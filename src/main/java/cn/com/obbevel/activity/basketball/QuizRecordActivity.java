/*
 * Shows a paged list of quiz records fetched on a worker thread by GuessRecordRun, with handler
 * receiving each reply on the UI thread. A blank endId in the reply replaces the adapter's data
 * through refresh. A non-blank one appends an older page through refreshOld, using the adapter's
 * oldest record id as the cursor on a bottom pull. isLoadingHisData blocks overlapping bottom
 * pulls and is cleared on every reply. Opening the screen also clears the isquiz preference and
 * sends a news_recent broadcast, and the header button opens PayActivity.
 */
package cn.com.obbevel.activity.basketball;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.goods.PayActivity;
import cn.com.obbevel.adapter.basketball.QuizRecordAdapter;
import cn.com.obbevel.handler.DataHandler;
import cn.com.obbevel.run.DataScoreNewsRun;
import cn.com.obbevel.run.GuessRecordRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.GuessRecordJson;
import cn.com.obbevel.util.SwipeUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.JsonUtil;
import com.talrotro.PropertiesUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

import java.util.List;

public class QuizRecordActivity extends BaseActivity implements SwipeUtil.ViewRefreshListener {

	private PullToRefreshListView caidian;
	private TextView title_name, not_tip,work;
	private View back;
	private View bg_img_layout, title_bar;
	private QuizRecordAdapter adapter;

	private SwipeRefreshLayout swipeLayout;
	/**
	 * Set by load and by a bottom pull, and cleared by any reply or when no older record exists;
	 * while it is true, bottom pulls are ignored.
	 */
	private boolean isLoadingHisData = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.caidian);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		caidian = (PullToRefreshListView) findViewById(R.id.caidian);
		title_name = (TextView) findViewById(R.id.title_name);
		back = findViewById(R.id.back);
		bg_img_layout = findViewById(R.id.bg_img_layout);
		not_tip = (TextView) findViewById(R.id.not_tip);
		title_bar = findViewById(R.id.title_bar);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		setTitleBar(title_bar);
		work = (TextView) findViewById(R.id.work);
	}

	@Override
	protected void initData() {
		// Starts with null data, which refresh and refreshOld fill in later.
		adapter = new QuizRecordAdapter(this,null);
		caidian.getRefreshableView().setAdapter(adapter);
		back.setOnClickListener(this);
		title_name.setText("竞猜记录");
		work.setText("充钻送币");
		work.setVisibility(View.VISIBLE);
		work.setOnClickListener(this);
		// A blank end id requests the newest page.
		load("");
		caidian.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		SwipeUtil.setSwipe(swipeLayout, 0);
		SwipeUtil.setListViewPullRefresh(caidian, swipeLayout, this);

		// Clears the isquiz flag and broadcasts the news_recent action once each time the screen
		// is created.
		PropertiesUtil.getInstance().setBoolean(PropertiesUtil.SpKey.isquiz,false);
		Intent intent = new Intent("android.intent.action.news_recent");
		sendBroadcast(intent);
	}

	private void load(String endId) {
		not_tip.setText("正在加载...");
		// Also set for a newest-page load, so a bottom pull during a top reload is ignored until
		// the reply arrives.
		isLoadingHisData = true;
		ThreadUtil.execute(new GuessRecordRun(handler, endId));
	}

	/**
	 * Replaces the adapter's data with the newest page and shows the empty-state layout when the
	 * page is null or has zero items.
	 */
	private void refresh(List<GuessRecordJson> nba) {
		new FinishRefresh().execute();
		adapter.setData(nba);
		adapter.notifyDataSetChanged();
		if (nba != null && nba.size() != 0)
			bg_img_layout.setVisibility(View.INVISIBLE);
		else {
			not_tip.setText("暂无数据");
			bg_img_layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Appends only a non-empty page; a null or empty one just closes the bottom indicator, which
	 * is how the end of history shows.
	 */
	private void refreshOld(List<GuessRecordJson> nba) {
		new EndFinishRefresh().execute();
		isLoadingHisData = false;
		// 历史记录
		if (nba != null && !nba.isEmpty()) {
			adapter.addData(nba);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The failed request may have been either kind, so both the top and bottom indicators are
	 * closed; a blank message becomes the no-data text in the toast.
	 */
	private void error(String msg) {
		new FinishRefresh().execute();
		new EndFinishRefresh().execute();
		Toast.makeText(this, StringUtil.isBlank(msg)?"暂无数据":msg, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Starts a DataScoreNewsRun whose results go to a DataHandler on the calling thread's looper,
	 * with this activity passed along.
	 */
	public void loadBet(String key, int type) {
		ThreadUtil.execute(new DataScoreNewsRun(new DataHandler(
				Looper.myLooper(), this), key, type));
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AppProxyResultDo app = (AppProxyResultDo) msg.getData()
					.getSerializable("DATA");
			String endId = msg.getData().getString("endId");

			isLoadingHisData = false;
			if (app.getStatus() == 0) {
				List<GuessRecordJson> nba = JsonUtil.Json2List(app.getResult()
						.toString(), GuessRecordJson.class);
				if (StringUtil.isBlank(endId)) {
					refresh(nba);
				} else {
					refreshOld(nba);
				}
			} else {
				error(app.getMsg());
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.work:
			Intent intent = new Intent(this, PayActivity.class);
			startActivity(intent);
			break;
		}

	}

	@Override
	public void receiveMessage(int code, int serviceCode, String content,
			Object msg) {
	}

	@Override
	public void finishRefresh() {
		super.finishRefresh();
		swipeLayout.setRefreshing(false);
	}

	@Override
	public void endFinishRefresh() {
		super.endFinishRefresh();
		caidian.onRefreshComplete();
	}

	@Override
	public void onRefresh() {
		load("");
	}

	@Override
	public void onPullDownRefresh() {

	}

	@Override
	public void onPullUpRefresh() {
		if (!isLoadingHisData) {
			isLoadingHisData = true;
			GuessRecordJson msg = adapter.getOldMes();
			if (msg != null) {
				// The id is turned into text with toString, so an id of 42 sends the end id "42".
				load(msg.getId().toString());
			} else {
				// There is nothing older to page from, so the flag is released and the indicator
				// closed without a request.
				isLoadingHisData = false;
				new EndFinishRefresh().execute();
			}
		}
	}

}
