/*
 * Confirms the purchase of one goods item passed as the serializable "GOODS" extra and paid from
 * `F.user`'s balance. On determine, a logged-in user with enough balance starts `GoodsBuyRun`, and
 * `handler` passes the result to `refresh`. On success, `refresh` deducts the price locally,
 * increments the item count, persists the user and closes the screen about three seconds later.
 * With too little balance, `isPay` turns false and the same button then opens `PayActivity`
 * instead.
 */
package cn.com.obbevel.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.run.GoodsBuyRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.GoodsDoJSON;

import com.tendcloud.tenddata.TCAgent;
import com.talrotro.ImageUtil;
import com.talrotro.PropertiesUtil;
import com.talrotro.ThreadUtil;
import com.widget.RoundedCornerImageView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 商城购买
 *
 */
public class PayGoodsActivity extends BaseActivity{

	private View back;
	/** 商品的图片 */
	private RoundedCornerImageView goods_img;
	/** 商品名称 */
	private TextView name;
	/** 商品价格 */
	private TextView have;
	/** 余额 */
	private TextView have1;
	private GoodsDoJSON goods;
	/** 确定按钮 */
	private TextView determine;
	/** 是否成功 */
	private TextView success;
	/** 购买状态图标 */
	private ImageView pay_img;
	/** 没购买 */
	private View content_layout;
	/** 购买倒计时 */
	private View content_layout1;
	/** 通过isPay控制确定和退出 */
	private boolean isPay = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_goods);
		// Without the extra the screen finishes before any view is set up.
		goods = (GoodsDoJSON) this.getIntent().getSerializableExtra("GOODS");
		if(goods == null){
			this.finish();
		}else{
			initView();
			initData();
		}
	}
	@Override
	protected void initView() {
		
		back = findViewById(R.id.back);
		content_layout = findViewById(R.id.content_layout);
		content_layout1 = findViewById(R.id.content_layout1);
		
		goods_img = (RoundedCornerImageView) findViewById(R.id.goods_img);
		name = (TextView)findViewById(R.id.name);
		have = (TextView)findViewById(R.id.have);
		have1 = (TextView)findViewById(R.id.have1);
		determine = (TextView)findViewById(R.id.determine);
		pay_img = (ImageView)findViewById(R.id.pay_img);
		success = (TextView)findViewById(R.id.success);
	}
	@Override
	protected void initData() {
		
		content_layout1.setVisibility(View.INVISIBLE);
		content_layout.setVisibility(View.VISIBLE);
		determine.setOnClickListener(this);
		back.setOnClickListener(this);
		
		ImageUtil.setImage(goods.getImg(), goods_img);
		name.setText(goods.getName().toString());
		have.setText(goods.getSaleMoney().toString());
		have1.setText(F.user.getAmount().toString());
		// Created on the UI thread so the timer task can post finish back to it.
		mhandler = new Handler();
	}
	@Override
	public void receiveMessage(int code, int serviceCode, String content,
			Object msg) {

	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.back:
			// If the result panel is showing (buying, success, failure or low balance), RESULT_OK
			// is returned to the caller.
			if(content_layout1.getVisibility() == View.VISIBLE){
				Intent itent = new Intent();
				this.setResult(RESULT_OK, itent);
				this.finish();
			}else{
				this.finish();
			}
			break;
		/** 确认购买商品 */
		case R.id.determine:
			if(F.user.getLogin()){
				/** 判断余额是否够购买，进入不同界面 */
				if(isPay){
					// Compares whole amounts: balance 100 and price 120 take the low-balance
					// branch.
					if(F.user.getAmount().intValue() >= goods.getSaleMoney().intValue()){
						buy(goods.getId());
						/** 成功购买点击确认不能付款 */
						determine.setOnClickListener(null);
						pay_img.setImageResource(R.drawable.pay_icon);
						success.setText("购买中.");
						content_layout.setVisibility(View.INVISIBLE);
		 				content_layout1.setVisibility(View.VISIBLE);
						break;
					}else{
						pay_img.setImageResource(R.drawable.error_icon);
						success.setText("余额不足去充值");
						// From now on, determine opens the top-up screen instead of buying.
						isPay = false;
						content_layout.setVisibility(View.INVISIBLE);
		 				content_layout1.setVisibility(View.VISIBLE);
						determine.setText("充值");
						break;
					}
				}else{
					/** 没有余额进去商城充值 */
					Intent intent = new Intent(this, PayActivity.class);
					startActivity(intent);
					this.finish();
					break;
				}
			}else{
				login(this);
			}
		default:
			break;
		}
	}
	public void buy (int goodsId){
		TCAgent.onEvent(F.APPLICATION, "购买特效");
		ThreadUtil.execute(new GoodsBuyRun(handler,goodsId));
	}
	private Handler handler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			
			super.dispatchMessage(msg);
			AppProxyResultDo app = (AppProxyResultDo) msg.getData().getSerializable("DATA");
			// The goods id comes from the message Bundle, not from the goods field.
			int goodsId = msg.getData().getInt("GOODSID");
			refresh(app,goodsId);
		};
	};
	Timer timer;
	private void refresh(AppProxyResultDo app,int goodsId) {
			
		// 如果支付成功
		if (app.getStatus() == 0) {
			
			// For each owned goods entry with this id, the price is deducted and the count raised
			// by one; e.g. balance 100 and price 30 leave 70.
			for (GoodsDoJSON g : F.user.getGoodsDo()) {
				if(g.getId().intValue() == goodsId){
					F.user.setAmount(F.user.getAmount().intValue() - g.getSaleMoney().intValue());
					g.setCount(g.getCount()+1);
				}
			}
			PropertiesUtil.getInstance().saveLocalUser();
			// Lets the caller know the purchase went through.
			setResult(RESULT_OK, new Intent());
			pay_img.setImageResource(R.drawable.success_icon);
			success.setText("购买成功");
			content_layout.setVisibility(View.INVISIBLE);
			content_layout1.setVisibility(View.VISIBLE);
			
			timer = new Timer();
			// The timer fires at once on its own thread, and the task cancels it, so it runs only
			// once. Back is hidden so the screen can only close through the delayed finish.
			timer.schedule(new AsyncAddTask(), 0, 1000);
			back.setVisibility(View.INVISIBLE);
		}else{
			
			// The server message is shown, and determine remains without a listener.
			pay_img.setImageResource(R.drawable.error_icon);
			success.setText(app.getMsg());
			content_layout.setVisibility(View.INVISIBLE);
			content_layout1.setVisibility(View.VISIBLE);
		}
	}
	private Handler mhandler;//创建handler对象，用来更新UI
	
	class AsyncAddTask extends TimerTask {  
		  
		  @Override  
		  public void run() {  
			  
			  timer.cancel();
			  mhandler.postDelayed(new Runnable() {
			    	
			    	@Override
			    	public void run() {
			    		PayGoodsActivity.this.finish();
			    	}
			    }, 3000);
		   }
	}
}
