package cn.com.obbevel.activity.goods;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.adapter.basketball.PayZhuanAdapter;
import cn.com.obbevel.socket.SocketCode;
import cn.com.obbevel.util.SwipeUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

/**
 * 钻石充值. Lists the recharge options of F.user; a tap on one opens SelectPayActivity.
 */
public class PayZuanActivity extends BaseActivity implements SwipeUtil.ViewRefreshListener {
	/** 充值列表 */
	private PullToRefreshListView pay;
	private PayZhuanAdapter adapter;
	private View back;
	private TextView title_name;
	private View title_bar;
	private Handler myhandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay);
		if (F.user.getLogin()) {
			initView();
			initData();
		} else {
			login(this);
			finish();
		}
	}

	@Override
	protected void initView() {
		pay = (PullToRefreshListView) findViewById(R.id.pay);
		adapter = new PayZhuanAdapter(this, F.user.getPayDo());
		back = findViewById(R.id.back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("充值");
		title_bar = findViewById(R.id.title_bar);
		setTitleBar(title_bar);
	}

	@Override
	protected void initData() {
		myhandler = new Handler();
		pay.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pay.getRefreshableView().setAdapter(adapter);
		back.setOnClickListener(this);
		//取消下拉刷新
		SwipeUtil.setListViewNotPullRefresh(pay, this);
	}

	@Override
	public void receiveMessage(int code, int serviceCode, String content, Object msg) {
		// 钻石变化 (CODE_1015): redraw the list.
		if (serviceCode == SocketCode.CODE_1015.id && myhandler != null) {
			myhandler.post(new Runnable() {
				@Override
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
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

	@Override
	public void onRefresh() {
	}

	@Override
	public void onPullDownRefresh() {
	}

	@Override
	public void onPullUpRefresh() {
		new EndFinishRefresh().execute();
	}

	@Override
	public void endFinishRefresh() {
		super.endFinishRefresh();
		pay.onRefreshComplete();
	}
}
