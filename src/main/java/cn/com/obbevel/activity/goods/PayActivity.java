/*
 * Top-up screen, open only to logged-in users, listing the `PayDoJson` options from
 * `F.user.getPayDo()`. Clicking determine passes the public fields `payDo` and the checkbox
 * `choice` to `SelectPayActivity` and closes `payDialog`, so both fields must be set before that
 * click. Close only dismisses the dialog.
 */
package cn.com.obbevel.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.adapter.basketball.PayAdapter;
import cn.com.obbevel.dialog.PayDialog;
import cn.com.obbevel.service.domain.PayDoJson;
import cn.com.obbevel.util.SwipeUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

/**
 * 充值
 *
 */
public class PayActivity extends BaseActivity implements SwipeUtil.ViewRefreshListener{
	/** 充值列表 */
	private PullToRefreshListView pay;
	private PayAdapter adapter;
	private View back;
	private TextView title_name;
	/** 充值Dialog */
	public PayDialog payDialog;
	/** 充值对象 */
	public PayDoJson payDo;
	/** 点击用户是否同意兑换 */
	public CheckBox choice;
	private View title_bar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay);
		// When not logged in, login is started and this screen finishes at once, so views and data
		// are never initialized.
		if(F.user.getLogin()){
			initView();
			initData();
		}else{
			login(this);
			PayActivity.this.finish();
		}
	}
	@Override
	protected void initView() {

		payDialog = new PayDialog(this);
		pay = (PullToRefreshListView) findViewById(R.id.pay);
		// The adapter reads the top-up options held on F.user.
		adapter = new PayAdapter(this, F.user.getPayDo());
		back = findViewById(R.id.back);
		title_name = (TextView)findViewById(R.id.title_name);
		title_name.setText("充值");
		title_bar = findViewById(R.id.title_bar);
		
		this.setTitleBar(title_bar);
	}
	@Override
	protected void initData() {

		// Only pulling from the end is enabled, and onPullUpRefresh just ends it.
		pay.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pay.getRefreshableView().setAdapter(adapter);
		back.setOnClickListener(this);
		//取消下拉刷新
		SwipeUtil.setListViewNotPullRefresh(pay, this);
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
		/** 充值 */
		case R.id.determine:
			// The EXCHANGE extra carries whether the user ticked agreement to the exchange.
			Intent intent = new Intent(this, SelectPayActivity.class);
			intent.putExtra("pay", payDo);
			intent.putExtra("EXCHANGE", choice.isChecked());
			startActivity(intent);
			payDialog.dismiss();
			break;
		/** 关闭窗口 */
		case R.id.close:
			payDialog.dismiss();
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
		// No data is loaded; this only closes the pull indicator.
		new EndFinishRefresh().execute();
	}
	@Override
	public void finishRefresh() {

		super.finishRefresh();
	}
	@Override
	public void endFinishRefresh() {

		super.endFinishRefresh();
		pay.onRefreshComplete();
	}
}
