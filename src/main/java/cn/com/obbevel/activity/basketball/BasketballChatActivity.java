/*
 * A chat room screen for one match, passed in the Intent as a HomeJson under "HOMEJSON". The
 * header shows both teams and their points, and socket CODE_1011 messages for the same match id
 * update it. The list is filled in two ways: load runs RoomQueryRun for stored history (load, then
 * msgHandler, then refresh), and CODE_1009 socket messages add live lines. Sending mirrors the
 * message locally as a CODE_1009 broadcast and sends it through SocketManager. The emoji panel and
 * the soft keyboard take turns through isExpression and softInput. A socket-reconnect broadcast
 * makes the screen rejoin the room and reload its history.
 */
package cn.com.obbevel.activity.basketball;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.widget.ChatBiaoqingPanel;
import cn.com.obbevel.adapter.basketball.BasketBallChatAdapter;
import cn.com.obbevel.run.RoomQueryRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.HomeJson;
import cn.com.obbevel.service.domain.RichTextDo;
import cn.com.obbevel.service.domain.ScoreJson;
import cn.com.obbevel.service.domain.roun.ChatRounDo;
import cn.com.obbevel.socket.SocketCode;
import cn.com.obbevel.socket.SocketManager;
import cn.com.obbevel.socket.domian.TransGroupMessageDo;
import cn.com.obbevel.util.BallUtil;
import cn.com.obbevel.util.SwipeUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.ImageUtil;
import com.talrotro.JsonUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/***
 * 首页-点击对阵 进入聊天页面
 */
public class BasketballChatActivity extends BaseActivity implements
		View.OnKeyListener, SwipeUtil.ViewRefreshListener {

	/**
	 * team_img, team_name and left show the Mstteam side; team_img1, team_name1 and right show the
	 * Slvteam side; score shows the period text built by BallUtil.initSetion.
	 */
	private ImageView back;
	private ImageView team_img;
	private TextView team_name;
	private TextView left;

	private ImageView team_img1;
	private TextView team_name1;
	private TextView center1;
	private TextView right;
	private TextView score;

	/**
	 * A bottom-pull list of chat lines; the surrounding swipeLayout handles pulls at the top,
	 * which page in older history.
	 */
	private PullToRefreshListView basketball;
	private ImageView expression;
	private TextView chat_send;

	// 聊天窗口
	private EditText editMessage = null;
	private ChatBiaoqingPanel chatBiaoqingPanel;
	private SwipeRefreshLayout swipeLayout;
	private TextView content;

	/**
	 * Created in initData on the main thread; receiveMessage posts all its view changes through
	 * it, so it must exist before any socket message arrives.
	 */
	private Handler handler;

	private HomeJson homeJson;
	private BasketBallChatAdapter adapter;

	/*** 换成刷新的数据 start ****/
	private List<ChatRounDo> chatDo;
	/*** 换成刷新的数据 end ****/

	private boolean softInput = false;
	/**
	 * When true the emoji panel is up, so the next tap on the expression button brings the
	 * keyboard back instead.
	 */
	private boolean isExpression = false;// 是否正则点击表情

	/**
	 * isRefresh and isNums record live lines that arrived while the user was scrolled away from
	 * the bottom; isNums counts them, and both reset once the list is at the bottom or a history
	 * page loads.
	 */
	boolean isRefresh = false;

	int isNums = 0;

	String msg = "";

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.basketball_chat);
		homeJson = (HomeJson) getIntent().getSerializableExtra("HOMEJSON");

		// Without a match there is no room id, so the screen closes before any view or listener is
		// set up.
		if (homeJson == null) {
			finish();
		} else {
			BasketballChatActivity.addChatRoom(homeJson.getChatroomId());// 加入聊天室
			this.initView();
			this.initData();
		}

	}

	@Override
	protected void initView() {

		this.back = (ImageView) this.findViewById(R.id.back);

		this.team_img = (ImageView) this.findViewById(R.id.team_img);
		this.team_name = (TextView) this.findViewById(R.id.team_name);
		this.left = (TextView) this.findViewById(R.id.left);

		this.team_img1 = (ImageView) this.findViewById(R.id.team_img1);
		this.team_name1 = (TextView) this.findViewById(R.id.team_name1);
		this.right = (TextView) this.findViewById(R.id.right);

		this.score = (TextView) this.findViewById(R.id.score);

		this.swipeLayout = (SwipeRefreshLayout) this
				.findViewById(R.id.swipe_container);
		this.basketball = (PullToRefreshListView) this
				.findViewById(R.id.basketball_listview);

		this.chatBiaoqingPanel = (ChatBiaoqingPanel) this
				.findViewById(R.id.chat_biaoqing_panel);
		this.expression = (ImageView) this.findViewById(R.id.expression);
		this.chat_send = (TextView) this.findViewById(R.id.chat_send);
		this.content = (TextView) this.findViewById(R.id.content);

		/************************** findView 聊天窗口 ************************/
		this.editMessage = (EditText) this.findViewById(R.id.chat_editmessage);

		// Non-focusable at first, so a tap reaches onClick as chat_editmessage, and that switches
		// into keyboard mode.
		editMessage.setFocusable(false);
		editMessage.addTextChangedListener(new MyTextWatcher());
		this.center1 = (TextView) this.findViewById(R.id.center1);

		BallUtil.setTypeface(this.left);
		BallUtil.setTypeface(this.right);
		BallUtil.setTypeface(center1);

	}

	@Override
	protected void initData() {

		handler = new Handler();

		// PULL_FROM_END means the list's own pull gesture is at the bottom; onPullUpRefresh only
		// closes its indicator.
		basketball.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		SwipeUtil.setSwipe(swipeLayout, 0);
		// This activity is passed as the listener, so the onRefresh and onPullUpRefresh callbacks
		// below receive the gestures.
		SwipeUtil.setListViewNotPullRefresh(basketball, swipeLayout, this);

		// 将聊天数据放到聊天室中
		adapter = new BasketBallChatAdapter(chatDo, this);
		basketball.getRefreshableView().setAdapter(adapter);
		BasketballChatActivity.addChatRoom(homeJson.getChatroomId());

		this.back.setOnClickListener(this);

		ImageUtil.setImage(homeJson.getMstteam_img(), team_img,
				ImageUtil.PhotoType.MID);
		this.team_name.setText(homeJson.getMstteam());

		ImageUtil.setImage(homeJson.getSlvteam_img(), team_img1,
				ImageUtil.PhotoType.MID);
		this.team_name1.setText(homeJson.getSlvteam());

		// Fills the header from the Intent's data before any CODE_1011 update arrives.
		updateView();

		this.chatBiaoqingPanel.setOnItemClickListener(this.chatItem);

		this.editMessage.setOnClickListener(this);
		this.editMessage.setOnKeyListener(this);
		this.expression.setOnClickListener(this);

		// An id of -1 asks for the latest history and replaces the list; any other id is the
		// cursor for an older page.
		load(homeJson.getChatroomId(), -1);

		receiver();

	}

	@Override
	protected void onResume() {
		// receiver() registers only while the field is null, so calling it again on each resume
		// does not register twice.
		receiver();
		BasketballChatActivity.addChatRoom(homeJson.getChatroomId());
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

	private void updateView() {

		// Missing points show as "0" rather than leaving the previous text.
		if (homeJson.getMstpoint() != null) {
			this.left.setText(homeJson.getMstpoint().toString());
		} else {
			this.left.setText("0");
		}

		if (homeJson.getSlvpoint() != null) {
			this.right.setText(homeJson.getSlvpoint().toString());
		} else {
			this.right.setText("0");
		}

		this.score.setText(BallUtil.initSetion(homeJson.getStatus(),
				homeJson.getPlan(), homeJson.getSparetime()));

		this.content.setText(homeJson.getContent());

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Every DEL key event, down or up, returns true, so the EditText's default delete never
		// runs; other keys return false and keep default handling.
		boolean isKeyDelete = false;
		Log.d("chat", "keyCode:" + keyCode + " event:" + event);
		switch (keyCode) {

		case KeyEvent.KEYCODE_DEL:

			// 所有编辑框的删除键
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				Log.d("edittext", "selectionStart:"
						+ editMessage.getSelectionStart() + " end:"
						+ editMessage.getSelectionEnd());

				int start = editMessage.getSelectionStart();
				int end = editMessage.getSelectionEnd();

				String textPre = editMessage.getText().toString();

				// A selection dragged backwards reports start > end, so the two are swapped to
				// keep start <= end.
				if (start > end) {// 正确起始位置
					int tmp = end;
					end = start;
					start = tmp;
				}

				// end == 0 means the caret is at the very start with nothing selected, so there is
				// nothing to delete.
				if (end != 0) {
					String text = StringUtil.delBiaoqingEdit(textPre, start,
							end);

					this.editMessage.setText(text);

					// The caret stays at 0 if start is 0. For a plain caret it moves back by the
					// removed length: with the caret at 10 and the text going from 12 to 8 chars,
					// the new position is 10 + (8 - 12) = 6. For a range it goes to the range
					// start.
					this.editMessage
							.setSelection(start == 0 ? 0
									: (start == end ? start
											+ (text.length() - textPre.length())
											: start));
				}
			}

			isKeyDelete = true;

			break;
		default:
			break;
		}
		return isKeyDelete;
	}

	public class MyTextWatcher implements TextWatcher {

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		/**
		 * Send has a click listener and the orange colour only while the text is non-blank;
		 * clearing the box removes the listener and greys the button.
		 */
		@SuppressLint("UseValueOf")
		public void afterTextChanged(Editable s) {
			if (null != editMessage.getText()) {
				if (StringUtil.isNotBlank(editMessage.getText().toString())) {

					chat_send.setTextColor(0xffeb6200);
					chat_send.setOnClickListener(BasketballChatActivity.this);

				} else {
					chat_send.setOnClickListener(null);
					chat_send.setTextColor(0xff534153);
				}
			}

		}
	}

	/**
	 * The keyboard hide is requested first, and the panel is shown 100 ms later through handler;
	 * softInput is cleared so the next keyboard request will call showSoftInput.
	 */
	private void onBiaoqingBtnClick() {

		// dis soft
		if (softInput) {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editMessage.getWindowToken(), 0);
		}

		editMessage.setFocusable(false);

		handler.postDelayed(new Runnable() {
			public void run() {
				chatBiaoqingPanel.setVisibility(View.VISIBLE);
			}
		}, 100);

		softInput = false;

	}

	/**
	 * Hides the panel and makes the box focusable again; showSoftInput is called only when
	 * softInput says the keyboard is not already up.
	 */
	private void onKeyboardBtnBtnClick() {
		if (chatBiaoqingPanel.getVisibility() == View.VISIBLE) {
			chatBiaoqingPanel.setVisibility(View.GONE);
		}

		editMessage.setFocusable(true);
		editMessage.setFocusableInTouchMode(true);
		editMessage.requestFocus();
		if (!softInput) {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(editMessage, 0);
		}
		softInput = true;
	}

	private AdapterView.OnItemClickListener chatItem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			Log.d("chat", "click viewID:" + view.getId() + " id:" + id
					+ "   view.getId()==" + view.getId());
			// A panel item whose id equals R.drawable.chat_del acts as a backspace at the end of
			// the text; any other item passes its view id to addBiaoqingEdit. In both cases the
			// caret is moved to the end.
			if (id == R.drawable.chat_del) {
				String text = editMessage.getText().toString();
				editMessage.setText(StringUtil.delBiaoqingEdit(text,
						text.length(), text.length()));
				editMessage.setSelection(editMessage.getText().toString()
						.length());

			} else {
				editMessage.setText(StringUtil.addBiaoqingEdit(editMessage
						.getText().toString(), view.getId()));
				editMessage.setSelection(editMessage.getText().toString()
						.length());

			}

		}
	};

	@Override
	public void receiveMessage(int id, int cmd, final String content,
			final Object obj) {

		if (cmd == SocketCode.CODE_1011.id) {// 比赛状态，比分走势

			// Parsing and the id match happen inside the posted runnable, so the header fields and
			// views change on the handler's thread.
			handler.post(new Runnable() {
				public void run() {
					final ScoreJson scoreDo = JsonUtil.Json2T(content,
							ScoreJson.class);
					// The == test covers the case where both ids are the same reference, including
					// both null; equals covers distinct but equal values.
					if (homeJson.getId() == scoreDo.getId()
							|| homeJson.getId().equals(scoreDo.getId())) {
						homeJson.setStatus(scoreDo.getStatus());
						homeJson.setMstpoint(scoreDo.getMstpoint());
						homeJson.setSlvpoint(scoreDo.getSlvpoint());
						homeJson.setMstpointplan(scoreDo.getMstpointplan());
						homeJson.setSlvpointplan(scoreDo.getSlvpointplan());
						homeJson.setPlan(scoreDo.getPlan());
						homeJson.setContent(scoreDo.getContent());
						homeJson.setCreatetime(scoreDo.getCreatetime());

						updateView();

					}

				}
			});

		} else if (cmd == SocketCode.CODE_1009.id) {
			final TransGroupMessageDo trans = JsonUtil.Json2T(content,
					TransGroupMessageDo.class);

			if (trans == null) {
				return;
			}

			// Type 4 messages are not added as chat lines.
			if (trans.getType() != 4) {// 不是进入房间 退出房间
				if (trans.getRoomId() == homeJson.getChatroomId()
						|| trans.getRoomId().equals(homeJson.getChatroomId())) {
					final ChatRounDo chatRoun = new ChatRounDo();

					chatRoun.setUid(trans.getUserId());
					chatRoun.setArgetid(trans.getRoomId());
					chatRoun.setCtime(trans.getCdate());
					chatRoun.setImg(trans.getFace());
					chatRoun.setMsgtype(trans.getType());
					chatRoun.setNick(trans.getNick());
					chatRoun.setContent(trans.getContent());

					handler.post(new Runnable() {

						public void run() {
							// Live lines get id -1, which keeps them apart from the positive ids
							// used by history paging.
							chatRoun.setId(-1);// 不然 删除刷新控制后面部分
							adapter.setData(chatRoun);
							adapter.notifyDataSetChanged();

							// end is the last visible position plus one; the list counts as at the
							// bottom when end + 1 equals the row count. For example, with 20 rows
							// after the append and row 18 last visible, end is 19 and 19 + 1 = 20,
							// so it scrolls to row 19.
							final int end = ((ListView) basketball
									.getRefreshableView())
									.getLastVisiblePosition() + 1;

							if (end + 1 == ((ListView) basketball
									.getRefreshableView()).getCount()) {// 在最底层

								((ListView) basketball.getRefreshableView())
										.smoothScrollToPosition(((ListView) basketball
												.getRefreshableView())
												.getCount() - 1);

								isNums = 0;
								isRefresh = false;
							} else {

								// Otherwise the view is left where it is, and the unseen line is
								// counted in isNums.
								isNums++;
								isRefresh = true;
							}
						}

					});
				}
			}

		}

	}

	private void closeKeyboardBtnBtnClick() {
		if (chatBiaoqingPanel.getVisibility() == View.VISIBLE) {
			chatBiaoqingPanel.setVisibility(View.GONE);
		}

		editMessage.setFocusable(false);
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editMessage.getWindowToken(), 0);
		softInput = false;
		isExpression = false;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.chat_send:// 发送聊天记录

			// Only logged-in users can send; others go to login(this) and the text stays in the
			// box.
			if (F.user.getLogin()) {
				if (null != editMessage.getText()
						|| StringUtil.isNotBlank(editMessage.getText()
								.toString())) {

					final ChatRounDo chatRoun = new ChatRounDo();
					RichTextDo rick = new RichTextDo();
					rick.setContent(editMessage.getText().toString());

					// The typed text is wrapped in a RichTextDo and stored as JSON. The same
					// fields are copied into a TransGroupMessageDo and sent locally as CODE_1009,
					// so the sender sees the line through the same path as incoming messages.
					chatRoun.setContent(JsonUtil.Object2Json(rick));
					chatRoun.setNick(F.user.getNick());// 将昵称放在聊天室中
					chatRoun.setCtime(System.currentTimeMillis());
					chatRoun.setImg(F.user.getImg());// 获取登陆成功的图片
					chatRoun.setUid(F.user.getBinding().getId().toString());// 获取用户登陆成功信息
					chatRoun.setMsgtype(1);
					chatRoun.setNews(true);
					chatRoun.setArgetid(homeJson.getChatroomId());

					TransGroupMessageDo transDo = new TransGroupMessageDo();
					transDo.setRoomId(chatRoun.getArgetid());
					transDo.setType(chatRoun.getMsgtype());
					transDo.setContent(chatRoun.getContent());

					transDo.setUserId(chatRoun.getUid());
					transDo.setNick(chatRoun.getNick());
					transDo.setFace(chatRoun.getImg());
					transDo.setCdate(chatRoun.getCtime());

					String baseMessage = JsonUtil.Object2Json(transDo);

					sendBroadcast(-1, SocketCode.CODE_1009.id, baseMessage);

					SocketManager.getInstance().sendChatRoom(chatRoun);

					// Clearing the box fires MyTextWatcher, which takes the listener off send
					// until more text is typed.
					this.editMessage.setText("");
				}

				// Afterwards both the panel and the keyboard are closed and isExpression is reset.
				closeKeyboardBtnBtnClick();
			} else {
				this.login(this);
			}
			break;
		case R.id.expression:
			if (isExpression) {
				onKeyboardBtnBtnClick();
			} else {
				onBiaoqingBtnClick();
			}
			// Flips the mode after acting on it: the first tap opens the emoji panel, the next
			// restores the keyboard.
			isExpression = !isExpression ? true : false;

			break;

		case R.id.chat_editmessage:
			isExpression = false;// 初始化，点击键盘

			onKeyboardBtnBtnClick();
			break;
		default:
			break;
		}

	}

	/*****
	 * 刷新控制 start
	 *****/
	private void refresh(AppProxyResultDo app, int id) {

		// The finish task is started before the status check, so it runs for failed queries too.
		new FinishRefresh().execute();

		// Only status 0 changes the list; other results leave the rows as they are.
		if (app.getStatus() == 0) {
			List<TransGroupMessageDo> roomJson = JsonUtil.Json2List(app
					.getResult().toString(), TransGroupMessageDo.class);

			// Sorted by ascending id so the lowest id is first.
			Collections.sort(roomJson, new Comparator<TransGroupMessageDo>() {
				public int compare(TransGroupMessageDo arg0,
						TransGroupMessageDo arg1) {
					return arg0.getId() < arg1.getId() ? -1 : 1;
				}

			});

			List<ChatRounDo> chatDos = new ArrayList<ChatRounDo>();

			for (TransGroupMessageDo ro : roomJson) {

				ChatRounDo chat = new ChatRounDo();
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

			// -1 is the initial or reconnect load and replaces all rows; any other id is an older
			// page given to adapter.oldData.
			if (id == -1) {
				adapter.updateData(chatDos);
				adapter.notifyDataSetChanged();
			} else {// 上拉

				// After the update, the list selects row chatDos.size(); for example, 15 loaded
				// lines select row 15. The runnable is posted so it runs after the adapter change
				// below.
				final int position = chatDos.size();
				basketball.getRefreshableView().post(new Runnable() {

					@Override
					public void run() {
						((ListView) basketball.getRefreshableView())
								.setSelection(position);
						isRefresh = false;
						isNums = 0;
					}
				});

				adapter.oldData(chatDos);
				adapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * Created when the activity object is built, on the main thread. It reads the result under
	 * "DATA" and the requested id under "ID" from each message's Bundle.
	 */
	private Handler msgHandler = new Handler() {
		public void dispatchMessage(Message msg) {

			AppProxyResultDo app = (AppProxyResultDo) msg.getData()
					.getSerializable("DATA");
			int id = msg.getData().getInt("ID");
			refresh(app, id);
		};
	};

	private void load(String roomid, int id) {
		// The query runs on ThreadUtil's executor, and its result comes back through msgHandler.
		ThreadUtil.execute(new RoomQueryRun(msgHandler, roomid, id));
	}

	@Override
	public void finishRefresh() {
		super.finishRefresh();

		// Stops the top swipe spinner.
		swipeLayout.setRefreshing(false);
	}

	@Override
	public void endFinishRefresh() {
		super.endFinishRefresh();

		// Closes the list's bottom pull indicator.
		basketball.onRefreshComplete();
	}

	/*****
	 * 刷新控制 end
	 *****/

	@Override
	public void onRefresh() {
		// A top swipe asks for history older than adapter.oldId(), and refresh handles it as a
		// paging load.
		load(homeJson.getChatroomId(), adapter.oldId());
	}

	@Override
	public void onPullDownRefresh() {

	}

	@Override
	public void onPullUpRefresh() {
		new EndFinishRefresh().execute();
	}

	/**
	 * Null until receiver() registers it; onDestroy unregisters it only when it is set.
	 */
	BallChatReceiver receiver;

	private class BallChatReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				// On socket reconnect the room is joined again and the latest history is reloaded
				// with id -1, replacing the list.
				if ("android.intent.action.soket_connected".equals(action)
						|| "android.intent.action.soket_connected" == action) {
					addChatRoom(homeJson.getChatroomId());
					load(homeJson.getChatroomId(), -1);

				}

			}
		}

	}

	private void receiver() {
		if (receiver == null) {
			receiver = new BallChatReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.soket_connected");
			registerReceiver(receiver, filter);
		}
	}

}
