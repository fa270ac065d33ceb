/*
 * Lists the matches the user follows and keeps them current from socket pushes. load shows a
 * loading tip and runs MyattentionRun, and its reply goes through homeHandler to refresh. refresh
 * rebuilds hotScheme with a placeholder entry (type -1, keyword "-1") first, followed by the
 * server's items. receiveMessage handles basketball pushes (CODE_1012) and football pushes
 * (CODE_1013) by posting to handler. For the matching item it rewrites the stored JSON content,
 * then redraws the whole list if the status changed, or only that row if it did not. hotScheme is
 * shared by refresh, the push handlers, updateView and the adapter.
 */
package cn.com.obbevel.activity.fragment;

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

import cn.com.obbevel.R;
import cn.com.obbevel.adapter.otherball.HotMatchAdapter;
import cn.com.obbevel.run.MyattentionRun;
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
import java.util.Iterator;
import java.util.List;

public class FollowFragment extends BaseBallFragment implements SwipeUtil.ViewRefreshListener {
	private HotMatchAdapter adapter;
	private PullToRefreshListView live_listview;
	// 暂无数据提示
	private TextView not_tip;
	private View bg_img_layout;
	private View list_foot_view = null;
	private SwipeRefreshLayout swipeLayout;
	// 赛事
	List<HotSchemeJson> hotScheme;
	private Handler handler;

	@Override
	public void receiveMessage(int messageType, int messageCode, final String desc, Object body) {
		// Posting to handler, which initData creates, moves the list edits and adapter calls onto
		// the thread that handler was made on, where refresh also replaces hotScheme.
		if (messageCode == SocketCode.CODE_1012.id) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					SportsJson scoreDo = JsonUtil.Json2T(desc, SportsJson.class);
					boolean isSort = false;
					if (hotScheme != null) {
						for (HotSchemeJson home : hotScheme) {
							// A match is found by keyword, by reference or by equals. The search
							// stops at the first match, and the placeholder matches only a push
							// whose keyword is "-1".
							if (home.getKeyword() != null && (home.getKeyword() == scoreDo.getKeyword() || home.getKeyword().equals(scoreDo.getKeyword()))) {
								// Only type 1 items are decoded as basketball. A keyword match of
								// another type stops the loop unchanged with isSort false, so only
								// its single row is updated.
								if (home.getType() == 1) {
									BasketScheme basket = JsonUtil.Json2T(home.getContent(), BasketScheme.class);
									// isSort becomes true only when the pushed status differs from
									// the stored one, and this makes the whole list redraw instead
									// of one row.
									if (basket.getStatus() == scoreDo.getStatus() || basket.getStatus().equals(scoreDo.getStatus())) {
										isSort = false;
									} else {
										isSort = true;
									}
									basket.setStatus(scoreDo.getStatus());
									basket.setContent(scoreDo.getContent());
									basket.setMstpoint(scoreDo.getMstpoint());
									basket.setSlvpoint(scoreDo.getSlvpoint());
									basket.setMstpointplan(scoreDo.getMstpointplan());
									basket.setSlvpointplan(scoreDo.getSlvpointplan());
									basket.setRang(scoreDo.getRang());
									basket.setDaxiao(scoreDo.getDaxiao());
									basket.setDanshuang(scoreDo.getDanshuang());
									// An item keeps its match data as a JSON string, so every push
									// decodes it, overwrites the fields and encodes it back.
									home.setContent(JsonUtil.Object2Json(basket));
								}
								break;
							}
						}
						// After a full notify, setting the selection to the current first visible
						// position keeps the user at the same scroll place.
						if (isSort) {
							adapter.setData(hotScheme);
							adapter.notifyDataSetChanged();
							((ListView) live_listview.getRefreshableView()).setSelection(((ListView) live_listview
									.getRefreshableView()).getFirstVisiblePosition());
						} else {
							adapter.setData(hotScheme);
							adapter.updateSingleRow(live_listview, scoreDo.getKeyword());
						}
					}
				}
			});
		} else if (messageCode == SocketCode.CODE_1013.id) {
			// Unlike the 1012 branch, this push is decoded before posting, on the calling thread.
			final SportsJson scoreDo = JsonUtil.Json2T(desc, SportsJson.class);
			handler.post(new Runnable() {
				@Override
				public void run() {
					boolean isSort = false;
					if (hotScheme != null) {
						for (HotSchemeJson home : hotScheme) {
							if (home.getKeyword() != null && (home.getKeyword() == scoreDo.getKeyword() || home.getKeyword().equals(scoreDo.getKeyword()))) {
								// This branch does not check the item type, so any keyword match
								// is decoded as a FootScheme.
								FootScheme foot = JsonUtil.Json2T(home.getContent(), FootScheme.class);
								if (foot.getStatus() == scoreDo.getStatus() || foot.getStatus().equals(scoreDo.getStatus())) {
									isSort = false;
								} else {
									isSort = true;
								}
								// Red cards are replaced only when the push carries them, so a
								// push without card data keeps the old counts. The fields below
								// are always overwritten.
								if (scoreDo.getMstredcard() != null)
									foot.setMstredcard(scoreDo.getMstredcard());
								if (scoreDo.getSlvredcard() != null)
									foot.setSlvredcard(scoreDo.getSlvredcard());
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
						}
						if (isSort) {
							adapter.setData(hotScheme);
							adapter.notifyDataSetChanged();
							((ListView) live_listview.getRefreshableView()).setSelection(((ListView) live_listview
									.getRefreshableView()).getFirstVisiblePosition());
						} else {
							adapter.setData(hotScheme);
							adapter.updateSingleRow(live_listview, scoreDo.getKeyword());
						}
					}
				}
			});
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hot_match, null);
		initView(view);
		initData();
		return view;
	}

	@Override
	protected void initView(View v) {

		live_listview = (PullToRefreshListView) v.findViewById(R.id.live_listview);
		bg_img_layout = v.findViewById(R.id.bg_img_layout);
		not_tip = (TextView) v.findViewById(R.id.not_tip);
		list_foot_view = getActivity().getLayoutInflater().inflate(R.layout.main_end, null);
		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);

	}

	@Override
	protected void initData() {
		// load sends its reply to homeHandler, a field set when the fragment is constructed, so it
		// can run before handler is created. The adapter starts with hotScheme still null until
		// refresh supplies a list.
		load();
		handler = new Handler();
		adapter = new HotMatchAdapter(getActivity(), hotScheme, true, this);
		live_listview.getRefreshableView().setAdapter(adapter);
		live_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		SwipeUtil.setSwipe(swipeLayout, 60);
		SwipeUtil.setListViewNotPullRefresh(live_listview, swipeLayout, this);

	}

	@Override
	public void onClick(View v) {

	}

	private void load() {
		not_tip.setText("正在加载...");
		ThreadUtil.execute(new MyattentionRun(homeHandler));
	}

	/**
	 * Both branches put the placeholder at index 0, so the list always has at least one entry. For
	 * example, three items from the server give a size of 4 and hide the empty background, while
	 * zero items give a size of 1 and show "暂无数据".
	 */
	private void refresh(AppProxyResultDo app) {
		new FinishRefresh().execute();
		if (app.getStatus() == 0) {
			hotScheme = new ArrayList<HotSchemeJson>();
			HotSchemeJson hotJson = new HotSchemeJson();
			hotJson.setType(-1);
			hotJson.setKeyword("-1");
			hotScheme.add(hotJson);
			List<HotSchemeJson> hotSchemes = JsonUtil.Json2List(app.getResult().toString(), HotSchemeJson.class);
			hotScheme.addAll(hotSchemes);
			if (hotScheme == null || hotScheme.size() == 1) {
				not_tip.setText("暂无数据");
				bg_img_layout.setVisibility(View.VISIBLE);
			} else {
				bg_img_layout.setVisibility(View.INVISIBLE);
			}
			adapter.setData(hotScheme);
			adapter.notifyDataSetChanged();
		} else {
			// On a failed status the server message is shown and the list is cut back to just the
			// placeholder.
			Toast.makeText(getActivity(), app.getMsg(), Toast.LENGTH_SHORT).show();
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
		// Removing the footer before adding it keeps repeated refreshes from stacking more than
		// one footer.
		live_listview.getRefreshableView().removeFooterView(list_foot_view);
		live_listview.getRefreshableView().addFooterView(list_foot_view);
	}

	/**
	 * Sets the attention value on the first item whose keyword is not blank and matches, then
	 * redraws only that row. The adapter receives this fragment in initData.
	 */
	public void updateView(String keyword, int attention) {
		if (hotScheme != null) {
			Iterator<HotSchemeJson> iterator = hotScheme.iterator();
			while (iterator.hasNext()) {
				HotSchemeJson hot = iterator.next();
				if (!StringUtil.isBlank(hot.getKeyword()) && (hot.getKeyword() == keyword || hot.getKeyword().equals(keyword))) {
					hot.setAttention(attention);
					break;
				}
			}
		}
		adapter.setData(hotScheme);
		adapter.updateSingleRow(live_listview, keyword);
	}

	private Handler homeHandler = new Handler() {
		public void handleMessage(Message msg) {
			AppProxyResultDo app = (AppProxyResultDo) msg.getData().getSerializable("DATA");
			refresh(app);
		};
	};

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
		load();
	}

	@Override
	public void onPullDownRefresh() {

	}

	/**
	 * A pull up only ends the bottom indicator through EndFinishRefresh; nothing more is loaded.
	 */
	@Override
	public void onPullUpRefresh() {
		new EndFinishRefresh().execute();
	}
}
