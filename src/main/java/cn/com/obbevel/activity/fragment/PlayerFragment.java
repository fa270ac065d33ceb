/*
 * Shows league player leaderboards in a pull-to-refresh list. load records a category index and
 * runs StatPlayerRun on a worker thread. The handler passes the result and its index to refresh,
 * which parses an NbaPlayerStandingJson and takes row 1 as the column title and rows 2 onward as
 * entries. It binds these to PlayerStatsAdapter with a suffix chosen by the index. A swipe-down
 * reloads the last index. A broadcast receiver, registered while the view exists, calls close on
 * the player_pop_close action.
 */
package cn.com.obbevel.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.adapter.basketball.PlayerStatsAdapter;
import cn.com.obbevel.run.StatPlayerRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.NbaPlayerStandingJson;
import cn.com.obbevel.util.MarketDataUtil;
import cn.com.obbevel.util.SwipeUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.example.myfirsthardstuff.MarketDataDo;
import com.talrotro.JsonUtil;
import com.talrotro.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class PlayerFragment extends BaseBallFragment implements SwipeUtil.ViewRefreshListener {

	private View bg_img_layout;
	private TextView not_tip;
	private PullToRefreshListView basketball_listview;
	private SwipeRefreshLayout swipeLayout;
	private PlayerStatsAdapter adapter;
	private PlayerReceiver receiver;

	/**
	 * Category last requested; onRefresh reloads it, and initData starts with 0.
	 */
	private int index = 0;
	/**
	 * Footer inflated once per view creation and re-attached after each refresh that has entries.
	 */
	private View list_foot_view = null;

	/**
	 * Names of the nine leaderboards: points, rebounds, assists, steals, blocks, turnovers,
	 * shooting, three-point and free throw.
	 */
	String[] account = { "得分榜", "篮板榜", "助攻榜", "抢断榜", "盖帽榜", "失误榜", "神投榜",
			"三分榜", "罚球榜" };

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			AppProxyResultDo app = (AppProxyResultDo) msg.getData().getSerializable("DATA");
			// The index travels with the message, so refresh uses the category the request was
			// made for, even if the index field has changed since.
			int index = msg.getData().getInt("index");
			refresh(app, index);
		}

	};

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
		basketball_listview = (PullToRefreshListView) rootView
				.findViewById(R.id.basketball_listview);
		bg_img_layout = rootView.findViewById(R.id.bg_img_layout);
		not_tip = (TextView) rootView.findViewById(R.id.not_tip);
		list_foot_view = getActivity().getLayoutInflater().inflate(
				R.layout.main_end, null);
		swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
	}

	@Override
	protected void initData() {
		adapter = new PlayerStatsAdapter(null, null, this);
		basketball_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		basketball_listview.setAdapter(adapter);
		
		SwipeUtil.setSwipe(swipeLayout, 100);
		SwipeUtil.setListViewNotPullRefresh(basketball_listview, swipeLayout, this, true);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.player_pop_close");
		receiver = new PlayerReceiver();
		// Registered each time the view is built; onDestroyView unregisters it, so a rebuilt view
		// does not add a second registration.
		getActivity().registerReceiver(receiver, filter);
		load(index);
	}

	/**
	 * Sets the field before the request, so a later swipe refresh repeats the same category.
	 */
	public void load(int index) {
		this.index = index;
		not_tip.setText("正在加载...");
		ThreadUtil.execute(new StatPlayerRun(handler, index));
	}

	private void refresh(AppProxyResultDo app, int index) {
		// The refresh state is ended first, so it ends on every path below, including the early
		// return.
		new FinishRefresh().execute();
		if (app.getStatus() != 0) {
			not_tip.setText("暂无数据");
			bg_img_layout.setVisibility(View.VISIBLE);
		} else {
			NbaPlayerStandingJson nba = JsonUtil.Json2T(app.getResult()
					.toString(), NbaPlayerStandingJson.class);
			if (nba != null) {
				String s1 = "";
				// Suffix passed to the adapter: index 0 gets 率, and indexes 6, 7 and 8 get
				// shooting, three-point and free throw; any other index leaves it empty.
				switch (index) {
				case 0:
					s1 = "率";
					break;
				case 6:
					s1 = "投篮";
					break;
				case 7:
					s1 = "三分";
					break;
				case 8:
					s1 = "罚球";
					break;
				}
				List<String> data = nba.getList();
				// With a null list or fewer than two rows there is no title row, so the view is
				// left as it was and the loading text stays. Exactly two rows gives an empty
				// content sublist below.
				if(data==null || data.size() <= 1){
					return;
				}
				// Row 0 is skipped. Row 1 holds the column titles and rows 2 onward the entries;
				// for example, 12 rows give one title and 10 entries.
				MarketDataDo marketTitle = MarketDataUtil.getTitle(data.get(1));
				List<MarketDataDo> datalist = MarketDataUtil.getContent(
						data.subList(2, data.size()));
				if (datalist == null || datalist.size() == 0) {
					not_tip.setText("暂无数据");
					bg_img_layout.setVisibility(View.VISIBLE);
				} else {
					bg_img_layout.setVisibility(View.INVISIBLE);
					List<MarketDataDo> datas = new ArrayList<MarketDataDo>();
					// A placeholder row with id -1 and height 100 goes first, so datas is one row
					// longer than datalist; the adapter receives both lists.
					MarketDataDo dataDo = new MarketDataDo();
					dataDo.setId(-1);
					dataDo.setHeight(100);
					datas.add(dataDo);
					datas.addAll(datalist);
					adapter.setData(datas, marketTitle, 1, s1, datalist);
					adapter.notifyDataSetChanged();
					// Removing the footer before adding it keeps a single footer, however many
					// times refresh succeeds.
					basketball_listview.getRefreshableView().removeFooterView(
							list_foot_view);
					basketball_listview.getRefreshableView().addFooterView(
							list_foot_view);
				}
			}
		}
	}

	@Override
	public void receiveMessage(int requestCode, int resultCode, String action,
			Object obj) {
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The field is cleared after unregistering, so a second pass skips the call.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		close();
	}
	public void close(){}

	@Override
	public void finishRefresh() {
		super.finishRefresh();
		swipeLayout.setRefreshing(false);
	}
	
	@Override
	public void endFinishRefresh() {
		super.endFinishRefresh();
		basketball_listview.onRefreshComplete();
	}
	
	@Override
	public void onRefresh() {
		load(index);
	}
	
	@Override
	public void onPullDownRefresh() {
	}

	@Override
	public void onPullUpRefresh() {
		new EndFinishRefresh().execute();
	}
	
	private class PlayerReceiver extends  BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Listens only for the action filtered in initData; the action check repeats that
			// filter.
			if(intent!=null){
				String action = intent.getAction();
				if("android.intent.action.player_pop_close".equals(action)){
					close();
				}
			}
		}
	}
	
}
