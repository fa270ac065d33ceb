/*
 * Exchanges the diamond balance (`amount`) for beans in bundles of 1, 5 or 10. `buybeans` checks
 * the local balance against the bundle's cost before starting `PayJIndouRun`. `handler` then
 * applies the same cost and bean table to `F.user`, saves it, broadcasts
 * "android.intent.action.login" and closes the screen. Socket code 1015 messages refresh the
 * displayed balance.
 */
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
import cn.com.obbevel.run.PayJIndouRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.socket.SocketCode;

import com.talrotro.PropertiesUtil;
import com.talrotro.ThreadUtil;

/**
 * 兑换偷师卡
 *
 */
public class PayJInDouActivity extends BaseActivity{

	private View back;
	private TextView title_name;
	private TextView pay_num;
	private ImageView pay;
	private View jindou1;
	private View jindou2;
	private View jindou3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.jindou_pay_content);
		initView();
		initData();
	}
	@Override
	protected void initView() {
		
		back = findViewById(R.id.back);
		title_name = (TextView)findViewById(R.id.title_name);
		title_name.setText("兑换偷师卡");
		jindou1 = findViewById(R.id.jindou1);
		jindou2 = findViewById(R.id.jindou2);
		jindou3 = findViewById(R.id.jindou3);
		pay_num = (TextView)findViewById(R.id.pay_num);
		pay = (ImageView)findViewById(R.id.pay);
	}
	@Override
	protected void initData() {
		
		myhandler = new Handler();
		back.setOnClickListener(this);
		jindou1.setOnClickListener(this);
		jindou2.setOnClickListener(this);
		jindou3.setOnClickListener(this);
		pay.setOnClickListener(this);
		// Shows the current diamond balance.
		pay_num.setText(F.user.getAmount().toString());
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
			buybeans(1);
			break;
		case R.id.jindou2:
			buybeans(5);
			break;
		case R.id.jindou3:
			buybeans(10);
			break;
		default:
			break;
		}
	}
	private void buybeans(int amount){
		// Cost in diamonds per bundle: 1 costs 10, 5 costs 45 and 10 costs 80; any other amount
		// falls back to 10.
		int m = 10;
		if(amount == 1){
			m = 10;
		}else if(amount==5){
			m = 45;
		}else if(amount==10){
			m = 80;
		}
		// A null balance or one below the cost is rejected locally; e.g. 40 diamonds cannot buy
		// the 5 bundle at 45.
		if(F.user.getAmount() == null || F.user.getAmount()-m < 0){
			Toast.makeText(this, "钻石不足", Toast.LENGTH_SHORT).show();
		}else{
			ThreadUtil.execute(new PayJIndouRun(handler,amount));
		}
	}
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			AppProxyResultDo app = (AppProxyResultDo) msg.getData().getSerializable("DATA");
			// The bundle size comes back from the message, and cost m and gain mums are recomputed
			// from it; m must agree with the table in buybeans.
			int amount = msg.getData().getInt("AMOUNT");
			int m=10;
			int mums = 10;
			if(amount == 1){
				m = 10;
				mums = 10;
			}else if(amount==5){
				m = 45;
				mums = 50;
			}else if(amount==10){
				m = 80;
				mums = 100;
			}
			if(app.getStatus() == 0){
				// A null bean count is treated as zero before adding the gain.
				if(F.user.getBeans() != null){
					F.user.setBeans(F.user.getBeans()+mums);
				}else{
					F.user.setBeans(mums);
				}
				// For the 5 bundle, a balance of 100 becomes 55 and beans rise by 50.
				F.user.setAmount(F.user.getAmount()-m);
				PropertiesUtil.getInstance().saveLocalUser();
				// Sent after the user is saved, so receivers of this action see the new bean count
				// and balance.
				Intent intent = new Intent("android.intent.action.login");
				PayJInDouActivity.this.sendBroadcast(intent );
				finish();
				Toast.makeText(PayJInDouActivity.this, "兑换成功", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(PayJInDouActivity.this, app.getMsg(), Toast.LENGTH_SHORT).show();
			}
		};
	};
	private Handler myhandler;
	
	public void receiveMessage(int code, int serviceCode, String content, Object msg) {

		// Only code 1015 is handled; the text update goes through myhandler, which is created in
		// initData.
		if(serviceCode == SocketCode.CODE_1015.id){
			myhandler.post(new Runnable() {
				
				@Override
				public void run() {

					pay_num.setText(F.user.getAmount().toString());
				}
			});
		}
	}
}
