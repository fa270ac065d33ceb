/*
 * Shows the users that a person follows in a pull-to-refresh list, fetched page by page by an
 * AttentionRun on a worker thread. The "UID" extra, which defaults to the bound user's id, picks
 * the title and the adapter mode number. Replies reach refresh through handler. An endtime of -1
 * replaces the rows, and any other endtime, taken from adapter.oldTime, appends an older page.
 * isLoadingHisData keeps pull-up fetches from overlapping. A result for request code 1 that
 * carries a FUID removes that user's rows from the shown list.
 */
package cn.com.obbevel.activity;

import android.content.Intent;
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
import cn.com.obbevel.run.AttentionRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.AttentionJson;
import cn.com.obbevel.util.SwipeUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.JsonUtil;
import com.talrotro.ThreadUtil;

import java.util.Iterator;
import java.util.List;

public class MyFollowActivity extends BaseActivity implements SwipeUtil.ViewRefreshListener {

	private TextView title;
	private View back;
	private PullToRefreshListView follow;
	private MyFollowAdapter adapter;
	private View bg_img_layout;
	private TextView not_tip;
	private SwipeRefreshLayout swipeLayout;
	private List<AttentionJson> list;
	/**
	 * Handler created in initData; onActivityResult posts its list edit through it so the edit
	 * runs later on the UI thread.
	 */
	private Handler myhandler;
	private View title_bar;
	private int uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.follow);
		// Without a "UID" extra, the bound user's own follow list is shown.
		uid = getIntent().getIntExtra("UID", F.user.getBinding().getId());
		initView();
		initData();
	}

	@Override
	protected void initView() {
		follow = (PullToRefreshListView) findViewById(R.id.follow);
		title = (TextView) findViewById(R.id.title_name);
		back = findViewById(R.id.back);
		bg_img_layout = findViewById(R.id.bg_img_layout);
		not_tip = (TextView) findViewById(R.id.not_tip);
		title_bar = findViewById(R.id.title_bar);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		setTitleBar(title_bar);
	}
	
	@Override
	protected void initData() {
		// Only the list end can be pulled; that pull loads older pages through onPullUpRefresh.
		follow.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		SwipeUtil.setSwipe(swipeLayout, 0);
		SwipeUtil.setListViewPullRefresh(follow, swipeLayout, this);
		myhandler = new Handler();
		
		if (uid == F.user.getBinding().getId()) {
			title.setText("我的关注");
			// list is null at this point; refresh supplies rows later through setData.
			adapter = new MyFollowAdapter(list,
					1, MyFollowActivity.this);
		} else {
			title.setText("他的关注");
			adapter = new MyFollowAdapter(list,
					3, MyFollowActivity.this);
		}
		follow.getRefreshableView().setAdapter(adapter);
		back.setOnClickListener(this);
		
		// -1 marks a first-page load, which refresh treats as a replacement rather than an append.
		load(-1);
	}
	
	/**
	 * Set by load and cleared at the start of refresh, so onPullUpRefresh never starts a second
	 * fetch while one is pending.
	 */
	boolean isLoadingHisData = false;
	
	private void load(long endtime) {
		isLoadingHisData = true;
		ThreadUtil.execute(new AttentionRun(handler, uid, endtime));
	}
	
	/**
	 * Bound to the activity's thread, so refresh and its view updates run on the UI thread.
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
		isLoadingHisData = false;
		if (app.getStatus() == 0) {
			List<AttentionJson> list = JsonUtil.Json2List(
					app.getResult().toString(), AttentionJson.class);
			// The no-data placeholder is shown only when a first page comes back empty or
			// unparsable; an empty older page keeps the current rows.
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
				// The field now refers to the same list object passed to the adapter, which
				// onActivityResult later edits in place.
				this.list = list;
				adapter.setData(list);
				adapter.notifyDataSetChanged();
			} else {
				new EndFinishRefresh().execute();
				// Example: 15 rows held plus 15 older gives 30; if the field is null, the new page
				// becomes the list; if the new page is null, nothing changes.
				if (this.list != null && list != null)
					this.list.addAll(list);
				else if (this.list == null)
					this.list = list;
				adapter.setData(this.list);
				adapter.notifyDataSetChanged();
			}
		} else {
			// Failure still stops whichever indicator matches the request, so the list can be
			// pulled again.
			Toast.makeText(this, app.getMsg(), Toast.LENGTH_SHORT).show();
			if (endtime == -1)
				new FinishRefresh().execute();
			else
				new EndFinishRefresh().execute();
			// Refers to the field; the placeholder is shown only when nothing has been loaded
			// before this failure.
			if (list == null) {
				not_tip.setText("暂无数据");
				bg_img_layout.setVisibility(View.VISIBLE);
			} else
				bg_img_layout.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void receiveMessage(int action, int use, String key, Object msg) {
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// A missing FUID yields -1, and then nothing is removed.
			if (resultCode == RESULT_OK && data != null) {
				final int fuid = data.getIntExtra("FUID", -1);
				if (fuid != -1) {
					// The removal is posted rather than run inline, so it happens after this
					// callback on the UI thread.
					myhandler.post(new Runnable() {

						@Override
						public void run() {
							if (list != null) {
								// Removing through the iterator keeps the loop valid while the
								// list shrinks, and every row whose id matches is dropped.
								for(Iterator<AttentionJson> itor = list.iterator();itor.hasNext();) {
									AttentionJson jsons = itor.next();
									if (jsons.getId() == fuid) {
										itor.remove();
									}
								}
								// No setData follows, so the edit is only shown because the
								// adapter was given this same list object.
								adapter.notifyDataSetChanged();
							}
						}
					});
				}
			}
			break;
		}
	}

	@Override
	public void finishRefresh() {
		super.finishRefresh();
		// Stops the top swipe spinner after a first-page reload.
		swipeLayout.setRefreshing(false);
	}

	@Override
	public void endFinishRefresh() {
		super.endFinishRefresh();
		// Closes the bottom pull indicator after an older-page load.
		follow.onRefreshComplete();
	}

	@Override
	public void onRefresh() {
		// A top swipe reloads from the newest page.
		load(-1);
	}

	@Override
	public void onPullDownRefresh() {
	}

	@Override
	public void onPullUpRefresh() {
		// Ignored while a fetch is pending; otherwise the adapter's oldest time becomes the
		// endtime for the next page.
		if (!isLoadingHisData) {
			isLoadingHisData = true;
			long endtime = adapter.oldTime();
			load(endtime);
		}
	}
}
