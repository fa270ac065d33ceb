/*
 * Runs a virtual football guessing screen where the user bets coins on one of three outcomes,
 * shows the bets placed, and follows live results. Loading starts in onResume through load(),
 * whose background result comes back on handler as message 1; that parses the round, joins its
 * chat room, starts the countdown timer and restores saved bet images and counts. Tapping one of
 * three bet areas calls loadPay, and the payment result comes back as message 2, which updates the
 * bet pile and deducts the balance. Socket messages and a connection broadcast refresh the round
 * or the balance, and onDestroy and finish cancel both timers.
 */
package cn.com.obbevel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.goods.PayActivity;
import cn.com.obbevel.adapter.FootMenuAdapter;
import cn.com.obbevel.run.GamesFootPayRun;
import cn.com.obbevel.run.GamesFootRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.FootVirtualJson;
import cn.com.obbevel.socket.SocketCode;
import cn.com.obbevel.util.BallUtil;

import com.talrotro.ImageUtil;
import com.talrotro.JsonUtil;
import com.talrotro.PropertiesUtil;
import com.talrotro.ScreenUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;
import com.widget.CircularImageView;
import com.widget.MyRadioGroup;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：虚拟足球竞猜页面
 */
public class FictitiousFootActivity extends BaseActivity {
	private FootVirtualJson footVirtual;
	public RadioButton gold1, gold2, gold3, gold4, gold5, gold6;
	public PopupWindow bettingWindow;
	public MyRadioGroup radioGroup;
	public FootMenuAdapter menuAdapter;
	public ImageView back;
	public LinearLayout betting_layout,win_layout1,win_layout2,win_layout3;
	public RelativeLayout right_layout, left_layout,layout1,layout2,layout3;
	public TextView title_name, team_name,team_name1,have,obtain; // 菜单名称
	public TextView odds_1, odds_2, odds_3,player,player1; // 赔率
	public TextView win_1, win_2, win_3,gold_nums1,gold_nums2,gold_nums3; // 已赢金额
	public ImageView win_img1, win_img2, win_img3, title_work,foot_img,foot_img1; // 赢
	public CircularImageView team_img,team_img1; // 球队Logo
	public TextView score_left, score_right,colon; // 比分
	public TextView top_stage, top_score, top_time; // 比赛节目，比分，时间
	public RadioButton selectRadio;
	public View title_layout;
	/**
	 * Storage keys for the three bet images: binding id, "@", outcome number 1 to 3, "@", round
	 * keyword, so each round gets its own files.
	 */
	String ph = "";
	String ph1 = "";
	String ph2 = "";
	/**
	 * Preference-key prefix for the saved bet counts; suffixes "1" to "3" select the outcome.
	 */
	String numsKey = "";
	public int money=0;
	/**
	 * Amount sent with the latest loadPay, read back when the payment result arrives.
	 */
	private int betMoney;
	public Timer timer, timer1;
	public TimerTask task,task1;
	public Handler handlers;
	public PopupWindow popupWindow, pop;
	private ImageView icon;
	public View contentView;
	public ListView listView;
	public TextView action,action1;
	FictitiousFootReceiver receiver;

	/** 倒计时秒数 */
	public long countdown,countdown1;
	
	private FictitiousFootWork footwork; 

	private int IMG_WIDTH = 0;
	private int IMG_HEIGHT = 0;
	private int BETTING_WIDTH = 0;
	private int BETTING_HEIGHT = 0;
	private Bitmap winBm, winBm1, winBm2;
	private View title_bar;
	/**
	 * Receives results from the background runs: what 1 comes from GamesFootRun and what 2 from
	 * GamesFootPayRun, each with an AppProxyResultDo under "DATA" whose status 0 means success.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AppProxyResultDo app = (AppProxyResultDo) msg.getData()
					.getSerializable("DATA");
			switch (msg.what) {
			case 1:
				if (app.getStatus() == 0) {
					footVirtual = JsonUtil.Json2T(app.getResult()
							.toString(), FootVirtualJson.class);
					numsKey=F.user.getBinding().getId() + "@" + "numsKey" + "@";
					ph = F.user.getBinding().getId() + "@" + 1 + "@"
							+ footVirtual.getKeyword();
					ph1 = F.user.getBinding().getId() + "@" + 2 + "@"
							+ footVirtual.getKeyword();
					ph2 = F.user.getBinding().getId() + "@" + 3 + "@"
							+ footVirtual.getKeyword();
					BaseActivity.addChatRoom(footVirtual.getRoom());
					footwork.refresh(footVirtual);
					// Adds 8000 ms before dividing, so betting closes in loadPay once countdown is
					// 8 or less. Example: guesstime 100000 and mdate 40000 give (100000 + 8000 -
					// 40000) / 1000 = 68 seconds.
					countdown = (footVirtual.getGuesstime() + 8000 - footVirtual
							.getMdate()) / 1000;
					refresh();
				} else {
					// A failed load closes the screen instead of showing an empty round.
					finish();
				}
				break;
			case 2:
				if (app.getStatus() == 0) {
					// Copies betMoney now because a later loadPay can overwrite the field before
					// the posted runnable runs.
					final int paid = betMoney;
					// TYPE is the pay type 5, 6 or 7 that was sent, which selects which pile image
					// and count grow.
					refreshBtmap(msg.getData().getInt("TYPE"));
					handlers.post(new Runnable() {
						@Override
						public void run() {
							// Runs only after the server accepted the bet. It deducts the amount
							// that was bet locally, persists the user and broadcasts the login action so
							// other screens reload the balance.
							F.user.setClolor(F.user.getClolor() - paid);
							PropertiesUtil.getInstance().saveLocalUser();
							setHave();

							Intent intent = new Intent("android.intent.action.login");
							F.APPLICATION.sendBroadcast(intent);
							makeText("下注成功!");
						}
					});
				} else {
					makeText(app.getMsg());
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fictitious_foot);
		// Built before initView, which delegates to it. score_left, score_right and colon are read
		// right after footwork.initView, and this class never assigns them.
		footwork=new FictitiousFootWork(this);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		title_bar= findViewById(R.id.title_bar);
		setTitleBar(title_bar);
		footwork.initView();
		BallUtil.setTypeface(score_left);
		BallUtil.setTypeface(score_right);
		BallUtil.setTypeface(colon);
	}

	@Override
	protected void initData() {
		handlers = new Handler();
		back.setOnClickListener(this);
		obtain.setOnClickListener(this);
		title_name.setText("足球竞猜");
		win_layout1.setOnClickListener(this);
		win_layout2.setOnClickListener(this);
		win_layout3.setOnClickListener(this);
		title_work.setOnClickListener(this);
		title_layout.setOnClickListener(this);
		win_img1.setOnClickListener(this);
		win_img2.setOnClickListener(this);
		win_img3.setOnClickListener(this);
		receiver();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_layout:
		case R.id.title_work:
			// The menu is 32% of the screen wide and is shifted right by the rest. Example: width
			// 1080 gives ww 345 and offset 735, so it sits at the right edge below the title.
			int width = ScreenUtil.getScreenWidth(this);
			int ww = (int) ((double) width * 0.32);
			int w = width - ww;
			// Each tap toggles the menu. The adapter and content view are made once and reused,
			// while a new PopupWindow is built each time it opens.
			if (pop == null) {
				if(menuAdapter==null){
					
					menuAdapter = new FootMenuAdapter(this);
					contentView = LayoutInflater.from(this).inflate(
							R.layout.pop_window, null);
					 listView = (ListView) contentView
							.findViewById(R.id.listview);
					 pop = new PopupWindow(contentView, ww,
							 LayoutParams.WRAP_CONTENT);
					 listView.setAdapter(menuAdapter);
					pop.showAsDropDown(title_layout,w, 0);
				}else{
					pop = new PopupWindow(contentView, ww,
							 LayoutParams.WRAP_CONTENT);
					pop.showAsDropDown(title_layout,w, 0);
				}
			} else {
				close();
				pop = null;
			}

			break;

		case R.id.back:
			finish();
			break;
		case R.id.obtain:
			Intent intent = new Intent(this, PayActivity.class);
			startActivity(intent);
			break;
		case R.id.dice_menu:
			close();
			pop=null;
			// The menu row's tag picks the target: 0 opens the record screen and 1 opens the rules
			// screen.
			Integer tag = (Integer) v.getTag();
			if (tag == 0) {
				Intent intent1 = new Intent(this, FictitiousFootRecordActivity.class);
				startActivity(intent1);
			} else if (tag == 1) {
				Intent intent2 = new Intent(this, FictitiousFootGuizeActivity.class);
				startActivity(intent2);
			}
			break;
		case R.id.win_layout1:
		case R.id.win_img1:
			// The three areas map to pay types 5, 6 and 7, all using the currently chosen money.
			loadPay(5,money);
			break;
		case R.id.win_layout2:
		case R.id.win_img2:
			loadPay(6,money);
			break;
		case R.id.win_layout3:
		case R.id.win_img3:
			loadPay(7,money);
			break;
		}
	}

// 显示下注窗
	public void showBetting() {
		// 加载popupWindow的布局文件
		if (bettingWindow == null) {
			initbettingWindow();
		}
		// A negative y offset equal to the anchor's height places the window over betting_layout
		// rather than below it.
		bettingWindow.showAsDropDown(betting_layout, 0, -BETTING_HEIGHT);
	}

	// 显示抽奖片
	public void showLottery(int type) {
		if (popupWindow == null) {
			initPopupWindow();
		}
		// Type 5 shows win3 over layout1, 6 shows win2 over layout2, and 7 shows win1 over
		// layout3. The offset overlays the slot, as in showBetting.
		if (type == 5) {
			icon.setImageResource(R.drawable.win3);
			popupWindow.showAsDropDown(layout1, 0, -IMG_HEIGHT);
		} else if (type == 6) {
			icon.setImageResource(R.drawable.win2);
			popupWindow.showAsDropDown(layout2, 0, -IMG_HEIGHT);
		} else if (type == 7) {
			icon.setImageResource(R.drawable.win1);
			popupWindow.showAsDropDown(layout3, 0, -IMG_HEIGHT);
		}
		countdown1 = (long) 8;
		// The one-second timer is created only once; later calls only reset countdown1 back to 8.
		if (timer1 == null) {
			timer1 = new Timer(true);
			task1 = new FictitiousFootWork.MakeTask1(footwork.handlerTime1);
			timer1.schedule(task1, 1000, 1000);
		}

	}

	private void loadPay(int payType, int payClolor) {
		// Rejects bets once the round is closed. Example: with guesstime - mdate of 500 ms,
		// countdown is 8500 / 1000 = 8, which is already closed.
		if (countdown <= 8) {
			makeText("竞猜封盘等待开奖中...");
			return;
		}
		if(money<=0){
			makeText("请先选择下注金币");
			return;
		}
		betMoney = payClolor;
		// The payment runs off the UI thread, and its result arrives as handler message 2.
		ThreadUtil.execute(new GamesFootPayRun(handler, footVirtual
				.getKeyword(), payType, payClolor));
	}
	private void refreshBtmap(int type) {
		if (type == 5) {
			// A blank bitmap sized to the view is made only when none exists yet. ImageUtil.doodle
			// then draws betting_bg onto it, and the result is saved under the round's key.
			if(winBm==null){
				winBm = Bitmap.createBitmap(win_img1.getWidth(),
						win_img1.getHeight(), Config.ARGB_8888);
			}
			winBm = ImageUtil
					.doodle(winBm, BitmapFactory.decodeResource(
							getResources(), R.drawable.betting_bg));
			ImageUtil.saveBitmap(ph, winBm);
			// Adds the bet just confirmed to that outcome's total; setNums then shows it and
			// stores it.
			nums1=nums1+betMoney;
			setNums();
			win_img1.setImageBitmap(winBm);
		} else if (type ==6) {
			if(winBm1==null){
				winBm1 = Bitmap.createBitmap(win_img2.getWidth(),
						win_img2.getHeight(), Config.ARGB_8888);
			}
			winBm1 = ImageUtil
					.doodle(winBm1, BitmapFactory.decodeResource(
							getResources(), R.drawable.betting_bg));
			ImageUtil.saveBitmap(ph1, winBm1);
			nums2=nums2+betMoney;
			setNums();
			win_img2.setImageBitmap(winBm1);
		} else if (type == 7) {
			if(winBm2==null){
				winBm2 = Bitmap.createBitmap(win_img3.getWidth(),
						win_img3.getHeight(), Config.ARGB_8888);
			}
			winBm2 = ImageUtil
					.doodle(winBm2, BitmapFactory.decodeResource(
							getResources(), R.drawable.betting_bg));
			ImageUtil.saveBitmap(ph2, winBm2);
			nums3=nums3+betMoney;
			setNums();
			win_img3.setImageBitmap(winBm2);
		}

	}
	
	public void load() {
		// Counts are cleared before the fetch so the last round's totals are hidden. refresh()
		// restores them only when the stored keyword matches the new round.
		nums1=0;
		nums2=0;
		nums3=0;
		setNums();
		ThreadUtil.execute(new GamesFootRun(handler));
	}

	private void refresh() {
		// Restores each pile image saved for this round, or falls back to a blank bitmap the size
		// of its view.
		winBm = BitmapFactory.decodeFile(F.USER_PIC_LOCAL + ph);
		if(winBm==null){
			winBm = Bitmap.createBitmap(win_img1.getWidth(),
					win_img1.getHeight(), Config.ARGB_8888);
		}
		winBm1 = BitmapFactory.decodeFile(F.USER_PIC_LOCAL + ph1);
		winBm2 = BitmapFactory.decodeFile(F.USER_PIC_LOCAL + ph2);
		if(winBm1==null){
			winBm1 = Bitmap.createBitmap(win_img2.getWidth(),
					win_img2.getHeight(), Config.ARGB_8888);
		}
		if(winBm2==null){
			winBm2 = Bitmap.createBitmap(win_img3.getWidth(),
					win_img3.getHeight(), Config.ARGB_8888);
		}
		// The stored value is "keyword@count". It is restored only for the same round, so
		// "R12@300" sets nums1 to 300 only while the keyword is R12.
		String numss1=PropertiesUtil.getInstance().getString(numsKey+"1", "");
		if(StringUtil.isNotBlank(numss1)){
		String [] s=numss1.split("@");
		if(s[0]==footVirtual.getKeyword()||s[0].equals(footVirtual.getKeyword())){
			nums1=new Integer(s[1]);
		}
		}
		String numss2=PropertiesUtil.getInstance().getString(numsKey+"2", "");
		if(StringUtil.isNotBlank(numss2)){
		String [] s=numss2.split("@");
		if(s[0]==footVirtual.getKeyword()||s[0].equals(footVirtual.getKeyword())){
			nums2=new Integer(s[1]);
		}
		}
		String numss3=PropertiesUtil.getInstance().getString(numsKey+"3", "");
		if(StringUtil.isNotBlank(numss3)){
		String [] s=numss3.split("@");
		if(s[0]==footVirtual.getKeyword()||s[0].equals(footVirtual.getKeyword())){
			nums3=new Integer(s[1]);
		}
		}
		setNums();
		win_img1.setImageBitmap(winBm);
		win_img2.setImageBitmap(winBm1);
		win_img3.setImageBitmap(winBm2);
		// The countdown timer starts once, on the first successful load, and fires every second
		// after one second.
		if(timer==null){
		timer = new Timer(true);
		task = new FictitiousFootWork.MakeTask(footwork.handlerTime);
		timer.schedule(task, 1000, 1000);
		}
	}
	int nums1,nums2,nums3;
	/**
	 * Shows and stores only positive counts; a zero count is hidden and leaves the stored value in
	 * place.
	 */
	private void setNums(){
		if(nums1>0){
			gold_nums1.setText(""+nums1);
			PropertiesUtil.getInstance().setString(numsKey+"1", footVirtual.getKeyword()+"@"+nums1);
			gold_nums1.setVisibility(View.VISIBLE);
		}else{
			gold_nums1.setVisibility(View.INVISIBLE);
		}
		if(nums2>0){
			gold_nums2.setText(""+nums2);
			gold_nums2.setVisibility(View.VISIBLE);
			PropertiesUtil.getInstance().setString(numsKey+"2", footVirtual.getKeyword()+"@"+nums2);
		}else{
			gold_nums2.setVisibility(View.INVISIBLE);
		}
		if(nums3>0){
			gold_nums3.setText(""+nums3);
			PropertiesUtil.getInstance().setString(numsKey+"3", footVirtual.getKeyword()+"@"+nums3);
			gold_nums3.setVisibility(View.VISIBLE);
		}else{
			gold_nums3.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void receiveMessage(int code, int serviceCode, final String content,
			Object msg) {
		// Socket callbacks are posted to the UI thread before they touch footVirtual or views.
		if(serviceCode== SocketCode.CODE_1027.id){//通知足球结果
			
			handlers.post(new Runnable() {
				@Override
				public void run() {
					// The parsed result replaces footVirtual, so the room id is carried over to
					// keep the joined chat room on the new object.
					String roomId=footVirtual.getRoom();
					footVirtual=JsonUtil.Json2T(content, FootVirtualJson.class);
					footVirtual.setRoom(roomId);
					footwork.soketRefresh(footVirtual);
				}
			});
		}else if(serviceCode==SocketCode.CODE_1014.id){//刷新拥有金币
			handlers.post(new Runnable() {
				@Override
				public void run() {
					setHave();
				}
			});
		
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rejoins the round's room when the screen comes back, then reloads; receiver() registers
		// only when no receiver is held.
		if (footVirtual != null) {
			BaseActivity.addChatRoom(footVirtual
					.getRoom());
		}
		receiver();
		load();
	}
	@Override
	protected void onDestroy() {
		// Timers are also cancelled in finish. Nulling them there makes these checks skip a second
		// cancel.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timer1 != null) {
			timer1.cancel();
			timer1 = null;
		}
		if (footVirtual != null) {
			BaseActivity.quitChatRoom(footVirtual
					.getRoom());
		}
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver=null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void finish() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timer1 != null) {
			timer1.cancel();
			timer1 = null;
		}
		super.finish();
	}

	public void makeText(String content) {
		Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * 关闭下拉菜单
	 */
	public void close() {
		if (pop != null) {
			pop.dismiss();
		}
	}

	/**
	 * 初始化抽奖弹窗
	 */
	private void initPopupWindow() {
		// Sizes the window to layout1. Before layout has run the width is 0, so a 200 by 200
		// window is used instead.
		IMG_WIDTH = layout1.getWidth();
		IMG_HEIGHT = layout1.getHeight();
		View pview = getLayoutInflater().inflate(R.layout.window, null, false);
		icon = (ImageView) pview.findViewById(R.id.icon);
		if (IMG_WIDTH > 0) {
			// 创建一个PopuWidow对象
			popupWindow = new PopupWindow(pview, IMG_WIDTH, IMG_HEIGHT);
		} else {
			popupWindow = new PopupWindow(pview, 200, 200);
		}
		// 点击外部不消失
		popupWindow.setOutsideTouchable(false);
		// 设置焦点
		popupWindow.setFocusable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

	}
	private void initbettingWindow() {
		BETTING_WIDTH = betting_layout.getWidth();
		BETTING_HEIGHT = betting_layout.getHeight();
		View pview = getLayoutInflater().inflate(R.layout.foot_dialog, null,
				false);
		// Falls back to full-screen size when betting_layout has not been laid out. The
		// constructor's focusable true is then overridden by setFocusable(false) below.
		if (BETTING_WIDTH > 0) {
			// 创建一个PopuWidow对象
			bettingWindow = new PopupWindow(pview, BETTING_WIDTH, BETTING_HEIGHT,
					true);
		} else {
			bettingWindow = new PopupWindow(pview, ScreenUtil.getScreenWidth(this),
					ScreenUtil.getScreenHeight(this));
		}
		// 点击外部不消失
		bettingWindow.setOutsideTouchable(false);
		// 设置焦点
		bettingWindow.setFocusable(false);
		bettingWindow.setBackgroundDrawable(new BitmapDrawable());

	}
	
	private void receiver(){
		// The null check keeps repeated calls from onResume and initData from registering a second
		// receiver.
		if(receiver==null){
			 receiver=new FictitiousFootReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.soket_connected");
			registerReceiver(receiver, filter);
		}
	}
	public void setHave() {
		String s = "<font color='#8398ab'>拥有:</font>";
		// The balance is read from F.user each time, so calling this after a change in balance
		// updates the label.
		String s1 = "<font color='#f2c02f'> " + F.user.getClolor() + " </font>";
		String s2 = "<font color='#8398ab'>金币</font>";
		this.have.setText(Html.fromHtml(s + s1 + s2));
	}
	private class FictitiousFootReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if ("android.intent.action.soket_connected".equals(action)
						|| "android.intent.action.soket_connected" == action) {
					// After the socket reconnects, it rejoins the known room or, if no round is
					// loaded yet, starts a load.
					if (footVirtual != null) {
						BaseActivity.addChatRoom(footVirtual
								.getRoom());
					}else{
						load();
					}
				}
			}
		}
	}
}
