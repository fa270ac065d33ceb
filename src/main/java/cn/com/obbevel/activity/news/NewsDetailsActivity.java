/*
 * Shows one news item, named by the int extra "ID", as a list of typed rows. load hands a
 * NewContentRun to ThreadUtil. Its result arrives in handler as an AppProxyResultDo under "DATA".
 * refresh parses that into a NewsContentJson and passes it to makeFormat, which builds the rows
 * and gives them to the adapter. Swipe-down reloads the same id; pulling up loads nothing and only
 * ends the pull-up state.
 */
package cn.com.obbevel.activity.news;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.news.adapter.NewsDetailsAdapter;
import cn.com.obbevel.run.NewContentRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.HotSchemeJson;
import cn.com.obbevel.service.domain.NewsContentJson;
import cn.com.obbevel.service.domain.NewsDetailsDo;
import cn.com.obbevel.util.SwipeUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.JsonUtil;
import com.talrotro.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailsActivity extends BaseActivity implements
		SwipeUtil.ViewRefreshListener {
	private ImageView back;
	private View title_bar;
	private PullToRefreshListView newsdetail;
	private TextView title_name;
	private int id;
	private NewsDetailsAdapter adapter;
	private SwipeRefreshLayout swipeLayout;

	/**
	 * The Handler is built along with the activity, so handleMessage runs on the main thread, and
	 * so do refresh and the adapter updates it triggers.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AppProxyResultDo app = (AppProxyResultDo) msg.getData()
					.getSerializable("DATA");
			refresh(app);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_details);
		id = getIntent().getIntExtra("ID", -1);
		// -1 is the default when the "ID" extra is missing; the activity then closes without
		// building views or starting a load.
		if (id == -1) {
			finish();
		} else {
			initView();
			initData();
		}
	}

	@Override
	protected void initView() {
		back = (ImageView) findViewById(R.id.back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("体育资讯");
		back.setOnClickListener(this);
		newsdetail = (PullToRefreshListView) findViewById(R.id.newsdetail);
		title_bar = findViewById(R.id.title_bar);
		setTitleBar(title_bar);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
	}

	@Override
	protected void initData() {
		// The adapter starts with null data; makeFormat supplies the rows later through setData.
		adapter = new NewsDetailsAdapter(this, null);
		newsdetail.getRefreshableView().setAdapter(adapter);
		newsdetail.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		SwipeUtil.setSwipe(swipeLayout, 0);
		SwipeUtil.setListViewNotPullRefresh(newsdetail, swipeLayout, this);
		load(id);
	}

	private void refresh(AppProxyResultDo app) {
		new BaseActivity.FinishRefresh().execute();
		// Any nonzero status only starts the FinishRefresh task, so the list keeps its earlier
		// rows.
		if (app.getStatus() == 0) {
			NewsContentJson news = JsonUtil.Json2T(app.getResult().toString(),
					NewsContentJson.class);
			makeFormat(news, false);
		}
	}

	private void load(int id) {
		ThreadUtil.execute(new NewContentRun(handler, id));
	}

	@Override
	public void receiveMessage(int code, int serviceCode, String content,
			Object msg) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Rows always start with a type 0 row and end with a type 4 row, both with empty content; a
	 * null news or null schemes list yields only these two. In between, each scheme becomes a row
	 * with its own type, its JSON as content and a position code: 4 if it is the only scheme, 0
	 * for the first, 2 for the last and 1 for those in the middle.
	 */
	public void makeFormat(NewsContentJson news, boolean all) {
		List<NewsDetailsDo> newsD = new ArrayList<NewsDetailsDo>();
		if (news == null || news.getSchemes() == null) {
			NewsDetailsDo detail = new NewsDetailsDo();
			detail.setType(0);
			detail.setContent("");
			newsD.add(detail);
			NewsDetailsDo detail1 = new NewsDetailsDo();
			detail1.setType(4);
			detail1.setContent("");
			newsD.add(detail1);
		} else {
			NewsDetailsDo detail = new NewsDetailsDo();
			detail.setType(0);
			detail.setContent("");
			newsD.add(detail);
			List<HotSchemeJson> hot = news.getSchemes();
			int hotSize = hot.size();
			for (int i = 0; i < hotSize; i++) {
				NewsDetailsDo detail1 = new NewsDetailsDo();
				HotSchemeJson json = hot.get(i);
				detail1.setType(json.getType());
				detail1.setContent(JsonUtil.Object2Json(json));
				if (i == 0 && hotSize == 1) {
					detail1.setPosition(4);
					newsD.add(detail1);
				} else if (i == 0) {
					detail1.setPosition(0);
					newsD.add(detail1);
				} else {
					// When all is false and there are more than two schemes, the second scheme
					// gets position 3 and the loop stops, so only two are shown. Example with 5
					// schemes: all false gives positions 0, 3; all true gives 0, 1, 1, 1, 2. With
					// 2 schemes the second gets 2 either way.
					if (hotSize > 2 && !all && i == 1) {
						detail1.setPosition(3);
						newsD.add(detail1);
						break;
					} else {
						if (i == hotSize - 1) {
							detail1.setPosition(2);
							newsD.add(detail1);
						} else {
							detail1.setPosition(1);
							newsD.add(detail1);
						}
					}
				}
			}

			NewsDetailsDo detail1 = new NewsDetailsDo();
			detail1.setType(4);
			detail1.setContent("");
			newsD.add(detail1);
		}
		// news can be null here, and the adapter receives it as is along with the rows.
		adapter.setData(newsD, news);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void finishRefresh() {
		super.finishRefresh();
		swipeLayout.setRefreshing(false);
	}

	@Override
	public void endFinishRefresh() {
		super.endFinishRefresh();
		newsdetail.onRefreshComplete();
	}

	@Override
	public void onRefresh() {
		load(id);
	}

	@Override
	public void onPullDownRefresh() {
	}

	@Override
	public void onPullUpRefresh() {
		new BaseActivity.EndFinishRefresh().execute();
	}
}
