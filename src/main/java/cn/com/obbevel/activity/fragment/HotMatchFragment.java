/*
 * Shows a list of featured matches that is loaded in the background and then patched live from
 * socket pushes. load() gives ScoreHotRun the homeHandler, whose message carries an
 * AppProxyResultDo. refresh() turns that result into hotScheme, led by a placeholder entry of type
 * -1, and hands it to the adapter. receiveMessage() matches CODE_1012 and CODE_1013 score pushes
 * to entries by keyword and rewrites their stored JSON content. It then redraws the whole list
 * when a status changed, or only the matching row otherwise. Swipe-down reloads the list, while
 * pull-up only closes the refresh indicator.
 */
package cn.com.obbevel.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obbevel.R;
import cn.com.obbevel.adapter.otherball.HotMatchAdapter;
import cn.com.obbevel.handler.DataHandler;
import cn.com.obbevel.run.DataScoreNewsRun;
import cn.com.obbevel.run.ScoreHotRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.BasketScheme;
import cn.com.obbevel.service.domain.FootScheme;
import cn.com.obbevel.service.domain.HotSchemeJson;
import cn.com.obbevel.service.domain.roun.SportsJson;
import cn.com.obbevel.socket.SocketCode;
import cn.com.obbevel.util.SwipeUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.JsonUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 精彩赛事
 */
public class HotMatchFragment extends BaseBallFragment implements
		SwipeUtil.ViewRefreshListener {

	private PullToRefreshListView live_listview;
	private SwipeRefreshLayout swipeLayout;
	private HotMatchAdapter adapter;

	private View bg_img_layout;

	private TextView not_tip;

	private View list_foot_view = null;
	/**
	 * Created in initData after load() is started, and used by receiveMessage to run score
	 * updates, so initData has to have run before any push arrives.
	 */
	private Handler handler;
	/**
	 * Null until refresh() first runs; after that its first element is always the placeholder with
	 * keyword "-1", so a size of 1 means there are no real matches.
	 */
	List<HotSchemeJson> hotScheme;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hot_match, null);
		initView(view);
		initData();
		return view;
	}

	protected void initView(View view) {
		live_listview = (PullToRefreshListView) view
				.findViewById(R.id.live_listview);

		bg_img_layout = view.findViewById(R.id.bg_img_layout);
		not_tip = (TextView) view.findViewById(R.id.not_tip);
		list_foot_view = getActivity().getLayoutInflater().inflate(
				R.layout.main_end, null);
		swipeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
	}

	protected void initData() {

		// load() only starts the request and its result comes back later through homeHandler, so
		// the adapter below is built with hotScheme as it is now (null on a first creation) and
		// gets real data via setData in refresh().
		load();
		handler = new Handler();
		adapter = new HotMatchAdapter(getActivity(), hotScheme, false,HotMatchFragment.this);
		live_listview.getRefreshableView().setAdapter(adapter);
		// Only pulling from the end is enabled; that gesture lands in onPullUpRefresh, while
		// swipe-down is handled by swipeLayout.
		live_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		SwipeUtil.setSwipe(swipeLayout, 50);
		// Registers this fragment as the swipe listener, which is how onRefresh, and with it
		// load(), is reached.
		SwipeUtil.setListViewNotPullRefresh(live_listview, swipeLayout,
				HotMatchFragment.this);

	}

	/**
	 * Receives the ScoreHotRun result under the "DATA" key of the message bundle and passes it to
	 * refresh().
	 */
	private Handler homeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();// 获取数据
			AppProxyResultDo app = (AppProxyResultDo) data
					.getSerializable("DATA");
			refresh(app);
		}
	};

	private void load() {

		not_tip.setText("正在加载...");
		ThreadUtil.execute(new ScoreHotRun(homeHandler));
	}

	private void refresh(AppProxyResultDo app) {
		// FinishRefresh runs for both outcomes, before the list is rebuilt.
		new FinishRefresh().execute();
		if (app.getStatus() == 0) {
			// A new list is built on every result, and the placeholder (type -1, keyword "-1") is
			// put first in both the success and the failure branch.
			hotScheme = new ArrayList<HotSchemeJson>();
			HotSchemeJson hotJson = new HotSchemeJson();
			hotJson.setType(-1);
			hotJson.setKeyword("-1");
			hotScheme.add(hotJson);

			List<HotSchemeJson> hotSchemes = JsonUtil.Json2List(app
					.getResult().toString(), HotSchemeJson.class);
			
			hotScheme.addAll(hotSchemes);

			// Size 1 means only the placeholder is present; for example an empty JSON array gives
			// [placeholder], so the "暂无数据" tip and the background are shown.
			if (hotScheme == null || hotScheme.size() == 1) {
				not_tip.setText("暂无数据");
				bg_img_layout.setVisibility(View.VISIBLE);
				 

			} else
				bg_img_layout.setVisibility(View.INVISIBLE);
			adapter.setData(hotScheme);
			adapter.notifyDataSetChanged();
		} else {
			// On a non-zero status the server message is toasted and the list is reset to just the
			// placeholder, which clears earlier matches.
			Toast.makeText(getActivity(), app.getMsg(), Toast.LENGTH_SHORT)
					.show();
			hotScheme = new ArrayList<HotSchemeJson>();
			HotSchemeJson hotJson = new HotSchemeJson();
			hotJson.setType(-1);
			hotJson.setKeyword("-1");
			hotScheme.add(hotJson);
			not_tip.setText("暂无数据");
			bg_img_layout.setVisibility(View.VISIBLE);
			adapter.setData(hotScheme);
			adapter.notifyDataSetChanged();

		}

		// Removing the footer before adding it keeps exactly one footer, however often refresh()
		// runs.
		live_listview.getRefreshableView().removeFooterView(list_foot_view);
		live_listview.getRefreshableView().addFooterView(list_foot_view);

	}

	@Override
	public void receiveMessage(int code, int serviceCode, final String content,
			Object msg) {

		if (serviceCode == SocketCode.CODE_1012.id) {
			// Parsing the push and editing hotScheme both happen inside the posted runnable, on
			// handler's thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					boolean isSort = false;
					final SportsJson scoreDo = JsonUtil.Json2T(content,
							SportsJson.class);
					if (hotScheme != null) {
						for (HotSchemeJson home : hotScheme) {
							// Skips entries with no keyword or a different one; the != test lets
							// the same reference match before equals is tried.
							if (home.getKeyword() == null
									|| (home.getKeyword() != scoreDo
											.getKeyword() && !home.getKeyword()
											.equals(scoreDo.getKeyword()))) {
								continue;
							}
							// Only entries of type 1 are rewritten as BasketScheme; a matched
							// entry of another type still ends the loop, with isSort false.
							if (home.getType() == 1) {
								BasketScheme basket = JsonUtil.Json2T(
										home.getContent(), BasketScheme.class);
								// isSort records whether the match status changed, which decides
								// between a full redraw and a single-row redraw below.
								if (basket.getStatus() != scoreDo.getStatus()
										&& !basket.getStatus().equals(
												scoreDo.getStatus())) {
									isSort = true;
								} else
									isSort = false;

								basket.setStatus(scoreDo.getStatus());
								basket.setContent(scoreDo.getContent());
								basket.setMstpoint(scoreDo.getMstpoint());
								basket.setSlvpoint(scoreDo.getSlvpoint());
								basket.setMstpointplan(scoreDo
										.getMstpointplan());
								basket.setSlvpointplan(scoreDo
										.getSlvpointplan());
								basket.setRang(scoreDo.getRang());
								basket.setDaxiao(scoreDo.getDaxiao());
								basket.setDanshuang(scoreDo.getDanshuang());
								// Entries keep their details as JSON text, so the updated object
								// is serialized back into the entry's content.
								home.setContent(JsonUtil.Object2Json(basket));

							}

							break;
						}
						 
						// A status change redraws the whole list and reselects the first visible
						// row so the scroll position is kept. Otherwise only the row for this
						// keyword is redrawn, and that also happens when no entry matched.
						if (isSort) {
							adapter.setData(hotScheme);
							adapter.notifyDataSetChanged();
							((ListView) live_listview.getRefreshableView())
									.setSelection(((ListView) live_listview
											.getRefreshableView())
											.getFirstVisiblePosition());
						} else {
							adapter.setData(hotScheme);
							adapter.updateSingleRow(live_listview,
									scoreDo.getKeyword());
						}
					}
				}
			});

		} else if (serviceCode == SocketCode.CODE_1013.id) {
			// Unlike the CODE_1012 branch, this push is parsed before posting, on the thread that
			// called receiveMessage.
			final SportsJson scoreDo = JsonUtil.Json2T(content,
					SportsJson.class);
			handler.post(new Runnable() {
				@Override
				public void run() {
					boolean isSort = false;
					if (hotScheme != null) {
						for (HotSchemeJson home : hotScheme) {
							if (home.getKeyword() == null
									|| (home.getKeyword() != scoreDo
											.getKeyword() && !home.getKeyword()
											.equals(scoreDo.getKeyword()))) {
								continue;
							}
							// Every matched entry is read as a FootScheme, whatever its type.
							FootScheme foot = JsonUtil.Json2T(
									home.getContent(), FootScheme.class);
							if (foot.getStatus() != scoreDo.getStatus()
									&& !foot.getStatus().equals(
											scoreDo.getStatus())) {
								isSort = true;
							} else
								isSort = false;
							// Red cards are copied only when the push carries them, so a push
							// without them keeps the stored counts.
							if (scoreDo.getMstredcard() != null) {
								foot.setMstredcard(scoreDo.getMstredcard());
							}
							if (scoreDo.getSlvredcard() != null) {
								foot.setSlvredcard(scoreDo.getSlvredcard());
							}
							foot.setStatus(scoreDo.getStatus());
							foot.setContent(scoreDo.getContent());
							foot.setMstpoint(scoreDo.getMstpoint());
							foot.setSlvpoint(scoreDo.getSlvpoint());
							foot.setMstpointplan(scoreDo.getMstpointplan());
							foot.setSlvpointplan(scoreDo.getSlvpointplan());
							foot.setRang(scoreDo.getRang());
							foot.setOu(scoreDo.getOu());
							foot.setDaxiao(scoreDo.getDaxiao());
							home.setContent(JsonUtil.Object2Json(foot));
							break;
						}

						// Same redraw choice as in the CODE_1012 branch.
						if (isSort) {
							adapter.setData(hotScheme);
							adapter.notifyDataSetChanged();
							((ListView) live_listview.getRefreshableView())
									.setSelection(((ListView) live_listview
											.getRefreshableView())
											.getFirstVisiblePosition());
						} else {
							adapter.setData(hotScheme);
							adapter.updateSingleRow(live_listview,
									scoreDo.getKeyword());
						}

					}
				}
			});

		}
	}

	/**
	 * Sets attention on the first entry with an equal keyword, skipping blank keywords. It then
	 * redraws that keyword's row even if no entry matched.
	 */
	public void updateView(String keyword, int attention) {
		if (hotScheme != null) {
			for (HotSchemeJson hot : hotScheme) {

				if (StringUtil.isBlank(hot.getKeyword())) {
					continue;
				}
				if (hot.getKeyword() == keyword
						|| hot.getKeyword().equals(keyword)) {
					hot.setAttention(attention);
					break;
				}
			}
		}
		adapter.setData(hotScheme);
		adapter.updateSingleRow(live_listview, keyword);
	}

	public void loadBet(String key, int type) {
		// The DataHandler is bound to the calling thread's looper, so results come back on the
		// thread that called loadBet, and that thread must have a looper.
		ThreadUtil.execute(new DataScoreNewsRun(new DataHandler(Looper
				.myLooper(), getActivity()), key, type));
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onRefresh() {

		// Swipe-down reloads the whole list from the server.
		load();
	}

	@Override
	public void onPullDownRefresh() {

	}

	@Override
	public void onPullUpRefresh() {
 
		// No further page is fetched; pulling up only ends the pull-to-refresh state.
		new EndFinishRefresh().execute();

	}

	@Override
	public void finishRefresh() {
		super.finishRefresh();
		// Stops the swipe spinner that the base class's finish step leaves running.
		swipeLayout.setRefreshing(false);
	}

	@Override
	public void endFinishRefresh() {
		super.endFinishRefresh();
		// Lets the pull-up list leave its refreshing state.
		live_listview.onRefreshComplete();
	}
}
