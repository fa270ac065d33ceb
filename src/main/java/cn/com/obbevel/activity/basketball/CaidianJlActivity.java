/*
 * Shows a paged list of log records fetched on a worker thread by CaiDianJlRun, with results
 * arriving in handler on the UI thread. An empty end id asks for the newest page and goes through
 * refresh, which replaces the list. A non-blank end id, taken from the adapter's oldest record on
 * a bottom pull, asks for older records that setHistory appends. The swipe layout drives top
 * reloads and the pull-to-refresh list drives bottom loads, and isLoadingHisData keeps to one
 * older-page request at a time. The header's extra button opens PayActivity.
 */
package cn.com.obbevel.activity.basketball;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.goods.PayActivity;
import cn.com.obbevel.adapter.basketball.CaidianItemAdapter;
import cn.com.obbevel.run.CaiDianJlRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.ColorLogJson;
import cn.com.obbevel.util.SwipeUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.JsonUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

import java.util.List;

public class CaidianJlActivity extends BaseActivity implements SwipeUtil.ViewRefreshListener {

	private PullToRefreshListView caidian;
	private TextView title_name, not_tip, work;
	private View back;
	private View bg_img_layout, title_bar;
	/**
	 * Still null when initData builds the adapter; refresh replaces it and hands it to the adapter
	 * with setData, and setHistory appends older pages into it.
	 */
	List<ColorLogJson> colorLog;
	private CaidianItemAdapter adapter;

	private SwipeRefreshLayout swipeLayout;
	/**
	 * True from a bottom pull until setHistory runs, so repeated pull-up callbacks don't start a
	 * second older-page request.
	 */
	private boolean isLoadingHisData = false;

	/**
	 * Bound to the looper of the thread that constructs the activity, so view updates here run on
	 * that thread; it expects an AppProxyResultDo under DATA and the requested end id under ENDID.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AppProxyResultDo app = (AppProxyResultDo) msg.getData()
					.getSerializable("DATA");
			// Status 0 is the success case, and the result is parsed as a JSON list of
			// ColorLogJson.
			if (app.getStatus() == 0) {
				List<ColorLogJson> nba = JsonUtil.Json2List(app.getResult()
						.toString(), ColorLogJson.class);
				String endId = msg.getData().getString("ENDID");
				// a non-blank end id means older records were requested
				if (StringUtil.isNotBlank(endId)) {
					setHistory(nba);
				} else {
					refresh(nba);
				}
			} else {
				// When an older-page request fails, setHistory(null) still closes the bottom
				// indicator and clears isLoadingHisData before the error shows; a failed
				// newest-page request only goes to error.
				if (StringUtil.isNotBlank(msg.getData().getString("ENDID"))) {
					setHistory(null);
				}
				error(app.getMsg());
			}
		}
	};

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
		work = (TextView) findViewById(R.id.work);
		work.setVisibility(View.VISIBLE);
		title_bar = findViewById(R.id.title_bar);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		setTitleBar(title_bar);
	}

	@Override
	protected void initData() {
		work.setText("充钻送币");
		work.setOnClickListener(this);
		adapter = new CaidianItemAdapter(colorLog);
		caidian.getRefreshableView().setAdapter(adapter);
		back.setOnClickListener(this);
		title_name.setText("金币记录");
		// An empty end id requests the newest page, which then reaches refresh.
		load("");
		// The list itself only handles pulls from its end; top reloads come from the swipe layout
		// through onRefresh.
		caidian.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		SwipeUtil.setSwipe(swipeLayout, 0);
		// Passes this activity as the listener for both the swipe layout and the list.
		SwipeUtil.setListViewPullRefresh(caidian, swipeLayout, this);
	}

	/**
	 * Closes the bottom indicator and clears the loading flag before anything else, so a null or
	 * empty page, whether there is no more history or the request failed, still lets the user pull
	 * again.
	 */
	public void setHistory(List<ColorLogJson> hisMsgs) {
		new EndFinishRefresh().execute();
		isLoadingHisData = false;

		if (hisMsgs == null || hisMsgs.isEmpty()) {
			return;
		}
		if (colorLog == null) {
			colorLog = hisMsgs;
		} else {
			colorLog.addAll(hisMsgs);
		}
		adapter.notifyDataSetChanged();
	}

	private void load(final String endId) {
		not_tip.setText("正在加载...");
		ThreadUtil.execute(new CaiDianJlRun(handler, endId));
	}

	/**
	 * Replaces the whole list with the newest page and drops any older pages appended before.
	 * Three records hide bg_img_layout, while null or zero records show it with the no-data tip.
	 */
	private void refresh(List<ColorLogJson> nba) {
		new FinishRefresh().execute();
		colorLog = nba;
		adapter.setData(colorLog);
		//滚到列表暗顶部
		if(colorLog != null && colorLog.size()>0)
			caidian.getRefreshableView().setSelection(1);
		adapter.notifyDataSetChanged();
		if (colorLog != null && colorLog.size() != 0)
			bg_img_layout.setVisibility(View.INVISIBLE);
		else {
			not_tip.setText("暂无数据");
			bg_img_layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Closes the top indicator, shows the empty-state layout and toasts the server message; the
	 * empty-string prefix turns a null message into the text null instead of failing.
	 */
	private void error(String msg) {
		new FinishRefresh().execute();
		not_tip.setText("暂无数据");
		bg_img_layout.setVisibility(View.VISIBLE);
		Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
	}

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

	/**
	 * Uses the adapter's oldest record id as the end id for the next older page. When there is no
	 * record to page from, setHistory(null) only closes the indicator and resets the flag.
	 */
	@Override
	public void onPullUpRefresh() {
		if (!isLoadingHisData) {
			isLoadingHisData = true;
			ColorLogJson msg = adapter.getOldMes();
			if (msg != null) {
				load(msg.getId());
			} else {
				setHistory(null);
			}
		}
	}
}
