/*
 * Binds a list of AttentionJson entries to follow_item rows. Each row shows an avatar, a display
 * name and three two-coloured stat lines, plus extras chosen by the type passed at construction.
 * Callers fill the list through setData or addData and can read oldTime for the last entry's
 * mdate, while getView reads that same list. Type 1 adds a work button that opens WorkActivity for
 * a result. Tapping the row opens OtherActivity. Neither tap acts when the entry's id equals
 * F.user.getBinding().getId().
 */
package cn.com.obbevel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.otherball.OtherActivity;
import cn.com.obbevel.activity.otherball.WorkActivity;
import cn.com.obbevel.dao.FuserDao;
import cn.com.obbevel.dao.domain.FuserDo;
import cn.com.obbevel.service.domain.AttentionJson;

import com.talrotro.ImageUtil;
import com.talrotro.StringUtil;
import com.widget.CircularImageView;

import java.util.ArrayList;
import java.util.List;

public class MyFollowAdapter extends BaseAdapter {
	private List<AttentionJson> list;
	private LayoutInflater mInflater = LayoutInflater.from(F.APPLICATION);
	/**
	 * Selects the row extras: 1 shows the work button, 2 lets isPoint show the new marker, and any
	 * other value shows neither.
	 */
	private int type;
	private Activity activity;

	public MyFollowAdapter(List<AttentionJson> list, int type, Activity activity) {
		this.list = list;
		this.type = type;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is bound before data arrives.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	/**
	 * Appends rather than replaces: a null argument is treated as an empty list and a null held
	 * list is created first. Nothing here notifies the ListView, so the caller must.
	 */
	public void addData(List<AttentionJson> list) {
		if (list == null) {
			list = new ArrayList<AttentionJson>();
		}
		if (this.list == null) {
			this.list = new ArrayList<AttentionJson>();
		}
		this.list.addAll(list);
	}

	public void setData(List<AttentionJson> list) {

		// Keeps the caller's list object itself, so a later addData appends into that same list;
		// null makes getCount return 0.
		this.list = list;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public long oldTime() {
		// Returns the mdate of the last entry, or -1 when the list is null or empty.
		return list != null && !list.isEmpty() ? list.get(list.size() - 1).getMdate() : -1l;
	}

	/**
	 * Cached in the row's tag, so findViewById runs only when a row is first inflated.
	 */
	static class ChatViewHolder {
		public CircularImageView img;
		public ImageView work;

		public TextView name;
		public TextView money;
		public TextView screenings;
		public TextView win;
		public ImageView tab_img_new;
		public View layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Safe to index here because getCount returns 0 for a null list, so no position is
		// requested then.
		final AttentionJson json = list.get(position);
		ChatViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ChatViewHolder();
			convertView = mInflater.inflate(R.layout.follow_item, null);
			viewHolder.img = (CircularImageView) convertView.findViewById(R.id.img);
			viewHolder.work = (ImageView) convertView.findViewById(R.id.work);

			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.screenings = (TextView) convertView.findViewById(R.id.screenings);
			viewHolder.money = (TextView) convertView.findViewById(R.id.money);
			viewHolder.win = (TextView) convertView.findViewById(R.id.win);
			viewHolder.tab_img_new = (ImageView) convertView.findViewById(R.id.tab_img_new);
			viewHolder.layout = convertView.findViewById(R.id.layout);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChatViewHolder) convertView.getTag();
		}
		// Visibility is set in both branches because rows are recycled, and a reused row must not
		// keep the previous bind's state.
		if (type == 1) {
			viewHolder.work.setVisibility(View.VISIBLE);
			viewHolder.work.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Comparing intValue checks the numeric ids rather than Integer identity;
					// tapping one's own entry does nothing.
					if (json.getId().intValue() != F.user.getBinding().getId().intValue()) {
						Intent intent = new Intent(activity, WorkActivity.class);
						// Sent as an int extra here, while the row tap below sends FUID as a
						// String.
						intent.putExtra("FUID", json.getId().intValue());
						intent.putExtra("FOLLOW", json.isFollow());
						activity.startActivityForResult(intent, 1);
					}
				}
			});
		} else {
			viewHolder.work.setVisibility(View.GONE);
		}
		if (type == 2) {
			if (json.isPoint()) {
				viewHolder.tab_img_new.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tab_img_new.setVisibility(View.INVISIBLE);
			}
		} else {
			viewHolder.tab_img_new.setVisibility(View.INVISIBLE);
		}
		ImageUtil.setImage(json.getImg(), viewHolder.img, ImageUtil.PhotoType.BIG);
		// Name priority: a non-blank remark stored in FuserDao for this id, else the nick; a blank
		// remark or missing record falls back to the nick.
		if (json.getId() != null) {
			FuserDo fuser = FuserDao.getInstance().queryById(json.getId().toString());
			if (fuser != null) {
				if (StringUtil.isNotBlank(fuser.getFremarks())) {
					viewHolder.name.setText(fuser.getFremarks());
				} else {
					viewHolder.name.setText(json.getNick());
				}
			} else {
				viewHolder.name.setText(json.getNick());
			}
		} else {
			viewHolder.name.setText(json.getNick());
		}
		viewHolder.screenings.setText("竞猜" + json.getBout() + "次");
		viewHolder.money.setText("竞猜投入" + StringUtil.getProfit(json.getCostGold()));
		// For example, bout 12 renders the label and suffix in one colour with "12" highlighted
		// between them.
		viewHolder.screenings.setText(Html.fromHtml(getClolor("竞猜", json.getBout() + "", "次")));
		viewHolder.money.setText(Html.fromHtml(getClolor("竞猜投入", StringUtil.getProfit(json.getCostGold()), "")));
		viewHolder.win.setText(Html.fromHtml(getClolor("胜率", json.getBout_winningText(), "")));

		viewHolder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (json.getId().intValue() != F.user.getBinding().getId().intValue()) {
					Intent intent = new Intent(activity, OtherActivity.class);
					intent.putExtra("FUID", "" + json.getId());
					activity.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * 返回不同颜色的文字
	 */
	private String getClolor(String content, String content2, String content3) {
		// Builds three font spans, with the outer two sharing one colour and the middle one
		// another; getView parses the result with Html.fromHtml.
		return "" + "<font color='#8398ab'>" + content + "</font>" + "<font color='#fa5a53'>" + content2 + "</font>" + "<font color='#8398ab'>" + content3 + "</font>"
				+ "";
	}
}
