/*
 * Shows statistics for one basketball game, which is passed in the fragment arguments under
 * "HOMEJSON". load runs BasketBallDataRun on a worker thread with the game id, and the reply comes
 * back through handler. When the status is success, the handler decodes an NbaScoreStatJson and
 * gives the score and a list of stat rows to the adapter. It also broadcasts the whole stat object
 * to other listeners. A swipe refresh reloads the data, while a pull up only ends the loading
 * indicator.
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

import cn.com.obbevel.R;
import cn.com.obbevel.adapter.basketball.EventDataAdapter;
import cn.com.obbevel.run.BasketBallDataRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.HomeJson;
import cn.com.obbevel.service.domain.NbaScoreStatJson;
import cn.com.obbevel.service.domain.ScoreJson;
import cn.com.obbevel.util.SwipeUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.JsonUtil;
import com.talrotro.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 篮球事件
 *
 */
public class EventDataFragment extends BaseBallFragment implements SwipeUtil.ViewRefreshListener {

	private PullToRefreshListView data;
	private EventDataAdapter adapter;
	private HomeJson homeJson;
	private SwipeRefreshLayout swipeLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// load later calls homeJson.getId() and the adapter is built with homeJson, so the
			// argument must be present when the fragment is created.
			homeJson = (HomeJson) bundle.getSerializable("HOMEJSON");
		}
	}

	@Override
	public void receiveMessage(int messageType, int messageCode, String desc, Object body) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.event_data, null);
		initView(view);
		initData();
		return view;
	}

	@Override
	protected void initView(View v) {
		data = (PullToRefreshListView) v.findViewById(R.id.data);
		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
	}

	@Override
	public void finishRefresh() {
		super.finishRefresh();
		swipeLayout.setRefreshing(false);
	}

	@Override
	public void endFinishRefresh() {
		super.endFinishRefresh();
		data.onRefreshComplete();
	}

	@Override
	protected void initData() {
		// The list's own pull works only from the bottom, and pulling down at the top is left to
		// the surrounding SwipeRefreshLayout.
		data.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		adapter = new EventDataAdapter(null, null, homeJson);
		data.getRefreshableView().setAdapter(adapter);
		SwipeUtil.setSwipe(swipeLayout, 0);
		SwipeUtil.setListViewNotPullRefresh(data, swipeLayout, this);
		load();
	}

	@Override
	public void onRefresh() {
		load();
	}

	@Override
	public void onPullDownRefresh() {

	}

	@Override
	public void onPullUpRefresh() {
		// No more data is fetched here; it only runs EndFinishRefresh, which leads to
		// endFinishRefresh completing the list's pull indicator.
		new EndFinishRefresh().execute();
	}

	@Override
	public void onClick(View v) {

	}

	private void load() {
		ThreadUtil.execute(new BasketBallDataRun(handler, homeJson.getId()));
	}

	/**
	 * FinishRefresh stops the swipe spinner, and then the adapter gets the new score and rows and
	 * is told to redraw.
	 */
	private void refresh(ScoreJson scoreJson, List<String> s) {
		new FinishRefresh().execute();
		adapter.setData(scoreJson, s);
		adapter.notifyDataSetChanged();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			AppProxyResultDo app = (AppProxyResultDo) msg.getData().getSerializable("DATA");
			// Only status 0 is decoded as data; any other status just stops the spinner.
			if (app.getStatus() == 0) {
				NbaScoreStatJson nba = JsonUtil.Json2T(app.getResult().toString(), NbaScoreStatJson.class);
				List<String> s = new ArrayList<String>();
				// subList(1, size) drops the first entry of each list. For example, a topteamstat
				// of size 4 adds entries 1 to 3, while a null list or a list of size 0 or 1 adds
				// nothing.
				if (nba.getTopteamstat() != null && nba.getTopteamstat().size() > 1) {
					s.addAll(nba.getTopteamstat().subList(1, nba.getTopteamstat().size()));
				}
				if (nba.getTeamstat() != null && nba.getTeamstat().size() > 1) {
					s.addAll(nba.getTeamstat().subList(1, nba.getTeamstat().size()));
				}
				refresh(nba.getScoreJson(),s);
				// The broadcast carries the full decoded object. getActivity is checked because
				// the reply can arrive after the fragment has been detached.
				Intent intent = new Intent("android.intent.action.basketballdataindex");
				intent.putExtra("DATA", nba);
				if (getActivity() != null) {
					getActivity().sendBroadcast(intent);
				}
			} else {
				// a refusal stops the spinner too
				new FinishRefresh().execute();
			}
		};
	};
}
