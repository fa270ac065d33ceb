/*
 * Shows a player statistics table for one game, with fixed column titles, inside a pull-to-refresh
 * list. onCreate reads the game's HomeJson and optional cached JSON from the arguments. initData
 * then builds the adapter and either shows the cached rows or calls load, which runs
 * BasketBallDataRun on a worker thread. handler parses a successful reply, fills the table through
 * refresh and sends the parsed object on in a broadcast. A swipe-down calls load again, while
 * pulling up at the list's end only ends the pull.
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
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.adapter.basketball.NbaRankingAdapter;
import cn.com.obbevel.run.BasketBallDataRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.HomeJson;
import cn.com.obbevel.service.domain.NbaScoreStatJson;
import cn.com.obbevel.util.DataUtil;
import cn.com.obbevel.util.SwipeUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.JsonUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

import java.util.List;

/**
 * 首页--球员榜
 */
public class PlayerBallFragment extends BaseBallFragment implements
		SwipeUtil.ViewRefreshListener {

	private SwipeRefreshLayout swipeLayout;
	private View bg_img_layout;// 刷新图片

	private TextView not_tip;

	private HomeJson homeJson;
	/**
	 * A JSON list of strings; when not blank, it is shown instead of fetching.
	 */
	private String data;// 缓存的比赛数据
	private PullToRefreshListView basketball_listview;// 列表
	private NbaRankingAdapter adapter;// 适配器

	private List<String> list;

	/*
	 * 固定的标题
	 */
	String[] mTitleMovableStr = { "球员", "得分", "时间", "投篮", "三分", "罚球", "前篮板",
			"后篮板", "总篮板", "助攻", "抢断", "盖帽", "失误", "犯规" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.ranking_index, null);

		this.initView(view);
		this.initData();

		return view;
	}

	/**
	 * Runs before onCreateView, so homeJson and data are set by the time initData reads them;
	 * without arguments both stay null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			homeJson = (HomeJson) bundle.getSerializable("HOMEJSON");
			data = bundle.getString("DATA");
		}
	}

	@Override
	protected void initView(View rootView) {
		basketball_listview = (PullToRefreshListView) rootView
				.findViewById(R.id.basketball_listview);
		
		bg_img_layout = rootView.findViewById(R.id.bg_img_layout);

		not_tip = (TextView) rootView.findViewById(R.id.not_tip);

		swipeLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_container);
	}

	@Override
	protected void initData() {

		// Only pull-from-end is enabled on the list; swipeLayout handles pull-down refresh.
		basketball_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        // The adapter starts with no rows until cached or loaded data arrives.
        adapter = new NbaRankingAdapter(null,0, mTitleMovableStr);
        basketball_listview.getRefreshableView().setAdapter(adapter);

		SwipeUtil.setSwipe(swipeLayout, 0);
		SwipeUtil.setListViewNotPullRefresh(basketball_listview, swipeLayout,
				this, true);

		// Cached data skips the network request entirely; a blank or null string triggers load.
		if(StringUtil.isNotBlank(data)){
			list = JsonUtil.Json2List(data, String.class);
			adapter.setData(DataUtil.getDataDo(list, true), mTitleMovableStr);
			adapter.notifyDataSetChanged();
		}else{
			load();
		}
	}

	private void load() {
		not_tip.setText("正在加载...");
		// Needs homeJson from the arguments for the game id.
		ThreadUtil.execute(new BasketBallDataRun(handler, homeJson.getId()));
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			AppProxyResultDo app = (AppProxyResultDo) msg.getData()
					.getSerializable("DATA");

			// On status 0 the result is parsed into NbaScoreStatJson and its player rows fill the
			// table.
			if (app.getStatus() == 0) {

				NbaScoreStatJson nba = JsonUtil.Json2T(app.getResult()
						.toString(), NbaScoreStatJson.class);
				refresh(nba.getMstplayerstat());

				Intent intent = new Intent(
						"android.intent.action.basketballdataindex");
				// 传递数据
				intent.putExtra("DATA", nba);
				// The broadcast is skipped if the fragment has no activity by the time the reply
				// arrives.
				if (getActivity() != null) {
					getActivity().sendBroadcast(intent);
				}
			} else {
				// a refusal stops the spinner too
				new FinishRefresh().execute();
			}
		}
	};

	private void refresh(List<String> list) {
		new FinishRefresh().execute();
		bg_img_layout.setVisibility(View.INVISIBLE);
		// Each refresh replaces the rows rather than appending.
		adapter.setData(DataUtil.getDataDo(list, true), mTitleMovableStr);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void receiveMessage(int code, int serviceCode, String content,
			Object msg) {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Also stops the swipe layout's spinner.
	 */
	@Override
	public void finishRefresh() {
		super.finishRefresh();

		swipeLayout.setRefreshing(false);
	}

	/**
	 * Also completes the list's pull-from-end gesture.
	 */
	@Override
	public void endFinishRefresh() {
		super.endFinishRefresh();

		basketball_listview.onRefreshComplete();
	}

	@Override
	public void onPullDownRefresh() {

	}

	@Override
	public void onPullUpRefresh() {

		// There is no more data to page in, so pulling up just ends the pull.
		new EndFinishRefresh().execute();

	}

	@Override
	public void onRefresh() {
		load();
	}

}
