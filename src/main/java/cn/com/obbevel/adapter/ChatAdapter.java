/*
 * Feeds chat messages to a list view, choosing one of four row layouts by message type (type 4
 * versus all others) and by direction (received or sent). getView sends type-4 messages to
 * getChatRedView and all others to getChatView. Both bind into a shared ChatViewHolder, hide the
 * time header for messages close to the previous one, and for sent messages show a spinner, a
 * resend button or neither. updateSingleRow copies a new state onto one visible message and
 * re-binds its existing row in place. setData only swaps the list reference and does not notify
 * the list view.
 */
package cn.com.obbevel.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.ChatActivity;
import cn.com.obbevel.activity.otherball.OtherActivity;
import cn.com.obbevel.dao.domain.ChatDo;
import cn.com.obbevel.service.domain.RichTextDo;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.ImageUtil;
import com.talrotro.JsonUtil;
import com.talrotro.StringUtil;
import com.widget.CircularImageView;

import java.util.List;

public class ChatAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * A sent message whose state is not 1 and whose ctime is more than 60000 ms (one minute) in
	 * the past is drawn as failed with a resend button; a younger one shows the progress spinner.
	 */
	private static final long MAX_SEND_TIME = 60000L;
	/**
	 * A message less than 60000 ms after the previous row's ctime gets no time header.
	 */
	private static final long MIN_RECENT_TIME = 60000L;
	private ChatActivity activity;
	private List<ChatDo> chats;
	private LayoutInflater mInflater;

	public ChatAdapter(List<ChatDo> chats, ChatActivity activity) {
		this.chats = chats;
		this.activity = activity;
		mInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {

		// A null list yields zero rows instead of throwing.
		return chats != null ? chats.size() : 0;

	}

	/**
	 * Only replaces the reference; nothing here calls notifyDataSetChanged.
	 */
	public void setData(List<ChatDo> list) {
		this.chats = list;
	}

	@Override
	public ChatDo getItem(int position) {

		// Unlike getCount there is no null check, and an out-of-range position throws from
		// List.get.
		return chats.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Scans the visible range widened by one row on each side, matches by _id, copies only the
	 * state, and re-binds that row's current child view with getView so the send status changes
	 * without a full refresh. Example: first visible 5, last visible 9, count 20 gives i from 4 to
	 * 9; the scan stops at the first match.
	 */
	public void updateSingleRow(PullToRefreshListView listView, ChatDo chatDos) {
		if (listView == null) {
			return;
		}
		int start = listView.getRefreshableView().getFirstVisiblePosition();
		int starti = start;
		// The decrement only happens above zero, so the scan never starts at -1.
		if (starti > 0) {
			starti--;
		}
		int end = listView.getRefreshableView().getLastVisiblePosition();
		// end is used as an exclusive bound, so it is only raised while it stays at or below
		// getCount.
		if (end < getCount()) {
			end++;
		}
		for (int i = starti; i < end; i++) {
			ChatDo chat = getItem(i);
			if (chat != null) {
				// Both ids are unboxed, so a null chatDos or a null _id on either side throws
				// NullPointerException.
				if (chatDos.get_id().intValue() == chat.get_id().longValue()) {
					chat.setState(chatDos.getState());
					// The child index is i - start + 1; with first visible 5 and a match at 7 this
					// picks child 3. The view getView returns is discarded, so the update only
					// shows when this child exists and is reused in place.
					View view = listView.getRefreshableView().getChildAt(i - start + 1);
					getView(i, view, listView.getRefreshableView());
					break;
				}
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		// 0 is a received message and 1 a sent one; 2 and 3 are the same for type 4. Every value
		// must stay below getViewTypeCount so recycled views always come from the matching layout.
		int type = 0;
		ChatDo chat = chats.get(position);
		switch (chat.getMsgtype()) {
		case 4:
			type = chat.getReceive() ? 2 : 3;
			break;
		default:
			type = chat.getReceive() ? 0 : 1;
			break;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the four values getItemViewType can return.
		return 4;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup group) {

		ChatDo chat = chats.get(position);
		switch (chat.getMsgtype()) {
		case 4:// 红包消息
			return getChatRedView(chat, position, convertView);
		default:
			return getChatView(chat, position, convertView);
		}
	}

	/**
	 * Binds a text row. On first use it inflates the left (received) or right (sent) layout and
	 * caches its views. It then sets the time header, avatar, send status, content, long-press
	 * copy and avatar click.
	 */
	private View getChatView(final ChatDo chat, int position, View convertView) {

		final boolean isReceive = chat.getReceive();
		ChatViewHolder viewHolder = null;
		if (convertView == null) {
			Log.d("chatAdapter", "isReceive" + isReceive);
			viewHolder = new ChatViewHolder();

			if (isReceive) {
				convertView = mInflater.inflate(R.layout.chatting_item_msg_text_left, null);
			} else {
				convertView = mInflater.inflate(R.layout.chatting_item_msg_text_right, null);
				// Only the sent layout has the fail button and spinner; in received holders they
				// stay null and are only touched in the sent branch below.
				viewHolder.failButton = (ImageButton) convertView.findViewById(R.id.fail_btn);
				viewHolder.process = convertView.findViewById(R.id.progress);
			}
			viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);

			viewHolder.icon = (CircularImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChatViewHolder) convertView.getTag();
		}

		// 时间
		if (position > 0 && (chat.getCtime() - chats.get(position - 1).getCtime() < MIN_RECENT_TIME)) {
			// Example: previous ctime 1000000, this one 1030000, a difference of 30000 ms, which
			// is under 60000, so the header is hidden. Row 0 always shows its time.
			viewHolder.tvSendTime.setVisibility(View.GONE);
		} else {
			viewHolder.tvSendTime.setVisibility(View.VISIBLE);
			viewHolder.tvSendTime.setText(StringUtil.getFormatDate(chat.getCtime()));
		}

		if (isReceive) {

			// Received rows show the sender image carried on the message; sent rows show the
			// current user's image from F.user.
			ImageUtil.setImage(chat.getImg(), viewHolder.icon, ImageUtil.PhotoType.MID);
		} else {
			ImageUtil.setImage(F.user.getImg(), viewHolder.icon, ImageUtil.PhotoType.MID);

			// 发送状态
			if (chat.getState() != 1) {
				// Example: state 0 and ctime 90 s ago gives 90000 > 60000, so the fail button
				// shows; 20 s ago gives the spinner.
				if ((System.currentTimeMillis() - chat.getCtime()) > MAX_SEND_TIME) {
					viewHolder.process.setVisibility(View.INVISIBLE);
					viewHolder.failButton.setVisibility(View.VISIBLE);

					// The listener is set again on every bind, so a recycled button resends the
					// chat of the row it now shows, through activity.sendChat.
					viewHolder.failButton.setTag(chat);
					viewHolder.failButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							activity.sendChat(chat);

						}
					});
				} else {

					viewHolder.process.setVisibility(View.VISIBLE);
					viewHolder.failButton.setVisibility(View.INVISIBLE);
				}
			} else {
				// State 1 hides both controls explicitly, because a recycled view may still show
				// them from an earlier row.
				viewHolder.process.setVisibility(View.INVISIBLE);
				viewHolder.failButton.setVisibility(View.INVISIBLE);
			}

		}
		viewHolder.tvContent.setTag(chat);
		// Content is first parsed as JSON into RichTextDo. If parsing gives null, the raw string
		// is shown; otherwise the rich content is turned into text with inline images, sized to
		// the view's current text size.
		final RichTextDo rich = JsonUtil.Json2T(chat.getContent(), RichTextDo.class);
		if (rich == null) {
			viewHolder.tvContent.setText(chat.getContent());
		} else {
			viewHolder.tvContent.setText(StringUtil.getImageTextView(rich.getContent(), activity, viewHolder.tvContent.getTextSize()));
		}

		viewHolder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {// 长按复制内容

					@Override
					public boolean onLongClick(View v) {
						ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
						// Copies the same source chosen for display: the rich content when parsing
						// worked, else the raw string. Returning true consumes the long press.
						cmb.setText(rich != null ? rich.getContent() : chat.getContent());
						Toast.makeText(activity, "已复制到剪贴板!", Toast.LENGTH_SHORT).show();
						return true;
					}
				});

		// 设置头像点击事件
		viewHolder.icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the other user's profile, passing FUID, only for received messages whose
				// fuid differs from F.UIDS as a string; tapping your own avatar does nothing.
				if (chat.getReceive() && chat.getFuid() != F.UIDS + "" && !chat.getFuid().equals(F.UIDS + "")) {
					Intent intent = new Intent(activity, OtherActivity.class);
					intent.putExtra("FUID", chat.getFuid());
					activity.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	static class ChatViewHolder {
		public TextView tvSendTime;
		public TextView tvContent;
		public ImageButton failButton;
		public CircularImageView icon;
		public View process;
	}

	/**
	 * Binds a type-4 row. It uses the same holder, time header, avatar and send-status logic as
	 * getChatView, but with the red layouts, plain content and no long-press copy.
	 */
	private View getChatRedView(final ChatDo chat, int position, View convertView) {

		final boolean isReceive = chat.getReceive();
		ChatViewHolder viewHolder = null;
		if (convertView == null) {
			Log.d("chatAdapter", "isReceive" + isReceive);
			viewHolder = new ChatViewHolder();

			if (isReceive) {
				convertView = mInflater.inflate(R.layout.chatting_item_msg_red_left, null);
			} else {
				convertView = mInflater.inflate(R.layout.chatting_item_msg_red_right, null);
				viewHolder.failButton = (ImageButton) convertView.findViewById(R.id.fail_btn);
				viewHolder.process = convertView.findViewById(R.id.progress);
				viewHolder.failButton = (ImageButton) convertView.findViewById(R.id.fail_btn);
				viewHolder.process = convertView.findViewById(R.id.progress);

			}
			viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);

			viewHolder.icon = (CircularImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChatViewHolder) convertView.getTag();
		}

		// 时间
		if (position > 0 && (chat.getCtime() - chats.get(position - 1).getCtime() < MIN_RECENT_TIME)) {
			viewHolder.tvSendTime.setVisibility(View.GONE);
		} else {
			viewHolder.tvSendTime.setVisibility(View.VISIBLE);
			viewHolder.tvSendTime.setText(StringUtil.getFormatDate(chat.getCtime()));
		}

		if (isReceive) {

			ImageUtil.setImage(chat.getImg(), viewHolder.icon, ImageUtil.PhotoType.MID);
		} else {
			ImageUtil.setImage(F.user.getImg(), viewHolder.icon, ImageUtil.PhotoType.MID);

			// 发送状态
			if (chat.getState() != 1) {
				if ((System.currentTimeMillis() - chat.getCtime()) > MAX_SEND_TIME) {
					viewHolder.process.setVisibility(View.INVISIBLE);
					viewHolder.failButton.setVisibility(View.VISIBLE);
					viewHolder.failButton.setTag(chat);
					viewHolder.failButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							activity.sendChat(chat);

						}
					});
				} else {

					viewHolder.process.setVisibility(View.VISIBLE);
					viewHolder.failButton.setVisibility(View.INVISIBLE);
				}
			} else {
				viewHolder.process.setVisibility(View.INVISIBLE);
				viewHolder.failButton.setVisibility(View.INVISIBLE);
			}

		}

		// Content is shown as an amount with a coin suffix; content "50" displays as "50 金币".
		viewHolder.tvContent.setText(chat.getContent() + " 金币");

		// 设置头像点击事件
		viewHolder.icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chat.getReceive() && chat.getFuid() != F.UIDS + "" && !chat.getFuid().equals(F.UIDS + "")) {
					Intent intent = new Intent(activity, OtherActivity.class);
					intent.putExtra("FUID", chat.getFuid());
					activity.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	@Override
	public void onClick(View v) {

	}
}
