/*
 * Shows a pull-to-refresh list of basketball quiz entries for the matches the user has selected,
 * and keeps that list current. The comma-terminated match-id string in mid drives each load: it is
 * built from the initial match list, from a swipe refresh that refetches matches, or from a
 * basketBet broadcast, and is then sent to QuizBasketballRun on a worker thread. Results come back
 * through homeHandler into refresh, which rebuilds basketScheme with a "-1" placeholder at its
 * head. Socket pushes with code 1012 patch the odds of one row in place. The selection is saved as
 * JSON under "quizbasketball@content" so it survives across loads.
 */
package cn.com.obbevel.activity.fragment.subfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import cn.com.obbevel.activity.fragment.BaseBallFragment;
import cn.com.obbevel.activity.otherball.RuleActivity;
import cn.com.obbevel.activity.otherball.ScreenActivity;
import cn.com.obbevel.adapter.otherball.QuizOtherAdapter;
import cn.com.obbevel.run.QuizBasketballRun;
import cn.com.obbevel.run.ScoreMatchesRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.BasketScheme;
import cn.com.obbevel.service.domain.Matches;
import cn.com.obbevel.service.domain.roun.SportsJson;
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

public class QuizBaseketballFragment extends BaseBallFragment implements SwipeUtil.ViewRefreshListener {
	
	private PullToRefreshListView live_listview ;
	
	/**
	 * Last known match list with its selection flags; serialized into the intent that opens
	 * ScreenActivity.
	 */
	List<Matches> matches;
	List<BasketScheme> basketScheme;
	private QuizOtherAdapter adapter;
	QuizBasketBallReceiver receiver;
	private Handler handler;
	private View bg_img_layout;
	private TextView not_tip;
	private TextView work;
	/**
	 * Selected match ids, each followed by a comma, e.g. "3,7,"; empty when nothing is selected.
	 */
	String mid = "";
	
	private SwipeRefreshLayout swipeLayout;
	private View list_foot_view = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.quiz_basketball_other_live, null);
		initView(rootView);
		initMid(F.user.getBasketBet());
		initData();
		return rootView;
	};
	
	@Override
	protected void initView(View rootView) {
		live_listview = (PullToRefreshListView) rootView.findViewById(R.id.live_listview);
		bg_img_layout = rootView.findViewById(R.id.bg_img_layout);
		not_tip = (TextView) rootView.findViewById(R.id.not_tip);
		work = (TextView) rootView.findViewById(R.id.work);
		rootView.findViewById(R.id.title_layout).setVisibility(View.GONE);
		swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
		list_foot_view = getActivity().getLayoutInflater().inflate(R.layout.main_end, null);
	}
	
	@Override
	protected void initData() {
		work.setOnClickListener(this);
		if(receiver == null){
			IntentFilter filter=new IntentFilter();  
			filter.addAction("android.intent.action.basketBet");  
			receiver = new QuizBasketBallReceiver();
			getActivity().registerReceiver(receiver, filter);
		}
		
		// Created on the main thread, so socket updates posted to it touch views safely.
		handler = new Handler();
		adapter = new QuizOtherAdapter(getActivity(), basketScheme);
		live_listview.getRefreshableView().setAdapter(adapter);
		// Only the list's bottom pull is enabled; top-of-list refresh is handled by the
		// SwipeRefreshLayout through onRefresh.
		live_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		SwipeUtil.setSwipe(swipeLayout, 80);
		SwipeUtil.setListViewNotPullRefresh(live_listview, swipeLayout, this);
		load(mid);
	}
	
	@Override
	public void receiveMessage(int code, int serviceCode, String content, Object msg) {
		// Pushed odds arrive off the UI thread, so parsing and list changes are posted to the
		// handler.
		if(serviceCode == SocketCode.CODE_1012.id){
			handler.post(new Runnable() {
				@Override
				public void run(){
					SportsJson scoreDo = JsonUtil.Json2T(content, SportsJson.class);
					if(basketScheme !=null){
						for(BasketScheme home:basketScheme){
							// Finds the first row whose keyword equals the pushed one; the null
							// check keeps equals from failing, and break stops after one row.
							if(home.getKeyword()!=null && (home.getKeyword()==scoreDo.getKeyword()
									|| home.getKeyword().equals(scoreDo.getKeyword()))){
								home.setRang(scoreDo.getRang());
								home.setDaxiao(scoreDo.getDaxiao());
								home.setDanshuang(scoreDo.getDanshuang());
								break;
							}
						}
						adapter.setData(basketScheme);
						// Redraws only the row with that keyword instead of calling
						// notifyDataSetChanged.
						adapter.updateSingleRow(live_listview, scoreDo.getKeyword());
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.work:
			Intent intent = new Intent(getActivity(), ScreenActivity.class);
			intent.putExtra("MATCHES", JsonUtil.Object2Json(matches));
			intent.putExtra("ACTION", "android.intent.action.basketBet");
			startActivity(intent);
			break;
		case R.id.title_work:
			 intent = new Intent(getActivity(), RuleActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private void load(String mid){
		// Strips the trailing comma, so "3,7," becomes "3,7"; a blank mid is passed as is.
		String s = StringUtil.isNotBlank(mid) ? mid.substring(0, mid.lastIndexOf(",")) : mid;
		not_tip.setText("正在加载...");
		ThreadUtil.execute(new QuizBasketballRun(homeHandler, s));
	}
	
	private void refresh(AppProxyResultDo app){
		// a result that comes after the user has left the screen is dropped
		if(getActivity() == null){
			return;
		}
		// Runs before the status check, so the swipe refresh ends on success and on failure alike.
		new FinishRefresh().execute();
		if(app.getStatus() == 0){
			List<BasketScheme> lists = JsonUtil.Json2List(app.getResult().toString(), BasketScheme.class);
			if(lists == null || lists.size() == 0){
				not_tip.setText("暂无数据");
				bg_img_layout.setVisibility(View.VISIBLE);
				
				// Every rebuilt list holds a placeholder with keyword "-1" at index 0, ahead of
				// any real rows.
				basketScheme = new ArrayList<BasketScheme>();
				BasketScheme foot = new BasketScheme();
				foot.setKeyword("-1");
				basketScheme.add(foot);
				
				adapter.setData(basketScheme);
				adapter.notifyDataSetChanged();
				
			}else{
				bg_img_layout.setVisibility(View.INVISIBLE);
				
				basketScheme = new ArrayList<BasketScheme>();
				BasketScheme foot = new BasketScheme();
				foot.setKeyword("-1");
				basketScheme.add(foot);
				basketScheme.addAll(lists);
				
				adapter.setData(basketScheme);
				adapter.notifyDataSetChanged();
				
				// Removing first keeps repeated successful loads from stacking several copies of
				// the footer.
				live_listview.getRefreshableView().removeFooterView(list_foot_view);
				live_listview.getRefreshableView().addFooterView(list_foot_view);
			}
		}else{
			// On failure an existing list is kept as shown; the placeholder list is built only
			// when nothing was loaded yet.
			if(basketScheme == null){
				basketScheme = new ArrayList<BasketScheme>();
				BasketScheme foot = new BasketScheme();
				foot.setKeyword("-1");
				basketScheme.add(foot);
			}
			adapter.setData(basketScheme);
			adapter.notifyDataSetChanged();
			
			not_tip.setText("暂无数据");
			bg_img_layout.setVisibility(View.VISIBLE);
			Toast.makeText(getActivity(), app.getMsg(), Toast.LENGTH_SHORT).show();
		}
	}
	
	private void loadMatches(){
		ThreadUtil.execute(new ScoreMatchesRun(matchesHandler, 2));
	}
	
	private void refreshMatches(AppProxyResultDo app){
		if(app.getStatus() == 0){
			// On failure the old selection in mid is kept and still reloaded below.
			List<Matches> matches = JsonUtil.Json2List(app.getResult().toString(), Matches.class);
			initMid(matches);
		}
		
		load(mid);
	}
	
	/**
	 * Rebuilds mid from the given list, then saves that list as the new stored selection.
	 */
	private void initMid(List<Matches> matches){
		mid = "";
		String content = PropertiesUtil.getInstance().getString("quizbasketball@content","");
		if(StringUtil.isNotBlank(content)){
			List<Matches> oldMatches = JsonUtil.Json2List(content, Matches.class);
			// Each match takes the selected flag of the saved entry with the same id; if several
			// saved entries share an id the last wins. Example: current ids 3 and 7, saved with 7
			// selected, gives mid "7,".
			for(Matches m : matches){
				for(Matches oldM : oldMatches){
					if(m.getMid() == oldM.getMid()){
						m.setSelected(oldM.getSelected());
					}
				}
				
				if(m.getSelected()){
					mid += m.getMid()+",";
				}
			}
		}else{
			for(Matches m : matches){
				if(m.getSelected()){
					mid += m.getMid()+",";
				}
			}
		}
		
		this.matches = matches;
		PropertiesUtil.getInstance().setString("quizbasketball@content", 
				JsonUtil.Object2Json(matches));
	}
	
	/**
	 * Created when the fragment is constructed, so results from the worker run on the main thread;
	 * the result is read from the "DATA" bundle key.
	 */
	private Handler homeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			AppProxyResultDo app = (AppProxyResultDo)msg.getData().getSerializable("DATA");
			refresh(app);
		};
	};
	
	
private Handler matchesHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			AppProxyResultDo app = (AppProxyResultDo)msg.getData().getSerializable("DATA");
			refreshMatches(app);
		};
	};
	
	/**
	 * Replaces the selection with the broadcast list as given, without merging saved flags, stores
	 * the raw JSON and reloads.
	 */
	private class QuizBasketBallReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null){
				String action = intent.getAction();
				if("android.intent.action.basketBet".equals(action)){
					String matchesstr = intent.getStringExtra("MATCHES");
					List<Matches> parsed = JsonUtil.Json2List(matchesstr, Matches.class);
					// Unparseable extras are ignored, leaving the current selection and list
					// untouched.
					if(parsed == null){return;}
					matches = parsed;
					PropertiesUtil.getInstance().setString("quizbasketball@content", matchesstr);
					mid = "";
					for(Matches m : matches){
						if(m.getSelected()){
							mid += m.getMid()+",";
						}
					}
					load(mid);
				}
			}
		}
	}
	
	@Override
	public void onResume() {
		// Registers only when no receiver exists, so initData and onResume never register twice.
		if(receiver == null){
			IntentFilter filter=new IntentFilter();  
			filter.addAction("android.intent.action.basketBet");  
			receiver = new QuizBasketBallReceiver();
			getActivity().registerReceiver(receiver, filter);
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		if(receiver != null) {
			try {
				// receiver is cleared only after a successful unregister; any exception here is
				// swallowed.
				getActivity().unregisterReceiver(receiver);
				receiver = null;
			} catch (Exception e) { }
		}
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// A swipe first refetches the match list, whose handler then reloads the quiz list with
		// the rebuilt mid.
		loadMatches();
	}

	@Override
	public void onPullDownRefresh() {
		
	}

	@Override
	public void onPullUpRefresh() {
		// Pulling up loads nothing more; it only ends the pull-up state.
		new EndFinishRefresh().execute();
	}

	@Override
	public void finishRefresh() {
		super.finishRefresh();
		// Stops the swipe spinner after the base class step.
		swipeLayout.setRefreshing(false);
	}

	@Override
	public void endFinishRefresh() {
		super.endFinishRefresh();
		live_listview.onRefreshComplete();
	}
}
