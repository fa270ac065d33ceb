/*
 * Shows a pull-to-refresh list of football betting schemes, filtered by the matches the user has
 * selected. `onCreateView` builds `mid` from `F.user.getFootBet()`, and `load` then fetches
 * schemes for those ids on a worker thread; `homeHandler` hands the result to `refresh`, which
 * rebuilds `list` with a "-1" placeholder row first. A swipe refresh first refetches the match
 * list (`loadMatches` → `refreshMatches` → `initMid`) and then reloads. A
 * "android.intent.action.footbet" broadcast replaces the selection, and socket code 1013 messages
 * patch the odds of a single row. `mid`, `matches` and `list` are shared by all these paths, and
 * the selection is persisted under "quizfoot@content".
 */
package cn.com.obbevel.activity.fragment.subfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.fragment.BaseBallFragment;
import cn.com.obbevel.activity.otherball.RuleFootActivity;
import cn.com.obbevel.activity.otherball.ScreenActivity;
import cn.com.obbevel.adapter.otherball.QuizOtherFootAdapter;
import cn.com.obbevel.run.QuizFootRun;
import cn.com.obbevel.run.ScoreMatchesRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.FootScheme;
import cn.com.obbevel.service.domain.Matches;
import cn.com.obbevel.socket.SocketCode;
import cn.com.obbevel.util.SwipeUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.JsonUtil;
import com.talrotro.PropertiesUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 足彩
 */
public class QuizFoorFragment extends BaseBallFragment implements SwipeUtil.ViewRefreshListener{
	
	/**
	 * Comma-joined ids of the selected matches, each followed by a comma (e.g. "12,15,"), or empty
	 * when nothing is selected or the match list is null.
	 */
	String mid = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.basketball_other_live, null);
		initView(rootView);
		// Must run before initData, because initData immediately calls load(mid).
		initMid(F.user.getFootBet());
		initData();
		return rootView;
	}
	private PullToRefreshListView live_listview;
	private View bg_img_layout;
	private TextView not_tip;
	private TextView work;
	private View list_foot_view = null;  // 仅仅是方便用于计算 底部的 的view
	private SwipeRefreshLayout swipeLayout;
	@Override
	protected void initView(View rootView) {
		this.live_listview = (PullToRefreshListView) rootView.findViewById(R.id.live_listview);
		this.bg_img_layout=rootView.findViewById(R.id.bg_img_layout);
		this.not_tip=(TextView) rootView.findViewById(R.id.not_tip);
		this.work = (TextView) rootView.findViewById(R.id.work);
		// Inflated once so that refresh can remove and re-add this same instance.
		list_foot_view = getActivity().getLayoutInflater().inflate(R.layout.main_end, null);
		this.swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
		rootView.findViewById(R.id.title_layout).setVisibility(View.GONE);
	}
	
	QuizFootReceiver receiver;
	private Handler handler;
	
	@SuppressWarnings("unused")
	@Override
	protected void initData() {

		// The work button opens ScreenActivity through onClick.
		work.setOnClickListener(this);
		
		load(mid);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.footbet");
		// Both initData and onResume register the receiver; the null check keeps it from being
		// registered twice.
		if(receiver == null){
			receiver = new QuizFootReceiver();
			getActivity().registerReceiver(receiver, filter);
		}
		
		handler = new Handler();
		// refresh writes to this adapter, so it must exist before the QuizFootRun result is
		// handled.
		adapter = new QuizOtherFootAdapter(getActivity(), list);
		live_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// 下拉刷新
		SwipeUtil.setSwipe(swipeLayout, 80);
		SwipeUtil.setListViewNotPullRefresh(live_listview, swipeLayout, this);
		live_listview.getRefreshableView().setAdapter(adapter);
	}
	
	@Override
	public void receiveMessage(int code, int serviceCode, String content, Object msg) {

		// Only code 1013 is handled; its content is a single FootScheme carrying fresh odds.
		if(serviceCode == SocketCode.CODE_1013.id){
			
			final FootScheme scoreDo = JsonUtil.Json2T(content, FootScheme.class);
			// Posted to the handler created in initData, so the list is changed and the row
			// redrawn on the UI thread.
			handler.post(new Runnable() {
				public void run() {
					if(list != null){
						for(FootScheme home : list){
							// Only the first row whose keyword matches is updated, then the loop
							// stops; rows with a null keyword are skipped.
							if(home.getKeyword() != null && (home.getKeyword() == scoreDo.getKeyword() || home.getKeyword().equals(scoreDo.getKeyword()))){
								home.setRang(scoreDo.getRang());
								home.setOu(scoreDo.getOu());
								home.setDaxiao(scoreDo.getDaxiao());
								break;
							}
						}
						adapter.setData(list);
						// Only the changed row is redrawn, rather than the whole list.
						adapter.updateSingleRow(live_listview, scoreDo.getKeyword());
					}
				}
			});
		}
	}
	private Handler homeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			AppProxyResultDo app = (AppProxyResultDo) msg.getData().getSerializable("DATA");
			refresh(app);
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work:
			Intent intent = new Intent(getActivity(), ScreenActivity.class);
			intent.putExtra("MATCHES", JsonUtil.Object2Json(matches));
			intent.putExtra("ACTION", "android.intent.action.footbet");
			startActivity(intent);
			break;
		case R.id.title_work:
			intent = new Intent(getActivity(), RuleFootActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	private QuizOtherFootAdapter adapter;
	private List<FootScheme> list;
	/**
	 * Drops the trailing comma, e.g. "12,15," becomes "12,15"; a blank mid is passed through
	 * unchanged.
	 */
	private void load(String mid) {
		String s = mid;
		if(StringUtil.isNotBlank(mid)){
			s = mid.substring(0,mid.lastIndexOf(","));
		}
		not_tip.setText("正在加载...");
		ThreadUtil.execute(new QuizFootRun(homeHandler, s));
	}
	
private void refresh(AppProxyResultDo app) {
		
		// Ends the swipe spinner whatever the result.
		new FinishRefresh().execute();
		
		if (app.getStatus() == 0) {
			@SuppressWarnings({ "unchecked"})
			List<FootScheme> lists = JsonUtil.Json2List(app.getResult().toString(),FootScheme.class);
			if(lists == null || lists.size() == 0){
				not_tip.setText("暂无数据");
				bg_img_layout.setVisibility(View.VISIBLE);
				
				// Every branch puts a "-1" placeholder at index 0, so the adapter is never handed
				// an empty list.
				list = new ArrayList<FootScheme>();
				FootScheme foot = new FootScheme();
				foot.setKeyword("-1");
				list.add(foot);
				adapter.setData(list);
			    adapter.notifyDataSetChanged();
				
				return;
			}
			list = new ArrayList<FootScheme>();
			FootScheme foot = new FootScheme();
			foot.setKeyword("-1");//手动创建一条
			list.add(foot);
			list.addAll(lists);
			bg_img_layout.setVisibility(View.INVISIBLE);
			adapter.setData(list);
		    adapter.notifyDataSetChanged();
			//既每次拉到数据 重新让 footerview 在listview中出现
		    live_listview.getRefreshableView().removeFooterView(list_foot_view);
		    live_listview.getRefreshableView().addFooterView(list_foot_view);
		}else{
			// On a failed status, only the placeholder row is shown and the server message is
			// toasted.
			list = new ArrayList<FootScheme>();
			FootScheme foot = new FootScheme();
			foot.setKeyword("-1");
			list.add(foot);
			adapter.setData(list);
		    adapter.notifyDataSetChanged();
			
			not_tip.setText("暂无数据");
			bg_img_layout.setVisibility(View.VISIBLE);
			Toast.makeText(getActivity(), app.getMsg(), Toast.LENGTH_SHORT).show();
		}
	}
	
	private void loadMatches(){
		
		ThreadUtil.execute(new ScoreMatchesRun(matchesHandler, 4));
	}
	private Handler matchesHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
			AppProxyResultDo app = (AppProxyResultDo)msg.getData().getSerializable("DATA");
			refreshMatches(app);
		};
	};
	
	private void refreshMatches(AppProxyResultDo app){
		
		// On a failed status, initMid is skipped, so the previous mid is reused for the reload.
		if (app.getStatus() == 0) {
		
			@SuppressWarnings("unchecked")
			List<Matches> matches =  JsonUtil.Json2List(app.getResult().toString(), Matches.class);
			initMid(matches);
			
		}
		load(this.mid);
	}
	
	/**
	 * Builds mid from a fresh match list, keeping the selections saved earlier. For example, with
	 * saved [3 selected] and new [3, 5] both unselected, match 3 takes the saved flag and mid
	 * becomes "3,". With a null list, mid is cleared and nothing is cached or saved.
	 */
	private void initMid(List<Matches> matches){
		this.mid = "";
		if(matches != null){
			String content = PropertiesUtil.getInstance().getString("quizfoot@content", "");
			if(StringUtil.isNotBlank(content)){
				
				List<Matches> oldMatches = JsonUtil.Json2List(content, Matches.class);
				
				for(Matches m : matches){
					for(Matches oldM : oldMatches){
						// When ids match, the saved flag overrides the one from the server.
						if(m.getMid() == oldM.getMid()){
							m.setSelected(oldM.getSelected());
						}
					}
					if(m.getSelected()){
						this.mid += m.getMid() + ",";
					}
				}
			}else{
				for(Matches m : matches){
					if(m.getSelected()){
						this.mid += m.getMid() + ",";
					}
				}
			}
			this.matches = matches;
			// Saved so the next initMid can carry these flags over.
			PropertiesUtil.getInstance().setString("quizfoot@content", JsonUtil.Object2Json(matches));
		}
	}
	
	
	@Override
	public void onResume() {

		// Re-registers here if onDestroy has already unregistered and cleared the receiver.
		if(receiver == null){
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.footbet");
			receiver = new QuizFootReceiver();
			getActivity().registerReceiver(receiver, filter);
		}
		
		super.onResume();
	}
	public void onDestroy() {  
		if(receiver != null){
			// Any error from unregistering is swallowed, and receiver stays non-null in that case.
			try {
				getActivity().unregisterReceiver(receiver);
				receiver = null;
			} catch (Exception e) {
				
			}
		}
		super.onDestroy();
	};
	
	List<Matches> matches ;
	
	/**
	 * Takes a new selection as a JSON "MATCHES" extra. Unlike initMid, it uses the flags as sent,
	 * without merging the saved ones, then stores the raw string, rebuilds mid and reloads.
	 * Unparseable extras are ignored.
	 */
	private class QuizFootReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			if(intent == null){return;}
			String action = intent.getAction();
			
			if("android.intent.action.footbet".equals(action)){
				String matchesstr = intent.getStringExtra("MATCHES");
				List<Matches> parsed = JsonUtil.Json2List(matchesstr, Matches.class);
				if(parsed == null){return;}
				matches = parsed;
				
				PropertiesUtil.getInstance().setString("quizfoot@content", matchesstr);
				
				mid = "";
				for(Matches m : matches){
					if(m.getSelected()){
						mid += m.getMid() + ",";
					}
				}
				load(mid);
			}
		}
	}

	@Override
	public void onRefresh() {
		
		// Refetches matches first, so the saved selection is merged again before the schemes
		// reload.
		loadMatches();
	}

	@Override
	public void onPullDownRefresh() {
		
	}

	@Override
	public void onPullUpRefresh() {
		
		// A pull from the end only closes the indicator; no further page is loaded.
		new EndFinishRefresh().execute();
	}
	@Override
	public void finishRefresh() {
		
		super.finishRefresh();
		
		// Stops the swipe spinner started by onRefresh.
		swipeLayout.setRefreshing(false);
	}
	@Override
	public void endFinishRefresh() {
		
		super.endFinishRefresh();
		
		live_listview.onRefreshComplete();
	}
}
