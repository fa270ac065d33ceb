/*
 * Shows a fixed news list handed in as a JSON string under the "NEWS" argument; nothing is
 * fetched. onCreate parses the string once. initData gives the result to the adapter and shows the
 * "no data" tip when it is null or empty. Swipe-down does nothing, and pulling up only ends its
 * indicator.
 */
package cn.com.obbevel.activity.news;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.activity.fragment.BaseBallFragment;
import cn.com.obbevel.activity.news.adapter.NewsItemAdapter;
import cn.com.obbevel.service.domain.NewsContentJson;
import cn.com.obbevel.util.SwipeUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.JsonUtil;
import com.talrotro.StringUtil;

import java.util.List;

public class NewsMatchFragment extends BaseBallFragment implements
		SwipeUtil.ViewRefreshListener {
	private List<NewsContentJson> news;
	private NewsItemAdapter adapter;
	private PullToRefreshListView data;
	private View bg_img_layout;
	private TextView not_tip;
	private SwipeRefreshLayout swipeLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// getArguments() is used directly, so this fragment must be created with arguments; a
		// blank "NEWS" string leaves news null.
		String newsStr = getArguments().getString("NEWS");
		if (StringUtil.isNotBlank(newsStr)) {
			news = JsonUtil.Json2List(newsStr, NewsContentJson.class);
		} else {
			news = null;
		}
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
		SwipeUtil.setListViewNotPullRefresh(data, swipeLayout, this, true);

		// The adapter receives the parsed list as is, which may be null.
		adapter = new NewsItemAdapter(news, getActivity());
		data.getRefreshableView().setAdapter(adapter);

		// Visibility is set only here, once, because the list never changes after creation.
		if (news == null || news.isEmpty()) {
			bg_img_layout.setVisibility(View.VISIBLE);
			not_tip.setText("暂无数据");
		} else {
			bg_img_layout.setVisibility(View.INVISIBLE);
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
	}

	@Override
	public void onPullDownRefresh() {
	}

	@Override
	public void onPullUpRefresh() {
		// Pulling up loads nothing; it only runs the base EndFinishRefresh task.
		new BaseBallFragment.EndFinishRefresh().execute();
	}
}
