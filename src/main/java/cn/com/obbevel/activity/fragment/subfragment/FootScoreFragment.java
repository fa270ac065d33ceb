/*
 * Shows live football scores, filtered by a league letter taken from the arguments and by a comma
 * list of selected match ids. onCreateView builds that id list from the user's matches merged with
 * the selection stored under "foot@content", then load starts FootScoreRun. Results come back
 * through homeHandler to refresh, which rebuilds the list. A broadcast on
 * "android.intent.action.foot" carries a new selection, which is stored before the list reloads.
 * Socket messages with CODE_1013 patch one row in place. A swipe refresh first fetches the match
 * list with ScoreMatchesRun and only then reloads scores.
 */
package cn.com.obbevel.activity.fragment.subfragment;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.fragment.BaseBallFragment;
import cn.com.obbevel.activity.otherball.ScreenActivity;
import cn.com.obbevel.adapter.otherball.FootOtherScoreAdapter;
import cn.com.obbevel.run.FootScoreRun;
import cn.com.obbevel.run.ScoreMatchesRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.FootScheme;
import cn.com.obbevel.service.domain.Matches;
import cn.com.obbevel.service.domain.roun.SportsJson;
import cn.com.obbevel.socket.SocketCode;
import cn.com.obbevel.util.SwipeUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.JsonUtil;
import com.talrotro.PropertiesUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class FootScoreFragment extends BaseBallFragment implements SwipeUtil.ViewRefreshListener {

	private PullToRefreshListView live_listview;
	private TextView not_tip;
	private View bg_img_layout;
	private Handler handler;
	private FootOtherScoreAdapter adapter;
	private List<FootScheme> list;
	FootballScoreReceiver receiver;
	List<Matches> matches;
	private SwipeRefreshLayout swipeLayout;

	/**
	 * Holds the selected match ids, each followed by a comma, for example "12,34,"; load relies on
	 * that trailing comma.
	 */
	String mid = "";

	/**
	 * Stays -1 when there are no arguments; for 0, a missing bundle or any unlisted value, loadKey
	 * stays empty.
	 */
	int key = -1;
	String loadKey = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			key = bundle.getInt("KEY");
			switch (key) {
			case 0:
				loadKey = "";
				break;
			case 1:
				loadKey = "A";
				break;
			case 2:
				loadKey = "B";
				break;
			case 3:
				loadKey = "F";
				break;
			default:
				break;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.basketball_other_score, null);
		initView(rootView);
		// initMid must run before initData, because initData's first load sends the mid it builds.
		initMid(F.user.getFoot());
		initData();
		return rootView;
	}

	@Override
	protected void initView(View rootView) {
		live_listview = (PullToRefreshListView) rootView.findViewById(R.id.live_listview);
		bg_img_layout = rootView.findViewById(R.id.bg_img_layout);
		not_tip = (TextView) rootView.findViewById(R.id.not_tip);
		swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
		// Inflated once and reused, so refresh can remove and re-add the same footer instance.
		list_foot_view = getActivity().getLayoutInflater().inflate(R.layout.main_end, null);
	}

	@Override
	protected void initData() {
		load(mid);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.foot");
		// The null check keeps the receiver from being registered twice; onResume uses the same
		// guard, and onDestroy clears the field so a later create registers again.
		if (receiver == null) {
			receiver = new FootballScoreReceiver();
			getActivity().registerReceiver(receiver, filter);
		}
		handler = new Handler();
		adapter = new FootOtherScoreAdapter(getActivity(), list);
		live_listview.getRefreshableView().setAdapter(adapter);
		live_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		
		SwipeUtil.setSwipe(swipeLayout, 80);
		SwipeUtil.setListViewNotPullRefresh(live_listview, swipeLayout, this);
	}
	
	@Override
	public void onResume() {
		if (receiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.foot");
			receiver = new FootballScoreReceiver();
			getActivity().registerReceiver(receiver, filter);
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}

	private class FootballScoreReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if ("android.intent.action.foot".equals(action)) {
					String matchesstr = intent.getStringExtra("MATCHES");
					// If the extra does not parse, the method returns early, leaving the current
					// selection, the stored content and the list unchanged.
					List<Matches> parsed = JsonUtil.Json2List(matchesstr, Matches.class);
					if (parsed == null) {
						return;
					}
					matches = parsed;
					// The raw selection JSON is saved, so the next initMid restores these flags.
					PropertiesUtil.getInstance().setString("foot@content", matchesstr);
					mid = "";
					for (Matches m : matches) {
						if (m.getSelected()) {
							mid += m.getMid() + ",";
						}
					}
					load(mid);
				}
			}
		}
	}

	@Override
	public void receiveMessage(int applicationType, int messageId, String retString, Object message) {
		if (messageId == SocketCode.CODE_1013.id) {
			final SportsJson scoreDo = JsonUtil.Json2T(retString, SportsJson.class);
			// The socket callback only parses the message; reading and changing the list and
			// adapter is posted to the handler's thread.
			handler.post(new Runnable() {
				public void run() {
					boolean isSort = false;
					if (list != null) {
						for (FootScheme home : list) {
							if (home.getKeyword() != null) {
								// Only the first row whose keyword matches is updated, because the
								// loop breaks after it.
								if (home.getKeyword() == scoreDo.getKeyword() || home.getKeyword().equals(scoreDo.getKeyword())) {
									if (home.getStatus() == scoreDo.getStatus() || home.getStatus().equals(scoreDo.getStatus())) {
										isSort = false;
									} else {
										isSort = true;
									}
									// Red card counts are copied only when present, so a message
									// without them keeps the current values; all other fields are
									// always overwritten.
									if (scoreDo.getMstredcard() != null) {
										home.setMstredcard(scoreDo.getMstredcard());
									}
									if (scoreDo.getSlvredcard() != null) {
										home.setSlvredcard(scoreDo.getSlvredcard());
									}
									home.setStatus(scoreDo.getStatus());
									home.setContent(scoreDo.getContent());
									home.setMstpoint(scoreDo.getMstpoint());
									home.setSlvpoint(scoreDo.getSlvpoint());
									home.setMstpointplan(scoreDo.getMstpointplan());
									home.setSlvpointplan(scoreDo.getSlvpointplan());
									home.setRang(scoreDo.getRang());
									home.setOu(scoreDo.getOu());
									home.setDaxiao(scoreDo.getDaxiao());
									break;
								}
							}
						}

						// A status change redraws the whole list and reselects the first visible
						// position to keep the scroll place. Otherwise, including when no row
						// matched, updateSingleRow redraws just the row with that keyword.
						if (isSort) {
							adapter.setData(list);
							adapter.notifyDataSetChanged();
							((ListView) live_listview.getRefreshableView()).setSelection(((ListView) live_listview.getRefreshableView()).getFirstVisiblePosition());
						} else {
							adapter.setData(list);
							adapter.updateSingleRow(live_listview, scoreDo.getKeyword());
						}

					}
				}
			});
		}
	}

	private View list_foot_view = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work: // 筛选
			Intent intent = new Intent(getActivity(), ScreenActivity.class);
			// The action extra names the broadcast this fragment's receiver listens for.
			intent.putExtra("MATCHES", JsonUtil.Object2Json(matches));
			intent.putExtra("ACTION", "android.intent.action.foot");
			getActivity().startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void load(String mid) {
		// Removes the trailing comma: "12,34," is sent as "12,34". A blank mid is sent unchanged.
		// A non-blank mid without a comma would make substring throw.
		String s = StringUtil.isNotBlank(mid) ? mid.substring(0,mid.lastIndexOf(",")) : mid;
		not_tip.setText("正在加载...");
		ThreadUtil.execute(new FootScoreRun(homeHandler, s, loadKey));
	}

	private Handler homeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AppProxyResultDo app = (AppProxyResultDo) msg.getData().getSerializable("DATA");
			refresh(app);
		}
	};

	private void refresh(AppProxyResultDo app) {
		// a result that comes after the user has left the screen is dropped
		if (getActivity() == null) {
			return;
		}
		new FinishRefresh().execute();
		// Every branch below rebuilds list with a leading FootScheme whose keyword is "-1", so
		// list always has one more entry than the server returned, even when that is zero.
		if (app.getStatus() == 0) {
			List<FootScheme> lists = JsonUtil.Json2List(app.getResult().toString(), FootScheme.class);
			if (lists == null || lists.size() == 0) {
				not_tip.setText("暂无数据");
				bg_img_layout.setVisibility(View.VISIBLE);
				list = new ArrayList<FootScheme>();
				FootScheme foot = new FootScheme();
				foot.setKeyword("-1");
				list.add(foot);
				adapter.setData(list);
				adapter.notifyDataSetChanged();
			} else {
				list = new ArrayList<FootScheme>();
				FootScheme foot = new FootScheme();
				foot.setKeyword("-1");
				list.add(foot);
				list.addAll(lists);
				adapter.setData(list);
				adapter.notifyDataSetChanged();
				bg_img_layout.setVisibility(View.INVISIBLE);
				// Removing the footer before adding it keeps a single footer across repeated
				// successful loads.
				live_listview.getRefreshableView().removeFooterView(list_foot_view);
				live_listview.getRefreshableView().addFooterView(list_foot_view);
			}
		} else {
			// On error the server's message is shown and the list is reset to just the placeholder
			// row.
			Toast.makeText(getActivity(), app.getMsg(), Toast.LENGTH_SHORT).show();
			list = new ArrayList<FootScheme>();
			FootScheme foot = new FootScheme();
			foot.setKeyword("-1");
			list.add(foot);
			adapter.setData(list);
			adapter.notifyDataSetChanged();
			not_tip.setText("暂无数据");
			bg_img_layout.setVisibility(View.VISIBLE);
		}
	}

	private void loadMatches() {
		ThreadUtil.execute(new ScoreMatchesRun(matchesHandler, 3));
	}

	private Handler matchesHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AppProxyResultDo app = (AppProxyResultDo) msg.getData().getSerializable("DATA");
			refreshMatches(app);
		}
	};

	private void refreshMatches(AppProxyResultDo app) {
		// If fetching matches fails, the earlier mid is kept and scores still reload.
		if (app.getStatus() == 0) {
			// This local list shadows the matches field; initMid is what stores it on the
			// fragment.
			List<Matches> matches = JsonUtil.Json2List(app.getResult().toString(), Matches.class);
			initMid(matches);
		}
		load(mid);
	}

	private void initMid(List<Matches> matches) {
		mid = "";
		String content = PropertiesUtil.getInstance().getString("foot@content", "");
		if (StringUtil.isNotBlank(content)) {
			List<Matches> oldMatches = JsonUtil.Json2List(content, Matches.class);
			// Each fresh match takes the selected flag of the stored match with the same mid.
			// Matches not found in storage keep the flag they arrived with.
			for (Matches m : matches) {
				for (Matches oldM : oldMatches) {
					if (m.getMid() == oldM.getMid()) {
						m.setSelected(oldM.getSelected());
					}
				}
				if (m.getSelected()) {
					mid += m.getMid() + ",";
				}
			}
		} else {
			for (Matches m : matches) {
				if (m.getSelected()) {
					mid += m.getMid() + ",";
				}
			}
		}
		this.matches = matches;
		// The merged list is written back, so the stored selection always covers the latest match
		// list.
		PropertiesUtil.getInstance().setString("foot@content", JsonUtil.Object2Json(matches));
	}

	@Override
	public void onRefresh() {
		// A swipe refresh reloads the match list first; refreshMatches then calls load with the
		// rebuilt mid.
		loadMatches();
	}

	@Override
	public void onPullDownRefresh() {
		
	}

	@Override
	public void onPullUpRefresh() {
		new EndFinishRefresh().execute();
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
	
}
