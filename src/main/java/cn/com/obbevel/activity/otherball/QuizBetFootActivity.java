/*
 * Lets the user stake coins on one market of the FootScheme passed in the intent, shows the
 * expected return as the amount is typed, and submits the bet on a background thread. onCreate
 * reads the TYPE and BETJSON extras. setContent then fixes the odds and the description for that
 * type. MyTextWatcher checks each edit against the user's coins and a 10000 cap, then calls quiz,
 * which builds the HTML estimate and attaches the confirm listener. onClick sends a
 * QuizFootBetRun; its result comes back through handler to refresh, which shows success or error
 * and schedules the page to close.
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
import cn.com.obbevel.run.QuizFootBetRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.FootScheme;
import cn.com.obbevel.util.FootUtil;

import com.tendcloud.tenddata.TCAgent;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 竞猜下注页面
 */
@SuppressLint("UseValueOf")
public class QuizBetFootActivity extends BaseActivity {
	private ImageView back;// 返回
	private TextView content;// 押注的球队和赔率
	private TextView get;// 预计收获
	private TextView determine;// 确定
	private EditText pay;// 输入的金额
	private ImageView pay_img;// 加载图标
	private TextView success;// 支付状态
	private View content_layout1;// 支付中的layout
	private View content2;// 押注的前的layout
	private int type;// 押注的类型
	private Handler mhandler;// 延迟关闭页面的handler
	/**
	 * Set once by setContent from the list entry that matches type; every estimate multiplies the
	 * stake by it.
	 */
	private float odds = 0.0f;// 赔率
	private FootScheme bet;// 赛事投注的实体类
	/**
	 * Prefix shared by every estimate string; setContent declares a local c that hides this field.
	 */
	String c = "<font color='#313131'>预计收益:</font>";
	/**
	 * Last HTML estimate built by quiz for types 1 to 4.
	 */
	private String contents;
	/**
	 * Tail listing the user's coins, built once in initData and appended to every estimate, so it
	 * shows the balance as it was when the page opened.
	 */
	String have = "";
	/**
	 * refresh cancels any earlier timer before creating a new one, so only the latest close task
	 * is scheduled.
	 */
	Timer timer;// 定时器

	/*
	 * 功能 : 接收下注请求返回
	 */

	private Handler handler = new Handler() {
		// The result arrives in the message Bundle under "DATA"; super runs first, then refresh
		// updates the page.
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			Bundle bundle = msg.getData();
			AppProxyResultDo app = null;
			app = (AppProxyResultDo) bundle.getSerializable("DATA");
			refresh(app);
		};
	};

	/**
	 * 
	 * (non-Javadoc) 功能 : 创建
	 * 
	 * @see cn.com.obbevel.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quiz_popupwindow);
		// -1 is the fallback when the caller did not supply TYPE.
		type = getIntent().getIntExtra("TYPE", -1);
		bet = (FootScheme) getIntent().getSerializableExtra("BETJSON");
		// Without a type or a scheme the page closes at once, so initView and initData, which read
		// bet, never run.
		if (type == -1 || bet == null) {
			finish();
		} else {
			initView();
			initData();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the Timer thread so no close task is left queued on it.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 
	 * (non-Javadoc) 功能 : 初始化View
	 * 
	 * @see cn.com.obbevel.activity.BaseActivity#initView()
	 */

	@Override
	protected void initView() {
		back = (ImageView) findViewById(R.id.back);
		content = (TextView) findViewById(R.id.content);
		pay = (EditText) findViewById(R.id.pay);
		get = (TextView) findViewById(R.id.get);
		determine = (TextView) findViewById(R.id.determine);
		content_layout1 = findViewById(R.id.content_layout1);
		success = (TextView) findViewById(R.id.success);
		content2 = findViewById(R.id.content2);
		// Built here so that AsyncAddTask, which runs on the Timer thread, can post finish through
		// it.
		mhandler = new Handler();
		// The page opens in input mode; the paying/result layout appears only after confirm.
		content_layout1.setVisibility(View.GONE);
		content2.setVisibility(View.VISIBLE);
		pay_img = (ImageView) findViewById(R.id.pay_img);
	}

	@Override
	protected void initData() {
		back.setOnClickListener(this);
		setContent();
		pay.addTextChangedListener(new MyTextWatcher());
		// Confirm stays inert until a typed amount passes the checks in MyTextWatcher.
		determine.setOnClickListener(null);
		// Tapping the amount field runs the coin check in onClick.
		pay.setOnClickListener(this);
		// 当前用户拥有的金币
		have = getContent("金币,拥有")
				+ getClolor(F.user.getClolor().intValue())
				+ getContent("金币");
		// With 500 coins the first line reads 预计收益: 0 金币,拥有 500 金币, because the estimate starts at
		// 0.
		get.setText(Html.fromHtml(c+getClolor(0)+have));

	}

	/**
	 * 根据金额算预计收益的方法
	 * 
	 * @param nums
	 */
	private void quiz(long nums) {
		// The button becomes clickable here; afterTextChanged may remove the listener again right
		// after this call.
		determine.setOnClickListener(this);
		// 欧赔竞猜 只按赔率计算收益
		if(type > 4) {
			int n = new Float(nums * odds).intValue();
			String cc = c+getClolor(n)+have;
			get.setText(Html.fromHtml(cc));
			return;
		}
		// 大球情况处理
		if (type == 3) {
			float chg = 0.0f;
			String cc = "";
			// daxiao.get(0) is the goal line. Without "/" it is a single line: "2" wins above 2
			// goals and refunds the stake on exactly 2, while "2.5" has no push, and intValue
			// shows it as 2.
			if (bet.getDaxiao().get(0).indexOf("/") == -1) {
				int n = new Float(nums * odds).intValue();
				if (bet.getDaxiao().get(0).indexOf(".") == -1) {
					cc = c
							+ getContent("如果总进球数大于"
									+ new Float(bet.getDaxiao().get(0))
											.intValue() + "球,您将获得")
							+ getClolor(n)
							+ getContent("金币,如果等于"
									+ new Float(bet.getDaxiao().get(0))
											.intValue() + "球,您将获得")
							+ getClolor(nums) + have;
				} else {
					cc = c
							+ getContent("如果总进球数大于"
									+ new Float(bet.getDaxiao().get(0))
											.intValue() + "球,您将获得")
							+ getClolor(n) + have;
				}
				contents = cc;
				get.setText(Html.fromHtml(cc));
			} else {
				// A "/" marks a split line such as "2/2.5" or "2.5/3". A whole first part means
				// exactly pankou[0] goals returns half the stake; otherwise exactly pankou[1]
				// goals pays half the stake at the odds plus the other half back.
				String[] pankou = bet.getDaxiao().get(0).split("/");
				int n = new Float(nums * odds).intValue();
				if (pankou[0].indexOf(".") == -1) {
					cc = c
							+ getContent("如果总进球数大于" + pankou[0] + "球,您将获得")
							+ getClolor(n)
							+ getContent("金币,如果等于" + pankou[0] + "球,您将获得")
							+ getClolor(nums / 2) + have;
				} else {
					// nums / 2 is long division before the float multiply: a stake of 100 at odds
					// 2 gives 50*2 = 100, plus 50, for 150, and a stake of 101 halves to 50.
					chg = nums / 2 * odds;
					long nn = new Float(chg).longValue();
					nn = nn + nums / 2;
					cc = c
							+ getContent("如果总进球数大于" + pankou[1] + "球,您将获得")
							+ getClolor(n)
							+ getContent("金币,如果等于" + pankou[1] + "球,您将获得")
							+ getClolor(nn) + have;
				}
				contents = cc;
				get.setText(Html.fromHtml(cc));
			}

		} else if (type == 4) {
			// 小球情况处理 原理同大球
			if (bet.getDaxiao().get(0).indexOf("/") == -1) {
				// Under mirrors over, but with the split halves swapped: a whole first part pays
				// half at the odds plus half back, and a fractional first part returns only nums /
				// 2.
				int n = new Float(nums * odds).intValue();
				String cc = "";
				if (bet.getDaxiao().get(0).indexOf(".") == -1) {
					cc = c
							+ getContent("如果总进球数小于"
									+ new Float(bet.getDaxiao().get(0))
											.intValue() + "球,您将获得")
							+ getClolor(n)
							+ getContent("金币,如果等于"
									+ new Float(bet.getDaxiao().get(0))
											.intValue() + "球,您将获得")
							+ getClolor(nums) + have;
				} else {
					// A half line such as "2.5" is shown truncated, as 小于等于2球.
					cc = c
							+ getContent("如果总进球数小于等于"
									+ new Float(bet.getDaxiao().get(0))
											.intValue() + "球,您将获得")
							+ getClolor(n) + have;
				}
				contents = cc;
				get.setText(Html.fromHtml(cc));
			} else {
				String[] pankou = bet.getDaxiao().get(0).split("/");
				int n = new Float(nums * odds).intValue();
				String cc = "";
				if (pankou[0].indexOf(".") == -1) {
					float chg = nums / 2 * odds;
					long nn = new Float(chg).longValue();
					nn = nn + nums / 2;
					cc = c
							+ getContent("如果总进球数小于" + pankou[0] + "球,您将获得")
							+ getClolor(n)
							+ getContent("金币,如果等于" + pankou[0] + "球,您将获得")
							+ getClolor(nn) + have;
				} else {
					cc = c
							+ getContent("如果总进球数小于" + pankou[1] + "球,您将获得")
							+ getClolor(n)
							+ getContent("金币,如果等于" + pankou[1] + "球,您将获得")
							+ getClolor(nums / 2) + have;
				}
				contents = cc;
				get.setText(Html.fromHtml(cc));
			}

		}
		// 押主队的让球情况处理
		else if (type == 1) {
			// 主队让球
		 if (bet.getRang().get(0).indexOf("-") == -1) {
			// The line is always given from the home side: no "-" means home gives the handicap,
			// and type 1 backs home.
			contents = rang(true, nums);
			get.setText(Html.fromHtml(contents));
		}
		// 主队受让
		 else {
				contents = shouRang(true, nums);
				get.setText(Html.fromHtml(contents));
		 }
		}
		// 押客队的让球情况处理
		else if (type == 2) {
			// 主队让球
			if (bet.getRang().get(0).indexOf("-") == -1) {
				// Type 2 backs away, on the same home-side line, so the sign test and helpers
				// match type 1 with isZhu false.
				contents = rang(false, nums);
				get.setText(Html.fromHtml(contents));
			} else {
				// 主队受让
				contents = shouRang(false, nums);
				get.setText(Html.fromHtml(contents));
			}

		}

	}

	/**
	 * 获得橙色字体
	 * 
	 * @return
	 */

	private String getClolor(long content) {
		// Takes a long, so int returns and nums / 2 both fit; the result is an HTML fragment meant
		// for Html.fromHtml.
		return "<font color='#eb6100'>" + content + "</font>";
	}

	/**
	 * 获得灰色字体
	 * 
	 * @return
	 */
	private String getContent(String content) {
		return "<font color='#313131'>" + content + "</font>";
	}

	/**
	 * 
	 * 功能 : 押注的球队的内容
	 */
	private void setContent() {
		// Plain text; unlike the estimates, the description is not HTML.
		String c = "";
		switch (type) {
		// 主让球
		case 1:
			// From the indexes used here: rang is [line, home odds, away odds], daxiao is [line,
			// over odds, under odds], and ou is [draw, home win, home loss] at 0, 1 and 2.
			odds = new Float(bet.getRang().get(1));
			if (bet.getRang().get(0).indexOf("-") == -1) {
				// A line with no "-" reads "让" for home; a "-" line is shown unsigned with "受让".
				// Case 2 words the same sign from the away side.
				c = "您押的是" + bet.getMstteam() + "让"
						+ bet.getRang().get(0) + ",赔率为" + odds;
				content.setText(c);
			} else {
				c = "您押的是" + bet.getMstteam() + "受让"
						+ bet.getRang().get(0).replaceAll("-", "") + ",赔率为"
						+ odds;
				content.setText(c);
			}
			break;
		// 客让球
		case 2:
			odds = new Float(bet.getRang().get(2));
			if (bet.getRang().get(0).indexOf("-") == -1) {
				c = "您押的是" + bet.getSlvteam() + "受让"
						+ bet.getRang().get(0) + ",赔率为" + odds;
				content.setText(c);
			} else {
				c = "您押的是" + bet.getSlvteam() + "让"
						+ bet.getRang().get(0).replaceAll("-", "") + ",赔率为"
						+ odds;
				content.setText(c);
			}

			break;
		// 大球
		case 3:
			odds = new Float(bet.getDaxiao().get(1));
			// The raw goal line is parsed to a float and shown in FootUtil's display form.
			c = "您押的是大球,盘口:"
					+ FootUtil.getHandicapBy(
							new Float(bet.getDaxiao().get(0)))
							.getShowHandicap() + ",赔率为" + odds;
			content.setText(c);
			break;
		// 小球
		case 4:
			odds = new Float(bet.getDaxiao().get(2));
			c = "您押的是小球,盘口:"
					+ FootUtil.getHandicapBy(
							new Float(bet.getDaxiao().get(0)))
							.getShowHandicap() + ",赔率为" + odds;
			content.setText(c);
			break;
		// 欧赔主胜
		case 5:
			odds = new Float(bet.getOu().get(1));
			c = "您押的是主胜,赔率为" + odds;
			content.setText(c);
			break;
		// 平局
		case 6:
			odds = new Float(bet.getOu().get(0));
			c = "您押的是平局,赔率为" + odds;
			content.setText(c);
			break;
		// 主负
		case 7:
			odds = new Float(bet.getOu().get(2));
			c = "您押的是主负,赔率为" + odds;
			content.setText(c);
			break;
		}
	}

	/**
	 * Bet results come back through handler, not this callback.
	 */
	@Override
	public void receiveMessage(int code, int serviceCode, String content,
			Object msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.determine:
			// 防止疯狂的点击
				determine.setOnClickListener(null);
				int nums = new Integer(pay.getText().toString());
				pay_img.setImageResource(R.drawable.pay_icon);
				success.setText(Html.fromHtml(getContent("支付中...")));
				content2.setVisibility(View.INVISIBLE);
				content_layout1.setVisibility(View.VISIBLE);
				// Logs an analytics event before the request is sent.
				TCAgent.onEvent(F.APPLICATION, "参与足球竞猜");
				// Runs on a pool thread with the handler, market type, amount and match keyword;
				// the reply reaches refresh through handler.
				ThreadUtil.execute(new QuizFootBetRun(handler, type, nums, bet.getKeyword()));
				// Hiding confirm, locking the field and closing the keyboard keep the amount fixed
				// while the request is pending.
				determine.setVisibility(View.INVISIBLE);
				pay.setFocusable(false);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(pay.getWindowToken(), 0);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.pay:
			// 10 coins is also the watcher's minimum stake, so a poorer user cannot type an amount
			// at all.
			if (F.user.getClolor().intValue() < 10) {
				Toast.makeText(this, "金币不足,先去赚点金币吧", Toast.LENGTH_SHORT)
				.show();
				pay.setFocusable(false);
				InputMethodManager imms = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imms.hideSoftInputFromWindow(pay.getWindowToken(), 0);
			} else {
	
			pay.setFocusable(true);
			}
			break;
		}
	}

	private void refresh(AppProxyResultDo app) {
		// Status 0 means the bet was placed. Both branches show the result layout and schedule the
		// page to close.
		if (app.getStatus() == 0) {
			pay_img.setImageResource(R.drawable.success_icon);
			success.setText(Html.fromHtml(getContent("下注竞猜成功 ")));
			content2.setVisibility(View.INVISIBLE);
			content_layout1.setVisibility(View.VISIBLE);
			// The task runs once and posts a delayed finish, so the page closes about three
			// seconds after the result.
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			// With zero delay the task runs at once on the Timer thread; it posts finish to
			// mhandler, so the activity closes on the main thread.
			timer.schedule(new AsyncAddTask(), 0);
		} else {
			// 下注失败 按钮可以再次点击
			determine.setOnClickListener(this);
			// Confirm was made invisible in onClick, so the error page also closes after the same
			// delay.
			pay_img.setImageResource(R.drawable.error_icon);
			success.setText(app.getMsg());
			content2.setVisibility(View.INVISIBLE);
			content_layout1.setVisibility(View.VISIBLE);
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			timer.schedule(new AsyncAddTask(), 0);
		}
	}

	/**
	 * 主队受让的情况 isZhu表示计算的是那个队伍的收益
	 * 
	 * @param isZhu
	 * @param nums
	 * @return
	 */
	private String shouRang(boolean isZhu, long nums) {
		String cc = "";
		// Negative lines without "/" are single lines; "a/b" split lines go to shouRangBan.
		if (bet.getRang().get(0).indexOf("/") == -1) {
			cc = shouRangNotBan(isZhu, nums);
		} else {
			cc = shouRangBan(isZhu, nums);
		}
		return cc;
	}

	/**
	 * 主队受让非半球
	 * 
	 * @param isZhu
	 * @param nums
	 * @return
	 */
	private String shouRangNotBan(boolean isZhu, long nums) {
		String cc = "";
		// Subtracting 0.5, then casting, truncates toward zero: "-2" gives -2.5 and nn -2 (lose by
		// under 2 wins, exactly 2 refunds), "-1.5" gives nn -2 with no push, and "-0.5" gives nn
		// -1 and falls to 508.
		float f = new Float(bet.getRang().get(0));
		f = f - 0.5f;
		int n = new Float(nums * odds).intValue();
		int nn = (int) f;
		if (isZhu) {
			if (nn == 0) {
				cc = c
						+ getContent("如果" + bet.getMstteam() + "获胜,您将获得")
						+ getClolor(n)
						+ getContent("金币,如果打平您将获得")
						+ getClolor(nums) + have;
			} else if (new Float(bet.getRang().get(0)) <= -1) {
				// Exactly -1 is worded as win or draw wins, losing by one refunds.
				if (new Float(bet.getRang().get(0)).floatValue() == -1.0f) {
					cc = c
							+ getContent("如果" + bet.getMstteam() + "获胜或者打平,您将获得")
							+ getClolor(n)
							+ getContent("金币,如果刚好输" + Math.abs(nn)
									+ "球,您将获得") + getClolor(nums) + have;
				} else {
					if (bet.getRang().get(0).indexOf(".") == -1) {
						cc = c
								+ getContent("如果" + bet.getMstteam() + "输球小于"
										+ Math.abs(nn) + "球,您将获得")
								+ getClolor(n)
								+ getContent("金币,如果刚好输" + Math.abs(nn)
										+ "球,您将获得") + getClolor(nums) + have;
					} else {
						if (new Float(bet.getRang().get(0)) <= -1) {
							cc = c
									+ getContent("如果" + bet.getMstteam() + "输球小于"
											+ Math.abs(nn) + "球,您将获得")
									+ getClolor(n) + have;
						} else {
							cc = c
									+ getContent("如果" + bet.getMstteam() + "获胜或者打平,您将获得")
									+ getClolor(n) + have;
						}
					}
				}
			} else {
				cc = c + getContent("如果" + bet.getMstteam() + "获胜或者打平,您将获得")
						+ getClolor(n) + have;
			}
		} else {
			// Away side of the same line: "-0.5" reaches 541 (净胜1球或以上), and "-2" reaches 533
			// (净胜2以上, exactly 2 refunds).
			if (nn == 0) {
				cc = c
						+ getContent("如果" + bet.getSlvteam() + "获胜,您将获得")
						+ getClolor(n)
						+ getContent("金币,如果打平您将获得")
						+ getClolor(nums) + have;
			} else {
				if (new Float(bet.getRang().get(0)) <= -1) {
					if (new Float(bet.getRang().get(0)).floatValue() == -1.0f) {
						cc = c
								+ getContent("如果" + bet.getSlvteam() + "净胜"
										+ Math.abs(nn) + "以上,您将获得")
								+ getClolor(n)
								+ getContent("金币,如果刚好净胜" + Math.abs(nn)
										+ "球,您将获得") + getClolor(nums) + have;
					} else if (bet.getRang().get(0).indexOf(".") > -1) {
						cc = c
								+ getContent("如果" + bet.getSlvteam() + "净胜"
										+ Math.abs(nn) + "球或以上,您将获得")
								+ getClolor(n) + have;
					} else {
						cc = c
								+ getContent("如果" + bet.getSlvteam() + "净胜"
										+ Math.abs(nn) + "以上,您将获得")
								+ getClolor(n)
								+ getContent("金币,如果刚好净胜" + Math.abs(nn)
										+ "球,您将获得") + getClolor(nums) + have;
					}
				} else {
					cc = c
							+ getContent("如果" + bet.getSlvteam() + "净胜"
									+ Math.abs(nn) + "球或以上,您将获得")
							+ getClolor(n) + have;
				}
			}

		}
		return cc;
	}

	/**
	 * 主队受让半球的方法
	 * 
	 * @param isZhu
	 * @param nums
	 * @return
	 */
	private String shouRangBan(boolean isZhu, long nums) {
		String cc = "";
		// isZhu picks the side backed; both helpers split the line on "/".
		if (isZhu) {
			cc = zhuShouRangBan(nums);
		} else {
			cc = keShouRangBan(nums);
		}
		return cc;
	}

	/**
	 * 主队受让半球 押主队
	 * 
	 * @param nums
	 * @return
	 */
	private String zhuShouRangBan(long nums) {
		String cc = "";
		String[] pankou = bet.getRang().get(0).split("/");
		int n = new Float(nums * odds).intValue();
		// "-0/-0.5" gives pankou[0] "-0", f -0.5 and nn 0. At odds 2, a draw on 100 pays 50*2 + 50
		// = 150.
		float f = new Float(pankou[0]);
		f = f - 0.5f;
		int nn = (int) f;
		if (nn == 0) {
			float chg = nums / 2 * odds;
			long nh = new Float(chg).longValue();
			nh = nums / 2 + nh;
			cc = c
					+ getContent("如果" + bet.getMstteam() + "获胜,您将获得")
					+ getClolor(n)
					+ getContent("金币,如果打平您将获得")
					+ getClolor(nh) + have;
		} else {
			// "-1/-1.5" leaves a whole first part, so losing by exactly 1 pays half at the odds
			// plus half back; "-1.5/-2" returns nums / 2 on losing by exactly 2.
			if (pankou[0].indexOf(".") == -1) {
				float chg = nums / 2 * odds;
				long nh = new Float(chg).longValue();
				nh = nums / 2 + nh;
				cc = c
						+ getContent("如果" + bet.getMstteam() + "输球小于"
								+ pankou[0].replaceAll("-", "") + ",您将获得")
						+ getClolor(n)
						+ getContent("金币,如果刚好输"
								+ pankou[0].replaceAll("-", "") + "球,您将获得")
						+ getClolor(nh) + have;
			} else {
				cc = c
						+ getContent("如果" + bet.getMstteam() + "输球小于"
								+ pankou[1].replaceAll("-", "") + "球,您将获得")
						+ getClolor(n)
						+ getContent("金币,如果刚好输"
								+ pankou[1].replaceAll("-", "") + "球,您将获得")
						+ getClolor(nums / 2) + have;
			}

		}
		return cc;
	}

	/**
	 * 主队受让半球 押客队
	 * 
	 * @param nums
	 * @return
	 */
	private String keShouRangBan(long nums) {
		String cc;
		int n = new Float(nums * odds).intValue();
		String[] pankou = bet.getRang().get(0).split("/");
		float f = new Float(pankou[0]);
		f = f - 0.5f;
		int nn = (int) f;
		// Mirror of zhuShouRangBan: on the cases where backing home pays half at the odds plus
		// half back, backing away returns only half, and the other way round.
		if (nn == 0) {
			cc = c
					+ getContent("如果" + bet.getSlvteam() + "获胜,您将获得")
					+ getClolor(n)
					+ getContent("金币,如果打平您将获得")
					+ getClolor((nums / 2)) + have;
		} else {
			if (pankou[0].indexOf(".") == -1) {
				cc = c
						+ getContent("如果" + bet.getSlvteam() + "净胜"
								+ pankou[0].replaceAll("-", "") + "球以上,您将获得")
						+ getClolor(n)
						+ getContent("金币,如果刚好净胜"
								+ pankou[0].replaceAll("-", "") + "球,您将获得")
						+ getClolor((nums / 2)) + have;
			} else {
				float f2 = nums / 2 * odds;
				long nf = new Float(f2).longValue();
				nf = nums / 2 + nf;
				cc = c
						+ getContent("如果" + bet.getSlvteam() + "净胜"
								+ pankou[1] + "球以上,您将获得")
						+ getClolor(n)
						+ getContent("金币,如果刚好赢" + pankou[1] + "球,您将获得")
						+ getClolor(nf) + have;
			}

		}
		return cc;

	}

	/**
	 * 主队让球的情况 区分是否半球
	 * 
	 * @param isZhu
	 * @param nums
	 * @return
	 */

	private String rang(boolean isZhu, long nums) {
		String cc = "";
		// Lines of 0 or more arrive here; "0" is level and goes to rangNotBan.
		if (bet.getRang().get(0).indexOf("/") == -1) {
			cc = rangNotBan(isZhu, nums);
		} else {
			cc = rangBan(isZhu, nums);
		}

		return cc;
	}

	/**
	 * 主队让球非半球
	 * 
	 * @return
	 */
	private String rangNotBan(boolean isZhu, long nums) {
		String cc = "";
		int n = new Float(nums * odds).intValue();
		// Adding 0.5, then truncating: "0" gives nn 0 (draw refunds), "1" gives nn 1 (win by more
		// than 1, exactly 1 refunds), and "0.5" gives nn 1 with no push.
		float f = new Float(bet.getRang().get(0));
		f = f + 0.5f;
		int nn = (int) f;
		if (isZhu) {
			if (nn == 0) {
				cc = c
						+ getContent("如果" + bet.getMstteam() + "获胜,您将获得")
						+ getClolor(n)
						+ getContent("金币,如果打平您将获得")
						+ getClolor(nums) + have;
			} else {
				if (bet.getRang().get(0).indexOf(".") == -1) {
					cc = c
							+ getContent("如果" + bet.getMstteam() + "净胜" + nn
									+ "球以上,您将获得")
							+ getClolor(n)
							+ getContent("金币,如果刚好净胜" + nn + "球,您将获得")
							+ getClolor(nums) + have;
				} else {
					cc = c
							+ getContent("如果" + bet.getMstteam() + "净胜" + nn
									+ "球或以上,您将获得") + getClolor(n) + have;
				}
			}
		} else {

			if (nn == 0) {
				cc = c
						+ getContent("如果" + bet.getSlvteam() + "获胜,您将获得")
						+ getClolor(n)
						+ getContent("金币,如果打平您将获得")
						+ getClolor(nums) + have;
			} else {
				if (bet.getRang().get(0).indexOf(".") == -1) {
					cc = c
							+ getContent("如果" + bet.getSlvteam() + "输球小于" + nn
									+ "球,您将获得")
							+ getClolor(n)
							+ getContent("金币,如果刚好输" + nn + "球,您将获得")
							+ getClolor(nums) + have;
				} else {
					// For away on a half line, "1.5" has nn 2 and reads lose by under 2; "0.5"
					// reads win or draw.
					if (new Float(bet.getRang().get(0)) > 1) {
						cc = c
								+ getContent("如果" + bet.getSlvteam() + "输球小于"
										+ nn + "球,您将获得") + getClolor(n)
								+ have;
					} else {
						cc = c
								+ getContent("如果" + bet.getSlvteam() + "获胜或者打平,您将获得")
								+ getClolor(n) + have;
					}
				}
			}

		}
		return cc;
	}

	/**
	 * 主队让球有半球处理
	 * 
	 * @param isZhu
	 * @param nums
	 * @return
	 */
	private String rangBan(boolean isZhu, long nums) {
		String cc = "";
		if (isZhu) {
			cc = zhuRangban(nums);
		} else {
			cc = keRangban(nums);
		}
		return cc;
	}

	/**
	 * 主队让球有半球 押主队
	 * 
	 * @param nums
	 * @return
	 */

	private String zhuRangban(long nums) {
		String cc;
		String[] pankou = bet.getRang().get(0).split("/");
		int n = new Float(nums * odds).intValue();
		// "0/0.5" gives nn 0, so a draw returns half. "1/1.5" returns half on winning by exactly
		// 1, and "0.5/1" (nn 1) pays half at the odds plus half back on exactly 1.
		float f = new Float(pankou[0]);
		f = f + 0.5f;
		int nn = (int) f;
		if (nn == 0) {
			cc = c
					+ getContent("如果" + bet.getMstteam() + "获胜,您将获得")
					+ getClolor(n)
					+ getContent("金币,如果打平您将获得")
					+ getClolor(nums / 2) + have;
		} else {
			if (pankou[0].indexOf(".") == -1) {
				cc = c
						+ getContent("如果" + bet.getMstteam() + "净胜" + pankou[0]
								+ "球以上,您将获得")
						+ getClolor(n)
						+ getContent("金币,如果刚好净胜" + pankou[0] + "球,您将获得")
						+ getClolor(nums / 2) + have;
			} else {
				float f2 = nums / 2 * odds;
				long nf = new Float(f2).longValue();
				nf = nums / 2 + nf;
				cc = c
						+ getContent("如果" + bet.getMstteam() + "净胜" + pankou[1]
								+ "球以上,您将获得")
						+ getClolor(n)
						+ getContent("金币,如果刚好赢" + pankou[1] + "球,您将获得")
						+ getClolor(nf) + have;
			}

		}
		return cc;
	}

	/**
	 * 主队让球有半球 押客队
	 * 
	 * @param nums
	 * @return
	 */
	private String keRangban(long nums) {
		String cc;
		String[] pankou = bet.getRang().get(0).split("/");
		// Mirror of zhuRangban for away: the draw on "0/0.5" and the exact margin on "1/1.5" pay
		// half at the odds plus half back.
		int n = new Float(nums * odds).intValue();
		float f = new Float(pankou[0]);
		f = f + 0.5f;
		int nn = (int) f;
		if (nn == 0) {
			float chg = nums / 2 * odds;
			long nh = new Float(chg).longValue();
			nh = nums / 2 + nh;
			cc = c
					+ getContent("如果" + bet.getSlvteam() + "获胜,您将获得")
					+ getClolor(n)
					+ getContent("金币,如果打平您将获得")
					+ getClolor(nh) + have;
		} else {
			if (pankou[0].indexOf(".") == -1) {
				float chg = nums / 2 * odds;
				long nf = new Float(chg).longValue();
				nf = nums / 2 + nf;
				cc = c
						+ getContent("如果" + bet.getSlvteam() + "输球少于"
								+ pankou[0] + "球,您将获得")
						+ getClolor(n)
						+ getContent("金币,如果刚好输" + pankou[0] + "球,您将获得")
						+ getClolor(nf) + have;
			} else {
				// Above 1, such as "1.5/2", the text is lose by under pankou[1]; lower lines read
				// win or draw.
				if (new Float(pankou[0]) > 1) {
					cc = c
							+ getContent("如果" + bet.getSlvteam() + "输球小于"
									+ pankou[1] + "球,您将获得") + getClolor(n)
							+ getContent("金币,如果刚好输" + pankou[1] + "球,您将获得")
							+ getClolor(nums / 2) + have;
				} else {
					cc = c + getContent("如果" + bet.getSlvteam() + "获胜或者打平,您将获得")
							+ getClolor(n)
							+ getContent("金币,如果刚好输" + pankou[1] + "球,您将获得")
							+ getClolor(nums / 2) + have;
				}
			}

		}
		return cc;
	}

	/**
	 * 定时任务 延迟3秒关闭页面
	 */
	class AsyncAddTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer thread; posting to mhandler delays finish by 3000 ms and runs it
			// on the main thread.
			mhandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 3000);
		}
	}

	/**
	 * 下注金额输入监听
	 * 
	 */
	public class MyTextWatcher implements TextWatcher {

		private CharSequence temp;// 监听前的文本
		private final int charMaxNum = 5;
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		/**
		 * Checks run in order: blank, over balance, 10 to 10000, over 10000, then under 10. The
		 * balance is checked first, so the 10000 cap applies only when coins exceed it.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			// 首先判断是否是空串
			 if (pay.getText() == null || StringUtil.isBlank(pay.getText().toString())) {
				pay.setHint("填写金额");
				determine.setOnClickListener(null);
			} else {
				//如果不是空串首先得到金额
				if (pay.getText() != null) {
					// The field holds digits only if its layout restricts input, since Long
					// parsing is applied directly here.
					long nums = new Long(pay.getText().toString());
					// 最大不能超过现有
					  if (nums > F.user.getClolor().intValue()) {
						// 先获取光标的位置
						editStart = pay.getSelectionStart();
						editEnd = pay.getSelectionEnd();
						// 删除字符串
						s.delete(editStart - 1, editEnd);
						int tempSelection = editStart - 1;
						// 重新设置文本
						pay.setText(s);
						// 设置光标位置
						pay.setSelection(tempSelection);
						// 重新获得nums
						 if (pay.getText() != null&&StringUtil.isNotBlank(pay.getText().toString())) {
				         nums = new Long(pay.getText().toString());
				         }else {
				         nums = 0L;
				         }
						// 计算预计收益
						quiz(nums);
						Toast.makeText(getApplicationContext(), "下注金币超出了现有金币",
								Toast.LENGTH_SHORT).show();
						// After trimming, confirm works only if the remaining amount still meets
						// the 10 coin minimum.
						determine.setOnClickListener(nums >= 10 ? QuizBetFootActivity.this : null);
						// 大小限制
					} else if (nums >= 10 && nums <= 10000) {
						// 计算预计收益
						quiz(nums);
					} else if (nums > 10000) {
						// 先获取光标的位置
						editStart = pay.getSelectionStart();
						editEnd = pay.getSelectionEnd();
						// 删除字符串
						s.delete(editStart - 1, editEnd);
						int tempSelection = editStart - 1;
						// 重新设置文本
						pay.setText(s);
						// 设置光标位置
						pay.setSelection(tempSelection);
						// 重新获得nums
						nums = new Long(pay.getText().toString());
						// 计算预计收益
						quiz(nums);
						Toast.makeText(getApplicationContext(),
								"下注金币超出了单次下注上限", Toast.LENGTH_SHORT).show();
					} else {
						// 预计收获显示0
						get.setText(Html.fromHtml(c + getClolor(0) + have));
						determine.setOnClickListener(null);
					}

				} else {
					determine.setOnClickListener(null);
				}
			 }
		}
	}
}
