/*
 * Shows notification rows built from ChatDo records, using two layouts picked by msgtype. Type 5
 * gets a guess row from throw_notify_item, and every other type gets a plain row from notify_item.
 * Each row parses the record's JSON content into GuessPushDo or FollowPushDo. It prefers a locally
 * stored remark over the payload nick, and links the avatar to OtherActivity when the payload
 * carries a fid. The guess button hands the parsed payload back to the owning NotifyActivity
 * through loaket.
 */
package cn.com.obbevel.adapter;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.activity.NotifyActivity;
import cn.com.obbevel.activity.otherball.OtherActivity;
import cn.com.obbevel.dao.FuserDao;
import cn.com.obbevel.dao.domain.ChatDo;
import cn.com.obbevel.dao.domain.FuserDo;
import cn.com.obbevel.service.domain.FollowPushDo;
import cn.com.obbevel.service.domain.GuessPushDo;

import com.talrotro.ImageUtil;
import com.talrotro.JsonUtil;
import com.talrotro.StringUtil;
import com.widget.CircularImageView;

import java.util.List;

public class NotifyAdapter extends BaseAdapter {

	private LayoutInflater mLayInflater;
	/**
	 * Holds the list passed in, not a copy, so later appends also change the caller's list.
	 */
	List<ChatDo> data;
	NotifyActivity activity;

	public NotifyAdapter(List<ChatDo> data, NotifyActivity activity) {
		this.activity = activity;
		this.data = data;
		mLayInflater = LayoutInflater.from(activity);

	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	/**
	 * Despite the name, appends to an existing list; only when none is held does it adopt the
	 * caller's list, and a null argument is ignored. No change notification is sent.
	 */
	public void setData(List<ChatDo> data) {
		if (data != null) {
			if (this.data != null) {
				this.data.addAll(data);
			} else {
				this.data = data;
			}
		}
	}

	public long oldCtime() {
		// Returns the ctime of the last record, or Long.MAX_VALUE when the list is null or empty.
		return data != null && !data.isEmpty() ? data.get(data.size() - 1).getCtime() : Long.MAX_VALUE;
	}

	@Override
	public ChatDo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// One type per layout, so the ListView keeps separate recycle pools for guess rows and
		// plain rows.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Must agree with the dispatch in getView. Otherwise a plain row could be handed to
		// getGuessView, whose holder would then have null guess, match and content1 views.
		return getItem(position).getMsgtype() == 5 ? 0 : 1;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatDo recent = getItem(position);
		return recent.getMsgtype() == 5 ? getGuessView(position, convertView, parent, recent) : getDouView(position, convertView, parent, recent);

	}

	/**
	 * 抛出竞猜的item
	 */
	private View getGuessView(int position, View convertView, ViewGroup parent, ChatDo recent) {
		Log.d("RecentAdapter", "" + position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mLayInflater.inflate(R.layout.throw_notify_item, null);
			viewHolder = new ViewHolder();
			viewHolder.image = (CircularImageView) convertView.findViewById(R.id.recent_pic);
			viewHolder.nich = (TextView) convertView.findViewById(R.id.recent_nick);
			viewHolder.time = (TextView) convertView.findViewById(R.id.recent_time);
			viewHolder.content = (TextView) convertView.findViewById(R.id.recent_content);
			viewHolder.recent_notif = convertView.findViewById(R.id.recent_notify);

			viewHolder.content_layout = convertView.findViewById(R.id.content_layout);
			viewHolder.line = convertView.findViewById(R.id.line);

			viewHolder.guess = (TextView) convertView.findViewById(R.id.guess);
			viewHolder.match = (TextView) convertView.findViewById(R.id.match);
			viewHolder.content1 = (TextView) convertView.findViewById(R.id.content1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Border and time are reset on every bind since the view may be recycled.
		viewHolder.image.setBorderWidth(0);
		viewHolder.time.setText(StringUtil.getFormatDate(recent.getCtime()));
		// 竞猜
		ColorStateList csl = (ColorStateList) activity.getResources().getColorStateList(R.color.color_qued);
		viewHolder.guess.setTextColor(csl);
		if (recent.getMsgtype() == 5) {
			// A null result is handled below by clearing every field of the row.
			final GuessPushDo rich = JsonUtil.Json2T(recent.getContent(), GuessPushDo.class);

			if (rich != null) {
				viewHolder.content.setText(rich.getTitle());
				// Scheme and content are rendered as HTML, the title as plain text.
				viewHolder.match.setText(Html.fromHtml(rich.getScheme()));
				viewHolder.content1.setText(Html.fromHtml(rich.getContent()));
				ImageUtil.setImage(rich.getFace(), viewHolder.image, ImageUtil.PhotoType.MID);
				// Without a fid the nick is shown and the avatar listener is removed, so a
				// recycled row cannot open a previous record's profile.
				if (rich.getFid() != null) {
					FuserDo queryById = FuserDao.getInstance().queryById(rich.getFid().toString());
					// Display name order: no local record gives the nick, a non-blank remark gives
					// the remark, otherwise the nick; all are passed through deHtml.
					if (queryById == null) {
						viewHolder.nich.setText(StringUtil.deHtml(rich.getNick()));
					} else if (StringUtil.isNotBlank(queryById.getFremarks())) {
						viewHolder.nich.setText(StringUtil.deHtml(queryById.getFremarks()));
					} else {
						viewHolder.nich.setText(StringUtil.deHtml(rich.getNick()));
					}
					viewHolder.image.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity, OtherActivity.class);
							intent.putExtra("FUID", rich.getFid().toString());
							activity.startActivity(intent);
						}
					});

				} else {
					viewHolder.nich.setText(StringUtil.deHtml(rich.getNick()));
					viewHolder.image.setOnClickListener(null);
				}
			} else {
				// Clears every field so a recycled row does not show the previous record's text or
				// image.
				viewHolder.content.setText("");
				viewHolder.match.setText("");
				viewHolder.content1.setText("");
				viewHolder.nich.setText("");
				ImageUtil.setImage(null, viewHolder.image, ImageUtil.PhotoType.MID);
				viewHolder.image.setOnClickListener(null);
			}
			// 抛出竞猜事件
			viewHolder.guess.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.loaket(rich);
				}
			});

		} else {
			viewHolder.content.setText("新版本查看");
		}
		convertView.setTag(viewHolder);
		return convertView;
	}

	/**
	 * 抛出直接显示内容的item
	 */
	private View getDouView(int position, View convertView, ViewGroup parent, ChatDo recent) {
		Log.d("RecentAdapter", "" + position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mLayInflater.inflate(R.layout.notify_item, null);
			viewHolder = new ViewHolder();
			viewHolder.image = (CircularImageView) convertView.findViewById(R.id.recent_pic);
			viewHolder.nich = (TextView) convertView.findViewById(R.id.recent_nick);
			viewHolder.time = (TextView) convertView.findViewById(R.id.recent_time);
			viewHolder.content = (TextView) convertView.findViewById(R.id.recent_content);
			viewHolder.recent_notif = convertView.findViewById(R.id.recent_notify);

			viewHolder.content_layout = convertView.findViewById(R.id.content_layout);
			viewHolder.line = convertView.findViewById(R.id.line);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.image.setBorderWidth(0);
		viewHolder.time.setText(StringUtil.getFormatDate(recent.getCtime()));

		// Only msgtype 6 is parsed as a follow push; other types fall through to the fixed
		// placeholder text.
		if (recent.getMsgtype() == 6) {
			// 关注推送
			final FollowPushDo rich = JsonUtil.Json2T(recent.getContent(), FollowPushDo.class);

			if (rich == null) {
				// When the content cannot be parsed, the raw content string is shown and the name,
				// image and listener are cleared.
				viewHolder.content.setText(recent.getContent());
				viewHolder.nich.setText("");
				ImageUtil.setImage(null, viewHolder.image, ImageUtil.PhotoType.MID);
				viewHolder.image.setOnClickListener(null);
			} else {
				ImageUtil.setImage(rich.getFace(), viewHolder.image, ImageUtil.PhotoType.MID);
				viewHolder.content.setText(rich.getContent());
				if (rich.getFid() != null) {
					FuserDo queryById = FuserDao.getInstance().queryById(rich.getFid().toString());
					if (queryById == null) {
						viewHolder.nich.setText(StringUtil.deHtml(rich.getNick()));
					} else if (StringUtil.isNotBlank(queryById.getFremarks())) {
						viewHolder.nich.setText(StringUtil.deHtml(queryById.getFremarks()));
					} else {
						viewHolder.nich.setText(StringUtil.deHtml(rich.getNick()));
					}
					viewHolder.image.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity, OtherActivity.class);
							intent.putExtra("FUID", rich.getFid().toString());
							activity.startActivity(intent);
						}
					});

				} else {
					viewHolder.nich.setText(StringUtil.deHtml(rich.getNick()));
					viewHolder.image.setOnClickListener(null);
				}
			}

		} else {
			// Unknown types show fixed text and clear name, image and avatar listener so no stale
			// data remains.
			viewHolder.content.setText("新版本查看");
			viewHolder.nich.setText("");
			ImageUtil.setImage(null, viewHolder.image, ImageUtil.PhotoType.MID);
			viewHolder.image.setOnClickListener(null);
		}
		convertView.setTag(viewHolder);
		return convertView;
	}

	/**
	 * One holder serves both layouts; guess, match and content1 are only looked up for the guess
	 * layout and stay null in plain rows.
	 */
	public static class ViewHolder {
		public CircularImageView image;
		public TextView nich, time, content;
		public TextView recent_notify;
		public TextView content1, match;
		public View recent_notif, content_layout, line;
		public TextView guess;
	}

}
