/*
 * Feeds a list view with one match's live text rows, all kept in one list that three paths change.
 * updateData replaces the list with a copy of the newest page, oldData inserts an earlier page at
 * the front, and setData appends a pushed row. oldTime reads the front row's time so that the next
 * earlier page can be requested. getView reuses row views through a holder kept in the view tag,
 * and fills in the time, the score, the text and an optional picture.
 */
package cn.com.obbevel.adapter.basketball;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.service.domain.HomeJson;
import cn.com.obbevel.service.domain.ScoreJson;
import cn.com.obbevel.util.BallUtil;

import com.talrotro.ImageUtil;
import com.talrotro.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 比赛文字直播。行按时间从旧到新排列：旧的一页加在前面，直播推送加在后面。
 */
public class ScoreAdapter extends BaseAdapter {

	/**
	 * Never null after construction, because the constructor puts an empty list in place of null,
	 * so getCount and oldTime work before any data arrives.
	 */
	private List<ScoreJson> data;
	/**
	 * 所属的比赛
	 */
	private HomeJson homeJson;

	public ScoreAdapter(List<ScoreJson> data, HomeJson homeJson) {
		super();
		this.data = data != null ? data : new ArrayList<ScoreJson>();
		this.homeJson = homeJson;
	}

	/**
	 * 最新一页，替换全部行
	 */
	public void updateData(List<ScoreJson> list) {
		// Copies the page into a new list, so later changes to the caller's list do not reach the
		// rows. The list must not be null, because the ArrayList copy constructor throws on null.
		// None of these three methods redraws the view; that happens only on notifyDataSetChanged.
		data = new ArrayList<ScoreJson>(list);
	}

	/**
	 * 更早的一页，加在前面
	 */
	public void oldData(List<ScoreJson> list) {
		// Inserting at index 0 keeps the oldest-first order but moves every shown row down by the
		// page size. Because getItemId returns the position, the ids of existing rows change as
		// well.
		data.addAll(0, list);
	}

	/**
	 * 推送来的一条，加在最后
	 */
	public void setData(ScoreJson score) {
		data.add(score);
	}

	/**
	 * 最早一行的时间，用来加载更早的一页；没有行时为0（加载最新一页）
	 */
	public long oldTime() {
		return data.size() > 0 ? data.get(0).getCreatetime() : 0L;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ScoreJson getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContentViewContentHodler viewHolder;
		// A row view is inflated only when there is none to recycle, and its holder goes into the
		// tag so that recycled views skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.score_item, null);
			viewHolder = new ContentViewContentHodler();
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.score = (TextView) convertView.findViewById(R.id.score);
			viewHolder.content = (TextView) convertView.findViewById(R.id.content);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContentViewContentHodler) convertView.getTag();
		}

		ScoreJson score = data.get(position);
		viewHolder.time.setText(BallUtil.initSetion(score.getPlan(), score.getSparetime()));
		// 未有比分时显示0
		viewHolder.score.setText((score.getMstpoint() != null ? score.getMstpoint() : 0) + " : "
				+ (score.getSlvpoint() != null ? score.getSlvpoint() : 0));
		viewHolder.content.setText(score.getContent());
		// Both branches set the visibility because a recycled view may still show the previous
		// row's picture.
		if (StringUtil.isNotBlank(score.getImg())) {
			viewHolder.img.setVisibility(View.VISIBLE);
			ImageUtil.setImage(score.getImg(), viewHolder.img);
		} else {
			viewHolder.img.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ContentViewContentHodler {
		public TextView time, score, content;
		public ImageView img;
	}
}
