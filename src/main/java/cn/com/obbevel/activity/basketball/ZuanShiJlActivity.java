/*
 * Lists pay records in a pull-to-refresh list and loads each page on a background task that
 * reports back through the handler. The first load in initData and a swipe from the top both call
 * load with an empty id, and refresh replaces the list with the result. A pull from the end calls
 * load with the id of the adapter's oldest record, and setHistory appends that page. A failed
 * result goes to error, which clears both refresh indicators.
 */
package cn.com.obbevel.activity.basketball;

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
import cn.com.obbevel.activity.goods.PayZuanActivity;
import cn.com.obbevel.adapter.basketball.ZuanShiJlAdapter;
import cn.com.obbevel.run.ZuanShiJlRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.PayRecordJson;
import cn.com.obbevel.util.SwipeUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.JsonUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

import java.util.List;

public class ZuanShiJlActivity extends BaseActivity implements SwipeUtil.ViewRefreshListener {
	
	private PullToRefreshListView caidian; 
	private View back;
	private View bg_img_layout; 
	private TextView title_name; 
	private TextView not_tip;
	private TextView work;
	private View title_bar;
	private SwipeRefreshLayout swipeLayout;
	private ZuanShiJlAdapter adapter;
	List<PayRecordJson> payRecord; 
	/**
	 * True while an append load is pending; onPullUpRefresh ignores pulls until setHistory, error
	 * or a missing oldest record clears it.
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
		caidian=(PullToRefreshListView) findViewById(R.id.caidian);
		title_name = (TextView) findViewById(R.id.title_name);
		back = findViewById(R.id.back);
		bg_img_layout=findViewById(R.id.bg_img_layout);
		not_tip = (TextView) findViewById(R.id.not_tip);
		work = (TextView) findViewById(R.id.work);
		work.setVisibility(View.VISIBLE);
		title_bar=findViewById(R.id.title_bar);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		setTitleBar(title_bar);
	}

	@Override
	protected void initData() {
		//刷新状态
		caidian.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		SwipeUtil.setSwipe(swipeLayout, 0);
		SwipeUtil.setListViewPullRefresh(caidian, swipeLayout, this);
		work.setText("充值");
		work.setOnClickListener(this);
		adapter = new ZuanShiJlAdapter(payRecord);
		caidian.getRefreshableView().setAdapter(adapter);
		back.setOnClickListener(this);
		title_name.setText("钻石记录");
		load("");
	}

	public void setHistory(List<PayRecordJson> hisMsgs) {
		// This runs before the empty check, so the completion step happens for empty pages too.
		new EndFinishRefresh().execute();
		isLoadingHisData = false;
		// A null or empty page leaves the list as it is; the first non-empty page becomes the list
		// itself, and later pages are appended.
		if (hisMsgs != null && !hisMsgs.isEmpty()) {
			if (payRecord == null) {
				payRecord = hisMsgs;
			} else {
				payRecord.addAll(hisMsgs);
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	private void load(String endId){
		not_tip.setText("正在加载...");
		// The task gets the handler and endId; the handler tells the two kinds of request apart by
		// the ENDID entry in the message.
		ThreadUtil.execute(new ZuanShiJlRun(handler, endId));
	}
	
	/**
	 * It is built with the no-argument constructor while the activity is constructed, so it
	 * handles messages on the main looper, where the views can be changed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			AppProxyResultDo app = (AppProxyResultDo) msg.getData().getSerializable("DATA");
			if(app.getStatus()==0){
				List<PayRecordJson> nba = JsonUtil.Json2List(app.getResult().toString(),PayRecordJson.class);
				String endId = msg.getData().getString("ENDID");
				// A non-blank ENDID marks a page of older records to append; a blank one marks a
				// full reload.
				if (StringUtil.isNotBlank(endId)) {
					setHistory(nba);
				} else {
					refresh(nba);
				}
			}else{
				error(app.getMsg());
			}
		};
	};
	
	private void refresh(List<PayRecordJson> nba){
		new FinishRefresh().execute();
		payRecord = nba;
		adapter.setData(payRecord);
		if (payRecord != null && payRecord.size() > 0) {
			caidian.getRefreshableView().setSelection(1);
		}
		adapter.notifyDataSetChanged();
		if(payRecord == null || payRecord.size() == 0) {
			not_tip.setText("暂无数据");
			bg_img_layout.setVisibility(View.VISIBLE);
		}else{
			bg_img_layout.setVisibility(View.INVISIBLE);
		}
	}
	
	private void error(String msg){
		// Clears the paging flag and both indicators so either kind of load can run again.
		isLoadingHisData = false;
		swipeLayout.setRefreshing(false);
		if(caidian.isRefreshing()){
			caidian.onRefreshComplete();
		}
		not_tip.setText("暂无数据");
		Toast.makeText(ZuanShiJlActivity.this, ""+msg, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onClick(View v) { 
		switch (v.getId()) {
		case R.id.back://返回
			finish();
			break;
		case R.id.work://充值
			Intent intent=new Intent(this,PayZuanActivity.class);
			startActivity(intent);
			break; 
		}
	}

	@Override
	public void receiveMessage(int type, int resultCode, String message,
			Object obj) {
		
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
			// The oldest loaded record gives the id for the next page; with none loaded there is
			// nothing to page from, so the flag is cleared and the pull ends.
			PayRecordJson msg = adapter.getOldMes();
			if (msg != null) {
				load(msg.getId());
			} else {
				isLoadingHisData = false;
				new EndFinishRefresh().execute();
			}
		}
	}
}
