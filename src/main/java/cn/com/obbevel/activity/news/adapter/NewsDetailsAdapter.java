/*
 * Feeds the news detail ListView with rows of five kinds, chosen by each NewsDetailsDo's type: the
 * article header, two kinds of match card, a banner, and HTML body text. The two match cards are
 * built by the NewsBasketWork and NewsFootWork helpers created in the constructor. setData pushes
 * the shared article content into both helpers so their "see more" footers report the same
 * article. getItemViewType and getView must stay in step so that a recycled row always carries the
 * holder and layout its builder expects.
 */
package cn.com.obbevel.activity.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.activity.WebViewActivity;
import cn.com.obbevel.activity.news.NewsDetailsActivity;
import cn.com.obbevel.handler.DataHandler;
import cn.com.obbevel.run.DataScoreNewsRun;
import cn.com.obbevel.service.domain.Banner;
import cn.com.obbevel.service.domain.HotSchemeJson;
import cn.com.obbevel.service.domain.NewsContentJson;
import cn.com.obbevel.service.domain.NewsDetailsDo;

import com.talrotro.ImageUtil;
import com.talrotro.ImageUtil.PhotoType;
import com.talrotro.JsonUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;
import com.widget.HtmlTextView;

import java.util.List;

public class NewsDetailsAdapter extends BaseAdapter {

	/**
	 * Row items. When this is null, getCount reports an empty list.
	 */
	private List<NewsDetailsDo> newsDetails;
	private LayoutInflater mInflater;
	private NewsDetailsActivity activity;
	private NewsContentJson json;
	private NewsBasketWork basketWork;
	private NewsFootWork footWork;

	public NewsDetailsAdapter(NewsDetailsActivity activity,
			List<NewsDetailsDo> newsDetails) {
		this.newsDetails = newsDetails;
		this.activity = activity;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both helpers receive the json field before setData has ever assigned it, so they hold no
		// article content until setData runs.
		footWork = new NewsFootWork(activity, mInflater, json);
		basketWork = new NewsBasketWork(activity, mInflater, json);
	}

	@Override
	public int getCount() {
		return newsDetails != null ? newsDetails.size() : 0;
	}

	/**
	 * Replaces the rows and the article content together and forwards the content to both helpers.
	 * Nothing here tells the list to redraw, so the caller must do that.
	 */
	public void setData(List<NewsDetailsDo> newsDetails, NewsContentJson json) {
		this.newsDetails = newsDetails;
		this.json = json;
		footWork.setData(json);
		basketWork.setData(json);
	}

	@Override
	public NewsDetailsDo getItem(int position) {
		return newsDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Maps each item type to a recycling bucket in 0..4, matching getViewTypeCount: 0→4, 1→1, 2→2,
	 * 3→3. Type 4 and any unknown type share bucket 0 because both render as HTML body rows with
	 * the same holder.
	 */
	@Override
	public int getItemViewType(int position) {
		NewsDetailsDo home = getItem(position);
		switch (home.getType()) {
		case 0:
			return 4;
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 3;
		case 4:
			return 0;
		default:
			return 0;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 5;
	}

	/**
	 * Types 0 and 4 draw from the adapter's article json. Types 1 to 3 and unknown types read the
	 * row item's own content, and unknown types parse it as NewsContentJson and render it as HTML.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsDetailsDo home = getItem(position);
		View views = null;
		switch (home.getType()) {
		case 0:
			views = getViewTop(position, convertView, parent, json);
			break;
		case 1:
			views = basketWork.getViewContent(position, convertView, parent,
					home);
			break;
		case 2:
			views = footWork.getViewFootContent(position, convertView, parent,
					home);
			break;
		case 3:
			HotSchemeJson hotScheme = JsonUtil.Json2T(home.getContent(),
					HotSchemeJson.class);
			views = getViewAdb(position, convertView, parent, hotScheme);
			break;
		case 4:
			views = getViewNews(position, convertView, parent, json);
			break;
		default:
			NewsContentJson newsContent = JsonUtil.Json2T(home.getContent(),
					NewsContentJson.class);
			views = getViewNews(position, convertView, parent, newsContent);
			break;
		}
		return views;

	}

	/**
	 * Shared by the header row, which fills title and time, and the banner row, which fills only
	 * img. The separate view types keep the two layouts from being swapped.
	 */
	public class ContentViewTopHolder {
		private TextView title;// 标题
		private TextView time;// 时间
		private ImageView img;// 广告图
	}

	public class ContentViewNewsHolder {
		private HtmlTextView content;
	}

	private View getViewTop(int position, View convertView, ViewGroup parent,
			NewsContentJson home) {
		ContentViewTopHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ContentViewTopHolder();
			convertView = mInflater.inflate(R.layout.news_top, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContentViewTopHolder) convertView.getTag();
		}
		viewHolder.title.setText(home.getTitle());
		viewHolder.time.setText(StringUtil.getFormatAll(home.getNewstime()));
		return convertView;
	}

	private View getViewNews(int position, View convertView, ViewGroup parent,
			NewsContentJson home) {
		ContentViewNewsHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ContentViewNewsHolder();
			convertView = mInflater.inflate(R.layout.news_content, null);
			viewHolder.content = (HtmlTextView) convertView
					.findViewById(R.id.content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContentViewNewsHolder) convertView.getTag();
		}
		viewHolder.content.setHtmlFromString(home.getContent(), false, false);
		return convertView;
	}

	private View getViewAdb(int position, View convertView, ViewGroup parent,
			HotSchemeJson home) {
		ContentViewTopHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ContentViewTopHolder();
			convertView = mInflater.inflate(R.layout.hot_match_adb_item, null);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContentViewTopHolder) convertView.getTag();
		}
		// The banner is nested JSON: getView parses the row content into HotSchemeJson, and that
		// object's content holds the Banner.
		final Banner banner = JsonUtil.Json2T(home.getContent(), Banner.class);
		ImageUtil.setImage(banner.getImg(), viewHolder.img, PhotoType.BIG);
		viewHolder.img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Type 1 banners open the in-app web view with the title and url extras. Any other
				// type treats the url as an intent action and routes the tap by value and by
				// marker text in the url.
				if (banner.getType() == 1) {
					Intent intent = new Intent(activity, WebViewActivity.class);
					intent.putExtra("title", banner.getTitle());
					intent.putExtra("url", banner.getUrl());
					activity.startActivity(intent);
				} else {
					// With a blank value, the url alone is the action. Otherwise the indexOf > 0
					// tests only match a marker that appears after the first character, and a url
					// with no marker does nothing on tap.
					if (StringUtil.isBlank(banner.getValue())) {
						Intent intent = new Intent(banner.getUrl());
						activity.startActivity(intent);
					} else if (banner.getUrl().indexOf("sports.news") > 0) {
						Intent intent = new Intent(banner.getUrl());
						// value must be a decimal integer here, otherwise the tap throws
						// NumberFormatException.
						intent.putExtra("ID",
								new Integer(banner.getValue()).intValue());
						activity.startActivity(intent);
					} else if (banner.getUrl().indexOf(
							"sports.ballmatchinfo") > 0) {
						// Match markers start the same background fetch as a match card tap: code
						// 1 for ballmatchinfo and code 2 for footmatchinfo, the same codes the two
						// card builders use.
						Runnable thread = new DataScoreNewsRun(
								new DataHandler(Looper.myLooper(), activity),
								banner.getValue(), 1);
						ThreadUtil.execute(thread);
					} else if (banner.getUrl().indexOf(
							"sports.footmatchinfo") > 0) {
						Runnable thread = new DataScoreNewsRun(
								new DataHandler(Looper.myLooper(), activity),
								banner.getValue(), 2);
						ThreadUtil.execute(thread);
					}

				}
			}
		});
		return convertView;
	}

}
