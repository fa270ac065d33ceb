/*
 * Shows recent notifications and chats together in one swipeable list, and rebuilds that list
 * whenever new data may exist. onCreate inflates the layout, initView binds the views, and
 * initData registers a broadcast receiver, wires the adapter and swipe settings, then calls
 * conversion for the first load. conversion reads both lists from ChatDao, turns each entry into a
 * RecentDo, sorts them newest first and hands the new list to the adapter. The same rebuild runs
 * on a news_recent broadcast and on each receiveMessage call, which posts it through the handler.
 * Swipe dismissals change the list in place until the next rebuild.
 */
package cn.com.obbevel.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.adapter.RecentAdapter;
import cn.com.obbevel.dao.ChatDao;
import cn.com.obbevel.dao.domain.ChatDo;
import cn.com.obbevel.dao.domain.RecentDo;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.talrotro.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 我的消息
 */
public class RecentActivity extends BaseActivity implements View.OnClickListener {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_recent);
		initView();
		initData();
	}

	/**
	 * Must run before initData, which dereferences every view found here.
	 */
	protected void initView() {
		recentListView = (SwipeListView) findViewById(R.id.recent_all);
		back = findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title_name);
		bg_img_layout = findViewById(R.id.bg_img_layout);
		not_tip = (TextView) findViewById(R.id.not_tip);
	}

	protected void initData() {
		// 注册广播
		IntentFilter filter = new IntentFilter();
		// The receiver listens for this single action, and any broadcast of it makes the list
		// reload through conversion.
		filter.addAction("android.intent.action.news_recent");
		receiver = new RecentBroadcastReceiver();
		registerReceiver(receiver, filter);
		chatDao = ChatDao.getInstance();
		// The handler is created on the thread running onCreate, so runnables posted by
		// receiveMessage run on that thread and can touch the views.
		handler = new Handler();

		title.setText("我的消息");
		back.setOnClickListener(this);
		// At this point data is still unset; conversion, called at the end of this method,
		// supplies the real list through setData.
		adapter = new RecentAdapter(RecentActivity.this, data, recentListView);
		recentListView.setAdapter(adapter);
		recentListView.setSwipeMode(3); // swiping mode
		recentListView.setSwipeActionLeft(0); // left swipe action
		// The left offset is four fifths of the screen width in integer math, e.g. a 1080 px wide
		// screen gives 1080 * 4 / 5 = 864.
		recentListView
				.setOffsetLeft(ScreenUtil.getScreenWidth(RecentActivity.this)
						* 4 / 5); // left side offset
		recentListView.setAnimationTime(0); // Animation time
		recentListView.setSwipeOpenOnLongPress(true); // enable or disable
														// SwipeOpenOnLongPress
		recentListView.setSwipeCloseAllItemsWhenMoveList(true);
		recentListView.setSwipeListViewListener(new SwipeListViewListener());

		conversion();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs the registerReceiver call in initData, so the receiver does not stay registered
		// after the activity is destroyed.
		unregisterReceiver(receiver);
	}

	protected void onResume() {
		super.onResume();

	}

	class SwipeListViewListener extends BaseSwipeListViewListener {
		@Override
		public void onOpened(int position, boolean toRight) {
		}

		@Override
		public void onClickFrontView(int position) {
		}

		@Override
		public void onDismiss(int[] reverseSortedPositions) {
			Log.d("MainActivity", "ondismiss");
			// Positions arrive in descending order, so removing a higher index first leaves the
			// lower ones pointing at the same rows. For [5, 2], row 5 is removed, and row 2 is
			// still the original row 2. Indices at or beyond the list size are skipped.
			for (int position : reverseSortedPositions) {

				if (data.size() > position) {
					data.remove(position);
				}
			}
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onListChanged() {
		}

		@Override
		public void onStartOpen(int position, int action, boolean right) {
			// Only the visible rows are checked, and every visible row other than the one starting
			// to open is closed.
			int start = recentListView.getFirstVisiblePosition();
			int end = recentListView.getLastVisiblePosition();
			for (int i = start; i <= end; i++) {
				if (i != position) {
					recentListView.closeAnimate(i);
				}
			}
		}

	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			finish();
		}
	}

	/**
	 * 内部类
	 */
	private class RecentBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();

				if ("android.intent.action.news_recent".equals(action)) {
					conversion();
				}
			}
		}
	}

	/**
	 * 自定义方法
	 */
	private void conversion() {

		// Each call starts from a new list instead of clearing the old one, so a row removed by a
		// swipe dismissal comes back if ChatDao still returns it.
		data = new ArrayList<RecentDo>();
		// 获取系统信息
		List<ChatDo> notify = chatDao.getRecentNotify();

		List<ChatDo> chat = chatDao.getRecent();

		List<RecentDo> chatRe = new ArrayList<RecentDo>();
		if (notify != null) {
			for (ChatDo c : notify) {
				RecentDo recentDo = new RecentDo();
				recentDo.setPhoto(c.getImg());
				recentDo.setId(c.getFuid());
				recentDo.setCtime(c.getCtime());
				recentDo.setContent(c.getContent());
				recentDo.setRead(c.getRead());
				recentDo.setNotifyType(c.getMsgtype());
				// Type 0 marks rows built from notifications; the chat loop below is identical
				// except that it uses type 1.
				recentDo.setType(0);
				recentDo.setNick(c.getNick());
				chatRe.add(recentDo);
			}
		}
		if (chat != null) {
			for (ChatDo c : chat) {
				RecentDo recentDo = new RecentDo();
				recentDo.setPhoto(c.getImg());
				recentDo.setId(c.getFuid());
				recentDo.setCtime(c.getCtime());
				recentDo.setContent(c.getContent());
				recentDo.setRead(c.getRead());
				recentDo.setNotifyType(c.getMsgtype());
				recentDo.setType(1);
				recentDo.setNick(c.getNick());
				chatRe.add(recentDo);
			}
		}
		if (chatRe != null) {
			// Sorts by ctime in descending order, so ctimes 100, 300, 200 become 300, 200, 100.
			// Collections.sort is stable, and notifications were added first, so on equal ctime a
			// notification stays ahead of a chat.
			Collections.sort(chatRe, new Comparator<RecentDo>() {
				@SuppressLint("UseValueOf")
				@Override
				public int compare(RecentDo object1, RecentDo object2) {
					return (new Long(object2.getCtime())).compareTo(new Long(
							object1.getCtime()));
				}
			});
			data.addAll(chatRe);
		}

		adapter.setData(data);
		adapter.notifyDataSetChanged();
		// An empty result shows the placeholder layout with its tip text. Otherwise the
		// placeholder is hidden but keeps its space, because it is set to INVISIBLE rather than
		// GONE.
		if (data == null || data.size() == 0) {
			not_tip.setText("暂无数据");
			bg_img_layout.setVisibility(View.VISIBLE);
		} else {
			bg_img_layout.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void receiveMessage(int code, int serviceCode, String content, Object msg) {
		// The rebuild is posted to the handler instead of being run directly, so it executes on
		// the handler's thread whatever thread calls this method.
		handler.post(new Runnable() {
			@Override
			public void run() {
				conversion();
			}
		});
	}

	private ChatDao chatDao;
	/* 返回 */
	private View back;
	private TextView title;
	public View bg_img_layout;
	public TextView not_tip;
	private RecentBroadcastReceiver receiver; // 广播接收器
	private SwipeListView recentListView; // 为了实现侧滑菜单
	private RecentAdapter adapter; // 适配器
	private List<RecentDo> data = null; // 所有的聊天
	private Handler handler;
}
