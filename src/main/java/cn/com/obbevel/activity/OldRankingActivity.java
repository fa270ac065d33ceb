/*
 * Shows a past-period leaderboard for the signed-in user. The header photo and nick come from
 * F.user, while the list rows and the user's own rank, profit and win rate come from a background
 * OldRankingRun that posts its result to handler. The handler passes the AppProxyResultDo to
 * refresh, which parses it into winJson and hands it to update to fill the views. Choosing another
 * period goes through PickerDateActivity: its returned index k selects a LogTime from winJson's
 * times and triggers a new load for that start and end. starttime and endtime hold the period last
 * requested, so a swipe refresh reloads the same period.
 */
package cn.com.obbevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.otherball.RankingGuizeActivity;
import cn.com.obbevel.adapter.otherball.PayRankingAdapter;
import cn.com.obbevel.run.OldRankingRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.LogTime;
import cn.com.obbevel.service.domain.Win;
import cn.com.obbevel.service.domain.WinJson;
import cn.com.obbevel.util.SwipeUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.ImageUtil;
import com.talrotro.JsonUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;
import com.widget.CircularImageView;

import java.io.Serializable;
import java.util.List;

public class OldRankingActivity extends BaseActivity implements SwipeUtil.ViewRefreshListener {
	PayRankingAdapter adapter;
	private CircularImageView photo; // 头像
	private TextView nick; // 昵称
	private TextView ranking;// 排名
	private TextView win;// 胜率
	private TextView profit; // 盈利
	private View like; // 喜欢
	/**
	 * A value of -1 marks the first load, before any period has been chosen; update relies on it
	 * to take the title from the first LogTime.
	 */
	private long starttime = -1l;
	private long endtime = -1l;
	private PullToRefreshListView live_listview;
	private View bg_img_layout;
	private TextView tip_content;
	private View tips;
	private TextView not_tip;
	private TextView title_name; // 标题
	private ImageView back;
	private SwipeRefreshLayout swipeLayout;
	private TextView title1; // 列标题
	private TextView win1; // 列标题
	/**
	 * key and mid come from the KEY and MID extras, both defaulting to 1. key is passed to the
	 * loader and to StringUtil.getOldTime for period labels; mid is also passed to the loader and
	 * the adapter, and it picks the column headings in update.
	 */
	private int key;
	private ImageView data_img;
	/**
	 * Holds the last parsed result. It survives failed loads, so rows already on screen stay and
	 * the period list stays available to the picker and to dice_menu.
	 */
	WinJson winJson;
	private int mid;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_ranking);
		key = getIntent().getIntExtra("KEY", 1);
		mid = getIntent().getIntExtra("MID", 1);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		photo = (CircularImageView) findViewById(R.id.photo);
		nick = (TextView) findViewById(R.id.nick);
		ranking = (TextView) findViewById(R.id.ranking);
		win = (TextView) findViewById(R.id.win);
		profit = (TextView) findViewById(R.id.profit);
		live_listview = (PullToRefreshListView) findViewById(R.id.live_listview);
		bg_img_layout = findViewById(R.id.bg_img_layout);
		not_tip = (TextView) findViewById(R.id.not_tip);
		back = (ImageView) findViewById(R.id.back);
		title_name = (TextView) findViewById(R.id.title_name);
		data_img = (ImageView) findViewById(R.id.data_img);
		tip_content = (TextView) findViewById(R.id.tip_content);
		tips = findViewById(R.id.tips);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		like = findViewById(R.id.like);
		title1 = (TextView) findViewById(R.id.title1);
		win1 = (TextView) findViewById(R.id.win1);
	}

	@Override
	protected void initData() {
		like.setVisibility(View.GONE);
		// 设置上拉加载
		live_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		SwipeUtil.setSwipe(swipeLayout, 0);
		// Registers this activity as the SwipeUtil.ViewRefreshListener, so it receives onRefresh
		// and onPullUpRefresh.
		SwipeUtil.setListViewNotPullRefresh(live_listview, swipeLayout, this);
		tip_content.setOnClickListener(this);
		// 加载榜单数据
		load(key, -1l, -1l);
		ImageUtil.setImage(F.user.getImg(), photo, ImageUtil.PhotoType.BIG);
		nick.setText(F.user.getNick());
		// The adapter can be created after load has started because the result arrives as a
		// message on the main thread, and that message cannot be handled until initData returns.
		adapter = new PayRankingAdapter(null, this, mid);
		live_listview.getRefreshableView().setAdapter(adapter);
		back.setOnClickListener(this);
	}

	/**
	 * Stores the requested period before the thread starts, so onRefresh and update see it; -1 for
	 * both start and end asks for the default period.
	 */
	private void load(int key, long starttime, long endtime) {
		this.starttime = starttime;
		this.endtime = endtime;
		not_tip.setText("正在加载...");
		ThreadUtil.execute(new OldRankingRun(handler, key, mid, starttime, endtime));
	}

	@Override
	public void receiveMessage(int messageId, int status, String text, Object msg) {
	}

	// 更新界面数据
	private void update(WinJson json) {
		// A null json hides the like block and leaves every other view as it was.
		if (json != null) {
			winJson = json;
			List<LogTime> times = json.getTimes();
			// The title is set from times[0] only on the first load, while starttime is still -1,
			// and only when there are at least two periods. After a user choice, the caller has
			// already set the title itself.
			if (times != null && times.size() > 1 && starttime == -1l) {
				LogTime tims = times.get(0);
				title_name.setText(StringUtil.getOldTime(key, tims.getStarttime(), tims.getEndtime()));
			}
			Win self = json.getSelf();
			// With no own entry, the user is shown as rank 0 with zero profit and 0%. An entry
			// whose ranking is null means the user is not on the list.
			if (self == null) {
				ranking.setText("第0名");
				profit.setText("盈利:" + StringUtil.getProfit(0l));
				win.setText("胜率:" + "0%");
			} else {
				// 排名
				if (self.getRanking() == null)
					ranking.setText("未入榜");
				else
					ranking.setText("第" + self.getRanking() + "名");
				// 盈利
				profit.setText("盈利:" + StringUtil.getProfit(self.getSuccessProfit()));
				// 胜率
				win.setText("胜率:" + self.getBout_winningText());
			}
			// 显示界面信息
			like.setVisibility(View.VISIBLE);
			// 列表
			adapter.setData(json.getWins());
			// 更新UI
			adapter.notifyDataSetChanged();

			// Column headings depend on mid: 1 gives profit, 2 gives match count, 3 gives
			// effective bet amount, and 4 gives history/recent. Any other value keeps the layout's
			// headings.
			if (mid == 2) {
				title1.setText("场次");
				win1.setText("胜率");
			} else if (mid == 3) {
				title1.setText("有效投注额");
				win1.setText("胜率");
			} else if (mid == 1) {
				title1.setText("盈利");
				win1.setText("胜率");
			} else if (mid == 4) {
				title1.setText("历史");
				win1.setText("最近");
			}

		} else {
			like.setVisibility(View.GONE);
		}
	}

	@Override
	public void endFinishRefresh() {
		super.endFinishRefresh();
		// Also stops the list's pull-up indicator after the base handling.
		live_listview.onRefreshComplete();
	}

	@Override
	public void onRefresh() {
		// Reloads the period last requested, so a swipe after choosing a period does not jump back
		// to the default period.
		load(key, starttime, endtime);
	}

	@Override
	public void onPullDownRefresh() {
	}

	@Override
	public void onPullUpRefresh() {
		// Pull-up loads no further page; it only ends the refresh through EndFinishRefresh.
		new EndFinishRefresh().execute();
	}

	@Override
	public void finishRefresh() {
		super.finishRefresh();
		swipeLayout.setRefreshing(false);
	}

	// 消息处理
	private Handler handler = new Handler() {
		// This Handler is created during field initialisation on the main thread, so handleMessage
		// runs there and may touch views. The result is read from the "DATA" entry of the message
		// bundle.
		public void handleMessage(Message msg) {
			// 取出返回结果
			AppProxyResultDo app = (AppProxyResultDo) msg.getData().getSerializable("DATA");
			// 对结果进行处理
			refresh(app);
		}
	};

	// 刷新数据
	private void refresh(AppProxyResultDo app) {
		// This runs before the status check, so it runs on both success and failure.
		new FinishRefresh().execute();
		if (app.getStatus() == 0) {
			// 查询成功
			winJson = JsonUtil.Json2T(app.getResult().toString(), WinJson.class);
			// The picker triggers are enabled only when parsing produced a WinJson, because
			// opening the picker reads winJson.getTimes().
			data_img.setOnClickListener(winJson != null ? this : null);
			title_name.setOnClickListener(winJson != null ? this : null);
			update(winJson);
			// update may have made like visible; when there are no rows, it is hidden again and
			// the empty-data message is shown.
			if (winJson == null || winJson.getWins() == null || winJson.getWins().size() == 0) {
				not_tip.setText("该时段比赛较少\n榜单数据暂时空缺");
				bg_img_layout.setVisibility(View.VISIBLE);
				like.setVisibility(View.GONE);
			} else {
				bg_img_layout.setVisibility(View.INVISIBLE);
			}
		} else {
			// 查询失败
			Toast.makeText(this, app.getMsg(), Toast.LENGTH_SHORT).show();
			// On failure, the empty message is shown only if no entries are shown.
			if (winJson == null || winJson.getWins() == null || winJson.getWins().size() == 0) {
				not_tip.setText("该时段比赛较少\n榜单数据暂时空缺");
				bg_img_layout.setVisibility(View.VISIBLE);
			} else {
				bg_img_layout.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.title_name:
		case R.id.data_img: {
			Intent intent = new Intent(this, PickerDateActivity.class);
			intent.putExtra("KEY", key);
			// k is the index chosen last time, passed so the picker opens on it; TIMES is the list
			// of periods the picker labels.
			intent.putExtra("K", k);
			intent.putExtra("TIMES", (Serializable) winJson.getTimes());
			startActivityForResult(intent, 1);
		}
			break;
		case R.id.dice_menu:
			// The tag is read as an Integer index into winJson's times. The title is set here
			// because update leaves it alone once starttime is no longer -1.
			Integer tag = (Integer) v.getTag();
			LogTime logTime = winJson.getTimes().get(tag);
			title_name.setText(StringUtil.getOldTime(key, logTime.getStarttime(), logTime.getEndtime()));
			load(key, logTime.getStarttime(), logTime.getEndtime());
			break;
		case R.id.tip_content: {
			// 查看排行规则
			Intent intent = new Intent(this, RankingGuizeActivity.class);
			startActivity(intent);
		}
			break;
		}
	}

	/**
	 * Index into winJson's times of the last picked period. Index 0 is the first period, which is
	 * also the one used for the default title.
	 */
	int k = 0;

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					k = data.getIntExtra("K", 0);
					// For example, picking index 0 shows tips again, while any later index hides
					// them.
					if (k > 0) {
						tips.setVisibility(View.GONE);
					} else {
						tips.setVisibility(View.VISIBLE);
					}

					// The title is set before loading because update only sets it on the first
					// load.
					LogTime times = winJson.getTimes().get(k);
					title_name.setText(StringUtil.getOldTime(key, times.getStarttime(), times.getEndtime()));
					load(key, times.getStarttime(), times.getEndtime());
				}
			}
			break;
		default:
			break;
		}
	}
}
