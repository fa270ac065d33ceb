/*
 * Runs a one-to-one chat screen for the single contact passed in the intent. It loads chat records
 * from ChatDao and shows them through ChatAdapter in a pull-to-refresh list. Outgoing text and red
 * messages are first inserted into the local store, then appended to the list, then handed to
 * SocketManager. Incoming socket callbacks either redraw one row or append a message through the
 * handler. The chats list is shared by the adapter, the send paths, the socket callback and
 * history paging, so each change to it is followed by setData or notifyDataSetChanged on the main
 * thread. The input area switches between soft keyboard and emoji panel, tracked by softInput and
 * isExpression.
 */
package cn.com.obbevel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.widget.ChatBiaoqingPanel;
import cn.com.obbevel.adapter.ChatAdapter;
import cn.com.obbevel.dao.ChatDao;
import cn.com.obbevel.dao.domain.ChatDo;
import cn.com.obbevel.dao.domain.FuserDo;
import cn.com.obbevel.service.domain.RichTextDo;
import cn.com.obbevel.socket.SocketCode;
import cn.com.obbevel.socket.SocketManager;
import cn.com.obbevel.util.SwipeUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.JsonUtil;
import com.talrotro.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends BaseActivity implements View.OnKeyListener, SwipeUtil.ViewRefreshListener {
	private EditText editMessage;
	private View back;
	private TextView title_name;
	private TextView sendBtn;
	public PullToRefreshListView listView;
	private ChatAdapter chatAdapter;
	/**
	 * The earliest loaded record sits at index 0 and new messages are appended at the end;
	 * onRefresh relies on this when it reads the first record's ctime to page older history.
	 */
	private List<ChatDo> chats = new ArrayList<ChatDo>();// 数据库聊天记录
	private ImageView expression;
	private ChatBiaoqingPanel chatBiaoqingPanel;
	private FuserDo fuser;
	private Handler handler;
	/**
	 * Flipped by the expression button; cleared when the text field is tapped or when
	 * closeKeyboardBtnBtnClick runs.
	 */
	private boolean isExpression = false;// 是否打开表情
	private ImageView red;
	private TextView tip;
	/**
	 * Whether the keyboard was last asked to show, so show and hide requests are not repeated.
	 */
	private boolean softInput = false;

	private SwipeRefreshLayout swipeLayout;
	/**
	 * isRefresh and isNums are set in receiveMessage when a message arrives while the list is away
	 * from the bottom; isNums counts such messages and the scroll listener resets both.
	 */
	boolean isRefresh = false;
	int isNums = 0;

	private View title_bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		// Without a FUSER extra the activity finishes before any view is wired, so the fuser-based
		// code in initData is not reached.
		fuser = (FuserDo) getIntent().getSerializableExtra("FUSER");
		if (fuser == null)
			finish();
		else {
			initView();
			initData();
		}
	}

	@Override
	protected void initView() {
		editMessage = (EditText) findViewById(R.id.chat_editmessage);
		back = findViewById(R.id.back);
		title_name = (TextView) findViewById(R.id.title_name);
		sendBtn = (TextView) findViewById(R.id.chat_send);
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		expression = (ImageView) findViewById(R.id.expression);
		chatBiaoqingPanel = (ChatBiaoqingPanel) findViewById(R.id.chat_biaoqing_panel);
		red = (ImageView) findViewById(R.id.red);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

		// Starts non-focusable so the keyboard does not open with the screen;
		// onKeyboardBtnBtnClick makes it focusable on tap.
		editMessage.setFocusable(false);
		editMessage.addTextChangedListener(new MyTextWatcher());
		tip = (TextView) findViewById(R.id.tip);
		title_bar = findViewById(R.id.title_bar);
		title_bar.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		handler = new Handler();
		expression.setOnClickListener(this);
		back.setOnClickListener(this);
		editMessage.setOnClickListener(this);
		editMessage.setOnKeyListener(this);
		chatBiaoqingPanel.setOnItemClickListener(chatItem);
		// Loads this contact's records older than now; a null result becomes an empty list so the
		// adapter and paging can always use the list.
		chats = ChatDao.getInstance().getChats(fuser.getFuid(), System.currentTimeMillis());
		if (chats == null) {
			chats = new ArrayList<ChatDo>();
		}
		// Pulling from the end only ends the refresh (see onPullUpRefresh); older history comes
		// from the swipe layout's onRefresh.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		SwipeUtil.setSwipe(this.swipeLayout, 0);
		SwipeUtil.setListViewNotPullRefresh(listView, swipeLayout, this);
		chatAdapter = new ChatAdapter(chats, this);
		listView.getRefreshableView().setAdapter(chatAdapter);
		// Selecting position size lands on the newest message.
		listView.getRefreshableView().setSelection(chats.size());
		String str = null;
		// Title falls back from remark to nickname to a fixed placeholder; the placeholder is also
		// stored as fnick, so later outgoing records use it as nick.
		if (StringUtil.isNotBlank(fuser.getFremarks())) {
			str = fuser.getFremarks();
		} else
			str = fuser.getFnick();
		if (StringUtil.isBlank(str)) {
			String tmpString = "球迷";
			str = tmpString;
			fuser.setFnick(str);
		}
		title_name.setText(str);
		red.setVisibility(View.GONE);
		// 昵称含"小助手"但不是官方账号时 显示不是官方提示 否则不显示

		if (fuser.getFnick() != null && -1 != fuser.getFnick().indexOf("小助手")) {
			if (fuser.getFuid() == ("" + F.UIDS) || fuser.getFuid().equals("" + F.UIDS)) {
				// 是官方用户
				tip.setVisibility(View.INVISIBLE);
			} else {
				// 非官方账号,请勿提供个人信息
				tip.setText("非官方账号,请勿提供个人信息");
				tip.setVisibility(View.VISIBLE);
			}
		} else {
			tip.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.chat_send:
			if (editMessage.getText() != null || StringUtil.isNotBlank(editMessage.getText().toString())) {
				// Text records use msgtype 1 and store the JSON of a RichTextDo as content.
				final ChatDo chat = new ChatDo();
				chat.setFuid(fuser.getFuid());
				chat.setImg(fuser.getFimg());
				chat.setNick(StringUtil.isNotBlank(fuser.getFremarks()) ? fuser.getFremarks() : fuser.getFnick());
				chat.setMsgtype(1);
				RichTextDo rick = new RichTextDo();
				rick.setContent(editMessage.getText().toString());
				chat.setContent(JsonUtil.Object2Json(rick));
				chat.setCtime(System.currentTimeMillis());
				chat.setNews(false);
				chat.setRead(true);
				chat.setReceive(false);
				chat.setState(0);
				// The record is inserted before sending so it carries the store-generated _id that
				// sendChat and updateChatState later use.
				chat.set_id(ChatDao.getInstance().insert(chat));

				// 显示到聊天列表里
				chats.add(chat);
				chatAdapter.setData(chats);
				chatAdapter.notifyDataSetChanged();
				listView.getRefreshableView().smoothScrollToPosition(listView.getRefreshableView().getCount() - 1);
				sendChatMsg(chat);
				editMessage.setText("");
			}
			// Keyboard and emoji panel close on every press of send, including when no record is
			// built.
			closeKeyboardBtnBtnClick();
			break;
		case R.id.expression:
			if (isExpression) {
				onKeyboardBtnBtnClick();
			} else {
				onBiaoqingBtnClick();
			}
			// Toggles the flag after switching, so the next press picks the other input.
			isExpression = !isExpression ? true : false;
			break;
		case R.id.chat_editmessage:
			isExpression = false;
			onKeyboardBtnBtnClick();
			break;
		case R.id.red:
			// RedActivity opens only when the user has a payment password; its result returns to
			// onActivityResult under request code 1.
			if (F.user.getPayWord()) {
				Intent intent = new Intent(this, RedActivity.class);
				intent.putExtra("FUID", fuser.getFuid());
				startActivityForResult(intent, 1);
			} else {
				setPwd(this);
			}
			break;
		default:
			break;
		}
	}

	private void closeKeyboardBtnBtnClick() {
		if (chatBiaoqingPanel.getVisibility() == View.VISIBLE) {
			chatBiaoqingPanel.setVisibility(View.GONE);
		}
		editMessage.setFocusable(false);
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editMessage.getWindowToken(), 0);
		softInput = false;
		isExpression = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK && data != null) {
				// Only a positive NUMS builds a record: msgtype 4 whose content is the number as
				// text, e.g. NUMS 5 gives content "5".
				int nums = data.getIntExtra("NUMS", 0);
				if (nums > 0) {
					final ChatDo chat = new ChatDo();
					chat.setFuid(fuser.getFuid());
					chat.setImg(fuser.getFimg());
					chat.setNick(StringUtil.isNotBlank(fuser.getFremarks()) ? fuser.getFremarks() : fuser.getFnick());
					chat.setMsgtype(4);
					chat.setContent(nums + "");
					chat.setCtime(System.currentTimeMillis());
					chat.setNews(false);
					chat.setRead(true);
					chat.setReceive(false);
					chat.setState(0);
					chat.set_id(ChatDao.getInstance().insert(chat));
					sendChatMsg(chat);
					// Unlike the text path, the list update is posted to the handler instead of
					// run inline.
					handler.post(new Runnable() {

						@Override
						public void run() {
							chats.add(chat);
							chatAdapter.setData(chats);
							chatAdapter.notifyDataSetChanged();
							listView.getRefreshableView().smoothScrollToPosition(
									listView.getRefreshableView().getCount() - 1);
						}
					});

				}
			}
			break;
		default:
			break;
		}
	}

	private void onKeyboardBtnBtnClick() {
		if (chatBiaoqingPanel.getVisibility() == View.VISIBLE) {
			chatBiaoqingPanel.setVisibility(View.GONE);
		}
		// Focus must be re-enabled because other paths set it off; requestFocus comes before
		// showSoftInput so the keyboard attaches to this field.
		editMessage.setFocusable(true);
		editMessage.setFocusableInTouchMode(true);
		editMessage.requestFocus();
		if (!softInput) {
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(editMessage, 0);
		}
		softInput = true;
	}

	private void onBiaoqingBtnClick() {
		if (softInput) {
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editMessage.getWindowToken(), 0);
		}
		editMessage.setFocusable(false);
		// The panel becomes visible 100 ms after the keyboard hide request rather than at once.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				chatBiaoqingPanel.setVisibility(View.VISIBLE);
			}
		}, 100);
		softInput = false;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		Log.d("chat", "keyCode:" + keyCode + " event:" + event);
		switch (keyCode) {
		case KeyEvent.KEYCODE_DEL:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				Log.d("edittext", "selectionStart:" + editMessage.getSelectionStart() + " end:"
						+ editMessage.getSelectionEnd());
				int start = editMessage.getSelectionStart();
				int end = editMessage.getSelectionEnd();
				String textPre = editMessage.getText().toString();
				// Normalizes a reversed selection so start is never after end.
				if (start > end) {
					int tmp = end;
					end = start;
					start = tmp;
				}
				// End 0 means the cursor sits at the very start with nothing selected, so there is
				// nothing to delete.
				if (end != 0) {
					String text = StringUtil.delBiaoqingEdit(textPre, start, end);
					editMessage.setText(text);
					// A collapsed cursor moves back by the number of characters removed: length
					// 10, cursor 6, three removed gives 6 + 7 - 10 = 3. A selection leaves the
					// cursor at start, and start 0 stays 0.
					editMessage.setSelection(start == 0 ? 0 : (start == end ? start + text.length() - textPre.length()
							: start));
				}
			}
			return true;
		default:
			break;
		}
		return false;
	}

	/**
	 * An item whose id is the chat_del drawable deletes from the end of the text; any other item
	 * appends the emoji keyed by the clicked view's id. The cursor then goes to the end.
	 */
	private AdapterView.OnItemClickListener chatItem = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Log.d("chat", "click viewID:" + view.getId() + " id:" + id + "   view.getId()==" + view.getId());
			// 删除按钮
			if (id == R.drawable.chat_del) {
				String text = editMessage.getText().toString();
				editMessage.setText(StringUtil.delBiaoqingEdit(text, text.length(), text.length()));
				editMessage.setSelection(editMessage.getText().toString().length());
			} else {
				editMessage.setText(StringUtil.addBiaoqingEdit(editMessage.getText().toString(), view.getId()));
				editMessage.setSelection(editMessage.getText().toString().length());
			}
		}
	};

	@Override
	public void receiveMessage(int code, int serviceCode, String content, Object msg) {
		// For CODE_1004 the code argument is used as a record id and that row is reloaded from the
		// store and redrawn.
		if (serviceCode == SocketCode.CODE_1004.id) {
			refreshAdapter(ChatDao.getInstance().queryById(code));
		} else if (serviceCode == SocketCode.CODE_1005.id && msg instanceof ChatDo) {
			final ChatDo chat = (ChatDo) msg;
			if (chat.getFuid() == fuser.getFuid() || chat.getFuid().equals(fuser.getFuid())) {
				// Messages from this contact are marked read at once because the chat is open;
				// messages for other contacts are ignored here.
				ChatDao.getInstance().readChatsByUid(fuser.getFuid());
				handler.post(new Runnable() {
					public void run() {
						if (chats == null)
							chats = new ArrayList<ChatDo>();
						chats.add(chat);
						chatAdapter.notifyDataSetChanged();

						// Example: count 20 after the add, last visible position 18, so end is 19
						// and 19 + 1 equals 20, and the list scrolls.
						int end = listView.getRefreshableView().getLastVisiblePosition() + 1;
						// The list only follows a new message when its last row was already
						// visible. Otherwise the message is added without scrolling,
						// and isNums counts how many are waiting.
						if (end + 1 == listView.getRefreshableView().getCount()) {
							// 正在最下面
							listView.getRefreshableView().smoothScrollToPosition(
									listView.getRefreshableView().getCount() - 1);
							isNums = 0;
							isRefresh = false;
						} else {
							// 不在最下面 给个新消息提醒
							isNums++;
							isRefresh = true;
						}
					}
				});
			}
		}
	}

	// 上滑到底部
	private void onScrollFooterReresh() {
		// Reaching the bottom is judged with the waiting count added: first 15 + visible 8 +
		// isNums 2 equals total 25; counters then reset and the adapter redraws.
		listView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 用户上滑或下滑

					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 停止滑动

					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 触摸滚动
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 判断是否滚动到底部
				if ((firstVisibleItem + visibleItemCount + isNums) == totalItemCount) {
					if (isRefresh) {
						isNums = 0;
						isRefresh = false;
						chatAdapter.notifyDataSetChanged();
					}
				}
			}

		});
	}

	// 发消息
	private void sendChatMsg(ChatDo chat) {
		SocketManager.getInstance().sendChat(chat);
	}

	/**
	 * Row updates are posted so updateSingleRow runs on the main thread even when called from a
	 * socket callback.
	 */
	private void refreshAdapter(final ChatDo chatDo) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				chatAdapter.updateSingleRow(listView, chatDo);
			}
		});
	}

	/**
	 * Sends the record again, resets state to 0 and ctime to now, writes both to the store by _id,
	 * then redraws its row on the main thread.
	 */
	public void sendChat(final ChatDo chat) {
		sendChatMsg(chat);
		chat.setState(0);
		chat.setCtime(System.currentTimeMillis());
		ChatDao.getInstance().updateChatState(chat.get_id(), chat);
		handler.post(new Runnable() {
			@Override
			public void run() {
				chatAdapter.updateSingleRow(listView, chat);
			}
		});
	}

	@Override
	public void finishRefresh() {
		// Stops the swipe layout's spinner after history paging.
		super.finishRefresh();
		swipeLayout.setRefreshing(false);
	}

	@Override
	public void endFinishRefresh() {
		// Completes the list's own pull-from-end gesture.
		super.endFinishRefresh();
		listView.onRefreshComplete();
	}

	@Override
	public void onRefresh() {
		
		// 显示更多聊天记录
		long time = 0;
		// Pages older history by using the earliest loaded ctime, or now when nothing is loaded.
		if(null != chats && !chats.isEmpty()) {
			time = chats.get(0).getCtime();
		} else {
			time = System.currentTimeMillis();
		}
		List<ChatDo> listBean = ChatDao.getInstance().getChats(fuser.getFuid(), time);
		if(null != listBean) {
			final int position = listBean.size();
			// The older page becomes the new list and the previous records are appended after it,
			// so the adapter must be given the new list through setData.
			List<ChatDo> chat = chats;
			chats = listBean;
			chats.addAll(chat);
			chatAdapter.setData(chats);
			chatAdapter.notifyDataSetChanged();
			// Selecting the count of prepended rows keeps the previously first message at the top;
			// e.g. 20 older rows select position 20. Posting waits for the list to take the new
			// data.
			listView.getRefreshableView().post(new Runnable() {
				
				@Override
				public void run() {
					listView.getRefreshableView().setSelection(position);
				}
			});
			
		}
		// The refresh is finished whether or not records were found.
		new FinishRefresh().execute();
	}

	@Override
	public void onPullDownRefresh() {
	}

	@Override
	public void onPullUpRefresh() {
		// Pull from the end loads nothing and only completes the gesture.
		new EndFinishRefresh().execute(new Void[0]);
	}

	/**
	 * Only afterTextChanged acts: the send button gets its click listener and white text while the
	 * field is non-blank, and loses the listener and turns grey when blank.
	 */
	public class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@SuppressLint("UseValueOf")
		@Override
		public void afterTextChanged(Editable s) {
			if (editMessage.getText() != null) {
				if (StringUtil.isNotBlank(editMessage.getText().toString())) {
					sendBtn.setTextColor(Color.WHITE);
					sendBtn.setOnClickListener(ChatActivity.this);
				} else {
					sendBtn.setOnClickListener(null);
					sendBtn.setTextColor(new java.lang.Integer(0xFF535353));
				}
			}
		}
	}
}
