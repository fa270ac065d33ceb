/*
 * Shows a task list in two groups: tasks whose type is 1, headed "新手任务", then all other tasks,
 * headed "日常任务". The list is filled at once from the tasks cached on F.user, then replaced when
 * TaskRun, run in the background by load, posts its reply to handler. Swipe-to-refresh calls load
 * again, and refresh rebuilds the rows through gettaskAll. Pulling from the list end fetches
 * nothing and only ends that gesture's animation.
 */
package cn.com.obbevel.activity.basketball;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.adapter.basketball.RenWuAdapter;
import cn.com.obbevel.run.TaskRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.TaskAllDoJson;
import cn.com.obbevel.service.domain.TaskDoJson;
import cn.com.obbevel.util.SwipeUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.JsonUtil;
import com.talrotro.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class RenWuActivity extends BaseActivity implements
		SwipeUtil.ViewRefreshListener {
	private View back;
	private PullToRefreshListView renwu;
	
	private TextView title_name;
	private SwipeRefreshLayout swipeLayout;
	private View title_bar;
	/**
	 * Runs on the thread that created the activity and reads the AppProxyResultDo stored under
	 * "DATA". Only status 0 is parsed into tasks; any other status just stops the refresh
	 * indicator.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			AppProxyResultDo app = (AppProxyResultDo) bundle
					.getSerializable("DATA");
			if(app.getStatus()==0){
				List<TaskDoJson> taskDo=JsonUtil.Json2List(app.getResult().toString(), TaskDoJson.class);
				refresh(taskDo);
			}else{
				new FinishRefresh().execute();
			}
		}
	};
	private RenWuAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.renwu_index);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		renwu = (PullToRefreshListView) findViewById(R.id.renwu);
		title_name = (TextView) findViewById(R.id.title_name);
		back = findViewById(R.id.back);
		title_bar = findViewById(R.id.title_bar);
		setTitleBar(title_bar);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
	}

	@Override
	protected void initData() {
		renwu.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// The swipe layout gives pull-down refresh (onRefresh), while the list itself only pulls
		// from its end (set above).
		SwipeUtil.setSwipe(swipeLayout, 0);
		SwipeUtil.setListViewNotPullRefresh(renwu,
				swipeLayout, this);
		// Fills the list from the cached tasks so it is not empty while load is in flight; a null
		// cache gives the adapter null.
		adapter=new RenWuAdapter(this,gettaskAll(F.user.getTaskDo()));
		renwu.getRefreshableView().setAdapter(adapter);
		back.setOnClickListener(this);
		title_name.setText("任务中心");
		load();
	}
	
	private void load(){
		ThreadUtil.execute(new TaskRun(handler));
	}
	
	private void refresh(List<TaskDoJson> taskDo) {
		new FinishRefresh().execute();
		// The new rows come from the fetched list alone, replacing the cached ones.
		adapter.setData(gettaskAll(taskDo));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void receiveMessage(int what, int arg1, String msgText,
			Object handler) {

	}
	
	
	/**
	 * Turns raw tasks into rows, returning null for null input. Within each group the first row
	 * gets type 1 and the group title, the last gets type 3 and any others get type 2. Example:
	 * types [1,2,1,1,3] give three first-group rows typed 1,2,3 and two second-group rows typed
	 * 1,3. A one-task group yields a single type-1 row, since i==0 is tested first, and an empty
	 * group adds no rows and no title.
	 */
	private List<TaskAllDoJson> gettaskAll(List<TaskDoJson> taskDo){
		if(taskDo!=null){
			List<TaskAllDoJson> list = new ArrayList<TaskAllDoJson>();
			List<TaskDoJson> newtaskDo = new ArrayList<TaskDoJson>();
			List<TaskDoJson> daytaskDo = new ArrayList<TaskDoJson>();
			for(TaskDoJson tasks:taskDo){
				if(tasks.getType()==1){
					newtaskDo.add(tasks);
				}else{
					daytaskDo.add(tasks);
				}
			}
			for(int i=0;i<newtaskDo.size();i++){
				TaskAllDoJson task = new TaskAllDoJson();
				task.setNews(true);
				if(i==0){
				  task.setType(1);
				  task.setTitle("新手任务");
				}else if(i==newtaskDo.size()-1){
					task.setType(3);
				}else{
					task.setType(2);
				}
				task.setTaskDoJson(newtaskDo.get(i));
				list.add(task);
			}
			for(int i=0;i<daytaskDo.size();i++){
				TaskAllDoJson task = new TaskAllDoJson();
				task.setNews(false);
				if(i==0){
				  task.setType(1);
				  task.setTitle("日常任务");
				}else if(i==daytaskDo.size()-1){
					task.setType(3);
				}else{
					task.setType(2);
				}
				task.setTaskDoJson(daytaskDo.get(i));
				list.add(task);
			} return list; 
		}
		return null;
	}

	@Override
	public void finishRefresh() {
		super.finishRefresh();
		swipeLayout.setRefreshing(false);
	}
	
	@Override
	public void endFinishRefresh() {
		super.endFinishRefresh();
		renwu.onRefreshComplete();
	}
	@Override
	public void onRefresh() {
		load();
	}

	@Override
	public void onPullDownRefresh() {
		
	}

	@Override
	public void onPullUpRefresh() {
		// No more tasks are fetched from the list end, so only the pull animation is ended.
		new EndFinishRefresh().execute();
	}
}
