/*
 * Shows per-team statistics in a pull-to-refresh list under a fixed header row of column names.
 * onCreateView calls initView, then initData, which builds the header row and adapter and starts
 * load. load runs StatTeamRun on a worker thread, and the handler passes the serialized "DATA"
 * result to refresh. refresh turns each team's string into a row and replaces the adapter data, or
 * shows the no-data tip. Swiping down calls load again; a pull from the list end only closes its
 * animation.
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
import cn.com.obbevel.run.StatTeamRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.NbaTeamJson;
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
 * 球队数据 </br>
 */
public class TeamDataFragment extends BaseBallFragment implements
		SwipeUtil.ViewRefreshListener {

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
	 * The header row is built once in initData and given to the adapter both at construction and
	 * on each setData.
	 */
	private MarketDataDo marketTitleDataDo;

	/**
	 * Column labels for the header: the team name followed by thirteen stat columns, fourteen in
	 * all.
	 */
	String[] title = new String[] { "球队", "出场", "投篮", "三分", "罚球", "前篮板","后篮板", "总篮板", "助攻", "抢断", "盖帽", "失误", "犯规", "得分" };

	/**
	 * 球队数据列表的适配器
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
		list_foot_view = getActivity().getLayoutInflater().inflate(
				R.layout.main_end, null);

		swipeLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_container);
	}

	@Override
	protected void initData() {
		// The header uses id 1 and color resource ids for its background, its text and its
		// fixed-column text.
		marketTitleDataDo = new MarketDataDo();
		marketTitleDataDo.setText(title);
		marketTitleDataDo.setId(1);
		marketTitleDataDo.setBg(R.color.scroll_bg1);
		marketTitleDataDo.setTextcolor(R.color.scroll_text1);
		marketTitleDataDo.setFixedtextcolor(R.color.scroll_cotent_text);
		
		
		// The adapter is given the header up front, so it already has the column labels before any
		// data arrives.
		adapter = new RankingNbaAdapter(null, 0, marketTitleDataDo);
		basketball_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		basketball_listview.setAdapter(adapter);

		// 设置下拉刷新样式
		SwipeUtil.setSwipe(swipeLayout, 100);
		// 当列表填充满屏时，滑动列表可以刷新，否则下拉刷新
		SwipeUtil.setListViewNotPullRefresh(basketball_listview, swipeLayout,
				this, true);
		load();
	}

	/**
	 * 加载数据
	 */
	private void load() {
		not_tip.setText("正在加载...");
		ThreadUtil.execute(new StatTeamRun(handler));
	}

	/**
	 * 获取数据后刷新界面
	 * 
	 * @param app
	 */
	private void refresh(AppProxyResultDo app) {
		// FinishRefresh runs before the status check, so it happens for every result.
		new FinishRefresh().execute();
		if (app.getStatus() == 0) {
			// The result is parsed as a JSON list of team objects; a null list is treated the same
			// as an empty one.
			List<NbaTeamJson> nba = JsonUtil.Json2List(
					app.getResult().toString(), NbaTeamJson.class);
			//取得全部队名
			List<String> content = new ArrayList<String>();
			if(nba!=null){
				// Only each team's getOurteam string is kept, and each string becomes one row.
				for (NbaTeamJson nbaDo : nba) {
					content.add(nbaDo.getOurteam());
				}
			}
			
			//取得全部队的对应数据，并缺省球队
			List<MarketDataDo> marketDataDo = MarketDataUtil.getContent(content, false, -1, new String[]{"全队"});
			
			// Only this branch returns early. A non-zero status, no teams or no rows all fall
			// through to the no-data tip with the background shown.
			if (marketDataDo != null && marketDataDo.size() != 0) {
				bg_img_layout.setVisibility(View.INVISIBLE);
				List<MarketDataDo> data = new ArrayList<MarketDataDo>();
				// Row 0 is a placeholder with id -1 and height 100 ahead of the team rows; the
				// adapter receives both the padded list and the unpadded one.
				MarketDataDo dataDo = new MarketDataDo();
				dataDo.setId(-1);
				dataDo.setHeight(100);
				data.add(dataDo);
				data.addAll(marketDataDo);
				adapter.setData(data, marketTitleDataDo, marketDataDo);
				adapter.notifyDataSetChanged();
				// Removing before adding keeps a single footer across repeated refreshes.
				basketball_listview.getRefreshableView().removeFooterView(
						list_foot_view);
				basketball_listview.getRefreshableView().addFooterView(
						list_foot_view);
				return;
			}
		}
		not_tip.setText("暂无数据");
		bg_img_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * 数据加载完后执行
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The no-argument Handler delivers on the looper of the thread that built the
			// fragment, so refresh runs there rather than on the worker.
			AppProxyResultDo app = (AppProxyResultDo) msg.getData()
					.getSerializable("DATA");
			refresh(app);
		}

	};

	@Override
	public void receiveMessage(int code, int serviceCode, String content,
			Object msg) {

	}

	@Override
	public void onClick(View v) {

	}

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
	public void onRefresh() {
		// Swiping down reloads everything; the rows are replaced, not appended.
		load();
	}

	@Override
	public void onPullDownRefresh() {

	}

	@Override
	public void onPullUpRefresh() {
		// A pull from the end fetches nothing and only closes the refresh state.
		new EndFinishRefresh().execute();
	}
}
