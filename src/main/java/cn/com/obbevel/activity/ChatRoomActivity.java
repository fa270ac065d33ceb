/*
 * Runs one chat room screen, and the room id from the ROOMID extra drives every history query and
 * every live-message filter. History pages are fetched by RoomQueryRun on a worker thread and come
 * back through msgHandler to refresh. refresh sorts them by id and either replaces the adapter's
 * rows (id -1) or adds them as an older page. Live messages arrive in receiveMessage with code
 * 1009, are filtered to this room and appended on the main thread; text typed here is handed to
 * sendBroadcast with that same code and then sent through SocketManager. The input box, expression
 * panel and soft keyboard share the softInput and isExpression flags, which the click handlers
 * change together.
 */
package cn.com.obbevel.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.widget.ChatBiaoqingPanel;
import cn.com.obbevel.adapter.basketball.BasketBallChatAdapter;
import cn.com.obbevel.run.RoomQueryRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.RichTextDo;
import cn.com.obbevel.service.domain.roun.ChatRounDo;
import cn.com.obbevel.socket.SocketCode;
import cn.com.obbevel.socket.SocketManager;
import cn.com.obbevel.socket.domian.TransGroupMessageDo;
import cn.com.obbevel.util.SwipeUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.JsonUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 聊天室
 */
public class ChatRoomActivity extends BaseActivity implements
		View.OnKeyListener, SwipeUtil.ViewRefreshListener {

	private ImageView back; // 返回按钮
	private View title_bar; // 返回按钮父类
	private TextView title_name; // 标题名
	private TextView chat_send;
	private TextView content;
	private EditText editMessage; // Et输入框
	private ImageView expression; // 表情按钮
	private SwipeRefreshLayout swipeLayout;
	private PullToRefreshListView basketball; // 上拉listview
	private ChatBiaoqingPanel chatBiaoqingPanel; // 表情Panel
	private BasketBallChatAdapter adapter;
	private Handler handler;
	private List<ChatRounDo> chatDo;
	/**
	 * True while this screen has asked for the soft keyboard; checked so show and hide requests
	 * are only issued when that state changes.
	 */
	private boolean softInput = false;// 软键盘
	/**
	 * True while the expression panel is the chosen input; the expression button flips it after
	 * acting on the old value.
	 */
	private boolean isExpression = false;
	/**
	 * isRefresh marks that live rows arrived while the user was scrolled up, and isNums counts
	 * them; both reset when the list scrolls to a new row or an older page is placed.
	 */
	boolean isRefresh = false;
	int isNums = 0;
	String chatroomId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.chat_room);
		// A blank or absent ROOMID finishes the screen before any view or listener is set up, so
		// the rest of the class can rely on chatroomId being non-blank.
		chatroomId = this.getIntent().getStringExtra("ROOMID");
		if (StringUtil.isNotBlank(chatroomId)) {
			initView();
			initData();
		} else {
			this.finish();
		}
	}

	String msg = "";

	@Override
	protected void initView() {
		back = (ImageView) this.findViewById(R.id.back);
		basketball = (PullToRefreshListView) this
				.findViewById(R.id.basketball_listview);
		chatBiaoqingPanel = (ChatBiaoqingPanel) this
				.findViewById(R.id.chat_biaoqing_panel);
		expression = (ImageView) this.findViewById(R.id.expression);
		chat_send = (TextView) this.findViewById(R.id.chat_send);
		content = (TextView) this.findViewById(R.id.content);
		editMessage = (EditText) this.findViewById(R.id.chat_editmessage);
		// The box starts unfocusable, so a tap goes to onClick (chat_editmessage);
		// onKeyboardBtnBtnClick then makes it focusable and raises the keyboard.
		editMessage.setFocusable(false);
		editMessage.addTextChangedListener(new MyTextWatcher());
		title_name = (TextView) findViewById(R.id.title_name);
		title_bar = findViewById(R.id.title_bar);
		// The title bar is hidden here, though initData still sets its text.
		title_bar.setVisibility(View.GONE);
		swipeLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_container);
	}

	@Override
	protected void initData() {
		// 上拉加载属性
		basketball.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		SwipeUtil.setSwipe(swipeLayout, 0);
		SwipeUtil.setListViewNotPullRefresh(basketball, swipeLayout, this);
		title_name.setText("聊天室");
		// Created on the main thread during onCreate, so runnables posted to it by receiveMessage
		// and onBiaoqingBtnClick run on the UI thread.
		handler = new Handler();
		adapter = new BasketBallChatAdapter(chatDo, this);
		basketball.getRefreshableView().setAdapter(adapter);
		addChatRoom(chatroomId);
		
		
		back.setOnClickListener(this);
		chatBiaoqingPanel.setOnItemClickListener(chatItem);
		editMessage.setOnClickListener(this);
		editMessage.setOnKeyListener(this);
		expression.setOnClickListener(this);
		// id -1 asks for the newest page; refresh treats -1 as replace-all rather than older-page.
		load(chatroomId,-1);
		receiver();
	}
	
	
	
	@Override
	protected void onResume() {
		receiver();
		addChatRoom(chatroomId);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// a closed screen no longer rejoins its room when the socket reconnects
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	/**
	 * On the socket-connected action it calls addChatRoom again and reloads the newest page,
	 * replacing the rows currently shown.
	 */
	private class ChatRoomReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent == null)return;
			String action = intent.getAction();
			if ("android.intent.action.soket_connected".equals(action) || "android.intent.action.soket_connected" == action) {
				addChatRoom(chatroomId);
				load(chatroomId, -1);
			}
		}
	}
	
	ChatRoomReceiver receiver;
	
	/**
	 * Registers at most once per instance: the null check keeps the calls from initData and
	 * onResume from adding a second receiver, and onDestroy unregisters this same object.
	 */
	private void receiver(){
		if(receiver == null){
			receiver = new ChatRoomReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.soket_connected");
			registerReceiver(receiver, filter);
		}
	}
	
	/**
	 * 加载列表
	 * @param chatId
	 * @param id
	 */
	private void load(String chatId,int id){
		// The query runs off the main thread; msgHandler later reads the id back from the reply's
		// ID key to decide how refresh merges the rows.
		ThreadUtil.execute(new RoomQueryRun(msgHandler, chatId, id));
	}
	
	private Handler msgHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			AppProxyResultDo app = (AppProxyResultDo) msg.getData().getSerializable("DATA");
			int id = msg.getData().getInt("ID");
			refresh(app,id);
		}
	};

	public class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@SuppressLint("UseValueOf")
		@Override
		public void afterTextChanged(Editable s) {
			if (editMessage.getText() == null) {
				return;
			}
			if (StringUtil.isNotBlank(editMessage.getText().toString())) {
				chat_send.setTextColor(Color.WHITE);
				chat_send.setOnClickListener(ChatRoomActivity.this);
			} else {
				chat_send.setOnClickListener(null);
				chat_send.setTextColor(Color.rgb(83, 83, 83));
			}
		}
	}

	/**
	 * 表情监听
	 * 
	 */
	private AdapterView.OnItemClickListener chatItem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Log.d("chat", "click viewID:" + view.getId() + " id:" + id
					+ "   view.getId()==" + view.getId());
			// The delete cell is recognised by its item id equalling the drawable id chat_del; any
			// other cell inserts the expression whose code is that cell view's id.
			if (id == R.drawable.chat_del) {
				String text = editMessage.getText().toString();// 输入框内容
				editMessage.setText(StringUtil.delBiaoqingEdit(text,
								text.length(), text.length()));
				// setText leaves the caret at the start, so it is moved back to the end of the new
				// text.
				editMessage.setSelection(editMessage.getText().toString().length());
			} else {
				editMessage.setText(StringUtil.addBiaoqingEdit(editMessage.getText()
						.toString(), (int) (view.getId())));
				editMessage.setSelection(editMessage.getText().toString().length());
			}
		}

	};

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean z = false;
		Log.d("chat", "keyCode:" + keyCode + " event:" + event);
		switch (keyCode) {
		case KeyEvent.KEYCODE_DEL:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				Log.d("edittext", "selectionStart:"
						+ editMessage.getSelectionStart() + " end:"
						+ editMessage.getSelectionEnd());
				int start = editMessage.getSelectionStart();
				int end = editMessage.getSelectionEnd();
				String textPre = editMessage.getText().toString();
				// A selection made right to left has start > end, so the two are swapped before
				// the range is used.
				if (start > end) {// 从右往左删除或选择文本，则互换
					int temp = end;
					end = start;
					start = temp;
				}
				// end 0 means the caret sits at the very start with nothing selected, so there is
				// nothing to delete.
				if (end != 0) {
					String text = StringUtil.delBiaoqingEdit(textPre,start, end);
					editMessage.setText(text);
					// With no selection the caret moves back by the number of characters removed:
					// caret 10 in a 12-character text that becomes 8 characters gives 10 + 8 - 12
					// = 6. With a selection it lands on start.
					editMessage.setSelection(start == 0 ? 0 : (start == end ? (start+ text.length() - textPre.length()) : start));
				}
			}
			z = true;
			break;
		default:
		}
		return z;
	}

	private void onBiaoqingBtnClick() {
		if (softInput) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editMessage.getWindowToken(), 0);
		}
		editMessage.setFocusable(false);
		// The 100 ms delay puts the panel's appearance after the keyboard hide request above.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				chatBiaoqingPanel.setVisibility(View.VISIBLE);
			}
		}, 100);
		softInput = false;
	}

	private void onKeyboardBtnBtnClick() {
		if (chatBiaoqingPanel.getVisibility() == View.VISIBLE) {
			chatBiaoqingPanel.setVisibility(View.GONE);
		}
		// The box must be focusable and focused before showSoftInput can direct the keyboard at
		// it.
		editMessage.setFocusable(true);
		editMessage.setFocusableInTouchMode(true);
		editMessage.requestFocus();
		if (!softInput) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(editMessage, 0);
		}
		softInput = true;
	}


	@Override
	public void receiveMessage(int optional, final int code, final String msg,Object obj) {
		// Code 1011 is accepted and ignored; only 1009 messages reach the list.
		if(code == SocketCode.CODE_1011.id){
		}else if(code == SocketCode.CODE_1009.id){
			//转播数据对象
			final TransGroupMessageDo trans = JsonUtil.Json2T(msg, TransGroupMessageDo.class);
			if(trans == null)return;
			// Type 4 messages and messages for other rooms are dropped.
			if(trans.getType().intValue() != 4 && (trans.getRoomId() == chatroomId || trans.getRoomId().equals(chatroomId))){
				//类型不为4，并且属于当前聊天室,就解析并保存到对象中
				final ChatRounDo chatRoun = new ChatRounDo();
				chatRoun.setUid(trans.getUserId());
				chatRoun.setArgetid(trans.getRoomId());
				chatRoun.setCtime(trans.getCdate());
				chatRoun.setImg(trans.getFace());
				chatRoun.setMsgtype(trans.getType());
				chatRoun.setNick(trans.getNick());
				chatRoun.setContent(trans.getContent());
				
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						// id -1 marks a row that did not come from a history page.
						chatRoun.setId(-1);
						adapter.setData(chatRoun);
						adapter.notifyDataSetChanged();
						// end is one past the last visible index. For example, with 11 rows after
						// the add and last visible index 9, end is 10, so end + 1 equals 11 and
						// the list scrolls to index 10.
						int end = ((ListView) basketball.getRefreshableView()).getLastVisiblePosition() + 1;
						
						// If the last row was visible, the user is at the bottom: the list scrolls
						// to the new row. Otherwise the row is added without scrolling, and isNums
						// counts how many such rows wait.
						if(end+1 == ((ListView) basketball.getRefreshableView()).getCount()){//判断是否正在浏览中
							((ListView) basketball.getRefreshableView()).smoothScrollToPosition(((ListView) basketball.getRefreshableView()).getCount()-1);
							isNums = 0;
							isRefresh = false;
						}else{
							isNums++;
							isRefresh = true;
						}
					}
				});
			}
		}
	}

	/**
	 * Resets both flags, so the next expression tap opens the panel again rather than the
	 * keyboard.
	 */
	private void closeKeyboardBtnBtnClick() {
		if (chatBiaoqingPanel.getVisibility() == View.VISIBLE) {
			chatBiaoqingPanel.setVisibility(View.GONE);
		}
		editMessage.setFocusable(false);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editMessage.getWindowToken(), 0);
		softInput = false;
		isExpression = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.chat_send:
			// When getLogin is false nothing is sent; login(this) is called instead.
			if(F.user.getLogin()){
				if (editMessage.getText() != null || StringUtil.isNotBlank(editMessage.getText().toString())) {
					ChatRounDo chatRoun = new ChatRounDo();
					RichTextDo rick = new RichTextDo();
					rick.setContent(editMessage.getText().toString());
					// The content is stored as the JSON of a RichTextDo, not as the raw text.
					chatRoun.setContent(JsonUtil.Object2Json(rick));
					
					chatRoun.setNick(F.user.getNick());
					chatRoun.setCtime(System.currentTimeMillis());
					chatRoun.setImg(F.user.getImg());
					chatRoun.setUid(F.user.getBinding().getId().toString());
					chatRoun.setMsgtype(1);
					// msgtype 1 and news true mark the row as typed here; history rows built in
					// refresh get news false.
					chatRoun.setNews(true);
					chatRoun.setArgetid(chatroomId);
					
					// The same fields are copied into a TransGroupMessageDo, so the broadcast
					// carries the JSON shape that receiveMessage parses for code 1009.
					TransGroupMessageDo transDo = new TransGroupMessageDo();
					transDo.setRoomId(chatRoun.getArgetid());
					transDo.setType(chatRoun.getMsgtype());
					transDo.setContent(chatRoun.getContent());
					transDo.setUserId(chatRoun.getUid());
					transDo.setNick(chatRoun.getNick());
					transDo.setFace(chatRoun.getImg());
					transDo.setCdate(chatRoun.getCtime());
					final String baseMessage = JsonUtil.Object2Json(transDo);
					//第一步，数据解析的对象先通过广播放到界面上
					sendBroadcast(-1,SocketCode.CODE_1009.id, baseMessage);
					//第二步，再发送数据到服务器
					SocketManager.getInstance().sendChatRoom(chatRoun);
					// Clearing the box fires MyTextWatcher, which greys out the send button again.
					editMessage.setText("");
				}
				closeKeyboardBtnBtnClick();
			}else{
				login(this);
			}
			break;
		case R.id.expression:// 表情
			if (isExpression) {
				onKeyboardBtnBtnClick();
			} else {
				onBiaoqingBtnClick();
			}
			// Flipped after the call, so isExpression now describes the input just opened.
			isExpression = isExpression ? false : true;
			break;
		case R.id.chat_editmessage:
			isExpression = false;
			onKeyboardBtnBtnClick();
			break;
		}
	}
	
	private void refresh(AppProxyResultDo app,int id){
		// Started before the status check, so it runs even when the query failed.
		new FinishRefresh().execute();
		// A non-zero status leaves the current rows untouched.
		if (app.getStatus() == 0) {//执行成功开始解析数据
			List<TransGroupMessageDo> roomJson = JsonUtil.Json2List(app.getResult().toString(), TransGroupMessageDo.class);
			
			// Sorts by ascending id: ids 30, 28, 29 become 28, 29, 30.
			Collections.sort(roomJson, new Comparator<TransGroupMessageDo>() {

				@Override
				public int compare(TransGroupMessageDo arg0,TransGroupMessageDo arg1) {
					return (int)(arg0.getId().intValue() < arg1.getId().intValue() ? -1 : 1);
				}
				
			});
			
			final List<ChatRounDo> chatDos = new ArrayList<ChatRounDo>();

			for (final TransGroupMessageDo ro : roomJson) {
				final ChatRounDo chat = new ChatRounDo();
				chat.setId(ro.getId());
				chat.setUid(ro.getUserId().toString());
				chat.setNick(ro.getNick());
				chat.setImg(ro.getFace());
				chat.setNews(false);
				chat.setMsgtype(ro.getType());
				chat.setArgetid(ro.getRoomId());
				chat.setContent(ro.getContent());
				chat.setCtime(ro.getCdate());
				chatDos.add(chat);
			}
			if(id == -1){
				adapter.updateData(chatDos);
				adapter.notifyDataSetChanged();
				return;
			}
			// position is the count of fetched rows; for 20 older rows, setSelection(20) runs
			// after the list's next layout pass because it is posted.
			final int position = chatDos.size();
			basketball.getRefreshableView().post(new Runnable() {
				
				@Override
				public void run() {
					((ListView)basketball.getRefreshableView()).setSelection(position);
					isRefresh = false;
					isNums = 0;
				}
			});
			adapter.oldData(chatDos);
			adapter.notifyDataSetChanged();
		}
	}

	private void onScrollFooterReresh() {
		basketball.getRefreshableView().setOnScrollListener(
				new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						switch (scrollState) {
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
							break;
						}
					}

					@Override
					public void onScroll(AbsListView view,int firstVisibleItem, int visibleItemCount,int totalItemCount) {
						
						// The pending live-row count is added to the visible span: first 5,
						// visible 6, isNums 2 and total 13 count as the bottom, and reaching it
						// clears the pending state.
						if (firstVisibleItem + visibleItemCount + isNums == totalItemCount) {//当滑动到最下面时
							if(isRefresh){
								isNums = 0;
								isRefresh = false;
								adapter.notifyDataSetChanged();
							}
						}
					}
				});
	}
	
	@Override
	public void finishRefresh() {
		super.finishRefresh();
		// Stops the swipe spinner started by SwipeRefreshLayout.
		swipeLayout.setRefreshing(false);
	}

	@Override
	public void endFinishRefresh() {
		super.endFinishRefresh();
		basketball.onRefreshComplete();
	}

	@Override
	public void onPullDownRefresh() {
		
	}

	@Override
	public void onPullUpRefresh() {
		// Only ends the pull-up indicator; no page is loaded.
		new EndFinishRefresh().execute();
	}

	@Override
	public void onRefresh() {
		// The swipe gesture asks for rows older than adapter.oldId(); any id other than -1 takes
		// refresh's older-page branch.
		load(chatroomId, adapter.oldId());
	}

}
