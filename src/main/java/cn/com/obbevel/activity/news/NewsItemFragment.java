/*
 * Shows one channel's news list, fetched in pages through NewItemRun on a worker thread. The
 * channel id and text come from the fragment arguments. load passes channel_id and a paging id.
 * The handler receives the result under "DATA" and an id under "ID", which refresh compares with
 * -1. Swipe-down calls load(-1) to replace the list. Pulling up takes the newstime of
 * adapter.getOld() to append older items. isLoadingHisData blocks further pull-ups until
 * setHistory clears it.
 */
package cn.com.obbevel.activity.news;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.activity.fragment.BaseBallFragment;
import cn.com.obbevel.activity.news.adapter.NewsItemAdapter;
import cn.com.obbevel.run.NewItemRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.NewsContentJson;
import cn.com.obbevel.util.SwipeUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.JsonUtil;
import com.talrotro.ThreadUtil;

import java.util.List;

public class NewsItemFragment extends BaseBallFragment implements
		SwipeUtil.ViewRefreshListener {
	int channel_id;
	String text;
	private List<NewsContentJson> news;
	private NewsItemAdapter adapter;
	private PullToRefreshListView data;
	private View bg_img_layout;
	private TextView not_tip;
	private SwipeRefreshLayout swipeLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		// Missing arguments fall back to an empty text and channel 0.
		text = args != null ? args.getString("text") : "";
		channel_id = args != null ? args.getInt("id", 0) : 0;
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.news_item_content, null);
		initView(view);
		initData();
		return view;
	}

	@Override
	protected void initView(View rootView) {
		bg_img_layout = rootView.findViewById(R.id.bg_img_layout);
		not_tip = (TextView) rootView.findViewById(R.id.not_tip);
		data = (PullToRefreshListView) rootView.findViewById(R.id.data);
		swipeLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_container);
	}

	@Override
	protected void initData() {
		data.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		SwipeUtil.setSwipe(swipeLayout, 0);
		SwipeUtil.setListViewPullRefresh(data, swipeLayout, this);
		// load only starts the background task. The adapter is assigned just below and exists
		// before the result is handled, because the handler runs on the main thread after this
		// method returns.
		load(-1);
		adapter = new NewsItemAdapter(null, getActivity());
		data.getRefreshableView().setAdapter(adapter);
	}

	/**
	 * Set on pull-up and cleared only in setHistory; this keeps two history loads from running at
	 * once.
	 */
	private boolean isLoadingHisData = false;

	/**
	 * Created with the fragment on the main thread, so refresh and the adapter changes run there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AppProxyResultDo app = (AppProxyResultDo) msg.getData()
					.getSerializable("DATA");
			long id = msg.getData().getLong("ID");
			refresh(app, id);
		}
	};

	private void load(long id) {
		// The loading text is visible only while bg_img_layout is shown, for example after an
		// earlier empty first load.
		not_tip.setText("正在加载...");
		ThreadUtil.execute(new NewItemRun(handler, channel_id, id));
	}

	/**
	 * id -1 replaces the list. Any other id appends older items. If the first load fails, the "no
	 * data" tip is shown. If a history load fails, the current list stays, the background is hidden
	 * and the next pull-up may try again.
	 */
	private void refresh(AppProxyResultDo app, long id) {
		new BaseBallFragment.FinishRefresh().execute();
		if (app.getStatus() == 0) {
			bg_img_layout.setVisibility(View.INVISIBLE);
			List<NewsContentJson> news = JsonUtil.Json2List(app.getResult()
					.toString(), NewsContentJson.class);
			if (id == -1) {
				adapter.setData(news);
				adapter.notifyDataSetChanged();
			} else {
				setHistory(news);
			}
		} else {
			if (id == -1) {
				bg_img_layout.setVisibility(View.VISIBLE);
				not_tip.setText("暂无数据");
			} else {
				bg_img_layout.setVisibility(View.INVISIBLE);
				setHistory(null);
			}
		}
	}

	public void setHistory(List<NewsContentJson> hisMsgs) {
		new BaseBallFragment.EndFinishRefresh().execute();
		isLoadingHisData = false;
		// A null or empty page only ends the pull-up state and clears the flag; the adapter
		// changes only when there are items to add.
		if (hisMsgs != null && !hisMsgs.isEmpty()) {
			adapter.addData(hisMsgs);
			adapter.notifyDataSetChanged();
		}
	}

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
		swipeLayout.setRefreshing(false);
	}

	@Override
	public void endFinishRefresh() {
		super.endFinishRefresh();
		data.onRefreshComplete();
	}

	@Override
	public void onRefresh() {
		load(-1);
	}

	@Override
	public void onPullDownRefresh() {
	}

	@Override
	public void onPullUpRefresh() {
		if (!isLoadingHisData) {
			isLoadingHisData = true;
			// With no item from getOld, setHistory(null) ends the pull-up at once so the flag is
			// cleared and a later pull-up can run.
			NewsContentJson msg = adapter.getOld();
			if (msg != null) {
				load(msg.getNewstime());
			} else {
				setHistory(null);
			}
		}
	}
}
