/*
 * Builds the home page list from a cached copy and a fresh server result, then keeps its chat row
 * current from socket messages. initData shows the list stored under INDEX_HOME at once, and
 * load() runs IndexHomeRun, whose reply reaches refresh() through handler. refresh() turns the
 * HomeDoJson into typed rows: banner, navigation, latest chat message, a section title, then one
 * row per scheme. It also caches that list and records the chat room. receiveMessage() replaces
 * the chat row's content when a message for that room arrives.
 */
package cn.com.obbevel.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.adapter.IndexAdapter;
import cn.com.obbevel.handler.DataHandler;
import cn.com.obbevel.run.DataScoreNewsRun;
import cn.com.obbevel.run.IndexHomeRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.HomeDoJson;
import cn.com.obbevel.service.domain.IndexDo;
import cn.com.obbevel.service.domain.Scheme;
import cn.com.obbevel.service.domain.roun.ChatRounDo;
import cn.com.obbevel.socket.SocketCode;
import cn.com.obbevel.socket.domian.TransGroupMessageDo;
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
 * 资讯首页
 */
@SuppressWarnings("rawtypes")
public class IndexFragment extends BaseBallFragment implements SwipeUtil.ViewRefreshListener {

	/**
	 * Key under which the serialized row list is cached through PropertiesUtil and read back by
	 * initData.
	 */
	private static final String INDEX_HOME = "index_news@home";

	private PullToRefreshListView listview;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * Null until filled from the cache or by refresh(); each entry is a row whose type (1 to 5)
	 * tells the adapter what it holds.
	 */
	private List<IndexDo> list = null;

	private View list_foot_view;
	private IndexAdapter adapter;
	TextView  titlename ;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.index_info, null);
		initView(view);
		initData();
		return view;
	}

	@Override
	protected void initView(View view) {
		listview = (PullToRefreshListView) view.findViewById(R.id.listview);
		view.findViewById(R.id.back).setVisibility(View.INVISIBLE);
		titlename = (TextView) view.findViewById(R.id.title_name);
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		list_foot_view = getActivity().getLayoutInflater().inflate(
				R.layout.main_end, null);
		swipeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);

		SwipeUtil.setSwipe(swipeLayout, 0);

	}

	@Override
	protected void initData() {
		titlename.setText("天下体育");
		// With the empty default, or a blank stored value, list stays null and the adapter starts
		// without rows until load() returns.
		String indexHome = PropertiesUtil.getInstance().getString(INDEX_HOME, "");
		if(StringUtil.isNotBlank(indexHome)){
			list =  JsonUtil.Json2List(indexHome,IndexDo.class);
		}
		adapter = new IndexAdapter( list, getActivity(),this);
		listview.getRefreshableView().setAdapter(adapter);
		SwipeUtil.setListViewNotPullRefresh(listview, swipeLayout, IndexFragment.this);
		// load() runs after the adapter exists, because refresh() calls adapter.setData.
		load();
		 
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();// 获取数据
			AppProxyResultDo app = (AppProxyResultDo) data.getSerializable("DATA");
			refresh(app);
		}
	};

	private void load() {
		ThreadUtil.execute(new IndexHomeRun(handler));
	}

	@SuppressWarnings("unchecked")
	private void refresh(AppProxyResultDo app) {
		new FinishRefresh().execute();
		// On a non-zero status nothing changes, so the cached or previous rows stay on screen.
		if (app.getStatus() == 0) {
			list = new ArrayList<IndexDo>();
			HomeDoJson home = JsonUtil.Json2T(app.getResult().toString(),
					HomeDoJson.class);
			IndexDo bannerItem = new IndexDo();
			bannerItem.setId(-1);
			bannerItem.setType(1);
			bannerItem.setContent(JsonUtil.Object2Json(home.getBanners()));
			list.add(bannerItem);

			IndexDo navItem = new IndexDo();
			navItem.setId(1);
			navItem.setType(2);
			navItem.setContent(JsonUtil.Object2Json(home.getNavigate()));
			list.add(navItem);

			// Only this row gets id 2; receiveMessage finds the chat row by that id.
			IndexDo chatItem = new IndexDo();
			chatItem.setId(2);
			chatItem.setType(3);
			// The latest room message is copied field by field into a ChatRounDo (user id as a
			// string, news false), which the row stores as JSON.
			TransGroupMessageDo roomMessage = home.getMessageDo();
			ChatRounDo chat = new ChatRounDo();
			chat.setId(roomMessage.getId());
			chat.setUid(roomMessage.getUserId().toString());
			chat.setNick(roomMessage.getNick());
			chat.setImg(roomMessage.getFace());
			chat.setNews(false);
			chat.setMsgtype(roomMessage.getType());
			chat.setArgetid(roomMessage.getRoomId());
			chat.setContent(roomMessage.getContent());
			chat.setCtime(roomMessage.getCdate());
			chatItem.setContent(JsonUtil.Object2Json(chat));
			list.add(chatItem);
			// The room id is remembered so receiveMessage only accepts messages for this room, and
			// it is also passed to BaseActivity.addChatRoom.
			chatroomId = roomMessage.getRoomId();
			BaseActivity.addChatRoom(chatroomId);
			IndexDo titleItem = new IndexDo();
			titleItem.setId(-1);
			titleItem.setType(4);
			titleItem.setContent("精彩赛事");
			list.add(titleItem);

			for (Scheme scheme : home.getSchemes()) {
				IndexDo schemeItem = new IndexDo();
				schemeItem.setId(-1);
				schemeItem.setType(5);
				schemeItem.setContent(JsonUtil.Object2Json(scheme));
				list.add(schemeItem);
			}

			// The cache is written before the adapter update, so the next initData shows these
			// rows immediately.
			PropertiesUtil.getInstance().setString(INDEX_HOME, JsonUtil.Object2Json(list));
			adapter.setData(list);
			adapter.notifyDataSetChanged();
			// Remove then add keeps a single footer across reloads.
			listview.getRefreshableView().removeFooterView(list_foot_view);
			listview.getRefreshableView().addFooterView(list_foot_view);
		}
	}

	public void loadBet(String key, int type) {
		// Results arrive through a DataHandler bound to the calling thread's looper.
		ThreadUtil.execute(new DataScoreNewsRun(new DataHandler(Looper.myLooper(), getActivity()), key, type));
	}

 

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onStop() {
		super.onStop();
		// Shuts down the adapter's scheduled executor when the fragment stops and drops the
		// reference.
		if (adapter != null && adapter.scheduledExecutorService != null) {
			adapter.scheduledExecutorService.shutdown();
			adapter.scheduledExecutorService = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adapter != null) {
			// Redraws the rows when the fragment becomes visible again.
			adapter.notifyDataSetChanged();
		}
	}

	 /**
	  * Set by refresh(); incoming room ids are compared against it.
	  */
	 String chatroomId = "";
	@Override
	public void receiveMessage(int code, int serviceCode, final String content, Object msg) {
		if (serviceCode == SocketCode.CODE_1009.id) {
			TransGroupMessageDo trans = JsonUtil.Json2T(content, TransGroupMessageDo.class);
			// Messages that fail to parse, or that have type 4, are ignored.
			if(trans!= null  && trans.getType() !=  4 ){
				if(trans.getRoomId() == chatroomId || trans.getRoomId().equals(chatroomId)){
					final  ChatRounDo chatRoun = new ChatRounDo();
					chatRoun.setUid(trans.getUserId());
					chatRoun.setArgetid(trans.getRoomId());
					chatRoun.setCtime(trans.getCdate());
					chatRoun.setImg(trans.getFace());
					chatRoun.setMsgtype(trans.getType());
					chatRoun.setNick(trans.getNick());
					chatRoun.setContent(trans.getContent());
					chatRoun.setId(chatRoun.getId());
					// The row edit and the redraw run through handler instead of on the calling
					// thread.
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							// The id is set to -1 before serializing, and the JSON replaces the
							// content of the row with id 2 only.
							chatRoun.setId(-1);
							for (IndexDo item : list) {
								if(item.getId() == 2){
									item.setContent(JsonUtil.Object2Json(chatRoun));
								}
							}
							adapter.updateSingleRow(listview, 2);
						}
					});
				}
			}
		}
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
		new EndFinishRefresh().execute();
	}

	@Override
	public void finishRefresh() {
		super.finishRefresh();
		swipeLayout.setRefreshing(false);
	}

	@Override
	public void endFinishRefresh() {
		super.endFinishRefresh();
		listview.onRefreshComplete();
	}
}
