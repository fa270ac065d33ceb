/*
 * Feeds a mixed list of HotSchemeJson items whose type picks one of four row layouts: banner
 * image, NBA match card, date header or end note. Each item's content is a JSON string that
 * JsonUtil.Json2T parses on every bind into a Banner or a HomeJson. Row clicks go back through the
 * owning activity. They start WebViewActivity, an intent built from the banner URL,
 * activity.loadBet, or TeamDataActivity and BasketballIndexActivity carrying the match's HomeJson.
 * The list stays empty until setData supplies items.
 */
package cn.com.obbevel.adapter.basketball;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.activity.WebViewActivity;
import cn.com.obbevel.activity.basketball.BasketballIndexActivity;
import cn.com.obbevel.activity.basketball.NbaOldDataActivity;
import cn.com.obbevel.activity.basketball.TeamDataActivity;
import cn.com.obbevel.service.domain.Banner;
import cn.com.obbevel.service.domain.HomeJson;
import cn.com.obbevel.service.domain.HotSchemeJson;
import cn.com.obbevel.util.BallUtil;

import com.talrotro.ImageUtil;
import com.talrotro.JsonUtil;
import com.talrotro.StringUtil;

import java.util.List;

public class NbaOldDataAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Null until setData is called; getCount then reports 0, so getItem is never reached.
	 */
	List<HotSchemeJson> json;
	/**
	 * Used to start activities from click handlers and to call loadBet for banners.
	 */
	private NbaOldDataActivity activity;

	public NbaOldDataAdapter(NbaOldDataActivity activity) {
		this.activity = activity;
		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		json = null;
	}

	@Override
	public int getCount() {
		return json != null ? json.size() : 0;
	}

	@Override
	public HotSchemeJson getItem(int position) {
		return json.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the four values 0–3 that getItemViewType returns.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		HotSchemeJson home = getItem(position);
		// item types: -1 end note, 3 banner, 4 match, 99 date header
		int head = 0;
		// Type -1 and any unknown type both map to 0, just as getView's default branch renders
		// both as the end note.
		if (home.getType() != -1) {
			if (home.getType() == 3)
				head = 1;
			else if (home.getType() == 4)
				head = 2;
			else if (home.getType() == 99)
				head = 3;
		}

		return head;
	}

	public void setData(List<HotSchemeJson> json) {
		this.json = json;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotSchemeJson home = getItem(position);
		int type = home.getType();

		switch (type) {
			case 3:
				return getViewAdb(position, convertView, parent, home);
			case 4:
				// The match JSON is parsed again on each bind rather than cached.
				HomeJson homes = JsonUtil.Json2T(home.getContent(), HomeJson.class);
				return getContentView(position, convertView, parent, homes);
			case 99:
				return getViewTop(position, convertView, parent, home.getContent());
			case -1:
				return getViewEnd(position, convertView, parent);
			default:
				return getViewEnd(position, convertView, parent);
		}

	}

	/**
	 * The shared ContentViewTopHolder uses only img here and only works in the two text layouts.
	 * Separate view types keep these layouts from being recycled into each other.
	 */
	private View getViewAdb(int position, View convertView, ViewGroup parent, HotSchemeJson home) {
		final Banner banner = JsonUtil.Json2T(home.getContent(), Banner.class);
		View view = null;
		ContentViewTopHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ContentViewTopHolder();
			view = mInflater.inflate(R.layout.hot_match_adb_item, null);

			viewHolder.img = (ImageView) view.findViewById(R.id.img);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ContentViewTopHolder) convertView.getTag();
		}

		ImageUtil.setImage(banner.getImg(), viewHolder.img, ImageUtil.PhotoType.BIG);
		// The listener is replaced on every bind, so a recycled image opens the banner of its
		// current position.
		viewHolder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 1 opens the URL in WebViewActivity with the banner title. Any other type
				// treats the URL as an intent action string.
				if (banner.getType() == 1) {
					Intent i = new Intent(activity, WebViewActivity.class);
					i.putExtra("title", banner.getTitle());
					i.putExtra("url", banner.getUrl());
					activity.startActivity(i);
				} else {
					if (StringUtil.isBlank(banner.getValue())) {
						Intent i = new Intent(banner.getUrl());
						activity.startActivity(i);
					} else if (banner.getUrl().indexOf("sports.news") > 0) {
						Intent i = new Intent(banner.getUrl());
						// The value is parsed as an integer ID; a non-numeric value throws
						// NumberFormatException.
						i.putExtra("ID", new Integer(banner.getValue()).intValue());
						activity.startActivity(i);
					} else if (banner.getUrl().indexOf("sports.ballmatchinfo") > 0) {
						// The second argument is 1 or 2 depending on which match-info marker the
						// URL contains.
						activity.loadBet(banner.getValue(), 1);
					} else if (banner.getUrl().indexOf("sports.footmatchinfo") > 0) {
						activity.loadBet(banner.getValue(), 2);
					} 
				}
			}
		});
		return view;
	}

	private View getViewTop(int position, View convertView, ViewGroup parent, String times) {
		View view = null;
		ContentViewTopHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ContentViewTopHolder();
			view = mInflater.inflate(R.layout.hot_match_top_item, null);

			viewHolder.works = (TextView) view.findViewById(R.id.works);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ContentViewTopHolder) convertView.getTag();
		}

		String str = "";
		// A blank value, or one that fails to parse as a Long, leaves the header text empty. The
		// parsed time is passed to getOldTime as both time arguments.
		if (StringUtil.isNotBlank(times)) {
			try {
				Long time = new Long(times);
				str = StringUtil.getOldTime(1, time, time);
			} catch (Exception e) {

			}
		}

		viewHolder.works.setText(str);
		return view;
	}

	private View getViewEnd(int position, View convertView, ViewGroup parent) {
		View view = null;
		ContentViewTopHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ContentViewTopHolder();
			view = mInflater.inflate(R.layout.hot_match_top_item, null);

			viewHolder.works = (TextView) view.findViewById(R.id.works);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ContentViewTopHolder) convertView.getTag();
		}

		// Fixed note saying that history is offered only for three match days.
		String str = "仅提供三个比赛日的历史数据";
		
		viewHolder.works.setText(str);
		return view;
	}

	private View getContentView(int position, View convertView, ViewGroup parent, final HomeJson home) {
		View view = null;
		ContentViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ContentViewHolder();
			view = mInflater.inflate(R.layout.live_item, null);

			viewHolder.top_time = (TextView) view.findViewById(R.id.top_time);
			viewHolder.name = (TextView) view.findViewById(R.id.name);
			viewHolder.team_img = (ImageView) view.findViewById(R.id.team_img);
			viewHolder.team_name = (TextView) view.findViewById(R.id.team_name);
			viewHolder.score_left = (TextView) view.findViewById(R.id.score_left);
			viewHolder.team_img1 = (ImageView) view.findViewById(R.id.team_img1);
			viewHolder.team_name1 = (TextView) view.findViewById(R.id.team_name1);
			viewHolder.score_right = (TextView) view.findViewById(R.id.score_right);

			viewHolder.statistics = view.findViewById(R.id.statistics);
			viewHolder.direct = view.findViewById(R.id.direct);
			viewHolder.content = view.findViewById(R.id.right);
			viewHolder.colon = (TextView) view.findViewById(R.id.colon);

			BallUtil.setTypeface(viewHolder.score_left);
			BallUtil.setTypeface(viewHolder.score_right);
			BallUtil.setTypeface(viewHolder.colon);

			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ContentViewHolder) convertView.getTag();
		}

		// The listeners are rebound on each bind and capture this row's HomeJson. Statistics opens
		// TeamDataActivity, while the direct button and the right-hand area both open
		// BasketballIndexActivity.
		viewHolder.statistics.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent int_team = new Intent(activity, TeamDataActivity.class);
				int_team.putExtra("HOMEJSON", home);
				activity.startActivity(int_team);
			}
		});

		viewHolder.direct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent int_team = new Intent(activity, BasketballIndexActivity.class);
				int_team.putExtra("HOMEJSON", home);
				activity.startActivity(int_team);
			}
		});

		viewHolder.content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent int_team = new Intent(activity, BasketballIndexActivity.class);
				int_team.putExtra("HOMEJSON", home);
				activity.startActivity(int_team);
			}
		});

		// The league label is fixed; it is not read from the match.
		viewHolder.name.setText("NBA");
		// Status 1 shows the scheduled date and time, and status 2 shows "ended". Any other status
		// is treated as live. A plan of 4 or less shows the period and remaining time, so plan 3
		// with "05:12" gives "第3节 05:12"; a plan above 4 shows overtime.
		if (home.getStatus() == 1) {
			viewHolder.top_time.setText(StringUtil.getFormatMMdd(home.getSchemetime()) + " " + StringUtil.getFormatHHss(home.getSchemetime()));
		} else if (home.getStatus() == 2) {
			viewHolder.top_time.setText("已\ufe0f结束");

		} else {
			if (home.getPlan() <= 4)
				viewHolder.top_time.setText("第" + home.getPlan() + "节 " + home.getSparetime());
			else
				viewHolder.top_time.setText("加时 " + home.getSparetime());
		}

		ImageUtil.setImage(home.getMstteam_img(), viewHolder.team_img, ImageUtil.PhotoType.BIG);
		// A blank team name is shown as "暂无", meaning none yet.
		viewHolder.team_name.setText(StringUtil.isNotBlank(home.getMstteam()) ? home.getMstteam() : "暂无");

		// A null score is shown as "00".
		if (home.getMstpoint() != null)
			viewHolder.score_left.setText(home.getMstpoint().toString());
		else
			viewHolder.score_left.setText("00");

		// The away logo is loaded at MID size, the home logo at BIG.
		ImageUtil.setImage(home.getSlvteam_img(), viewHolder.team_img1, ImageUtil.PhotoType.MID);
		viewHolder.team_name1.setText(StringUtil.isNotBlank(home.getSlvteam()) ? home.getSlvteam() : "暂无");
		if (home.getSlvpoint() != null)
			viewHolder.score_right.setText(home.getSlvpoint().toString());
		else
			viewHolder.score_right.setText("00");

		return view;
	}

	/**
	 * Holder shared by the banner, date-header and end-note layouts.
	 */
	public class ContentViewTopHolder {
		public TextView works;
		public ImageView img;
	}

	/**
	 * Views of one match card. statistics, direct and content are click targets.
	 */
	public class ContentViewHolder {
		public TextView top_time;

		public TextView name;

		public ImageView team_img;
		public TextView team_name;
		public TextView score_left;

		public ImageView team_img1;
		public TextView team_name1;
		public TextView score_right;

		public View content;
		public TextView colon;
		public View statistics;
		public View direct;
	}

}
