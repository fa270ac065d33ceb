/*
 * Shows one list of historical data that NbaRecordRun fetches on a worker thread. handler hands
 * each message's DATA string to refresh, which parses it and fills the adapter. A top reload
 * through the swipe layout fetches the whole list again, while a bottom pull only closes its
 * indicator because nothing is paged. The empty-state layout stays visible with a loading tip
 * until data arrives.
 */
package cn.com.obbevel.activity.basketball;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.adapter.basketball.NbaOldDataAdapter;
import cn.com.obbevel.handler.DataHandler;
import cn.com.obbevel.run.DataScoreNewsRun;
import cn.com.obbevel.run.NbaRecordRun;
import cn.com.obbevel.service.domain.HotSchemeJson;
import cn.com.obbevel.util.SwipeUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.JsonUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

import java.util.List;

public class NbaOldDataActivity extends BaseActivity implements SwipeUtil.ViewRefreshListener {

	private NbaOldDataAdapter adapter;
	private TextView title_name,not_tip;
	private View bg_img_layout,title_bar;
	private ImageView back;
	private PullToRefreshListView listview;
	private SwipeRefreshLayout swipeLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nba_old);
		initView();
		initData();
	}
	
	@Override
	protected void initView() {
		not_tip = (TextView)findViewById(R.id.not_tip);
		bg_img_layout =findViewById(R.id.bg_img_layout);
		listview = (PullToRefreshListView)findViewById(R.id.listview);
		title_bar = findViewById(R.id.title_bar);
		back = (ImageView)findViewById(R.id.back);
		title_name = (TextView)findViewById(R.id.title_name);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		setTitleBar(title_bar);
	}

	@Override
	protected void initData() {
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		adapter = new NbaOldDataAdapter(this);
		listview.getRefreshableView().setAdapter(adapter);
		SwipeUtil.setSwipe(swipeLayout, 0);
		// Uses the non-pull variant and passes this activity as the listener.
		SwipeUtil.setListViewNotPullRefresh(listview, swipeLayout,this);
		back.setOnClickListener(this);
		title_name.setText("历史数据");
		bg_img_layout.setVisibility(View.VISIBLE);
		not_tip.setText("正在加载");
		load();
	}
	private void load() {
		ThreadUtil.execute(new NbaRecordRun(handler));
	}
	/**
	 * A blank result only changes the tip. Otherwise the parsed list gets one extra HotSchemeJson
	 * of type -1 at its end, so three parsed items give the adapter four rows, the last one being
	 * that marker.
	 */
	private void refresh(String resut) {
		new FinishRefresh().execute();
		// A blank result leaves the adapter's earlier data in place, since setData is not called.
		if (StringUtil.isBlank(resut)) {
			not_tip.setText("没有数据");
		} else {
			HotSchemeJson end = new HotSchemeJson();
			end.setType(-1);
			List<HotSchemeJson> json = JsonUtil.Json2List(resut,HotSchemeJson.class);
			json.add(end);
			not_tip.setText("加载完成");
			bg_img_layout.setVisibility(View.GONE);
			adapter.setData(json);
		}
		adapter.notifyDataSetChanged();
	}
	/**
	 * Overrides dispatchMessage instead of handleMessage, so every message, whatever its what
	 * value or callback, goes straight to refresh with the string under DATA.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			refresh(msg.getData().getString("DATA"));
		}
	};
	/**
	 * Starts a DataScoreNewsRun whose results go to a DataHandler built on the calling thread's
	 * looper, with this activity passed along.
	 */
	public void loadBet(String key,int type){
		ThreadUtil.execute(new DataScoreNewsRun(new DataHandler(
				Looper.myLooper(), this),key,type));
	}
	
	@Override
	public void receiveMessage(int code, int serviceCode, String content,
			Object msg) {

	}

	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	
	@Override
	public void finishRefresh() {
		super.finishRefresh();
		swipeLayout.setRefreshing(false);
	}

	@Override
	public void endFinishRefresh() {
		super.endFinishRefresh();
		listview.onRefreshComplete();
	}

	@Override
	public void onRefresh() {
		load();
	}

	@Override
	public void onPullDownRefresh() {

	}

	/**
	 * There are no older pages here, so a bottom pull only closes its indicator.
	 */
	@Override
	public void onPullUpRefresh() {
		new EndFinishRefresh().execute();
	}

}
