/*
 * Shows the current user's goods in a list and opens a purchase screen for the item chosen.
 * initView builds the list adapter from F.user's goods list, and initData attaches it, so initView
 * must run first. The list is redrawn when the purchase screen returns RESULT_OK with data, or
 * when a broadcast with the action "android.intent.action.login" arrives. Both cases only call
 * notifyDataSetChanged on the same adapter. Pulling up fetches nothing and only ends the pull-up
 * state.
 */
package cn.com.obbevel.activity.goods;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.adapter.basketball.ShopAdapter;
import cn.com.obbevel.service.domain.GoodsDoJSON;
import cn.com.obbevel.util.SwipeUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.tendcloud.tenddata.TCAgent;

public class ShopActivity extends BaseActivity implements
		SwipeUtil.ViewRefreshListener {
	private ShopReceiver receiver;
	private View back;
	private PullToRefreshListView goods;
	private ShopAdapter adapter;
	private Handler handler;
	private View title_bar;
	private SwipeRefreshLayout swipeLayout;
	private TextView title_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		goods = (PullToRefreshListView) findViewById(R.id.goods);
		// The adapter gets F.user's goods list when it is created, so each later redraw shows
		// whatever that list holds at that moment.
		adapter = new ShopAdapter(this, F.user.getGoodsDo());
		back = findViewById(R.id.back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("我的商场");
		title_bar = findViewById(R.id.title_bar);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		setTitleBar(title_bar);
	}

	@Override
	protected void initData() {
		// 设置刷新样式
		goods.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		SwipeUtil.setSwipe(swipeLayout, 0);
		SwipeUtil.setListViewNotPullRefresh(goods, swipeLayout, this, true);
		// The adapter goes on the inner list view that PullToRefreshListView wraps, not on the
		// wrapper.
		goods.getRefreshableView().setAdapter(adapter);
		back.setOnClickListener(this);
		// The handler is created before receiver() registers the receiver, so ShopReceiver never
		// meets a null handler.
		handler = new Handler();
		receiver();
	}

	@Override
	protected void onResume() {
		receiver();
		super.onResume();
	}

	/**
	 * initData and onResume both call this, and the null check means only one ShopReceiver is ever
	 * registered; later calls find the field already set.
	 */
	private void receiver() {
		if (receiver == null) {
			receiver = new ShopReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.login");
			registerReceiver(receiver, filter);
		}
	}

	/**
	 * Logs a TCAgent event, then starts PayGoodsActivity with the chosen goods under the extra
	 * "GOODS". Request code 1 is the value onActivityResult matches.
	 */
	public void buy(GoodsDoJSON goods) {
		TCAgent.onEvent(F.APPLICATION, "商场进入购买特效");
		Intent intent = new Intent(this, PayGoodsActivity.class);
		intent.putExtra("GOODS", goods);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// The list is redrawn only for a successful result that carries an Intent; a cancel or
			// a null Intent leaves it as it is.
			if (resultCode == RESULT_OK) {
				if (data != null) {
					adapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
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

	private class ShopReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if ("android.intent.action.login".equals(action)) {
					// The redraw is posted through the handler created in initData, so it runs as
					// a separate message after onReceive returns.
					handler.post(new Runnable() {
						@Override
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});
				}
			}
		}

	}

	@Override
	public void receiveMessage(int code, int serviceCode, String content,
			Object msg) {
	}

	@Override
	public void finishRefresh() {
		super.finishRefresh();
		// Besides the base handling, this stops the swipe-down spinner.
		swipeLayout.setRefreshing(false);
	}

	@Override
	public void endFinishRefresh() {
		super.endFinishRefresh();
		goods.onRefreshComplete();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onPullDownRefresh() {
	}

	@Override
	public void onPullUpRefresh() {
		// Pulling up loads no more goods; it only runs the base EndFinishRefresh task.
		new BaseActivity.EndFinishRefresh().execute();
	}
}
