/*
 * Collects a stake for one basketball outcome and submits it. onCreate reads an outcome TYPE from
 * 1 to 6 and a BasketScheme from the intent, and setContent picks the matching odds. A TextWatcher
 * on the stake field trims any input that is too large, refreshes the estimated-return label and
 * attaches or removes the confirm button's click listener. Confirming runs QuizBasketBallBetRun on
 * a worker through ThreadUtil, passing it `handler`. The handler hands the result to refresh,
 * which shows success or the error message and starts a timer that closes the screen about three
 * seconds later.
 */
package cn.com.obbevel.activity.otherball;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.run.QuizBasketBallBetRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.BasketScheme;

import com.tendcloud.tenddata.TCAgent;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("UseValueOf")
public class QuizBetBasketBallActivity extends BaseActivity {
	private TextView content, get;
	private EditText pay;
	private TextView determine;
	private View content_layout1, content2;
	private TextView success;
	private int type;
	private BasketScheme bet;
	/**
	 * Stays 0 when TYPE is outside 1 to 6, so every estimate then shows 0.
	 */
	private float odds = 0;
	private ImageView pay_img;
	private View all;
	/**
	 * HTML prefix for the estimate label; it is combined with getClolor and getContent and
	 * rendered through Html.fromHtml.
	 */
	String c = "<font color='#313131'>预计收益:</font>";
	private TextView haveText;
	/**
	 * refresh replaces this timer, and onDestroy cancels whichever instance is current.
	 */
	Timer timer = new Timer();
    /**
     * Created in initView on the thread running onCreate, so the finish posted from AsyncAddTask
     * runs there and not on the Timer's own thread.
     */
    private Handler mhandler;
	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// The bet run's message must carry an AppProxyResultDo under the Bundle key "DATA";
			// refresh reads it after the default dispatch.
			AppProxyResultDo app = (AppProxyResultDo) msg.getData()
					.getSerializable("DATA");
			refresh(app);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quiz_popupwindow);
		type = getIntent().getIntExtra("TYPE", -1);
		bet = (BasketScheme) getIntent().getSerializableExtra("BETJSON");
		// -1 is the default for a missing TYPE, and finishing here means the view fields are never
		// looked up or touched.
		if (type == -1 || bet == null) {
			finish();
		} else {
			initView();
			initData();
		}

	}

	@Override
	protected void initView() {
		content = (TextView) findViewById(R.id.content);
		pay = (EditText) findViewById(R.id.pay);
		get = (TextView) findViewById(R.id.get);
		determine = (TextView) findViewById(R.id.determine);
		content_layout1 = findViewById(R.id.content_layout1);
		success = (TextView) findViewById(R.id.success);
		content2 = findViewById(R.id.content2);
        mhandler = new Handler();
		// The entry panel (content2) is shown and the status panel (content_layout1) stays hidden
		// until the bet is confirmed.
		content_layout1.setVisibility(View.GONE);
		content2.setVisibility(View.VISIBLE);
		pay_img = (ImageView) findViewById(R.id.pay_img);
		// Clicks on the stake field go to onClick, which blocks input when F.user.getClolor() is
		// below 10.
		pay.setOnClickListener(this);
		haveText = (TextView) findViewById(R.id.have);
	}

	@Override
	protected void initData() {determine.setOnClickListener(this);
		setContent();
		pay.addTextChangedListener(new MyTextWatcher());
		// the confirm button stays disabled until a valid stake is entered
		determine.setOnClickListener(null);
		haveText.setText(Html.fromHtml(getContent("拥有")+ getClolor(F.user.getClolor())+getContent("金币")));
		get.setText(Html.fromHtml(c+getClolor(0)+getContent("金币")));
	}

	/**
	 * Multiplies the stake by the odds as a float and truncates with longValue. For example, stake
	 * 15 at odds 1.5 gives 22.5, shown as 22. It also re-enables confirm, so callers only reach it
	 * with a valid stake.
	 */
	private void quiz(long nums) {
		long n = new Float(nums * odds).longValue();
		get.setText(Html.fromHtml(c+getClolor(n) + getContent("金币")));
		determine.setOnClickListener(this);

	}

	/**
	 * Types 1/2 read danshuang entries 1/2, types 3/4 read daxiao entries 1/2, and types 5/6 read
	 * rang entries 1/2, with rang entry 0 holding the handicap line. Every non-default case
	 * replaces the opening text with its own description.
	 */
	private void setContent() {
		String s = "您所选择的比赛是: " + bet.getMstteam() + " VS " + bet.getSlvteam()
				+ ",";
		switch (type) {
		case 1:
			// The list entries must be numeric Strings; otherwise the cast or the Float parse
			// throws.
			odds = new Float((String) bet.getDanshuang().get(1));
			s = "选择的是单,赔率为" + odds;
			content.setText(s);
			break;
		case 2:
			odds = new Float((String) bet.getDanshuang().get(2));
			s = "选择的是双,赔率为" + odds;
			content.setText(s);
			break;
		case 3:
			odds = new Float((String) bet.getDaxiao().get(1));
			s = "选择的是大,赔率为" + odds;
			content.setText(s);
			break;
		case 4:
			odds = new Float((String) bet.getDaxiao().get(2));
			s = "选择的是小,赔率为" + odds;
			content.setText(s);
			break;
		case 5:
			odds = new Float((String) bet.getRang().get(1));
			// A line without "-" shows the home team as giving it. A line with "-" shows the home
			// team as receiving it with the sign removed, so "-5.5" becomes "受让5.5".
			if (((String) bet.getRang().get(0)).indexOf("-") == -1) {
				s = bet.getMstteam() + "让"
						+ (String) bet.getRang().get(0) + ",赔率为"
						+ odds;
				content.setText(s);
			} else {
				s = bet.getMstteam() + "受让"
						+ ((String) bet.getRang().get(0)).replaceAll("-", "")
						+ ",赔率为" + odds;
				content.setText(s);
			}
			break;
		case 6:
			odds = new Float((String) bet.getRang().get(2));
			// This is the mirror of case 5: the same sign test gives the opposite wording for the
			// away team.
			if (((String) bet.getRang().get(0)).indexOf("-") == -1) {
				s = bet.getSlvteam() + "受让"
						+ (String) bet.getRang().get(0) + ",赔率为"
						+ odds;
				content.setText(s);
			} else {
				s = bet.getSlvteam() + "让"
						+ ((String) bet.getRang().get(0)).replaceAll("-", "")
						+ ",赔率为" + odds;
				content.setText(s);
			}
			break;
		default:
			break;
		}
	}

	public class MyTextWatcher implements TextWatcher {

		// 先定义两个变量，用来表示光标所在的位置
		private int editStart;
		private int editEnd;
		private CharSequence temp;// 监听前的文本
		// 最后定义一个允许键入文本的最大值
		private final int charMaxNum = 5;

		public MyTextWatcher() {

		}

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
			// Blank input restores the hint and disables confirm. The estimate is left as it
			// was.
			if (pay.getText() == null || StringUtil.isBlank(pay.getText().toString())) {
				pay.setHint("10-10000金币");
				determine.setOnClickListener(null);
				return;
			}
			else if (pay.getText() == null) {
				determine.setOnClickListener(null);
			} else {
				// Parses the whole field as a long, so the field is expected to hold only digits.
				long nums = new Long(pay.getText().toString());
				// The stake is above the value from F.user.getClolor(), so the character before
				// the cursor is deleted. pay.setText fires this watcher again on the trimmed text.
				// For example, with a ceiling of 500, typing "1" after "50" leaves "50", which is
				// then estimated and enables confirm.
				if (nums > F.user.getClolor()) {
					editStart = pay.getSelectionStart();
					editEnd = pay.getSelectionEnd();
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart - 1;
					pay
							.setText(s);
					pay.setSelection(tempSelection);
					nums = pay
							.getText() == null|| StringUtil.isBlank(pay.getText().toString())? 0 : new Long(pay
							.getText().toString());
					if (nums >= 10) {
						quiz(nums);
					}
					Toast.makeText(getApplicationContext(), "下注金币超出了现有金币",
							Toast.LENGTH_SHORT).show();
					determine.setOnClickListener(nums >= 10 ? QuizBetBasketBallActivity.this : null);
				} else if (nums > 10000000) {
					editStart = pay.getSelectionStart();
					editEnd = pay.getSelectionEnd();
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart - 1;
					pay.setText(s);
					pay.setSelection(tempSelection);
					nums = new Long(pay.getText().toString());
					quiz(nums);
					Toast.makeText(getApplicationContext(), "下注金币超出了单次下注上限",
							Toast.LENGTH_SHORT).show();
				} else if (nums >= 10) {
					quiz(nums);
				} else {
					// A stake below 10 resets the estimate to 0 and keeps confirm disabled.
					get.setText(Html.fromHtml(c+getClolor(0) + getContent("金币")));
					determine.setOnClickListener(null);
				}
			}

		}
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
		case R.id.determine:
			// Removing the listener first means a second tap cannot submit the same bet twice.
			determine.setOnClickListener(null);
			int nums = new Integer(pay.getText().toString());
			pay_img.setImageResource(R.drawable.pay_icon);
			success.setText(Html.fromHtml(getContent("支付中...")));
			content2.setVisibility(View.INVISIBLE);
			content_layout1.setVisibility(View.VISIBLE);
			TCAgent.onEvent(F.APPLICATION,"参与篮球竞猜");
			// The worker gets the outcome code, the stake and the scheme keyword, and reports back
			// through `handler`.
			ThreadUtil.execute(new QuizBasketBallBetRun(handler, type, nums,
					bet.getKeyword()));
			// Hides confirm, locks the stake field and closes the keyboard while the request is
			// pending.
			determine.setVisibility(View.INVISIBLE);
			pay.setFocusable(false);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(pay.getWindowToken(), 0);
			break;
			
		case R.id.pay:
			// With fewer than 10 available, the minimum stake cannot be met, so the field is made
			// unfocusable.
			if(F.user.getClolor()<10){
				Toast.makeText(this, "金币不足,先去赚点金币吧", Toast.LENGTH_SHORT).show();
				pay.setFocusable(false);
				InputMethodManager keyimm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				keyimm.hideSoftInputFromWindow(pay.getWindowToken(), 0);
				break;
			}
			pay.setFocusable(true);
			
		}
	}

	/**
	 * Status 0 means success; any other status shows the returned message. Both paths cancel any
	 * earlier timer and schedule AsyncAddTask immediately and then every second.
	 */
	private void refresh(AppProxyResultDo app) {
		if (app.getStatus() == 0) {
			pay_img.setImageResource(R.drawable.success_icon);
			success.setText(Html.fromHtml(getContent("下注竞猜成功")));
			content2.setVisibility(View.INVISIBLE);
			content_layout1.setVisibility(View.VISIBLE);
			timer.cancel();
			timer = new Timer();
			timer.schedule(new AsyncAddTask(), 0, 1000);
		} else {
			determine.setOnClickListener(this);
			pay_img.setImageResource(R.drawable.error_icon);
			success.setText(app.getMsg());
			content2.setVisibility(View.INVISIBLE);
			content_layout1.setVisibility(View.VISIBLE);
			timer.cancel();
			timer = new Timer();
			timer.schedule(new AsyncAddTask(), 0, 1000);
		}
	}
	
	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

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
	 * Runs on the Timer thread, so it posts finish to mhandler after 3000 ms. Because the first
	 * tick fires at once, the screen closes about three seconds after the result.
	 */
	class AsyncAddTask extends TimerTask {

		@Override
		public void run() {
            mhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 3000);
		}

	}
}
