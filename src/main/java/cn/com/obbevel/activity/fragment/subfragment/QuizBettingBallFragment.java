/*
 * Shows one basketball bet scheme in a list and a bet panel where the stake is picked from six
 * preset buttons, taken in full from the owned-coins text, or typed. start(type) is the entry
 * point: it checks login and a "B" status, stores the bet type, loads that type's odds through
 * setContent, wires the presets and enables the input. Every change to the amount passes through
 * MyTextWatcher, which caps it at the balance from F.user.getClolor() and at 10000000, clears a
 * preset that no longer matches, and calls quiz to show stake × odds and enable the confirm button
 * from 10 coins up. Confirming runs QuizBasketBallBetRun on a worker thread; the result returns
 * through handler to refresh, which shows a status panel that AsyncAddTask swaps back after 2
 * seconds.
 */
package cn.com.obbevel.activity.fragment.subfragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.fragment.BaseBallFragment;
import cn.com.obbevel.activity.goods.PayActivity;
import cn.com.obbevel.activity.otherball.BallDataImdexActivity;
import cn.com.obbevel.activity.user.LoginActivity;
import cn.com.obbevel.adapter.otherball.QuizBettingBallAdapter;
import cn.com.obbevel.run.QuizBasketBallBetRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.BasketScheme;
import cn.com.obbevel.service.domain.FootVirtualJson;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.tendcloud.tenddata.TCAgent;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;
import com.widget.MyRadioGroup;

import java.util.Timer;
import java.util.TimerTask;

public class QuizBettingBallFragment extends BaseBallFragment {

	private QuizBettingBallAdapter adapter;
	private PullToRefreshListView basketball_listview;
	/**
	 * Scheme read from the "BETJSON" argument; it supplies the odds lists, the status that start
	 * checks and the keyword sent with each bet.
	 */
	private BasketScheme bet;
	private EditText pay;
	private TextView get;
	private TextView determine;
	private View all;
	private View content_layout1;
	private View content2;
	private TextView success;
	/**
	 * Int from the "KEY" argument, passed on only to the list adapter.
	 */
	int key;
	/**
	 * Created in initView on the main thread, so Runnables posted from the Timer thread run on the
	 * UI thread; onDestroyView drops anything still pending.
	 */
	private Handler mhandler;
	private FootVirtualJson footJson;
	private ImageView pay_img;
	private TextView haveText;
	private RadioButton gold1;
	private RadioButton gold2;
	private RadioButton gold3;
	private RadioButton gold4;
	private RadioButton gold5;
	private RadioButton gold6;
	MyRadioGroup radioGroup;
	/**
	 * Last preset the group reported; the watcher compares its label with the typed amount.
	 * clearCheck does not reset it.
	 */
	private RadioButton selectRadio;
	private TextView obtain;
	/**
	 * Multiplier for the current type; it stays 0 until setContent sees a type from 1 to 6, so the
	 * estimate reads 0 before start is called.
	 */
	private float odds = 0f;
	String expectedProfitLabel = "<font color='#313131'>预计收益:</font>";

	/** 1、2 单双，3、4 大小，5、6 让球 */
	private int type;

	/**
	 * Needs arguments holding a Serializable BasketScheme under "BETJSON" and an int under "KEY".
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		bet = (BasketScheme) bundle.getSerializable("BETJSON");
		key = bundle.getInt("KEY");
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		// initView must run before initData, because initData uses the views it looks up.
		View rootView = inflater.inflate(R.layout.quiz_betting_basketball_index,
				null);
		initView(rootView);
		initData();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Cancelling the timer and clearing mhandler keeps a pending 2 s restore from touching
		// views after they are destroyed.
		timer.cancel();
		mhandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	@Override
	protected void initView(final View rootView) {
		basketball_listview = (PullToRefreshListView) rootView
				.findViewById(R.id.basketball_listview);
		pay = (EditText) rootView.findViewById(R.id.pay);
		get = (TextView) rootView.findViewById(R.id.get);
		determine = (TextView) rootView.findViewById(R.id.determine);
		content_layout1 = rootView.findViewById(R.id.content_layout1);
		success = (TextView) rootView.findViewById(R.id.success);
		content2 = rootView.findViewById(R.id.content2);
		mhandler = new Handler();
		// The input panel (content2) starts visible and the status panel hidden; refresh and
		// AsyncAddTask swap them later.
		content_layout1.setVisibility(View.GONE);
		content2.setVisibility(View.VISIBLE);
		pay_img = (ImageView) rootView.findViewById(R.id.pay_img);
		// The amount field takes no focus until setOnclick runs from start.
		pay.setFocusable(false);
		haveText = (TextView) rootView.findViewById(R.id.have);
		radioGroup = (MyRadioGroup) rootView.findViewById(R.id.radioGroup);
		gold1 = (RadioButton) rootView.findViewById(R.id.gold1);
		gold2 = (RadioButton) rootView.findViewById(R.id.gold2);
		gold3 = (RadioButton) rootView.findViewById(R.id.gold3);
		gold4 = (RadioButton) rootView.findViewById(R.id.gold4);
		gold5 = (RadioButton) rootView.findViewById(R.id.gold5);
		gold6 = (RadioButton) rootView.findViewById(R.id.gold6);
		obtain = (TextView) rootView.findViewById(R.id.obtain);

	}

	@Override
	protected void initData() {
		adapter = new QuizBettingBallAdapter(this, bet, key);
		basketball_listview.getRefreshableView().setAdapter(adapter);
		basketball_listview.setPullToRefreshEnabled(false);
		// type is still 0 here, so no case matches and odds stays 0.
		setContent();

		pay.addTextChangedListener(new MyTextWatcher());
		// Confirm stays inert until quiz sees a stake of at least 10.
		determine.setOnClickListener(null);
		haveText.setText(Html.fromHtml(getContent("拥有") + getClolor(F.user.getClolor().intValue()) + getContent("金币")));
		get.setText(Html.fromHtml(expectedProfitLabel + getClolor(0) + getContent("金币")));
		obtain.setOnClickListener(this);
	}

	@Override
	public void receiveMessage(int code, int serviceCode, String content, Object msg) {
	}

	/**
	 * Called on each start, so the group listener is simply replaced. A preset larger than the
	 * balance shows a toast and clears the check; otherwise its amount is written into pay, which
	 * runs MyTextWatcher. Example: balance 300, tapping 500 is refused, tapping 100 sets "100".
	 */
	private void setOnclick() {

		ColorStateList csl = getResources().getColorStateList(
				R.color.color_radiobutton2);
		gold1.setTextColor(csl);
		gold2.setTextColor(csl);
		gold3.setTextColor(csl);
		gold4.setTextColor(csl);
		gold5.setTextColor(csl);
		gold6.setTextColor(csl);
		gold1.setBackgroundResource(R.drawable.bet_bg);
		gold2.setBackgroundResource(R.drawable.bet_bg);
		gold3.setBackgroundResource(R.drawable.bet_bg);
		gold4.setBackgroundResource(R.drawable.bet_bg);
		gold5.setBackgroundResource(R.drawable.bet_bg);
		gold6.setBackgroundResource(R.drawable.bet_bg);
		radioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId) {
				if (checkedId == gold1.getId()) {
					selectRadio = gold1;
					// The isChecked guard ignores callbacks where the button reports its id
					// without being checked.
					if (gold1.isChecked()) {
						if (100 > F.user.getClolor().intValue()) {
							Toast.makeText(
									getActivity().getApplicationContext(),
									"下注金币超出了现有金币", Toast.LENGTH_SHORT).show();
							radioGroup.clearCheck();
						} else {
							pay.setText("100");
							// Moves the cursor to the end of the written amount.
							pay.setSelection(pay.getText().length());
						}
					}
				} else if (checkedId == gold2.getId()) {
					selectRadio = gold2;
					if (gold2.isChecked()) {
						if (500 > F.user.getClolor().intValue()) {
							Toast.makeText(
									getActivity().getApplicationContext(),
									"下注金币超出了现有金币", Toast.LENGTH_SHORT).show();
							radioGroup.clearCheck();
						} else {
							pay.setText("500");
							pay.setSelection(pay.getText().length());
						}
					}

				} else if (checkedId == gold3.getId()) {
					selectRadio = gold3;
					if (gold3.isChecked()) {
						if (1000 > F.user.getClolor().intValue()) {
							Toast.makeText(
									getActivity().getApplicationContext(),
									"下注金币超出了现有金币", Toast.LENGTH_SHORT).show();
							radioGroup.clearCheck();
						} else {
							pay.setText("1000");
							pay.setSelection(pay.getText().length());
						}
					}
				} else if (checkedId == gold4.getId()) {
					selectRadio = gold4;
					if (gold4.isChecked()) {
						if (10000 > F.user.getClolor().intValue()) {
							Toast.makeText(
									getActivity().getApplicationContext(),
									"下注金币超出了现有金币", Toast.LENGTH_SHORT).show();
							radioGroup.clearCheck();
						} else {
							pay.setText("10000");
							pay.setSelection(pay.getText().length());
						}
					}
				} else if (checkedId == gold5.getId()) {
					selectRadio = gold5;
					if (gold5.isChecked()) {
						if (20000 > F.user.getClolor().intValue()) {
							Toast.makeText(
									getActivity().getApplicationContext(),
									"下注金币超出了现有金币", Toast.LENGTH_SHORT).show();
							radioGroup.clearCheck();
						} else {
							pay.setText("20000");
							pay.setSelection(pay.getText().length());
						}
					}
				} else if (checkedId == gold6.getId()) {
					selectRadio = gold6;
					if (gold6.isChecked()) {

						if (100000 > F.user.getClolor().intValue()) {
							Toast.makeText(
									getActivity().getApplicationContext(),
									"下注金币超出了现有金币", Toast.LENGTH_SHORT).show();
							radioGroup.clearCheck();
						} else {
							pay.setText("100000");
							pay.setSelection(pay.getText().length());
						}
					}
				}
			}

		});
		// Tapping the owned-coins text fills in the whole balance through onClick.
		haveText.setOnClickListener(this);
		pay.setFocusable(true);
		pay.setFocusableInTouchMode(true);
		pay.requestFocus();
	}

	/**
	 * Types 1 and 2 read elements 1 and 2 of getDanshuang, 3 and 4 of getDaxiao, 5 and 6 of
	 * getRang; element 0 is not used. Each value is parsed from a String, so a non-numeric entry
	 * throws NumberFormatException. Example: type 4 with getDaxiao() element 2 equal to "1.85"
	 * gives odds 1.85.
	 */
	private void setContent() {
		switch (type) {
		case 1:
			odds = new Float((String) bet.getDanshuang().get(1));
			break;
		case 2:
			odds = new Float((String) bet.getDanshuang().get(2));
			break;
		case 3:
			odds = new Float((String) bet.getDaxiao().get(1));
			break;
		case 4:
			odds = new Float((String) bet.getDaxiao().get(2));
			break;
		case 5:
			odds = new Float((String) bet.getRang().get(1));
			break;
		case 6:
			odds = new Float((String) bet.getRang().get(2));
			break;
		}
	}

	@Override
	@SuppressLint("UseValueOf")
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.have:
			pay.setText(F.user.getClolor().toString());
			pay.setSelection(pay.getText().length());
			break;
		case R.id.determine:
			InputMethodManager imm;
			// The typed text is parsed as an int; the status panel switches to "paying" before the
			// worker starts, and the keyboard is hidden afterwards.
			int nums = new Integer(pay.getText().toString());
			pay_img.setImageResource(R.drawable.pay_icon);
			success.setText(Html.fromHtml(getContent("支付中...")));
			content2.setVisibility(View.INVISIBLE);
			content_layout1.setVisibility(View.VISIBLE);
			TCAgent.onEvent(F.APPLICATION, "参与篮球竞猜");
			// The worker reports back through handler, not mhandler, so the result reaches
			// refresh.
			ThreadUtil.execute(new QuizBasketBallBetRun(handler, type, nums,
					bet.getKeyword()));
			imm = (InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(pay.getWindowToken(), 0);
			break;
		case R.id.obtain:
			Intent intent = new Intent(getActivity(), PayActivity.class);
			startActivity(intent);
			break;
		}

	}

	/**
	 * Does nothing unless the scheme status equals "B"; if the user is not logged in, it shows a
	 * toast and opens LoginActivity instead. It recomputes the estimate for text already entered,
	 * so switching type with 200 typed updates the profit at the new odds.
	 */
	public void start(int type) {
		long nums ;
		if (F.user.getLogin()) {
		if(bet.getStatus() == "B" || bet.getStatus().equals("B")){
			this.type = type;
			setContent();
			setOnclick();
			if (pay.getText() != null && !StringUtil.isBlank(pay.getText().toString())) {
				nums = new Long(pay.getText().toString());
			} else {
				nums = 0;
			}
		quiz(nums);
		}
		} else {
			Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
			Intent intent1 = new Intent(getActivity(), LoginActivity.class);
			getActivity().startActivity(intent1);
		}

	}

	/**
	 * Expects each message bundle to hold a Serializable AppProxyResultDo under "DATA".
	 */
	private Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			AppProxyResultDo app = (AppProxyResultDo) msg.getData()
					.getSerializable("DATA");
			refresh(app);
		}
	};
	/**
	 * Replaced after each cancel in refresh, because a cancelled java.util.Timer throws
	 * IllegalStateException on schedule.
	 */
	Timer timer = new Timer();

	/**
	 * Status 0 counts as success: the balance label is redrawn, the input is cleared (the watcher
	 * then disables confirm and clears the preset), and a hosting BallDataImdexActivity gets
	 * follow(1). Any other status shows the returned message. Both paths show the status panel and
	 * restore the input panel 2 seconds later.
	 */
	private void refresh(AppProxyResultDo app) {
		if (app.getStatus() == 0) {
			pay_img.setImageResource(R.drawable.success_icon);
			success.setText(Html.fromHtml(getContent("下注竞猜成功")));
			content2.setVisibility(View.INVISIBLE);
			content_layout1.setVisibility(View.VISIBLE);
			timer.cancel();
			timer = new Timer();
			// The single run starts at once and posts the restore after 2 s, so the result panel
			// shows for about 2 seconds.
			timer.schedule(new AsyncAddTask(), 0);
			haveText.setText(Html.fromHtml(getContent("拥有") + getClolor(F.user.getClolor().intValue()) + getContent("金币")));
			pay.setText("");
			if(getActivity() instanceof BallDataImdexActivity){
				((BallDataImdexActivity)getActivity()).follow(1);
			}
		} else {
			// Confirm is wired again so the user can retry with the amount still in the field.
			determine.setOnClickListener(this);
			pay_img.setImageResource(R.drawable.error_icon);
			success.setText(app.getMsg());
			content2.setVisibility(View.INVISIBLE);
			content_layout1.setVisibility(View.VISIBLE);
			timer.cancel();
			timer = new Timer();
			timer.schedule(new AsyncAddTask(), 0);
		}

	}

	/**
	 * Wraps a number in an orange font tag for Html.fromHtml, e.g. 150 becomes "<font
	 * color='#eb6100'>150</font>".
	 */
	private String getClolor(long content) {
		String str1 = "<font color='#eb6100'>";
		return str1 + content + "</font>";
	}

	/**
	 * Same wrapping in dark grey, used for the label text.
	 */
	private String getContent(String content) {
		String str1 = "<font color='#313131'>";
		return str1 + content + "</font>";
	}

	/**
	 * Below 10 this does nothing; callers reset the estimate and button themselves. longValue
	 * truncates: 200 × 1.85 gives 370, while 155 × 1.85 ≈ 286.75 gives 286.
	 */
	private void quiz(long nums) {
		long n;
		// 不少于10个时,显示确认按钮以及预计收益
		if (nums >= 10) {
			n = new Float(nums * odds).longValue();
			get.setText(Html.fromHtml(expectedProfitLabel + getClolor(n) + getContent("金币")));
			ColorStateList csl1 = getResources().getColorStateList(
					R.color.color_qued);
			determine.setTextColor(csl1);
			determine.setBackgroundResource(R.drawable.determine_bg);
			determine.setOnClickListener(this);
		}
	}

	/**
	 * 定时器
	 * 
	 */
	class AsyncAddTask extends TimerTask {
		@Override
		public void run() {
			mhandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					content2.setVisibility(View.VISIBLE);
					content_layout1.setVisibility(View.INVISIBLE);
				}
			}, 2000);
		}
	}

	public class MyTextWatcher implements TextWatcher {

		private CharSequence temp; // 监听前的文本
		private int editStart; // 监听的起始位置
		private int editEnd;// 监听的结束位置
		private final int charMaxNum = 5;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// 记录变化前的文本
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		/**
		 * Blank text resets the hint, the zero estimate and the disabled button, and clears the
		 * preset. Otherwise the amount is checked against the preset, then the balance, then the
		 * single-bet cap, then the minimum of 10.
		 */
		public void afterTextChanged(Editable s) {

			if (pay.getText() != null
					&& !StringUtil.isBlank(pay.getText().toString())) {
				if (pay.getText() != null) {
					long nums = new Long(pay.getText().toString());
					// 当EditText里的值与radioButton选择值不相等时，清楚radioButton选择
					if (selectRadio != null) {
						String text = selectRadio.getText().toString();
						int n;
						// Preset labels "1W", "2W" and "10W" stand for 10000, 20000 and 100000;
						// any other label is parsed as a plain integer, e.g. "500".
						if ("1W" == text || "1W".equals(text)) {
							n = 10000;
						} else if ("2W" == text || "2W".equals(text)) {
							n = 20000;
						} else if ("10W" == text || "10W".equals(text)) {
							n = 100000;
						} else {
							n = new Integer(text);
						}
						if (nums != n) {
							radioGroup.clearCheck();
						}
					}
					// 当EditText里的值比现有金币还大时，停止继续输入    
					if (nums > F.user.getClolor().intValue()) {
						editStart = pay.getSelectionStart();
						editEnd = pay.getSelectionEnd();
						s.delete(editStart - 1, editEnd);
						int tempSelection = editStart - 1;
						pay.setText(s);
						// 重新设置内容后把光标放回删除的位置，避免定位到最左边
						pay.setSelection(tempSelection);
						if (pay.getText() != null
								&& !StringUtil.isBlank(pay.getText().toString())) {
							nums = new Long(pay.getText().toString());
						} else {
							nums = 0;
						}
							quiz(nums);
						Toast.makeText(
								getActivity().getApplicationContext(),
								"下注金币超出了现有金币", Toast.LENGTH_SHORT).show();
					}
					// 当EditText里的值比单次下注上限还大时，停止继续输入    
					else if(nums > 10000000){
						editStart = pay.getSelectionStart();
						editEnd = pay.getSelectionEnd();
						// A cursor at position 0 is treated as being at the end, so the last digit
						// is removed.
						if (editStart == 0) {
							editStart = editEnd = s.length();
						}
						s.delete(editStart - 1, editEnd);
						int tempSelection = editStart - 1;
						pay.setText(s);
						// 重新设置内容后把光标放回删除的位置，避免定位到最左边
						pay.setSelection(Math.min(tempSelection, pay.getText().length()));
						nums = new Long(pay.getText().toString());
						quiz(nums);
						Toast.makeText(getActivity().getApplicationContext(),
								"下注金币超出了单次下注上限", Toast.LENGTH_SHORT).show();
					}
					// 当EditText里的值不小于10时正常输入
					else if (nums >= 10) {
						quiz(nums);
					} else {
						// Amounts from 1 to 9 show a zero estimate and leave confirm disabled.
						get.setText(Html.fromHtml(expectedProfitLabel + getClolor(0) + getContent("金币")));
						determine.setTextColor(Color.WHITE);
						determine
								.setBackgroundResource(R.drawable.determine_not);
						determine.setOnClickListener(null);
					}
				} else {
					determine.setOnClickListener(null);
				}
			} else {		
				pay.setHint("10-10W金币");
				determine.setTextColor(Color.WHITE);
				determine.setBackgroundResource(R.drawable.determine_not);
				determine.setOnClickListener(null);
				get.setText(Html.fromHtml(expectedProfitLabel + getClolor(0) + getContent("金币")));
				radioGroup.clearCheck();
			}
		}
	}

}
