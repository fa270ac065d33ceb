/*
 * Shows the user's profile page from the shared F.user object and routes taps on its rows to other
 * screens. initData fills names, counters and badges and attaches the click listeners. onClick
 * opens the matching activity, or asks a BaseActivity host to log in when a row needs an account.
 * initData also registers one PersonalReceiver: a login broadcast reruns initData, while the news
 * broadcasts change only badges or the follow count. Logout runs UserOutRun on a worker thread and
 * reports back through handler with what 10. Socket code 1025 changes the fan count and posts the
 * label change through pHandler.
 */
package cn.com.obbevel.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.AboutActivity;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.MyFansActivity;
import cn.com.obbevel.activity.MyFollowActivity;
import cn.com.obbevel.activity.RecentActivity;
import cn.com.obbevel.activity.basketball.AccountActivity;
import cn.com.obbevel.activity.basketball.CaidianJlActivity;
import cn.com.obbevel.activity.basketball.PersonalModifyActivity;
import cn.com.obbevel.activity.basketball.QuizRecordActivity;
import cn.com.obbevel.activity.basketball.ZuanShiJlActivity;
import cn.com.obbevel.activity.goods.PayJInDouActivity;
import cn.com.obbevel.activity.goods.PayTouKuiActivity;
import cn.com.obbevel.activity.goods.ShopActivity;
import cn.com.obbevel.activity.user.LoginActivity;
import cn.com.obbevel.dao.ChatDao;
import cn.com.obbevel.run.UserOutRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.socket.SocketCode;
import cn.com.obbevel.util.TxUtil;

import com.tendcloud.tenddata.TCAgent;
import com.talrotro.ImageUtil;
import com.talrotro.PropertiesUtil;
import com.talrotro.ScreenUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;
import com.widget.CircularImageView;

/**
 * 个人中心
 */
public class PersonalFragment extends BaseBallFragment {

	/**
	 * Receives the logout result. Status 0 rebuilds the page from F.user, clears push state and
	 * sends the login broadcast; this fragment's own receiver also listens for that broadcast, so
	 * initData runs again. Any other status puts back the exit row's listener that onClick
	 * removed, so the user can retry.
	 */
	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			// The base class delivers the message first; the switch then acts only on what 10 and
			// ignores other codes.
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 10: // 退出登录结果
				AppProxyResultDo app = (AppProxyResultDo) msg.getData()
						.getSerializable("DATA");
				if (app.getStatus() == 0) {

					initData();

					TxUtil.removePush();// 推送状态

					Intent intent = new Intent(
							"android.intent.action.login");
					getActivity().sendBroadcast(intent);
				} else {
					exit_layout.setOnClickListener(PersonalFragment.this);
				}
				break;
			}
		}

	};

	/*
	 * 视图
	 */
	private View title_bar;
	private CircularImageView photo;
	private TextView nick, jindou, zuanshi, caidian;
	private View record_layout, caidian_layout, shop_layout, attention_layout,
			news_layout, anquan_layout, guanyu_layout, exit_layout,
			user_layout, bean_layout, zuanshi_layout;// 布局id
	private TextView exit;
	private ImageView new_num1, new_num2;
	private TextView attention, fans;
	private View fans_layout, toukui_layout;
	private TextView charm, bout, bout_win, costgold, toukui;// 魅力，场次，胜率，盈利，偷窥
	private ImageView tab_img_new;

	/**
	 * Set and registered only by receiver(); onDestroy unregisters it and sets it back to null, so
	 * a later receiver() call registers a fresh one.
	 */
	private PersonalReceiver receiver;// 广播接收者

	/**
	 * Created in initData; receiveMessage posts its view updates through it rather than touching
	 * views directly.
	 */
	private Handler pHandler;// 主线程的handler

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent, so the root's XML layout params are not resolved against
		// container.
		View view = inflater.inflate(R.layout.personal_index, null);

		// initView must come first because initData sets text and listeners on the fields it
		// finds.
		this.initView(view);

		this.initData();

		return view;
	}

	@Override
	protected void initView(View rootView) {

		/*
		 * 视图
		 */
		title_bar = rootView.findViewById(R.id.title_bar);
		BaseActivity.setTitleBar(title_bar);

		nick = (TextView) rootView.findViewById(R.id.nick);
		photo = (CircularImageView) rootView.findViewById(R.id.photo);
		// The 4dp border is converted to pixels for the device's screen density before it is
		// applied.
		photo.setBorderWidth(ScreenUtil.dip2px(F.APPLICATION, 4.0F));
		photo.setBorderColor(0xFF2090FA);

		record_layout = rootView.findViewById(R.id.record_layout);
		caidian_layout = rootView.findViewById(R.id.caidian_layout);
		caidian = (TextView) rootView.findViewById(R.id.caidian);
		shop_layout = rootView.findViewById(R.id.shop_layout);
		news_layout = rootView.findViewById(R.id.news_layout);
		anquan_layout = rootView.findViewById(R.id.anquan_layout);

		guanyu_layout = rootView.findViewById(R.id.guanyu_layout);
		exit_layout = rootView.findViewById(R.id.exit_layout);
		user_layout = rootView.findViewById(R.id.user_layout);
		exit = (TextView) rootView.findViewById(R.id.exit);

		new_num1 = (ImageView) rootView.findViewById(R.id.new_num1);

		new_num2 = (ImageView) rootView.findViewById(R.id.new_num2);

		attention_layout = rootView.findViewById(R.id.attention_layout);
		attention = (TextView) rootView.findViewById(R.id.attention);
		fans_layout = rootView.findViewById(R.id.fans_layout);
		fans = (TextView) rootView.findViewById(R.id.fans);

		bout_win = (TextView) rootView.findViewById(R.id.bout_win);
		costgold = (TextView) rootView.findViewById(R.id.costgold);
		bout = (TextView) rootView.findViewById(R.id.bout);

		tab_img_new = (ImageView) rootView.findViewById(R.id.tab_img_new);

		bean_layout = rootView.findViewById(R.id.bean_layout);
		jindou = (TextView) rootView.findViewById(R.id.jindou);
		charm = (TextView) rootView.findViewById(R.id.charm);
		toukui = (TextView) rootView.findViewById(R.id.toukui);

		toukui_layout = rootView.findViewById(R.id.toukui_layout);

		zuanshi_layout = rootView.findViewById(R.id.zuanshi_layout);
		zuanshi = (TextView) rootView.findViewById(R.id.zuanshi);

	}

	/**
	 * Fills the views from F.user and attaches the listeners. It runs on creation, after a
	 * successful logout and on each login broadcast, so every step must be safe to repeat;
	 * receiver() registers only the first time.
	 */
	@Override
	protected void initData() {

		/*
		 * 数据
		 */
		// 主线程
		pHandler = new Handler();

		// 左边部分
		user_layout.setOnClickListener(this);
		nick.setText(F.user.getNick());
		ImageUtil.setImage(F.user.getImg(), photo, ImageUtil.PhotoType.MID);

		// A missing charm value shows as 0 instead of failing on toString.
		if (F.user.getCharm() == null) {
			charm.setText("0");
		} else {
			charm.setText(F.user.getCharm().toString());
		}

		// 右边部分
		zuanshi_layout.setOnClickListener(this);
		zuanshi.setText(F.user.getAmount().toString());

		caidian.setText(F.user.getClolor() + "");

		record_layout.setOnClickListener(this);
		caidian_layout.setOnClickListener(this);
		shop_layout.setOnClickListener(this);
		news_layout.setOnClickListener(this);
		anquan_layout.setOnClickListener(this);
		guanyu_layout.setOnClickListener(this);
		exit_layout.setOnClickListener(this);
		bean_layout.setOnClickListener(this);
		toukui_layout.setOnClickListener(this);

		// The exit row doubles as the login row, and onClick branches on the same getLogin flag.
		if (F.user.getLogin()) {
			exit.setText("退出登录");
		} else {
			exit.setText("登录");
		}

		// 广播
		this.receiver();

		// 最新消息
		if (PropertiesUtil.getInstance().getBoolean(
				PropertiesUtil.SpKey.isquiz, false)) {
			new_num1.setVisibility(View.VISIBLE);
		} else {
			new_num1.setVisibility(View.INVISIBLE);
		}

		if (ChatDao.getInstance().isRead()) {
			new_num2.setVisibility(View.VISIBLE);
		} else {
			new_num2.setVisibility(View.INVISIBLE);
		}

		// 个人数据

		if (F.user.getAttention() != null) {
			// A null follow count is shown as 0 through the same format string.
			attention.setText(getResources().getString(R.string.attention,
					F.user.getAttention()));// 关注
		} else {
			attention.setText(getResources().getString(R.string.attention, 0));
		}

		if (F.user.getFans() != null) {
			fans.setText(getResources().getString(R.string.attention,
					F.user.getFans()));// 粉丝
		} else {
			fans.setText(getResources().getString(R.string.attention, 0));
		}

		// The fans badge stays visible until the fans list is opened, which clears the saved flag.
		if (F.user.isFans_point()) {
			tab_img_new.setVisibility(View.VISIBLE);
		} else {
			tab_img_new.setVisibility(View.INVISIBLE);
		}

		// Match count, profit and win rate come straight from F.user; a blank win-rate text shows
		// as 0%.
		bout.setText(getResources().getString(R.string.bout, F.user.getBout()));// 场次

		costgold.setText(StringUtil.getProfit(F.user.getCostGold()));// 盈利

		if (StringUtil.isNotBlank(F.user.getBout_winningText())) {
			bout_win.setText(F.user.getBout_winningText());// 胜率
		} else {
			bout_win.setText("0%");
		}

		if (F.user.getBeans() != null) {
			// The gold-bean label shows the stored value divided by 10; a null value shows 0.
			jindou.setText(new StringBuilder(F.user.getBeans() / 10 + "")
					.toString());// 金豆
		} else {
			jindou.setText("0");
		}

		if (F.user.getPeep() != null) {
			toukui.setText(F.user.getPeep() + "");// 偷窥
		} else {
			toukui.setText("0");
		}

		attention_layout.setOnClickListener(this);
		fans_layout.setOnClickListener(this);
	}

	/**
	 * Handles pushed socket messages and acts only on service code 1025. content is read as a
	 * boolean: "true" adds a fan and sets the badge flag, anything else removes one. The count is
	 * clamped at 0, so a removal at 0 fans stays 0. The new value is saved locally before the
	 * label changes.
	 */
	@Override
	public void receiveMessage(int code, final int serviceCode,
			final String content, Object msg) {

		if (serviceCode == SocketCode.CODE_1025.id) {

			// new Boolean yields true only for "true" in any letter case; null or other text gives
			// false.
			boolean isAdd = new Boolean(content);

			int fanss = F.user.getFans() == null ? 0 : F.user.getFans();

			if (isAdd) {
				fanss++;
				F.user.setFans_point(true);
			} else {
				fanss--;
			}

			if (fanss < 0) {
				fanss = 0;
			}

			F.user.setFans(fanss);
			PropertiesUtil.getInstance().saveLocalUser();

			// Only the view changes go through pHandler; the count and flag are already updated
			// and saved above.
			pHandler.post(new Runnable() {

				@Override
				public void run() {
					fans.setText(getResources().getString(
							R.string.attention, F.user.getFans()));

					if (F.user.isFans_point()) {
						tab_img_new.setVisibility(View.VISIBLE);
					} else {
						tab_img_new.setVisibility(View.INVISIBLE);
					}

				}
			});

		}

	}

	/**
	 * Rows that need an account check F.user.getLogin(); when logged out they call login on the
	 * host, but only if it is a BaseActivity, and otherwise do nothing.
	 */
	@Override
	public void onClick(View v) {

		Intent intent;
		switch (v.getId()) {

		case R.id.shop_layout: // 商城
			intent = new Intent(getActivity(), ShopActivity.class);
			startActivity(intent);
			break;
		case R.id.attention_layout: // 我的关注
			intent = new Intent(getActivity(), MyFollowActivity.class);
			startActivity(intent);
			break;
		case R.id.user_layout: // 用户编辑
			if (F.user.getLogin()) {
                TCAgent.onEvent(F.APPLICATION,"编辑昵称");

				intent = new Intent(getActivity(), PersonalModifyActivity.class);
				getActivity().startActivity(intent);
			} else {
				if (getActivity() instanceof BaseActivity) {
					((BaseActivity)getActivity()).login(getActivity());
				}
			}
			break;
		case R.id.fans_layout: // 我的粉丝
			intent = new Intent(getActivity(), MyFansActivity.class);
			startActivity(intent);

			// The badge is hidden at once, and the saved flag is cleared and persisted only when
			// set, so later initData runs or news_fans broadcasts keep it hidden.
			tab_img_new.setVisibility(View.INVISIBLE);

			if (F.user.isFans_point()) {
				F.user.setFans_point(false);
				PropertiesUtil.getInstance().saveLocalUser();
			}

			break;
		case R.id.zuanshi_layout: // 钻石
			intent = new Intent(getActivity(), ZuanShiJlActivity.class);// 钻石记录
			startActivity(intent);
			break;
		case R.id.caidian_layout: // 财点
			if (F.user.getLogin()) {
				intent = new Intent(getActivity(), CaidianJlActivity.class);
				startActivity(intent);
			} else {
				if (getActivity() instanceof BaseActivity) {
					((BaseActivity)getActivity()).login(getActivity());
				}
			}
			break;
		case R.id.bean_layout: // 金豆
			intent = new Intent(getActivity(), PayJInDouActivity.class);
			startActivity(intent);
			break;
		case R.id.toukui_layout: // 偷窥
			intent = new Intent(getActivity(), PayTouKuiActivity.class);
			startActivity(intent);
			break;
		case R.id.record_layout: // 参与记录
			if (F.user.getLogin()) {
				intent = new Intent(getActivity(), QuizRecordActivity.class); // 竞猜记录
				getActivity().startActivity(intent);
			} else {
				if (getActivity() instanceof BaseActivity) {
					((BaseActivity)getActivity()).login(getActivity());
				}
			}
			break;
		case R.id.anquan_layout: // 账号安全
			if (F.user.getLogin()) {
				intent = new Intent(getActivity(), AccountActivity.class);
				startActivity(intent);
			} else {
				if (getActivity() instanceof BaseActivity) {
					((BaseActivity)getActivity()).login(getActivity());
				}
			}
			break;
		case R.id.guanyu_layout:// 关于
			intent = new Intent(getActivity(), AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.exit_layout:// 退出
			if (F.user.getLogin()) {

                TCAgent.onEvent(F.APPLICATION,"退出登录");

				// UserOutRun reports to handler, which acts on the status in its result.
				ThreadUtil.execute(new UserOutRun(handler));

				// Further taps cannot start a second logout. The listener is set again when the
				// logout result is not status 0, or by initData, which runs after status 0 or on a
				// login broadcast.
				exit_layout.setOnClickListener(null);// 只允许调用一次
			} else {
				// When logged out, this row opens LoginActivity directly instead of going through
				// BaseActivity.login.
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.news_layout:// 消息
			if (F.user.getLogin()) {
				intent = new Intent(getActivity(), RecentActivity.class);
				startActivity(intent);
			} else {
				if (getActivity() instanceof BaseActivity) {
					((BaseActivity)getActivity()).login(getActivity());
				}
			}
			break;
		}

	}

	/**
	 * Registers one receiver object for four actions through four registerReceiver calls. The null
	 * check makes repeat calls from initData and onResume do nothing until onDestroy clears the
	 * field.
	 */
	private void receiver() {

		if (receiver == null) {
			receiver = new PersonalReceiver();

			IntentFilter filter1 = new IntentFilter();
			filter1.addAction("android.intent.action.login");
			getActivity().registerReceiver(receiver, filter1);

			IntentFilter filter2 = new IntentFilter();
			filter2.addAction("android.intent.action.news_recent");
			getActivity().registerReceiver(receiver, filter2);

			IntentFilter filter3 = new IntentFilter();
			filter3.addAction("android.intent.action.news_follow");
			getActivity().registerReceiver(receiver, filter3);

			IntentFilter filter4 = new IntentFilter();
			filter4.addAction("android.intent.action.news_fans");
			getActivity().registerReceiver(receiver, filter4);
		}
	}

	@Override
	public void onResume() {
		// Registers again only if onDestroy has cleared the receiver; otherwise this call does
		// nothing.
		this.receiver();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		if (receiver != null) {
			// Unregistering the single receiver object removes all four of its registrations.
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}

		super.onDestroy();
	}

	private class PersonalReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();

				// A login broadcast rebuilds the whole page, including the exit row's text and
				// listener.
				if (action == "android.intent.action.login"
						|| action
								.equals("android.intent.action.login")) {

					initData();

				} else if (action == "android.intent.action.news_recent"
						|| action
								.equals("android.intent.action.news_recent")) {

					if (PropertiesUtil.getInstance().getBoolean(
							PropertiesUtil.SpKey.isquiz, false)) {
						new_num1.setVisibility(View.VISIBLE);
					} else {
						new_num1.setVisibility(View.INVISIBLE);
					}

					if (ChatDao.getInstance().isRead()) {
						new_num2.setVisibility(View.VISIBLE);
					} else {
						new_num2.setVisibility(View.INVISIBLE);
					}

				} else if ("android.intent.action.news_follow".equals(action)) {
					// FOLLOW defaults to true when the extra is absent, so a bare broadcast counts
					// as a new follow. The count is clamped at 0, saved, then shown.
					boolean isFollow = intent.getBooleanExtra("FOLLOW", true);
					int follows = F.user.getAttention() == null ? 0 : F.user.getAttention();
					if (isFollow) {
						follows++;
					} else {
						follows--;
					}

					if (follows < 0) {
						follows = 0;
					}

					F.user.setAttention(follows);
					PropertiesUtil.getInstance().saveLocalUser();

					attention.setText(getResources().getString(
							R.string.attention, follows));// 关注
				} else if ("android.intent.action.news_fans".equals(action)) {

					// Only the badge is refreshed here; the fan count itself changes in
					// receiveMessage.
					if (F.user.isFans_point()) {
						tab_img_new.setVisibility(View.VISIBLE);
					} else {
						tab_img_new.setVisibility(View.INVISIBLE);
					}

				}
			}

		}

	}

}
