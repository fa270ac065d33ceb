/*
 * Feeds a list view with news rows. Each row shows an item's title, top image and source, and
 * tapping it opens NewsDetailsActivity with the item's id under the extra "ID". The adapter keeps
 * the list by reference: setData swaps it out and addData appends to it. getOld reads the list's
 * last element. Rows are recycled through a ContentViewHodler stored as the view's tag, so getView
 * looks up child views only when it inflates a new row.
 */
package cn.com.obbevel.activity.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.news.NewsDetailsActivity;
import cn.com.obbevel.service.domain.NewsContentJson;

import com.talrotro.ImageUtil;
import com.widget.RoundedCornerImageView;

import java.util.ArrayList;
import java.util.List;

public class NewsItemAdapter extends BaseAdapter {
	private List<NewsContentJson> news;
	private LayoutInflater inflater;
	private Activity activity;

	/**
	 * The inflater comes from the application object F.APPLICATION, not the activity; the activity
	 * is kept only to start the details screen.
	 */
	public NewsItemAdapter(List<NewsContentJson> news, Activity activity) {
		super();
		inflater = (LayoutInflater) F.APPLICATION.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.news = news;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows until data is supplied.
		return news != null ? news.size() : 0;
	}

	public void setData(List<NewsContentJson> news) {
		this.news = news;
	}

	public void addData(List<NewsContentJson> news) {
		// When no list exists yet, a new ArrayList is created. Otherwise the items are appended to
		// whatever list setData supplied, so that list must accept additions.
		if (this.news == null) {
			this.news = new ArrayList<NewsContentJson>();
		}
		this.news.addAll(news);
	}

	/**
	 * Returns the last item, or null when the list is null or empty; with three items it returns
	 * the one at index 2.
	 */
	public NewsContentJson getOld() {
		if (news!=null && !news.isEmpty())
			return news.get(news.size() - 1);
		return null;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final NewsContentJson content = news.get(position);
		ContentViewHodler viewHolder = null;
		// A new row is inflated only when there is no recycled view; a recycled view already
		// carries its holder as its tag.
		if (convertView == null) {
			viewHolder = new ContentViewHodler();
			convertView = inflater.inflate(R.layout.news_items, null);
			viewHolder.content_layout = convertView.findViewById(R.id.content_layout);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.img = (RoundedCornerImageView) convertView.findViewById(R.id.img);
			viewHolder.source = (TextView) convertView.findViewById(R.id.source);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContentViewHodler) convertView.getTag();
		}
		// The listener is set on every call, not only on inflation, so a recycled row opens the
		// item it now shows; content is final so the listener captures this position's item.
		viewHolder.content_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, NewsDetailsActivity.class);
				intent.putExtra("ID", content.getId());
				activity.startActivity(intent);
			}
		});
		viewHolder.name.setText(content.getTitle());
		ImageUtil.setImage(content.getTopimg(), viewHolder.img, ImageUtil.PhotoType.BIG, R.drawable.icon);
		viewHolder.source.setText(content.getSource());
		return convertView;
	}

	/**
	 * Keeps one row's child views so they are found once per inflated view.
	 */
	public class ContentViewHodler {
		public View content_layout;
		public TextView name;
		public RoundedCornerImageView img;
		public TextView source;
	}
}
