package cn.com.obbevel.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.WebViewActivity;
import cn.com.obbevel.dialog.Loading;
import cn.com.obbevel.handler.PayHandler;
import cn.com.obbevel.run.PayRun;
import cn.com.obbevel.service.domain.PayDoJson;

import com.alipay.sdk.app.PayTask;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;
import com.tencent.mm.sdk.modelpay.WXPay;

/**
 * 选择支付方式. Reads the option ("pay", PayDoJson) and "EXCHANGE". A channel tap creates the order
 * through PayRun (0 支付宝, 1 易宝信用卡, 2 易宝借记卡, 3 微信); PayHandler hands the answer back to
 * payNewOrderInfo, payResult or wechatPay, which carry out the payment.
 */
public class SelectPayActivity extends BaseActivity {

	private View back;
	private TextView title_name;
	private View title_bar;
	private TextView pay_num;
	private TextView money;
	private View pay_zhifubao_layout;
	private View yibao_credit_layout;
	private View yibao_debit_layout;
	private View pay_wechat_layout;

	private PayDoJson pay;
	private boolean exchange;
	private Loading loading;
	private Handler myhandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pay);
		pay = (PayDoJson) getIntent().getSerializableExtra("pay");
		exchange = getIntent().getBooleanExtra("EXCHANGE", false);
		if (pay == null) {
			finish();
		} else {
			initView();
			initData();
		}
	}

	@Override
	protected void initView() {
		back = findViewById(R.id.back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_bar = findViewById(R.id.title_bar);
		setTitleBar(title_bar);
		pay_num = (TextView) findViewById(R.id.pay_num);
		money = (TextView) findViewById(R.id.money);
		pay_zhifubao_layout = findViewById(R.id.pay_zhifubao_layout);
		yibao_credit_layout = findViewById(R.id.yibao_credit_layout);
		yibao_debit_layout = findViewById(R.id.yibao_debit_layout);
		pay_wechat_layout = findViewById(R.id.pay_wechat_layout);
	}

	@Override
	protected void initData() {
		title_name.setText("选择支付方式");
		myhandler = new Handler();
		loading = new Loading(this);
		back.setOnClickListener(this);
		pay_zhifubao_layout.setOnClickListener(this);
		yibao_credit_layout.setOnClickListener(this);
		yibao_debit_layout.setOnClickListener(this);
		pay_wechat_layout.setOnClickListener(this);
		pay_num.setText(pay.getAmount() + "钻石");
		// The price is held in fen.
		money.setText((pay.getSaleMoney() != null ? pay.getSaleMoney() / 100F : 0) + "元");
	}

	/** Creates the order for the chosen channel. */
	private void order(int index) {
		loading.showTips("正在下单...", false);
		ThreadUtil.execute(new PayRun(new PayHandler(Looper.myLooper(), this), pay.getId(), index, exchange));
	}

	/**
	 * 支付宝: data is the order to pay. The payment runs off the UI thread.
	 */
	public void payNewOrderInfo(String data, String error) {
		loading.dismiss();
		if (error != null) {
			Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
			return;
		}
		final String orderInfo = data;
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				final String result = new PayTask(SelectPayActivity.this).pay(orderInfo);
				myhandler.post(new Runnable() {
					@Override
					public void run() {
						// Alipay's result reads resultStatus={9000} for a payment made.
						payDone(result != null && result.contains("resultStatus={9000}"));
					}
				});
			}
		});
	}

	/**
	 * 易宝: data is the page of the payment, opened in the web view.
	 */
	public void payResult(String data, String error) {
		loading.dismiss();
		if (error != null) {
			Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtil.isBlank(data)) {
			payDone(false);
			return;
		}
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("title", "易宝支付");
		intent.putExtra("url", data);
		startActivity(intent);
		finish();
	}

	/**
	 * 微信: data is the order (JSON) to hand to WeChat.
	 */
	public void wechatPay(String data, String error) {
		loading.dismiss();
		if (error != null) {
			Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
			return;
		}
		payDone(StringUtil.isNotBlank(data) && WXPay.pay(this, data));
	}

	/**
	 * A submitted payment is confirmed by the server, whose push (CODE_1015) brings the new diamond
	 * count; the screen then closes. An unpaid answer leaves the screen open.
	 */
	private void payDone(boolean paid) {
		if (paid) {
			Toast.makeText(this, "支付结果确认中", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			Toast.makeText(this, "支付未完成", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.pay_zhifubao_layout:
			order(0);
			break;
		case R.id.yibao_credit_layout:
			order(1);
			break;
		case R.id.yibao_debit_layout:
			order(2);
			break;
		case R.id.pay_wechat_layout:
			order(3);
			break;
		default:
			break;
		}
	}

	@Override
	public void receiveMessage(int code, int serviceCode, String content, Object msg) {

	}
}
