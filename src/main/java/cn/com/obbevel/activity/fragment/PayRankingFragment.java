/*
 * Shows one ranking list, chosen by the KEY and MID arguments, together with the signed-in user's
 * own row. load runs PayWinRun on a background thread, and the handler later receives its
 * AppProxyResultDo and passes it to refresh. refresh parses the result into WinJson and calls
 * update. update fills the user's row and the column headings according to mid, then hands the
 * list to the adapter. A swipe-down reloads the same list, and tapping the title row opens
 * OldRankingActivity with the same key and mid.
 */
package cn.com.obbevel.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.OldRankingActivity;
import cn.com.obbevel.adapter.otherball.PayRankingAdapter;
import cn.com.obbevel.run.PayWinRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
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

public class PayRankingFragment extends BaseBallFragment implements SwipeUtil.ViewRefreshListener {
	/**
	 * key and mid stay 0 when the fragment has no arguments. mid picks which figure and headings
	 * update shows: 1 to 4 have their own cases, and any other value uses the default branch.
	 */
	int key;
	int mid;
	private CircularImageView photo;
	private TextView nick;
	private TextView ranking;
	private TextView win;
	private TextView profit;
	private PullToRefreshListView live_listview;
	PayRankingAdapter adapter;
	/**
	 * The last parsed response is kept across failed loads, so refresh can tell whether entries
	 * are still on screen.
	 */
	WinJson winJson;
	private View bg_img_layout;
	private TextView not_tip;
	private View title_layout1;
	private TextView win1, title;
	private SwipeRefreshLayout swipeLayout;
	private View like;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The "DATA" key must match the key PayWinRun uses to store its result.
			AppProxyResultDo app = (AppProxyResultDo) msg.getData().getSerializable("DATA");
			refresh(app);
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			key = bundle.getInt("KEY");
			mid = bundle.getInt("MID");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.pay_ranking, null);

		initView(rootView);
		// initData uses the views that initView looks up, so initView must run first.
		initData();

		return rootView;
	}

	@Override
	protected void initView(View rootView) {
		photo = (CircularImageView) rootView.findViewById(R.id.photo);
		nick = (TextView) rootView.findViewById(R.id.nick);
		ranking = (TextView) rootView.findViewById(R.id.ranking);
		win = (TextView) rootView.findViewById(R.id.win);
		profit = (TextView) rootView.findViewById(R.id.profit);
		live_listview = (PullToRefreshListView) rootView.findViewById(R.id.live_listview);
		bg_img_layout = rootView.findViewById(R.id.bg_img_layout);
		not_tip = (TextView) rootView.findViewById(R.id.not_tip);
		title_layout1 = rootView.findViewById(R.id.title_layout1);
		win1 = (TextView) rootView.findViewById(R.id.win1);
		title = (TextView) rootView.findViewById(R.id.title);
		swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
		like = rootView.findViewById(R.id.like);
	}

	@Override
	protected void initData() {
		// The list only pulls from its end. The top-down gesture belongs to swipeLayout.
		live_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		SwipeUtil.setSwipe(swipeLayout, 0);
		SwipeUtil.setListViewNotPullRefresh(live_listview, swipeLayout, this);

		// The adapter is set after the load starts. The result arrives as a handler message, which
		// cannot be handled before this method returns on the same thread.
		load(key, mid);

		ImageUtil.setImage(F.user.getImg(), photo, ImageUtil.PhotoType.BIG);
		nick.setText(F.user.getNick());

		// The adapter starts with no data. It gets mid, which is the same mode value update
		// switches on.
		adapter = new PayRankingAdapter(null, getActivity(), mid);
		live_listview.getRefreshableView().setAdapter(adapter);
		title_layout1.setOnClickListener(this);

		// like stays hidden until update receives a non-null WinJson.
		like.setVisibility(View.GONE);
	}

	private void load(int key, int mid) {
		not_tip.setText("正在加载...");
		ThreadUtil.execute(new PayWinRun(handler, key, mid));
	}

	private void update(WinJson winJson) {
		if (winJson != null) {
			Win self = winJson.getSelf();
			// A null self means the user has no entry, so zero values are shown. For example, mid
			// 4 shows a streak of 0 games.
			if (self == null) {
				ranking.setText("未入榜");
				switch (mid) {
				case 1:
					profit.setText("盈利: " + StringUtil.getProfit(0L));
					break;
				case 2:
					profit.setText("盈利: " + StringUtil.getProfit(0L));
					break;
				case 3:
					profit.setText("投注: " + StringUtil.getProfit(0L));
					break;
				case 4:
					profit.setText("连胜: 0场");
					break;
				default:
					profit.setText("盈利:" + StringUtil.getProfit(0L));
					break;
				}
				win.setText("胜率: 0%");
			} else {
				// Even with a self entry, a null ranking still shows the unranked text.
				if (self.getRanking() == null) {
					ranking.setText("未入榜");
				} else {
					ranking.setText("第" + self.getRanking() + "名");
				}
				switch (mid) {
				case 1:
					profit.setText("盈利: " + StringUtil.getProfit(self.getSuccessProfit()));
					break;
				case 2:
					profit.setText("盈利: " + StringUtil.getProfit(self.getSuccessProfit()));
					break;
				case 3:
					profit.setText("投注: " + StringUtil.getProfit(self.getCostGold()));
					break;
				case 4:
					profit.setText("连胜: " + self.getEvenlog() + "场");
					break;
				default:
					profit.setText("盈利: " + StringUtil.getProfit(self.getSuccessProfit()));
					break;
				}
				win.setText("胜率: " + self.getBout_winningText());
			}
			// Headings change only for mid 1 to 4. Any other mid keeps whatever the layout already
			// shows.
			if (mid == 2) {
				title.setText("场次");
				win1.setText("胜率");
			} else if (mid == 3) {
				title.setText("有效投注额");
				win1.setText("胜率");
			} else if (mid == 1) {
				title.setText("盈利");
				win1.setText("胜率");
			} else if (mid == 4) {
				title.setText("历史");
				win1.setText("最近");
			}
			adapter.setData(winJson.getWins());
			adapter.notifyDataSetChanged();

			like.setVisibility(View.VISIBLE);
		} else {
			like.setVisibility(View.GONE);
		}
	}

	private void refresh(AppProxyResultDo app) {
		// This is started before the status check, so it runs on success and on failure alike.
		new FinishRefresh().execute();
		// Status 0 is the only value treated as success.
		if (app.getStatus() == 0) {
			// If parsing yields null, update hides like and the empty-list branch below shows the
			// tip.
			winJson = JsonUtil.Json2T(app.getResult().toString(), WinJson.class);
			update(winJson);
			// An empty wins list shows the tip and hides like again, even though update just made
			// it visible.
			if (winJson != null && winJson.getWins() != null && winJson.getWins().size() != 0) {
				bg_img_layout.setVisibility(View.INVISIBLE);
			} else {
				not_tip.setText("该时段比赛较少\n榜单数据暂时空缺");
				bg_img_layout.setVisibility(View.VISIBLE);
				like.setVisibility(View.GONE);
			}
		} else {
			// On failure the server message is shown as a short toast.
			Toast.makeText(getActivity(), app.getMsg(), Toast.LENGTH_SHORT).show();
			// On failure the previous winJson is kept. The empty tip appears only if no entries
			// are shown.
			if (winJson == null || winJson.getWins() == null || winJson.getWins().size() == 0) {
				not_tip.setText("该时段比赛较少\n榜单数据暂时空缺");
				bg_img_layout.setVisibility(View.VISIBLE);
			} else {
				bg_img_layout.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void receiveMessage(int code, int serviceCode, String content, Object msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_layout1: {
			// The activity is started with the same KEY and MID extras this fragment received.
			Intent intent = new Intent(getActivity(), OldRankingActivity.class);
			intent.putExtra("KEY", key);
			intent.putExtra("MID", mid);
			getActivity().startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void finishRefresh() {
		super.finishRefresh();
		// Stops the swipe spinner started by a top-down refresh.
		swipeLayout.setRefreshing(false);
	}
	
	@Override
	public void endFinishRefresh() {
		super.endFinishRefresh();
		// Closes the pull indicator at the end of the list.
		live_listview.onRefreshComplete();
	}

	@Override
	public void onRefresh() {
		// A swipe reloads the same key and mid, and the new result replaces the whole list.
		load(key, mid);
	}

	@Override
	public void onPullDownRefresh() {

	}

	@Override
	public void onPullUpRefresh() {
		// Pulling up requests no further page. It only runs EndFinishRefresh.
		new EndFinishRefresh().execute();
	}
}
