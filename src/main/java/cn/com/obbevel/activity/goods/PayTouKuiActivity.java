package cn.com.obbevel.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.run.PayTouKuiRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.socket.SocketCode;

import com.talrotro.PropertiesUtil;
import com.talrotro.ThreadUtil;

/**
 * 兑换偷窥卡: buys 1, 5 or 10 peep cards with diamonds (the same prices as PayJInDouActivity:
 * 10, 45 and 80).
 */
public class PayTouKuiActivity extends BaseActivity {

	private View back;
	private TextView title_name;
	private TextView pay_num;
	private ImageView pay;
	private View jindou1;
	private View jindou2;
	private View jindou3;
	private Handler myhandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toukui_pay_content);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		back = findViewById(R.id.back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("兑换偷窥卡");
		jindou1 = findViewById(R.id.jindou1);
		jindou2 = findViewById(R.id.jindou2);
		jindou3 = findViewById(R.id.jindou3);
		pay_num = (TextView) findViewById(R.id.pay_num);
		pay = (ImageView) findViewById(R.id.pay);
	}

	@Override
	protected void initData() {
		myhandler = new Handler();
		back.setOnClickListener(this);
		jindou1.setOnClickListener(this);
		jindou2.setOnClickListener(this);
		jindou3.setOnClickListener(this);
		pay.setOnClickListener(this);
		pay_num.setText(F.user.getAmount() + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 返回 */
		case R.id.back:
			this.finish();
			break;
		case R.id.pay:
			Intent intent = new Intent(this, PayZuanActivity.class);
			startActivity(intent);
			break;
		case R.id.jindou1:
			buypeep(1);
			break;
		case R.id.jindou2:
			buypeep(5);
			break;
		case R.id.jindou3:
			buypeep(10);
			break;
		default:
			break;
		}
	}

	/** Diamonds for the given number of cards. */
	private int price(int amount) {
		if (amount == 5) {
			return 45;
		} else if (amount == 10) {
			return 80;
		}
		return 10;
	}

	private void buypeep(int amount) {
		int m = price(amount);
		if (F.user.getAmount() == null || F.user.getAmount() - m < 0) {
			Toast.makeText(this, "钻石不足", Toast.LENGTH_SHORT).show();
		} else {
			ThreadUtil.execute(new PayTouKuiRun(handler, amount));
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			AppProxyResultDo app = (AppProxyResultDo) msg.getData().getSerializable("DATA");
			int amount = msg.getData().getInt("AMOUNT");
			if (app.getStatus() == 0) {
				if (F.user.getPeep() != null) {
					F.user.setPeep(F.user.getPeep() + amount);
				} else {
					F.user.setPeep(amount);
				}
				F.user.setAmount(F.user.getAmount() - price(amount));
				PropertiesUtil.getInstance().saveLocalUser();
				Intent intent = new Intent("android.intent.action.login");
				PayTouKuiActivity.this.sendBroadcast(intent);
				finish();
				Toast.makeText(PayTouKuiActivity.this, "兑换成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(PayTouKuiActivity.this, app.getMsg(), Toast.LENGTH_SHORT).show();
			}
		};
	};

	@Override
	public void receiveMessage(int code, int serviceCode, String content, Object msg) {
		if (serviceCode == SocketCode.CODE_1015.id) {
			myhandler.post(new Runnable() {
				@Override
				public void run() {
					pay_num.setText(F.user.getAmount() + "");
				}
			});
		}
	}
}
