/*
 * Lets a logged-in user stake gold coins on one outcome of a football scheme passed in the
 * fragment arguments, showing the expected profit before the bet is sent. start(type) picks the
 * odds for the chosen outcome and unlocks the six preset buttons and the amount field. Every
 * change to the amount goes through MyTextWatcher, which keeps it within the balance and a
 * 10,000,000 cap and calls quiz to update the profit and enable the confirm button. Confirming
 * runs QuizFootBetRun on a worker thread. Its result comes back through handler to refresh, which
 * shows a status panel that AsyncAddTask swaps back to the input panel two seconds later.
 */
package cn.com.obbevel.activity.fragment.subfragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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
import cn.com.obbevel.activity.otherball.FootDataImdexActivity;
import cn.com.obbevel.activity.user.LoginActivity;
import cn.com.obbevel.adapter.otherball.QuizBettingFootAdapter;
import cn.com.obbevel.run.QuizFootBetRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.FootScheme;
import cn.com.obbevel.util.SwipeUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.tendcloud.tenddata.TCAgent;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;
import com.widget.MyRadioGroup;

import java.util.Timer;
import java.util.TimerTask;

public class QuizBettingFootFragment extends BaseBallFragment implements
		SwipeUtil.ViewRefreshListener {
	private PullToRefreshListView basketball_listview;
	/**
	 * Profit multiplier for the chosen outcome; it stays 0 until setContent sees a type from 1 to
	 * 7, so the profit shown before start is 0.
	 */
	private float odds = 0;
	/**
	 * Outcome code set by start; it is 0 until then and is passed unchanged to QuizFootBetRun when
	 * the bet is confirmed.
	 */
	private int type;
	private FootScheme bet;
	private QuizBettingFootAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// The arguments must hold a FootScheme under BETJSON and an int under KEY; both are read
		// once here and handed to the adapter in initData.
		bet = (FootScheme) bundle.getSerializable("BETJSON");
		key = bundle.getInt("KEY");
	}

	private int key;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.quiz_betting_basketball_index,
				null);
		initView(rootView);
		initData();
		return rootView;
	}

	private EditText pay;
	private TextView get, determine;
	private View content_layout1;
	private TextView success;
	private View content2, all;
	private RadioButton gold1, gold2, gold3, gold4, gold5, gold6;
	MyRadioGroup radioGroup;
	private ImageView pay_img;// 成功or失败图片
	private RadioButton selectRadio;

	@Override
	protected void initView(View rootView) {
		basketball_listview = (PullToRefreshListView) rootView
				.findViewById(R.id.basketball_listview);
		// Only the pull-up gesture is enabled, and every loading label is blanked so the indicator
		// shows no text in either direction.
		basketball_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		basketball_listview.getLoadingLayoutProxy(false, true).setPullLabel("");
		basketball_listview.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"");
		basketball_listview.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("");// 刷新时
		basketball_listview.getLoadingLayoutProxy(true, false).setPullLabel("");// 刚下拉时，显示的提示
		basketball_listview.getLoadingLayoutProxy(true, false).setReleaseLabel(
				"");// 松开刷新
		basketball_listview.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("");// 刷新时

		pay = (EditText) rootView.findViewById(R.id.pay);
		get = (TextView) rootView.findViewById(R.id.get);
		determine = (TextView) rootView.findViewById(R.id.determine);

		content_layout1 = rootView.findViewById(R.id.content_layout1);
		success = (TextView) rootView.findViewById(R.id.success);
		content2 = rootView.findViewById(R.id.content2);
		// Created on the UI thread during onCreateView, so the runnable that AsyncAddTask posts
		// from the Timer thread still touches views on the UI thread.
		mhandler = new Handler();
		content_layout1.setVisibility(View.GONE);
		content2.setVisibility(View.VISIBLE);

		pay_img = (ImageView) rootView.findViewById(R.id.pay_img);

		// The amount field cannot take focus until setOnclick runs, which only happens after start
		// accepts a bet.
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
		pay.setOnClickListener(this);

	}

	private TextView obtain;
	private TextView haveText;

	@Override
	protected void initData() {
		adapter = new QuizBettingFootAdapter(this, bet, key);
		basketball_listview.getRefreshableView().setAdapter(adapter);
		// type is still 0 here, so this call leaves odds at 0.
		setContent();
		pay.addTextChangedListener(new MyTextWatcher());
		// The confirm button stays inert until quiz sees an amount of at least 10.
		determine.setOnClickListener(null);
		haveText.setText(Html.fromHtml(getContent("拥有")
				+ getClolor(F.user.getClolor()) + getContent("金币")));
		get.setText(Html.fromHtml(expectedProfit + getClolor(0) + getContent("金币")));
		obtain.setOnClickListener(this);
	}

	public class MyTextWatcher implements TextWatcher {

		private CharSequence temp;

		private int editStart;

		private int editEnd;

		private final int charMaxNum = 5;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

			temp = s;

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Handles every edit, including those made by the preset buttons and the balance
			// shortcut. Blank input resets the panel. Otherwise the amount is kept within the
			// balance and 10,000,000, and only 10 or more enables confirming.
			if (pay.getText() != null
					&& !StringUtil.isBlank(pay.getText().toString())) {
				if (pay.getText() != null) {
					long nums = new Long(pay.getText().toString());
					if (selectRadio != null) {
						String text = selectRadio.getText().toString();
						int n;
						// Preset labels may be written as 1W, 2W or 10W, read as 10000, 20000 and
						// 100000; any other label is parsed as a plain number.
						if ("1W" == text
								|| "1W".equals(text)) {
							n = 10000;
						} else if ("2W" == text
								|| "2W".equals(text)) {
							n = 20000;
						} else if ("10W" == text
								|| "10W".equals(text)) {
							n = 100000;
						} else {
							n = new Integer(text);
						}
						// A preset stays checked only while the field holds exactly its value, so
						// editing the amount by hand unchecks it.
						if (nums != n) {
							radioGroup.clearCheck();
						}
					}
					// Over the balance, the character before the cursor is removed. Example:
					// balance 500, typing 5000 with the cursor at the end deletes the last 0,
					// leaving 500. setText re-enters this watcher with the shorter text, and this
					// outer call then re-reads the amount and calls quiz again.
					if (nums > F.user.getClolor()) {
						editStart = pay.getSelectionStart();
						editEnd = pay.getSelectionEnd();
						s.delete(editStart - 1, editEnd);
						int tempSelection = editStart - 1;
						pay.setText(s);
						pay.setSelection(tempSelection);
						if (pay.getText() != null
								&& StringUtil.isNotBlank(pay.getText()
										.toString())) {
							nums = new Long(pay.getText().toString());
						} else {
							nums = 0;
						}
						quiz(nums);
						Toast.makeText(getActivity().getApplicationContext(),
								"下注金币超出了现有金币", Toast.LENGTH_SHORT).show();
					} else if (nums >= 10
							&& nums <= 10000000) {
						quiz(nums);
					} else if (nums > 10000000) {
						editStart = pay.getSelectionStart();
						editEnd = pay.getSelectionEnd();
						// With the cursor at 0, the last character is the one removed instead.
						if (editStart == 0) {
							editStart = editEnd = s.length();
						}
						s.delete(editStart - 1, editEnd);
						int tempSelection = editStart - 1;
						pay.setText(s);
						pay.setSelection(Math.min(tempSelection, pay.getText().length()));
						nums = new Long(pay.getText().toString());
						quiz(nums);
						Toast.makeText(getActivity().getApplicationContext(),
								"下注金币超出了单次下注上限", Toast.LENGTH_SHORT).show();
					} else {
						// Amounts from 1 to 9 show a profit of 0 and grey out confirm; -1 is
						// opaque white.
						get.setText(Html.fromHtml(expectedProfit + getClolor(0)
								+ "金币"));
						determine.setTextColor(-1);
						determine.setBackgroundResource(R.drawable.determine_not);
						determine.setOnClickListener(null);
					}
				} else {
					determine.setOnClickListener(null);
				}
			} else {
				// Empty input restores the hint, disables confirm and unchecks any preset.
				pay.setHint("10-10000金币");
				determine.setTextColor(-1);
				determine.setBackgroundResource(R.drawable.determine_not);
				determine.setOnClickListener(null);
				get.setText(Html.fromHtml(expectedProfit + getClolor(0)
						+ getContent("金币")));
				radioGroup.clearCheck();
			}

		}

	}

	/**
	 * Styles the six presets and installs their listener, then makes the amount field editable and
	 * focused. start calls it each time a bet type is accepted.
	 */
	private void setOnclick() {
		ColorStateList csl1 = getResources().getColorStateList(
				R.color.color_radiobutton2);
		gold1.setTextColor(csl1);
		gold2.setTextColor(csl1);
		gold3.setTextColor(csl1);
		gold4.setTextColor(csl1);
		gold5.setTextColor(csl1);
		gold6.setTextColor(csl1);

		gold1.setBackgroundResource(R.drawable.bet_bg);
		gold2.setBackgroundResource(R.drawable.bet_bg);
		gold3.setBackgroundResource(R.drawable.bet_bg);
		gold4.setBackgroundResource(R.drawable.bet_bg);
		gold5.setBackgroundResource(R.drawable.bet_bg);
		gold6.setBackgroundResource(R.drawable.bet_bg);

		radioGroup
				.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(MyRadioGroup group,
							int checkedId) {
						// Each preset records itself as selectRadio. If its amount (100, 500,
						// 1000, 10000, 20000 or 100000) exceeds the balance, it warns and
						// unchecks. Otherwise it writes the amount into the field, which runs the
						// text watcher.
						if (checkedId == gold1.getId()) {
							selectRadio = gold1;
							if (gold1.isChecked()) {
								if (100 > F.user.getClolor()) {
									Toast.makeText(getActivity()
											.getApplicationContext(),
											"下注金币超出了现有金币",
											Toast.LENGTH_SHORT).show();
									radioGroup.clearCheck();
								} else {
									pay.setText("100");
									pay.setSelection(pay.getText().length());
								}
							}
						} else if (checkedId == gold2.getId()) {
							selectRadio = gold2;
							if (gold2.isChecked()) {
								if (500 > F.user.getClolor()) {
									Toast.makeText(getActivity()
											.getApplicationContext(),
											"下注金币超出了现有金币",
											Toast.LENGTH_SHORT).show();
									radioGroup.clearCheck();
								} else {
									pay.setText("500");
									pay.setSelection(pay.getText().length());
								}
							}
						} else if (checkedId == gold3.getId()) {
							selectRadio = gold3;
							if (gold3.isChecked()) {
								if (1000 > F.user.getClolor()) {
									Toast.makeText(getActivity()
											.getApplicationContext(),
											"下注金币超出了现有金币",
											Toast.LENGTH_SHORT).show();
									radioGroup.clearCheck();
								} else {
									pay.setText("1000");
									pay.setSelection(pay.getText().length());
								}
							}
						} else if (checkedId == gold4.getId()) {
							selectRadio = gold4;
							if (gold4.isChecked()) {
								if (10000 > F.user.getClolor()) {
									Toast.makeText(getActivity()
											.getApplicationContext(),
											"下注金币超出了现有金币",
											Toast.LENGTH_SHORT).show();
									radioGroup.clearCheck();
								} else {
									pay.setText("10000");
									pay.setSelection(pay.getText().length());
								}
							}
						} else if (checkedId == gold5.getId()) {
							selectRadio = gold5;
							if (gold5.isChecked()) {
								if (20000 > F.user.getClolor()) {
									Toast.makeText(getActivity()
											.getApplicationContext(),
											"下注金币超出了现有金币",
											Toast.LENGTH_SHORT).show();
									radioGroup.clearCheck();
								} else {
									pay.setText("20000");
									pay.setSelection(pay.getText().length());
								}
							}
						} else if (checkedId == gold6.getId()) {
							selectRadio = gold6;
							if (gold6.isChecked()) {
								if (100000 > F.user.getClolor()) {
									Toast.makeText(getActivity()
											.getApplicationContext(),
											"下注金币超出了现有金币",
											Toast.LENGTH_SHORT).show();
									radioGroup.clearCheck();
								} else {
									pay.setText("100000");
									pay.setSelection(pay.getText().length());
								}
							}
						}

					}
				});
		haveText.setOnClickListener(this);
		pay.setFocusable(true);
		pay.setFocusableInTouchMode(true);
		pay.requestFocus();
		pay.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.have:
			// Fills the field with the whole balance, which the watcher then checks like typed
			// input.
			pay.setText(F.user.getClolor() + "");
			pay.setSelection(pay.getText().length());
			break;
		case R.id.determine:
			// Reachable only after quiz or a failed refresh attached the listener, so the field
			// then holds a number of at least 10.
			int nums = new Integer(pay.getText().toString());
			pay_img.setImageResource(R.drawable.pay_icon);
			success.setText(Html.fromHtml(getContent("支付中...")));
			content2.setVisibility(View.INVISIBLE);
			content_layout1.setVisibility(View.VISIBLE);

			TCAgent.onEvent(F.APPLICATION, "参与足球竞猜");
			// The worker receives handler, so its result reaches refresh through dispatchMessage.
			ThreadUtil.execute(new QuizFootBetRun(handler, type, nums, bet
					.getKeyword()));
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(pay.getWindowToken(), 0);

			break;
		case R.id.obtain:
			Intent intent = new Intent(getActivity(), PayActivity.class);
			startActivity(intent);
			break;
		case R.id.pay:
			// Forces the soft keyboard open 100 ms after the field is tapped.
			pay.postDelayed(new Runnable() {

				@Override
				public void run() {

					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(pay, InputMethodManager.SHOW_FORCED);
					System.out.println("=====打开输入法");
				}

			}, 100);
			break;
		}

	}

	private Handler mhandler;// 回成提示框

	@SuppressLint("UseValueOf")
	private void setContent() {

		// Maps the outcome code to one odds entry: 1 and 2 read rang[1] and rang[2], 3 and 4 read
		// daxiao[1] and daxiao[2], and 5, 6 and 7 read ou[1], ou[0] and ou[2]. Any other code
		// leaves odds unchanged.
		switch (type) {
		case 1:
			odds = new Float(bet.getRang().get(1));
			break;
		case 2:
			odds = new Float(bet.getRang().get(2));
			break;
		case 3:
			odds = new Float(bet.getDaxiao().get(1));
			break;
		case 4:
			odds = new Float(bet.getDaxiao().get(2));
			break;
		case 5:
			odds = new Float(bet.getOu().get(1));
			break;
		case 6:
			odds = new Float(bet.getOu().get(0));
			break;
		case 7:
			odds = new Float(bet.getOu().get(2));
			break;
		}

	}

	/**
	 * Entry point for choosing an outcome. Logged-out users are sent to LoginActivity; logged-in
	 * users proceed only while the scheme status is B.
	 */
	public void start(int type) {
		if (F.user.getLogin()) {
			// Any other status silently ignores the request.
			if (bet.getStatus() == "B" || bet.getStatus().equals("B")) {// 投注状态
				this.type = type;// 竞猜类型
				setContent();

				setOnclick();
				long nums = 0;
				if (pay.getText() != null
						&& !StringUtil.isBlank(pay.getText().toString())) {
					nums = new Long(pay.getText().toString());
				}
				// Recomputes the profit with the new odds for whatever amount is already typed.
				quiz(nums);
			}
		} else {
			Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			getActivity().startActivity(intent);
		}

	}

	/**
	 * Shows the bet result in the status panel and schedules its replacement by the input panel.
	 */
	private void refresh(AppProxyResultDo app) {
		if (app.getStatus() == 0) {
			pay_img.setImageResource(R.drawable.success_icon);
			success.setText(Html.fromHtml(getContent("下注竞猜成功 ")));
			content2.setVisibility(View.INVISIBLE);
			content_layout1.setVisibility(View.VISIBLE);
			// A cancelled java.util.Timer rejects new tasks, so a fresh Timer replaces it before
			// scheduling.
			timer.cancel();
			timer = new Timer();
			// Runs once at once and posts a restore of the input panel 2000 ms later.
			timer.schedule(new AsyncAddTask(), 0);
			// Redraws the balance from F.user after the bet.
			haveText.setText(Html.fromHtml(getContent("拥有")
					+ getClolor(F.user.getClolor()) + getContent("金币")));
			// Clearing the field runs the watcher's empty branch, which disables confirm, zeroes
			// the profit and unchecks the preset.
			pay.setText("");//下注金币
			// When hosted by FootDataImdexActivity, that activity is told through follow(1).
			if (getActivity() instanceof FootDataImdexActivity) {
				((FootDataImdexActivity) getActivity()).follow(1);
			}
		} else {
			// On failure confirm is re-enabled so the same amount can be sent again; the server
			// message is shown as is.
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

	String expectedProfit = "<font color='#313131'>预计收益:</font>";;

	/**
	 * Wraps a number in an orange font tag for Html.fromHtml.
	 */
	private String getClolor(long content) {
		return "<font color='#eb6100'>" + content + "</font>";
	}

	/**
	 * Wraps text in a dark grey font tag for Html.fromHtml.
	 */
	private String getContent(String content) {
		return "<font color='#313131'>" + content + "</font>";
	}

	/**
	 * Below 10 nothing changes. Otherwise the profit is the amount times odds, truncated. For
	 * example, 100 at odds 1.85 shows 185. The confirm button is then styled active and wired to
	 * onClick.
	 */
	private void quiz(long quizPay) {
		if (quizPay >= 10) {
			long n = new Float(quizPay * odds).longValue();
			get.setText(Html.fromHtml(expectedProfit + getClolor(n)
					+ getContent("金币")));
			ColorStateList csl1 = getResources().getColorStateList(
					R.color.color_qued);
			determine.setTextColor(csl1);
			determine.setBackgroundResource(R.drawable.determine_bg);
			determine.setOnClickListener(this);
		}
	}

	/**
	 * Runs on the Timer thread and only posts to mhandler, so the panel swap happens on the UI
	 * thread 2000 ms later.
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

	Timer timer = new Timer();

	/**
	 * Built when the fragment is constructed, so it dispatches on the constructing thread's
	 * looper. It expects an AppProxyResultDo under DATA in every message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			AppProxyResultDo app = (AppProxyResultDo) msg.getData()
					.getSerializable("DATA");
			refresh(app);
		}
	};

	@Override
	public void onDestroy() {
		// Stops the Timer so no further restore task is scheduled from it.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void receiveMessage(int what, int taskId, String action, Object obj) {

	}

	@Override
	public void finishRefresh() {
		super.finishRefresh();
	}

	/**
	 * Stops the list's loading indicator once the base class finishes the refresh.
	 */
	@Override
	public void endFinishRefresh() {
		super.endFinishRefresh();
		basketball_listview.onRefreshComplete();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onPullDownRefresh() {
	}

	/**
	 * A pull-up loads nothing here; it only starts EndFinishRefresh so the indicator is dismissed.
	 */
	@Override
	public void onPullUpRefresh() {
		new EndFinishRefresh().execute();
	}
}
