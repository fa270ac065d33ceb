/*
 * Builds one list row for a basketball match item (type 1) in the news detail list, when
 * NewsDetailsAdapter calls it. Each call parses the item's content twice from JSON: first into
 * HotSchemeJson, then that object's content into BasketScheme. It then reuses or inflates the row
 * through ContentViewHolder, styles the row's frame from the item's own position field, and fills
 * in teams, scores and status. The content object set through setData is what the "see more"
 * footer hands back to the activity. A tap on the match area starts a background fetch with code
 * 1.
 */
package cn.com.obbevel.activity.news.adapter;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.activity.news.NewsDetailsActivity;
import cn.com.obbevel.handler.DataHandler;
import cn.com.obbevel.run.DataScoreNewsRun;
import cn.com.obbevel.service.domain.BasketScheme;
import cn.com.obbevel.service.domain.HotSchemeJson;
import cn.com.obbevel.service.domain.NewsContentJson;
import cn.com.obbevel.service.domain.NewsDetailsDo;
import cn.com.obbevel.util.BallUtil;

import com.talrotro.ImageUtil;
import com.talrotro.ImageUtil.PhotoType;
import com.talrotro.JsonUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

public class NewsBasketWork {

	private NewsDetailsActivity activity;
	private LayoutInflater mInflater;

	/**
	 * Article content that the "see more" footer passes to makeFormat. It stays whatever the
	 * constructor received until setData replaces it, so setData must run before that footer is
	 * tapped.
	 */
	private NewsContentJson json;

	public NewsBasketWork(NewsDetailsActivity activity, LayoutInflater mInflater, NewsContentJson json) {
		this.activity = activity;
		this.mInflater = mInflater;
		this.json = json;
	}

	public void setData(NewsContentJson json) {
		this.json = json;

	}

	/**
	 * Caches the row's child views in the convertView tag so that a recycled row skips the
	 * findViewById lookups. NewsFootWork keeps its own holder class of the same shape.
	 */
	public class ContentViewHolder {
		public TextView top_time;// 顶部时间
		public TextView team_name;// 球队1
		public TextView score_left;// 比分1
		public TextView team_name1;// 球队2
		public TextView score_right;// 比分2
		public TextView name;// 联赛名字
		public TextView time_content;// 中间时间或比分显示
		public ImageView team_img;// 球队1图片
		public ImageView team_img1;// 球队2图片
		public TextView colon;// 冒号
		public LinearLayout right;// 右边 布局
		public RelativeLayout top;
		public TextView topname;
		public RelativeLayout bottom;
		public TextView bottomname;
	}

	/**
	 * Only newsDetails is read; position and parent are ignored. Layout choices come from
	 * newsDetails.getPosition(), the item's slot inside the recommended block, not from the list
	 * index.
	 */
	public View getViewContent(int position, View convertView,
			ViewGroup parent, NewsDetailsDo newsDetails) {
		HotSchemeJson hotScheme = JsonUtil.Json2T(newsDetails.getContent(),
				HotSchemeJson.class);
		final BasketScheme home = JsonUtil.Json2T(hotScheme.getContent(),
				BasketScheme.class);
		ContentViewHolder viewHolder;
		// Inflate only when the list has no row to recycle. The score typeface is applied once
		// here because recycled rows keep it.
		if (convertView == null) {
			viewHolder = new ContentViewHolder();
			convertView = mInflater.inflate(R.layout.news_hot_match_item, null);
			viewHolder.top_time = (TextView) convertView
					.findViewById(R.id.top_time);
			viewHolder.team_name = (TextView) convertView
					.findViewById(R.id.team_name);
			viewHolder.score_left = (TextView) convertView
					.findViewById(R.id.score_left);
			viewHolder.team_name1 = (TextView) convertView
					.findViewById(R.id.team_name1);
			viewHolder.score_right = (TextView) convertView
					.findViewById(R.id.score_right);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.time_content = (TextView) convertView
					.findViewById(R.id.time_content);
			viewHolder.team_img = (ImageView) convertView
					.findViewById(R.id.team_img);
			viewHolder.team_img1 = (ImageView) convertView
					.findViewById(R.id.team_img1);
			viewHolder.colon = (TextView) convertView.findViewById(R.id.colon);
			viewHolder.right = (LinearLayout) convertView
					.findViewById(R.id.right);
			viewHolder.top = (RelativeLayout) convertView
					.findViewById(R.id.top);
			viewHolder.topname = (TextView) convertView
					.findViewById(R.id.topname);
			viewHolder.bottom = (RelativeLayout) convertView
					.findViewById(R.id.bottom);
			viewHolder.bottomname = (TextView) convertView
					.findViewById(R.id.bottomname);
			BallUtil.setTypeface(viewHolder.colon);
			BallUtil.setTypeface(viewHolder.score_left);
			BallUtil.setTypeface(viewHolder.score_right);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContentViewHolder) convertView.getTag();
		}

		// Slot 0 opens the block with the "精彩推荐" (featured) header and slot 3 closes it with the
		// "查看更多" (see more) footer. Slots 2 and 4 change only the frame and header, and any other
		// slot, such as 1, gets the plain bg4 frame. Every branch sets both header and footer
		// visibility, so a recycled row never shows stale ones.
		if (newsDetails.getPosition() == 0) {
			viewHolder.right.setBackgroundResource(R.drawable.news_hot_bg2);
			viewHolder.bottom.setVisibility(View.GONE);
			viewHolder.top.setVisibility(View.VISIBLE);
			viewHolder.topname.setText("精彩推荐");
		} else if (newsDetails.getPosition() == 2) {
			viewHolder.right.setBackgroundResource(R.drawable.news_hot_bg3);
			viewHolder.bottom.setVisibility(View.GONE);
			viewHolder.top.setVisibility(View.GONE);
		} else if (newsDetails.getPosition() == 3) {
			viewHolder.right.setBackgroundResource(R.drawable.news_hot_bg3);
			viewHolder.bottom.setVisibility(View.VISIBLE);
			viewHolder.top.setVisibility(View.GONE);
			viewHolder.bottomname.setText("查看更多");
			// A new listener is attached each time slot 3 is bound, so the footer always calls
			// back with the json this builder currently holds.
			viewHolder.bottomname.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.makeFormat(json, true);
				}
			});
		} else if (newsDetails.getPosition() == 4) {
			viewHolder.right.setBackgroundResource(R.drawable.news_hot_bg1);
			viewHolder.bottom.setVisibility(View.GONE);
			viewHolder.top.setVisibility(View.VISIBLE);
			viewHolder.topname.setText("精彩推荐");
		} else {
			viewHolder.right.setBackgroundResource(R.drawable.news_hot_bg4);
			viewHolder.bottom.setVisibility(View.GONE);
			viewHolder.top.setVisibility(View.GONE);
		}

		viewHolder.name.setText(home.getMname());
		viewHolder.top_time.setText(StringUtil.getFormatHHss(home
				.getSchemetime()));

		// Status A is shown as in progress. Only the first space-separated token of content is
		// kept, so "Q3 05:21" becomes "Q3". Blank content is passed through unchanged.
		if ("A" == home.getStatus() || "A".equals(home.getStatus())) {
			String s = home.getContent();
			if (StringUtil.isNotBlank(home.getContent())) {
				String[] ss = home.getContent().split(" ");
				s = ss[0];
			}
			viewHolder.time_content.setText(s == null ? null : s.trim());
			viewHolder.score_left.setText(home.getMstpoint().toString());
			viewHolder.score_right.setText(home.getSlvpoint().toString());
		} else if ("B" == home.getStatus() || "B".equals(home.getStatus())) {
			viewHolder.time_content.setText("未");
			viewHolder.score_right.setText("--");
			viewHolder.score_left.setText("--");
		} else if ("F" == home.getStatus() || "F".equals(home.getStatus())) {
			viewHolder.score_left.setText(home.getMstpoint().toString());
			viewHolder.score_right.setText(home.getSlvpoint().toString());
			viewHolder.time_content.setText("完");
		} else {
			// Any other status shows the content as it is, and a score of 0 is replaced by "--".
			// For example, home 0 and away 12 display as "--" and "12".
			viewHolder.time_content.setText(home.getContent());
			if (home.getMstpoint() != 0) {
				viewHolder.score_left.setText(home.getMstpoint().toString());
			} else {
				viewHolder.score_left.setText("--");
			}
			if (home.getSlvpoint() != 0) {
				viewHolder.score_right.setText(home.getSlvpoint().toString());
			} else {
				viewHolder.score_right.setText("--");
			}

		}

		// A blank team name falls back to "暂无" (none yet), and the same applies to the away team
		// below.
		viewHolder.team_name
				.setText(StringUtil.isNotBlank(home.getMstteam()) ? home
						.getMstteam() : "暂无");
		ImageUtil.setImage(home.getMstteam_img(), viewHolder.team_img,
				PhotoType.BIG);
		ImageUtil.setImage(home.getSlvteam_img(), viewHolder.team_img1,
				PhotoType.BIG);
		viewHolder.team_name1
				.setText(StringUtil.isNotBlank(home.getSlvteam()) ? home
						.getSlvteam() : "暂无");

		// onClick runs on the main thread, so Looper.myLooper() binds DataHandler to the UI
		// looper. The result of DataScoreNewsRun, keyed by the match keyword with code 1,
		// therefore comes back on the UI thread.
		viewHolder.right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Runnable thread = new DataScoreNewsRun(new DataHandler(
						Looper.myLooper(), activity), home.getKeyword(), 1);
				ThreadUtil.execute(thread);
			}
		});
		return convertView;
	}

}
