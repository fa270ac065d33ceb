/*
 * Shows a match's player statistics table in a pull-to-refresh list with fourteen fixed column
 * headers. Arguments supply the match (HOMEJSON) and, optionally, prefetched rows (DATA). If DATA
 * is non-blank it is parsed and shown directly; otherwise load starts BasketBallDataRun on a
 * worker thread. The result comes back through the handler, which fills the adapter and
 * rebroadcasts the parsed stats under the action basketballdataindex. A swipe-down reruns load,
 * while a pull-up at the list end only ends the refresh state.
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
 * 比赛统计
 */
public class PlayerBallOtherFragment extends BaseBallFragment implements SwipeUtil.ViewRefreshListener {

	/**
	 * Match whose id load sends to BasketBallDataRun; load dereferences it, so without HOMEJSON in
	 * the arguments only the DATA path can run.
	 */
	private HomeJson homeJson;
	private List<String> list;

	private View bg_img_layout;
	private TextView not_tip;
	private PullToRefreshListView basketball_listview;
	private SwipeRefreshLayout swipeLayout;
	private NbaRankingAdapter adapter;
	/**
	 * JSON array of strings passed in through the arguments; when it is non-blank, it replaces the
	 * network fetch entirely.
	 */
	private String data;

	/**
	 * Column headers for player, points, minutes, field goals, three-pointers, free throws,
	 * offensive, defensive and total rebounds, assists, steals, blocks, turnovers and fouls; they
	 * are passed at adapter creation and again on every setData.
	 */
	String[] mTitleMovableStr = { "球员", "得分", "时间", "投篮", "三分", "罚球", "前篮板",
			"后篮板", "总篮板", "助攻", "抢断", "盖帽", "失误", "犯规" };

	/**
	 * Receives the worker's AppProxyResultDo under the key DATA; status 0 means success, and any
	 * other status only ends the refresh state and leaves the rows as they were.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			AppProxyResultDo app = (AppProxyResultDo) msg.getData()
					.getSerializable("DATA");
			if (app.getStatus() == 0) {
				NbaScoreStatJson nba = JsonUtil.Json2T(app.getResult()
						.toString(), NbaScoreStatJson.class);
				refresh(nba.getSlvplayerstat());
				// Listeners for this action get the whole parsed NbaScoreStatJson, not only the
				// player rows shown here.
				Intent intent = new Intent(
						"android.intent.action.basketballdataindex");
				intent.putExtra("DATA", nba);
				// The response can arrive after the fragment is detached, when getActivity returns
				// null; the broadcast is then skipped.
				if (getActivity() != null) {
					getActivity().sendBroadcast(intent);
				}
			} else {
				// a refusal stops the spinner too
				new FinishRefresh().execute();
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			homeJson = (HomeJson) bundle.getSerializable("HOMEJSON");
			data = bundle.getString("DATA");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ranking_index, null);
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
		swipeLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_container);
	}

	@Override
	protected void initData() {
		basketball_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// The adapter is created with null data so it can be attached to the list before any rows
		// exist.
		adapter = new NbaRankingAdapter(null, 0, mTitleMovableStr);
		basketball_listview.getRefreshableView().setAdapter(adapter);
		SwipeUtil.setSwipe(swipeLayout, 0);
		SwipeUtil.setListViewNotPullRefresh(basketball_listview, swipeLayout,
				this, true);
		if (StringUtil.isNotBlank(data)) {
			list = JsonUtil.Json2List(data,String.class);
			adapter.setData(DataUtil.getDataDo(list, true), mTitleMovableStr);
			adapter.notifyDataSetChanged();
		} else {
			load();
		}
	}

	private void load() {
		not_tip.setText("正在加载...");
		ThreadUtil.execute(new BasketBallDataRun(handler, homeJson.getId()));
	}

	/**
	 * Reached only from a successful response. It ends the refresh state, hides the empty-state
	 * background and replaces the adapter rows with the converted list.
	 */
	private void refresh(List<String> list) {
		new FinishRefresh().execute();
		bg_img_layout.setVisibility(View.INVISIBLE);
		adapter.setData(DataUtil.getDataDo(list, true), mTitleMovableStr);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void receiveMessage(int requestCode, int resultCode, String action,
			Object obj) {
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Adds stopping the swipe spinner, which onRefresh set off, to the base class's
	 * refresh-finishing step.
	 */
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
		load();
	}

	@Override
	public void onPullDownRefresh() {
	}

	/**
	 * A pull-up from the end loads nothing more; it only runs the end-refresh step, which
	 * completes the list's own refresh.
	 */
	@Override
	public void onPullUpRefresh() {
		new EndFinishRefresh().execute();
	}

}
