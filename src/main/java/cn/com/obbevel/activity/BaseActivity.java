/*
 * Base class for the app's screens that keeps static lists of live activities and of extra
 * IBroadCast listeners, and fans socket events out to both. Its onCreate resolves the theme's
 * close animations, caches the activity, registers the screen, network and storage receivers and
 * calls autoLogin, which onResume calls again. autoLogin either rebuilds F.user from stored JSON
 * and runs LoginRun, or opens the socket when a user is already present. sendBroadcast first
 * applies each SocketCode's side effects to the chat store, user fields and preferences, then
 * calls receiveMessage on every cached activity and listener. onStop treats the app as
 * backgrounded when another package is on top: it stops the socket and clears F.user.
 */
package cn.com.obbevel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.com.obbevel.F;
import cn.com.obbevel.activity.user.LoginActivity;
import cn.com.obbevel.activity.user.ModifyJyPwdActivity;
import cn.com.obbevel.dao.ChatDao;
import cn.com.obbevel.dao.domain.ChatDo;
import cn.com.obbevel.dao.domain.User;
import cn.com.obbevel.receiver.NetworkChangeReceive;
import cn.com.obbevel.receiver.ScreenActionReceiver;
import cn.com.obbevel.receiver.SdReceiver;
import cn.com.obbevel.run.LoginRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.socket.SocketCode;
import cn.com.obbevel.socket.SocketManager;
import cn.com.obbevel.socket.domian.TransMessageDo;
import cn.com.obbevel.util.TxUtil;

import com.cn.melvono.BaseBuild;
import com.tendcloud.tenddata.TCAgent;
import com.talrotro.JsonUtil;
import com.talrotro.PropertiesUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("UseValueOf")
public abstract class BaseActivity extends FragmentActivity implements IBroadCast, android.view.View.OnClickListener {

	/**
	 * Compared in isTop with the package of the task's top activity.
	 */
	private static final String packageName = "cn.com.obbevel";

	// 缓存所有已经创建的activity
	private static final List<BaseActivity> activityCache = new ArrayList<BaseActivity>();
	// 缓存所有已经注册的广播接受者
	private static final List<IBroadCast> receiverCache = new ArrayList<IBroadCast>();

	/**
	 * These receivers are static and shared by all screens; each onCreate registers them again
	 * with the new activity.
	 */
	protected static ScreenActionReceiver screenActionReceiver = new ScreenActionReceiver();
	protected static NetworkChangeReceive networkChangeReceive = new NetworkChangeReceive();
	protected static SdReceiver sdReceiver = new SdReceiver();

	/**
	 * Static, so it holds the value read by the most recent onCreate; setTitleBar reads it.
	 */
	public static boolean isTitlebar = false;

	/**
	 * Filled in onCreate from the theme and replayed in finish; they stay 0 when the theme defines
	 * no such animation.
	 */
	protected int activityCloseEnterAnimation;
	protected int activityCloseExitAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isTitlebar = BaseBuild.getBuild(this);

		// Resolution takes two steps: first the windowAnimationStyle resource id, then the two
		// close-animation attributes read from that style. Each TypedArray is recycled after use.
		TypedArray activityStyle = getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowAnimationStyle });
		int windowAnimationStyleResId = activityStyle.getResourceId(0, 0);
		activityStyle.recycle();

		activityStyle = getTheme().obtainStyledAttributes(windowAnimationStyleResId,
				new int[] { android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation });
		activityCloseEnterAnimation = activityStyle.getResourceId(0, 0);
		activityCloseExitAnimation = activityStyle.getResourceId(1, 0);
		activityStyle.recycle();

		activityCache.add(this);
		screenActionReceiver.registerScreenActionReceiver(this);
		networkChangeReceive.registerReceiver(this);
		sdReceiver.registerWatchingExternalStorage(this);

		autoLogin();
	}

	/** 注册一个广播接受者 */
	public static void registerReceiver(IBroadCast receiver) {
		// Duplicates are not checked, so a listener added twice is called twice per event;
		// List.remove drops one occurrence.
		receiverCache.add(receiver);
	}

	/** 取消注册广播接受者 */
	public static void unregisterReceiver(IBroadCast receiver) {
		receiverCache.remove(receiver);
	}

	/**
	 * Removing from the cache here, before onDestroy, stops broadcasts from reaching a finishing
	 * screen.
	 */
	@Override
	public void finish() {
		super.finish();
		BaseActivity.clearByActivity(this);
		overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
	}

	/**
	 * 发送广播 localSessionId小于0或消息为空时不处理
	 */
	public static void sendBroadcast(final int code, final int localSessionId, final String msg) {

		// A negative session code or a blank message is dropped before any side effect and before
		// any listener is called.
		if (localSessionId < 0 || StringUtil.isBlank(msg)) {
			return;
		}
		ChatDo chatDo = null;
		SocketCode socketcode = SocketCode.getById(localSessionId);
		switch (socketcode) {
		// The code is used as a chat row id: that row's ctime is set from msg parsed as a long and
		// its state becomes 1. chatDo stays null for listeners.
		case CODE_1004:
			ChatDo cd4 = ChatDao.getInstance().queryById(code);
			cd4.setCtime(new Long(msg));
			cd4.setState(1);
			ChatDao.getInstance().updateChatState(new Long(code), cd4);
			break;
		// msg is a TransMessageDo JSON; it becomes an unread received row owned by the bound user
		// and is inserted, and the returned id is stored on it. Only this case hands listeners a
		// non-null chatDo.
		case CODE_1005:
			chatDo = new ChatDo();
			TransMessageDo chat = JsonUtil.Json2T(msg, TransMessageDo.class);
			chatDo.setUid(F.user.getBinding().getId().toString());
			chatDo.setFuid(chat.getUserId());
			chatDo.setNick(chat.getNick());
			chatDo.setImg(chat.getFace());
			chatDo.setMsgtype(chat.getType());
			chatDo.setNews(false);
			chatDo.setRead(false);
			chatDo.setReceive(true);
			chatDo.setState(1);
			chatDo.setCtime(chat.getCdate());
			chatDo.setContent(chat.getContent());
			chatDo.set_id(ChatDao.getInstance().insert(chatDo));
			SocketManager.getInstance().receive(code);
			Intent intentChat = new Intent("android.intent.action.news_recent");
			F.APPLICATION.sendBroadcast(intentChat);
			break;
		// This case and the next and CODE_1026 parse msg as an integer, save the local user and
		// send the login broadcast; a non-numeric msg throws here, before any listener runs.
		case CODE_1014:
			F.user.setClolor(new Integer(msg));
			PropertiesUtil.getInstance().saveLocalUser();
			Intent intentver = new Intent("android.intent.action.login");
			F.APPLICATION.sendBroadcast(intentver);
			break;
		case CODE_1015:
			F.user.setAmount(new Integer(msg));
			PropertiesUtil.getInstance().saveLocalUser();
			Intent intentXiaofei = new Intent("android.intent.action.login");
			F.APPLICATION.sendBroadcast(intentXiaofei);
			break;
		// Only a preferences flag changes; msg content is not read.
		case CODE_1016:
			PropertiesUtil.getInstance().setBoolean(PropertiesUtil.SpKey.isquiz, true);
			Intent intent = new Intent("android.intent.action.news_recent");
			F.APPLICATION.sendBroadcast(intent);
			break;
		case CODE_1026:
			F.user.setBeans(new Integer(msg));
			PropertiesUtil.getInstance().saveLocalUser();
			Intent intentbeans = new Intent("android.intent.action.login");
			F.APPLICATION.sendBroadcast(intentbeans);
			break;
		default:
			break;
		}
		// Cached activities are notified before the registered listeners, and each call is caught
		// so one failing receiver does not skip the rest.
		for (BaseActivity receiver : activityCache) {
			try {
				receiver.receiveMessage(code, localSessionId, msg, chatDo);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		for (IBroadCast receiver : receiverCache) {
			try {
				receiver.receiveMessage(code, localSessionId, msg, chatDo);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		Log.d("baseActivity", this + " resume");
		// The app counts as foreground on every resume, and the "@back" preference is set to true.
		if (F.PRE_SYSTEM_STATE == F.SystemState.ORIGIN) {
			F.PRE_SYSTEM_STATE = F.SystemState.TOP;
		}
		PropertiesUtil.getInstance().setBoolean("@back", true);
		Log.d("baseActivity", "to do autoLogin");
		F.PRE_SYSTEM_STATE = F.SystemState.TOP;
		// After onStop cleared F.user in the background, this rebuilds the user from preferences
		// and logs in again; otherwise it reopens the socket.
		autoLogin();
		// Pairs with TCAgent.onPause in onPause.
		TCAgent.onResume(this);
		super.onResume();

	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("baseActivity", this + " start");
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
		Log.d("baseActivity", this + " pause");

	}

	@Override
	protected void onStop() {

		// Evaluated before super.onStop so the foreground check sees the task as it is while this
		// screen stops.
		boolean isTop = isTop();
		Log.d("baseActivity", this + " stop");

		Log.d(this + "", "stop isTop" + isTop);
		if (!isTop) {
			Log.d(this + "", "to back");
			F.PRE_SYSTEM_STATE = F.SystemState.BACK;
			SocketManager.getInstance().tryStop();
			F.user = null;
		}
		super.onStop();
	}

	/**
	 * Reads only the most recent running task and compares its top activity's package with
	 * packageName.
	 */
	private boolean isTop() {

		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = mActivityManager.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		return currentPackageName.equals(packageName);
	}

	@Override
	protected void onDestroy() {
		Log.d("baseActivity", this + "destory remove this from broadcast");
		// Removing an element that finish already removed leaves the list unchanged.
		activityCache.remove(this);
		super.onDestroy();
	}

	/** 根据class获取缓存的activity */
	public static <T> T  getActivity(Class<T> clazz) {
		// Returns the first cached activity whose class is clazz or a subclass of it, or null when
		// none matches; the cast is unchecked.
		BaseActivity activity = null;
		for (BaseActivity a : activityCache) {
			if (clazz.isAssignableFrom(a.getClass())) {
				activity = a;
				break;
			}
		}
		return (T) activity;
	}

	/** 从缓存中移除指定的activity */
	public static void clearByActivity(BaseActivity except) {
		// Matches by identity and removes every occurrence through the iterator, so the list is
		// not modified during a for-each.
		if (activityCache == null || activityCache.size() <= 0)
			return;
		Iterator<BaseActivity> itor = activityCache.iterator();
		while (itor.hasNext()) {
			BaseActivity activity = itor.next();
			if (activity == except) {
				itor.remove();
			}
		}
		Log.d("baseActivity", "after clear alive:" + activityCache.size());
	}

	/**
	 * 初始化数据
	 */
	protected abstract void initData();

	/**
	 * 根据id查找view
	 */
	protected abstract void initView();

	public void autoLogin() {
		if (F.user == null) {
			// A blank stored value means no saved user, and then nothing happens.
			String resut = PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.user, "");
			if (StringUtil.isNotBlank(resut)) {
				F.user = JsonUtil.Json2T(resut, User.class);
				ThreadUtil.execute(new LoginRun(autoHandler, false));
			}
		} else {
			ThreadUtil.execute(new Runnable() {
				@Override
				public void run() {
					SocketManager.getInstance().socket();
				}
			});
		}
	}

	/**
	 * Expects an AppProxyResultDo under "DATA". On null or a nonzero status it calls autoLogin
	 * again, and since F.user was already set from storage, that call opens the socket instead of
	 * repeating the login.
	 */
	private Handler autoHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AppProxyResultDo app = (AppProxyResultDo) msg.getData().getSerializable("DATA");
			if (app == null || app.getStatus() != 0) {
				autoLogin();
			} else {
				// A null result on success leaves the user restored from storage unchanged.
				if (app.getResult() != null) {
					String resut = app.getResult().toString();
					F.user = JsonUtil.Json2T(resut, User.class);
					TxUtil.registerPush(F.APPLICATION);
					// The server's user replaces the stored one, then the login broadcast lets
					// screens refresh.
					PropertiesUtil.getInstance().saveLocalUser();
					Intent intent = new Intent("android.intent.action.login");
					F.APPLICATION.sendBroadcast(intent);
				}
			}
		}
	};

	/**
	 * Static passthrough to SocketManager; quitChatRoom below does the same.
	 */
	public static void addChatRoom(String uids) {
		SocketManager.getInstance().addChat(uids);
	}

	public static void quitChatRoom(String uids) {
		SocketManager.getInstance().quitChatRoom(uids);
	}

	/**
	 * Shows a prompt and opens LoginActivity from this activity.
	 */
	public void login(Activity pactivity) {
		Toast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * Shows a prompt and opens ModifyJyPwdActivity from this activity.
	 */
	public void setPwd(Activity pactivity) {
		Toast.makeText(getApplicationContext(), "请先设置安全密码", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(this, ModifyJyPwdActivity.class);
		startActivity(intent);
	}

	/**
	 * GONE rather than INVISIBLE, so a hidden bar takes no layout space.
	 */
	public static void setTitleBar(View title_bar) {
		if (isTitlebar) {
			title_bar.setVisibility(View.VISIBLE);
		} else {
			title_bar.setVisibility(View.GONE);
		}
	}

	/**
	 * Waits about one second on a worker thread, then calls finishRefresh on the UI thread; an
	 * interrupt is swallowed and the callback still runs.
	 */
	public class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			finishRefresh();
		}
	}

	/**
	 * Does nothing here; subclasses override it to end their refresh UI.
	 */
	public void finishRefresh() {

	}

	/**
	 * Same pattern as FinishRefresh with a 100 ms delay, calling endFinishRefresh.
	 */
	public class EndFinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			endFinishRefresh();
		}
	}

	/**
	 * Empty hook; subclasses override it.
	 */
	public void endFinishRefresh() {

	}

}
