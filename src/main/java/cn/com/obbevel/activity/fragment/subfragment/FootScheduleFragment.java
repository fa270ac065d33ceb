/*
 * Shows the football fixture list for one scheme passed in the fragment arguments. initData wires
 * the pull and swipe listeners and calls load, which runs FootScheduleRun on a worker with the
 * scheme's keyword. The run's reply comes back through homeHandler as an AppProxyResultDo under
 * "DATA". refresh turns that reply into adapter rows via Protocol.toFootInfo, or shows the
 * empty-state layout. A swipe refresh repeats load, while a pull from the list end only ends the
 * indicator.
 */
package cn.com.obbevel.activity.fragment.subfragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.obbevel.Protocol;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.fragment.BaseBallFragment;
import cn.com.obbevel.adapter.otherball.FoorScheduleAdapter;
import cn.com.obbevel.run.FootScheduleRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.DataInfo;
import cn.com.obbevel.service.domain.FootLive;
import cn.com.obbevel.service.domain.FootScheme;
import cn.com.obbevel.util.SwipeUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.JsonUtil;
import com.talrotro.ThreadUtil;

import java.util.List;

/**
 * 足球赛程
 */
public class FootScheduleFragment extends BaseBallFragment implements SwipeUtil.ViewRefreshListener{
	
	private PullToRefreshListView live_listview;
	private TextView not_tip;
	private View bg_img_layout;
	private FoorScheduleAdapter adapter;
	private FootScheme bet;
	private SwipeRefreshLayout swipeLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// load reads bet.getKeyword(), so the arguments must carry a FootScheme under "BETJSON" or
		// the first load throws.
		bet = (FootScheme) bundle.getSerializable("BETJSON");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.data_info, null);
		initView(rootView);
		initData();
		return rootView;
	}

	@Override
	protected void initView(View rootView) {
		live_listview = (PullToRefreshListView) rootView.findViewById(R.id.live_listview);
		bg_img_layout = rootView.findViewById(R.id.bg_img_layout);
		not_tip = (TextView) rootView.findViewById(R.id.not_tip);
		swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
	}

	@Override
	protected void initData() {
		
		live_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		SwipeUtil.setSwipe(swipeLayout, 0);
		SwipeUtil.setListViewNotPullRefresh(live_listview, swipeLayout, this);
		// load runs before the adapter exists, but the reply is handled by homeHandler on the
		// thread that created it, so refresh cannot run until initData has returned and the
		// adapter is set.
		load();
		adapter = new FoorScheduleAdapter(null);
		live_listview.getRefreshableView().setAdapter(adapter);
		
	}
	
	private void load(){
		not_tip.setText("正在加载...");
		ThreadUtil.execute(new FootScheduleRun(homeHandler,bet.getKeyword()));
	}
	
	/**
	 * The message must carry an AppProxyResultDo under the "DATA" key, because handleMessage casts
	 * it straight to that type.
	 */
	private Handler homeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			AppProxyResultDo app= (AppProxyResultDo) msg.getData().getSerializable("DATA");
			refresh(app);
		};
	};
	
	private void refresh(AppProxyResultDo app){
		// The swipe indicator is stopped before the result is examined, so it ends on success,
		// empty data and error alike.
		new FinishRefresh().execute();
		// Only status 0 with a non-null result counts as success; any other reply falls to the
		// empty-state branch.
		if(app.getStatus()== 0 && app.getResult() != null){
			FootLive list = JsonUtil.Json2T(app.getResult().toString(),FootLive.class);
			// A result that does not parse as FootLive is treated the same as no data.
			if(list == null){
				not_tip.setText("暂无数据");
				bg_img_layout.setVisibility(View.VISIBLE);
			} else {
				List<DataInfo> listInfo = Protocol.toFootInfo(list);
				adapter.setData(listInfo);
				adapter.notifyDataSetChanged();
				// INVISIBLE hides the empty-state layout but keeps its space, unlike GONE.
				bg_img_layout.setVisibility(View.INVISIBLE);
			}
		}else{
			not_tip.setText("暂无数据");
			bg_img_layout.setVisibility(View.VISIBLE);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void receiveMessage(int applicationType, int messageId,String retString, Object message) {
		
	}
	
	@Override
	public void finishRefresh() {
		super.finishRefresh();
		swipeLayout.setRefreshing(false);		
	}
	
	@Override
	public void endFinishRefresh() {
		super.endFinishRefresh();
		live_listview.onRefreshComplete();
	}

	@Override
	public void onRefresh() {
		// A swipe refresh repeats the full load, which sets the tip text back to the loading
		// message.
		load();
	}

	@Override
	public void onPullDownRefresh() {
		
	}

	@Override
	public void onPullUpRefresh() {
		// Pulling from the end loads nothing more; it only closes the pull indicator.
		new EndFinishRefresh().execute();
	}


}
