/*
 * Shows notification chats read from the local ChatDao instead of from a network task. initData
 * reads the first batch with Long.MAX_VALUE as the time bound. A pull at the list end reads again,
 * bounded by the adapter's oldest ctime. onRefresh does no loading of its own; it only runs
 * FinishRefresh. loaket starts a DataScoreNewsRun whose replies go to a DataHandler built on the
 * caller's looper.
 */
package cn.com.obbevel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.adapter.NotifyAdapter;
import cn.com.obbevel.dao.ChatDao;
import cn.com.obbevel.dao.domain.ChatDo;
import cn.com.obbevel.handler.DataHandler;
import cn.com.obbevel.run.DataScoreNewsRun;
import cn.com.obbevel.service.domain.GuessPushDo;
import cn.com.obbevel.util.SwipeUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.ThreadUtil;

import java.util.List;

public class NotifyActivity extends BaseActivity implements SwipeUtil.ViewRefreshListener {

	private PullToRefreshListView notify;
	private View back;
	private TextView title;
	private View bg_img_layout;
	private TextView not_tip;
	private NotifyAdapter adapter;
	/**
	 * Null until initData; holds the first batch given to the adapter.
	 */
	private List<ChatDo> data = null;
	private SwipeRefreshLayout swipeLayout;
	private Handler handler;
	private View title_bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notify);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		notify = (PullToRefreshListView) findViewById(R.id.notify);
		back = findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title_name);
		bg_img_layout = findViewById(R.id.bg_img_layout);
		not_tip = (TextView) findViewById(R.id.not_tip);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		title_bar = findViewById(R.id.title_bar);
		setTitleBar(title_bar);
	}

	@Override
	protected void initData() {
		// Long.MAX_VALUE is the largest possible ctime bound, used for the first read; later reads
		// pass adapter.oldCtime instead.
		data = getData(Long.MAX_VALUE);
		handler = new Handler();
		title.setText("通知");
		back.setOnClickListener(this);
		notify.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		SwipeUtil.setSwipe(swipeLayout, 0);
		SwipeUtil.setListViewPullRefresh(notify, swipeLayout, this, true);
		adapter = new NotifyAdapter(data, this);
		notify.getRefreshableView().setAdapter(adapter);
		// The placeholder is decided only here; later pull-up reads do not update it.
		if (data == null || data.size() == 0) {
			bg_img_layout.setVisibility(View.VISIBLE);
			not_tip.setText("暂时没有通知");
		} else
			bg_img_layout.setVisibility(View.GONE);
	}
	
	private List<ChatDo> getData(long ctime) {
		return ChatDao.getInstance().getNotifyChats("100", ctime);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		}
	}
	
	public void loaket(GuessPushDo rich) {
		// Looper.myLooper gives the calling thread's looper, so results are handled on the thread
		// that calls loaket.
		ThreadUtil.execute(new DataScoreNewsRun(new DataHandler(Looper.myLooper(), this), 
				rich.getKeyword(), rich.getType(), rich.getPayType()));
	}
	
	@Override
	public void receiveMessage(int action, int use, String key, Object msg) {
	}

	@Override
	public void finishRefresh() {
		super.finishRefresh();
		swipeLayout.setRefreshing(false);
	}

	@Override
	public void endFinishRefresh() {
		super.endFinishRefresh();
		notify.onRefreshComplete();
		// The flag is cleared only here, so another pull-up is ignored until the end indicator has
		// been closed.
		isLoadingHisData = false;
	}

	boolean isLoadingHisData = false;
	@Override
	public void onRefresh() {
		// A top swipe only ends the spinner; no data is read again.
		new FinishRefresh().execute();
	}

	@Override
	public void onPullDownRefresh() {
	}

	@Override
	public void onPullUpRefresh() {
		// Closing the indicator is started before the read; the getData call below runs on this
		// thread.
		new EndFinishRefresh().execute();
		if (!isLoadingHisData) {
			isLoadingHisData = true;
			List<ChatDo> datas = getData(adapter.oldCtime()); 
			adapter.setData(datas);
			adapter.notifyDataSetChanged();
		}
	}
}
