/*
 * Shows the two conference standings in a pull-to-refresh list. onCreateView calls initView to
 * look up the views, then initData to wire the adapter and swipe helpers and start the first load.
 * load runs StatScoreRun on a worker thread with this fragment's handler. The handler unpacks the
 * serialized result stored under "DATA" and passes it to refresh, which builds east and west rows
 * for the adapter. Swiping down repeats load, while a pull from the list end only ends that
 * refresh animation.
 */
package cn.com.obbevel.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.adapter.basketball.RankingNbaAdapter;
import cn.com.obbevel.run.StatScoreRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.NbaTeamStandingJson;
import cn.com.obbevel.util.MarketDataUtil;
import cn.com.obbevel.util.SwipeUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.example.myfirsthardstuff.MarketDataDo;
import com.talrotro.JsonUtil;
import com.talrotro.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * NBA排名
 */
public  class RankingFragment extends BaseBallFragment implements
SwipeUtil.ViewRefreshListener{

	/**
	 * 背景图
	 */
	private View bg_img_layout;
	/**
	 * 提示语
	 */
	private TextView not_tip;
	/**
	 * 排行榜列表
	 */
	private PullToRefreshListView basketball_listview;

	/**
	 * 排名列表的适配器
	 */
	private RankingNbaAdapter adapter;
	
	/**
	 * 列表底部视图
	 */
	private View list_foot_view = null;

	private SwipeRefreshLayout swipeLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nba_ranking_index, null);
		initView(view);
		initData();
		return view;
	}

	@Override
	protected void initView(View rootView) {
		bg_img_layout = rootView.findViewById(R.id.bg_img_layout);
		not_tip = (TextView) rootView.findViewById(R.id.not_tip);
		basketball_listview = (PullToRefreshListView) rootView
				.findViewById(R.id.basketball_listview);
		// The footer is inflated through the activity, so getActivity() must already be attached
		// when initView runs.
		list_foot_view = getActivity().getLayoutInflater().inflate(
				R.layout.main_end, null);
		
		swipeLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_container);
	}
	@Override
	protected void initData() {
		// The adapter starts with no rows; refresh supplies them later through setData.
		adapter = new RankingNbaAdapter(null, null);
		// The list itself only pulls from its end; refreshing from the top is left to swipeLayout.
		basketball_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		basketball_listview.setAdapter(adapter);
		
		//设置下拉刷新样式
        SwipeUtil.setSwipe(swipeLayout, 80);
		// 当列表填充满屏时，滑动列表可以刷新，否则下拉刷新
		SwipeUtil.setListViewNotPullRefresh(basketball_listview, swipeLayout,
				this, true);
		load();
	}

	/**
	 * 加载数据
	 */
	private void load() {
		// The loading text stays until refresh replaces it on one of its no-data paths.
		not_tip.setText("正在加载...");
		ThreadUtil.execute(new StatScoreRun(handler));
	}

	/**
	 * 获取数据后刷新界面
	 * 
	 * @param app
	 */
	private void refresh(AppProxyResultDo app) {
		// FinishRefresh runs before the status check, so it happens for both success and failure
		// results.
		new FinishRefresh().execute();
		// Only status 0 counts as success; any other status sets the no-data tip but leaves the
		// background visibility unchanged.
		if (app.getStatus() == 0) {
			NbaTeamStandingJson nba = JsonUtil.Json2T(app
					.getResult().toString(), NbaTeamStandingJson.class);
			List<MarketDataDo> datalist = new ArrayList<MarketDataDo>();
			//东西部分别取得排名
			List<String> east = nba.getEast();
			List<String> west = nba.getWest();
			// nums stays -1 unless the east title carries text; only the east header sets it, and
			// it is passed to the adapter for the whole list.
			int nums = -1;
			// Index 0 is skipped, index 1 is the header and team rows start at index 2. Example:
			// 17 strings give one header and 15 rows from subList(2, 17).
			if(east!=null&&east.size()>1){
				//东区排名标头
				MarketDataDo eastTitle = MarketDataUtil.getTitle(east.get(1),false,2,"东部排名");
				if(eastTitle!=null&&eastTitle.getText()!=null){
					nums = eastTitle.getText().length;
				}
				datalist.add(eastTitle);
				//东区各队的排名
				//east中省去了表头的数据
				datalist.addAll(MarketDataUtil.getContent(east.subList(2, east.size()),false,2));
			}
			
			// The west block mirrors the east one but never updates nums.
			if(west!=null&&west.size()>1){
				MarketDataDo westTitle = MarketDataUtil.getTitle(west.get(1),false,2,"西部排名");
				datalist.add(westTitle);
				datalist.addAll(MarketDataUtil.getContent(west.subList(2, west.size()),false,2));
			}
			
			// datalist is never null here; the size check catches both conference lists having one
			// entry or fewer.
			if(datalist == null || datalist.size() == 0){
				not_tip.setText("暂无数据");
				bg_img_layout.setVisibility(View.VISIBLE);
				return;
			}
			//加入一个滚动的头
			List<MarketDataDo> data = new  ArrayList<MarketDataDo>();
			// A placeholder row with id -1 and height 100 goes at position 0 of the shown list;
			// the adapter also receives datalist without it.
			MarketDataDo dataDo = new MarketDataDo();
			dataDo.setId(-1);
			dataDo.setHeight(100);
			data.add(dataDo);
			data.addAll(datalist);
			//数据塞入适配器
			adapter.setData(data,nums, datalist);
			adapter.notifyDataSetChanged();;
			bg_img_layout.setVisibility(View.INVISIBLE);
			// Removing before adding keeps a single footer when refresh runs again after a later
			// load.
			basketball_listview.getRefreshableView().removeFooterView(list_foot_view);
			basketball_listview.getRefreshableView().addFooterView(list_foot_view);
		} else {
			not_tip.setText("暂无数据");
		}
	}

	/**
	 * 数据加载完后执行
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The no-argument Handler is bound to the looper of the thread that builds the
			// fragment, so refresh runs there rather than on the worker.
			AppProxyResultDo app = (AppProxyResultDo) msg.getData()
					.getSerializable("DATA");
			refresh(app);
		}

	};

	@Override
	public void finishRefresh() {
		super.finishRefresh();
		// Stops the swipe spinner after the base class's own handling.
		swipeLayout.setRefreshing(false);
	}

	@Override
	public void endFinishRefresh() {
		super.endFinishRefresh();
		// Ends the list's pull-from-end animation.
		basketball_listview.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onRefresh() {
		// Swiping down reloads everything; refresh replaces the adapter's rows rather than
		// appending to them.
		load();

	}

	@Override
	public void onPullDownRefresh() {

	}

	@Override
	public void onPullUpRefresh() {
		// A pull from the end loads nothing more and only closes the refresh state.
		new EndFinishRefresh().execute();
	}

	@Override
	public void receiveMessage(int code, int serviceCode, String content,
			Object msg) {
	}

}
