/*
 * Live basketball list with two ways of getting data: a full load and socket score pushes. load
 * runs BallHomeRun on a worker thread, and homeHandler passes its "DATA" JSON to refresh, which
 * rebuilds the list, sorts it and updates the adapter. receiveMessage handles pushes with service
 * code 1011, patching the matching row on the handler's thread. It re-sorts and redraws everything
 * only when a match's status changed; otherwise it redraws just that row. Every rebuilt list
 * starts with a placeholder entry with id "-1" and status 0.
 */
package cn.com.obbevel.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.activity.basketball.DataIndexActivity;
import cn.com.obbevel.adapter.basketball.BasketballLiveAdapter;
import cn.com.obbevel.run.BallHomeRun;
import cn.com.obbevel.service.domain.HomeJson;
import cn.com.obbevel.service.domain.ScoreJson;
import cn.com.obbevel.socket.SocketCode;
import cn.com.obbevel.util.SwipeUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.JsonUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;
import com.widget.UpdateDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BasketballLiveFragment extends BaseBallFragment implements SwipeUtil.ViewRefreshListener{

	private PullToRefreshListView live_listview;
	private BasketballLiveAdapter adapter;
	private Handler handler;
	private List<HomeJson> list;
	private View bg_img_layout;
	private TextView not_tip;
	private View list_foot_view = null;
	/**
	 * Time of the last accepted load, in milliseconds, used to drop loads that come within a
	 * second of it.
	 */
	private long time = 0;
	private SwipeRefreshLayout swipeLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.basketball_live, null);
		initView(rootView);
		initData();
		return rootView;
	}

	@Override
	protected void initView(View rootView) {
		live_listview = (PullToRefreshListView) rootView.findViewById(R.id.live_listview);
		bg_img_layout = rootView.findViewById(R.id.bg_img_layout);
		not_tip = (TextView) rootView.findViewById(R.id.not_tip);
		list_foot_view = getActivity().getLayoutInflater().inflate(R.layout.main_end, null);
		swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
	}

	@Override
	protected void initData() {
		live_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		handler = new Handler();
		list = new ArrayList<HomeJson>();
		// The placeholder entry goes in before any data arrives, and refresh puts it back each
		// time it builds the list again.
		HomeJson homeJson = new HomeJson();
		homeJson.setId("-1");
		homeJson.setStatus(0);
		list.add(homeJson);
		adapter = new BasketballLiveAdapter(getActivity(), list);
		live_listview.setAdapter(adapter);
		SwipeUtil.setSwipe(swipeLayout,70);
		// Passes this fragment as the refresh listener, so a swipe calls onRefresh, which calls
		// load.
		SwipeUtil.setListViewNotPullRefresh(live_listview, swipeLayout, this);
		load();

		UpdateDialog updateDialog = new UpdateDialog(getActivity());
		updateDialog.showDialog(false);
	}

	@Override
	public void onResume() {
		// Also runs right after creation; if initData loaded less than a second ago, the throttle
		// in load skips this call.
		load();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void receiveMessage(int action, int service, final String message,
			Object socketMessage) {
		if(service == SocketCode.CODE_1011.id) {
			// Posts to the handler made in initData, so the list and adapter change on that thread
			// and not on the socket's thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					ScoreJson scoreDo = JsonUtil.Json2T(message, ScoreJson.class);
					boolean sort = false;
					if (list != null && scoreDo != null) {
						for (HomeJson homeJson : list) {
							// Compares ids by reference first and then by equals, and stops at the
							// first match; a push with an unknown id changes no row.
							if (homeJson.getId() != null && (homeJson.getId() == scoreDo.getId() || homeJson.getId().equals(scoreDo.getId()))) {
								// A change of status can move the row under homeSort's order, so
								// it sets the flag for a full re-sort instead of a single-row
								// redraw.
								if(homeJson.getStatus().intValue() != scoreDo.getStatus().intValue()){
									sort = true;
								}
								homeJson.setStatus(scoreDo.getStatus());
								homeJson.setMstpoint(scoreDo.getMstpoint());
								homeJson.setSlvpoint(scoreDo.getSlvpoint());
								homeJson.setMstpointplan(scoreDo.getMstpointplan());
								homeJson.setSlvpointplan(scoreDo.getSlvpointplan());
								homeJson.setPlan(scoreDo.getPlan());
								homeJson.setContent(scoreDo.getContent());
								homeJson.setCreatetime(scoreDo.getCreatetime());
								homeJson.setSparetime(scoreDo.getSparetime());
								break;
							}
						}
						if(sort){
							homeSort();
							adapter.setData(list);
							adapter.notifyDataSetChanged();
							((ListView) live_listview.getRefreshableView()).setSelection(((ListView) live_listview.getRefreshableView()).getFirstVisiblePosition());
						}else{
							// Status did not change, so the order is still right and only the row
							// with this id is redrawn.
							adapter.setData(list);
							adapter.updateSingleRow(live_listview, scoreDo.getId());
						}
					}
				}
			});
		}
	}

	private void refresh(String message) {
		// Starts the refresh-finishing task first, so the swipe indicator is stopped for every
		// result, whether data, empty or blank.
		new FinishRefresh().execute();
		if(StringUtil.isNotBlank(message)){
			List<HomeJson> lists = JsonUtil.Json2List(message, HomeJson.class);
			if(lists != null && lists.size() != 0){
				// Replaces the list with a new one rather than clearing it, so the placeholder
				// goes back at the head before sorting.
				list = new ArrayList<HomeJson>();
				HomeJson homeJson = new HomeJson();
				homeJson.setId("-1");
				homeJson.setStatus(0);
				list.add(homeJson);
				list.addAll(lists);
				homeSort();
				adapter.setData(list);
				adapter.notifyDataSetChanged();
				bg_img_layout.setVisibility(View.INVISIBLE);
				// Removing the footer before adding it again keeps a single footer when refresh
				// runs more than once.
				live_listview.getRefreshableView().removeFooterView(list_foot_view);
				live_listview.getRefreshableView().addFooterView(list_foot_view);
			}else{
				not_tip.setText("暂无直播数据");
				bg_img_layout.setVisibility(View.VISIBLE);
				list = new ArrayList<HomeJson>();
				HomeJson homeJson = new HomeJson();
				homeJson.setId("-1");
				homeJson.setStatus(0);
				list.add(homeJson);
				adapter.setData(list);
				adapter.notifyDataSetChanged();
			}
		}else{
			list = new ArrayList<HomeJson>();
			HomeJson homeJson = new HomeJson();
			homeJson.setId("-1");
			homeJson.setStatus(0);
			list.add(homeJson);
			adapter.setData(list);
			adapter.notifyDataSetChanged();
			not_tip.setText("暂无直播数据");
			bg_img_layout.setVisibility(View.VISIBLE);
		}
	}

	private Handler homeHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// The worker's result comes in the message bundle under "DATA"; a missing key gives
			// null, which refresh treats like a blank reply.
			String resut = msg.getData().getString("DATA");
			refresh(resut);
		}
	};

	// 一秒内不重复加载
	private void load(){
		// Example: a call 800 ms after the last accepted load does nothing, and one at 1200 ms
		// starts a new load and resets time.
		if(System.currentTimeMillis() - time > 1000){
			time = System.currentTimeMillis();
			not_tip.setText("正在加载...");
			ThreadUtil.execute(new BallHomeRun(homeHandler));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.works:
			Intent intent = new Intent(getActivity(), DataIndexActivity.class);
			getActivity().startActivity(intent);
			break;

		default:
			break;
		}
	}

	// 按状态升序，状态相同按开赛时间升序
	private void homeSort(){
		Collections.sort(list, new Comparator<HomeJson>() {
			@Override
			public int compare(HomeJson arg0, HomeJson arg1) {
				int sint = -1;
				// Orders by status first; if status is the same, it orders by schemetime. For
				// example, statuses 1 and 2 give -1, statuses 2 and 1 give 1, and with equal
				// status, schemetimes 5 and 3 give 1.
				if(arg0.getStatus().intValue() >= arg1.getStatus().intValue()){
					if(arg0.getStatus().intValue() == arg1.getStatus().intValue()){
						if(arg0.getSchemetime() >= arg1.getSchemetime()){
							if(arg0.getSchemetime() == arg1.getSchemetime()){
								sint = 0;
							}else {
								sint = 1;
							}
						}
					}else{
						sint = 1;
					}
				}
				return sint;
			}
		});
	}

	@Override
	public void finishRefresh() {
		super.finishRefresh();
		// Stops the swipe spinner once the refresh-finishing task reports back.
		swipeLayout.setRefreshing(false);
	}

	@Override
	public void endFinishRefresh() {
		super.endFinishRefresh();
		// Ends the pull-from-end gesture on the list view.
		live_listview.onRefreshComplete();
	}

	@Override
	public void onRefresh() {
		load();
	}

	@Override
	public void onPullDownRefresh() {
		//下拉刷新
	}

	@Override
	public void onPullUpRefresh() {
		// Pulling up loads no more data and only ends the pull gesture.
		new EndFinishRefresh().execute();
	}
}
