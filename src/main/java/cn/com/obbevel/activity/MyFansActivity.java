/*
 * Shows a user's followers in a pull-to-refresh list that is loaded page by page from a background
 * task. The user id comes from the "UID" intent extra, and it picks both the title and the mode
 * number given to MyFollowAdapter. load starts a FansRun on a worker thread. Its reply comes back
 * through handler, which passes the result and its ENDTIME to refresh. An endtime of -1 means a
 * first page that replaces the list. Any other value comes from adapter.oldTime on pull-up and
 * appends an older page.
 */
package cn.com.obbevel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.adapter.MyFollowAdapter;
import cn.com.obbevel.run.FansRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.AttentionJson;
import cn.com.obbevel.util.SwipeUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.JsonUtil;
import com.talrotro.ThreadUtil;

import java.util.List;

public class MyFansActivity extends BaseActivity implements SwipeUtil.ViewRefreshListener {

	private TextView title;
	private View back;
	private PullToRefreshListView follow;
	private MyFollowAdapter adapter;
	private SwipeRefreshLayout swipeLayout;
	private View bg_img_layout;
	private TextView not_tip;
	private List<AttentionJson> list;
	private View title_bar;
	/**
	 * Whose followers are shown; initData compares it with the bound user's id to choose the title
	 * and the adapter mode.
	 */
	private int uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.follow);
		// Without a "UID" extra, the screen shows the bound user's own followers.
		uid = getIntent().getIntExtra("UID", F.user.getBinding().getId());
		initView();
		initData();
	}

	@Override
	protected void initView() {
		follow = (PullToRefreshListView) findViewById(R.id.follow);
		title = (TextView) findViewById(R.id.title_name);
		back = findViewById(R.id.back);
		title_bar = findViewById(R.id.title_bar);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		setTitleBar(title_bar);
		bg_img_layout = findViewById(R.id.bg_img_layout);
		not_tip = (TextView) findViewById(R.id.not_tip);
	}

	@Override
	protected void initData() {
		// Only the bottom of the list can be pulled; older pages are fetched from onPullUpRefresh.
		follow.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		SwipeUtil.setSwipe(swipeLayout, 0);
		SwipeUtil.setListViewPullRefresh(follow, swipeLayout, this);
		if (uid == F.user.getBinding().getId()) {
			title.setText("我的粉丝");
			// list is still null here; rows reach the adapter later through setData in refresh.
			adapter = new MyFollowAdapter(list,
					2, MyFansActivity.this);
		} else {
			title.setText("他的粉丝");
			adapter = new MyFollowAdapter(list,
					4, MyFansActivity.this);
		}
		follow.getRefreshableView().setAdapter(adapter);
		back.setOnClickListener(this);
		// -1 asks for the newest page, and refresh treats this value as a full reload.
		load(-1);
	}
	
	@Override
	public void receiveMessage(int action, int use, String key, Object msg) {
	}
	
	/**
	 * Set by load and cleared by refresh, so a pull-up made while a fetch is pending is ignored.
	 */
	boolean isLoadingHisData = false;
	
	private void load(long endtime) {
		isLoadingHisData = true;
		ThreadUtil.execute(new FansRun(handler, uid, endtime));
	}
	
	/**
	 * Created on the activity's thread, so handleMessage and every view change in refresh run on
	 * the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			final AppProxyResultDo app = (AppProxyResultDo) msg.getData().getSerializable("DATA");
			final long endtime = msg.getData().getLong("ENDTIME");
			refresh(app, endtime);
		}
	};

	private void refresh(AppProxyResultDo app, final long endtime) {
		// Closes the list's pull indicator before state is reset, whichever kind of load this was.
		if (follow.isRefreshing())
			follow.onRefreshComplete();
		isLoadingHisData = false;
		if (app.getStatus() == 0) {
			List<AttentionJson> list = JsonUtil.Json2List(
					app.getResult().toString(), AttentionJson.class);
			// An empty or unparsable page shows the no-data placeholder only for a first-page
			// load; an empty older page leaves the existing rows visible.
			if (list == null || list.size() == 0) {
				if (endtime == -1) {
					not_tip.setText("暂无数据");
					bg_img_layout.setVisibility(View.VISIBLE);
				} else
					bg_img_layout.setVisibility(View.INVISIBLE);
			} else
				bg_img_layout.setVisibility(View.INVISIBLE);
			if (endtime == -1) {
				new FinishRefresh().execute();
				// Replaces the stored rows; a null parse result leaves the field null, so the next
				// appended page becomes the whole list.
				this.list = list;
				adapter.setData(list);
				adapter.notifyDataSetChanged();
			} else {
				new EndFinishRefresh().execute();
				// Example: with 20 rows held and 20 older ones received, 40 go to the adapter; a
				// null page leaves the 20 unchanged.
				if (this.list == null)
					this.list = list;
				else if (list != null)
					this.list.addAll(list);
				adapter.setData(this.list);
				adapter.notifyDataSetChanged();
			}
		} else {
			Toast.makeText(this, app.getMsg(), Toast.LENGTH_SHORT).show();
			// On a failed status, the indicator matching the request kind is still stopped.
			if (endtime == -1)
				new FinishRefresh().execute();
			else
				new EndFinishRefresh().execute();
			// This is the field, since no local list is in scope; the placeholder appears only if
			// nothing has loaded yet.
			if (list == null) {
				not_tip.setText("暂无数据");
				bg_img_layout.setVisibility(View.VISIBLE);
			} else
				bg_img_layout.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		}
	}
	
	@Override
	public void finishRefresh() {
		super.finishRefresh();
		// Stops the top swipe spinner used by first-page reloads.
		swipeLayout.setRefreshing(false);
	}

	@Override
	public void endFinishRefresh() {
		super.endFinishRefresh();
		// Closes the bottom pull indicator used by older-page loads.
		follow.onRefreshComplete();
	}

	@Override
	public void onRefresh() {
		// A top swipe always restarts from the newest page.
		load(-1);
	}

	@Override
	public void onPullDownRefresh() {
	}

	@Override
	public void onPullUpRefresh() {
		// Skips the pull-up while a fetch is in flight; otherwise the adapter's oldest time
		// becomes the endtime for the next page.
		if (!isLoadingHisData) {
			isLoadingHisData = true;
			long endtime = adapter.oldTime();
			load(endtime);
		}
	}
}
