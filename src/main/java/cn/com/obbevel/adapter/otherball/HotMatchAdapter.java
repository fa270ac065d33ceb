/*
 * Adapts a list of HotSchemeJson entries for a pull-to-refresh list, picking a row layout from
 * each entry's type: 1 is a basketball match, 2 a football match, 3 a banner, -1 a header, and any
 * other value a time row. Match and banner rows parse the entry's JSON content into BasketScheme,
 * FootScheme or Banner on every bind. Follow buttons start a background runnable and then call
 * updateView on the owning fragment. updateSingleRow re-binds one visible row in place by keyword.
 * setData only swaps the list, so callers still need notifyDataSetChanged for the list to redraw.
 */
package cn.com.obbevel.adapter.otherball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.WebViewActivity;
import cn.com.obbevel.activity.fragment.BaseBallFragment;
import cn.com.obbevel.activity.fragment.FollowFragment;
import cn.com.obbevel.activity.fragment.HotMatchFragment;
import cn.com.obbevel.handler.DataHandler;
import cn.com.obbevel.run.DataScoreNewsRun;
import cn.com.obbevel.run.GuessLikeRun;
import cn.com.obbevel.run.GuessNotLikeRun;
import cn.com.obbevel.service.domain.Banner;
import cn.com.obbevel.service.domain.BasketScheme;
import cn.com.obbevel.service.domain.FootScheme;
import cn.com.obbevel.service.domain.HotSchemeJson;
import cn.com.obbevel.util.BallUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.ImageUtil;
import com.talrotro.JsonUtil;
import com.talrotro.ScreenUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

import java.util.List;

public class HotMatchAdapter extends BaseAdapter {

	/**
	 * May be null; getCount then reports zero rows. Replaced wholesale by setData.
	 */
	private List<HotSchemeJson> hotScheme;
	private LayoutInflater mInflater;
	private Activity activity;
	/**
	 * Receives updateView and loadBet callbacks, but only when it is a HotMatchFragment or
	 * FollowFragment; any other fragment gets nothing.
	 */
	private BaseBallFragment fragment;
	/**
	 * When true, match rows show the sport icon and first set the follow image to live_top, which
	 * the attention check may then overwrite.
	 */
	private boolean isFollew;

	public HotMatchAdapter(Activity activity, List<HotSchemeJson> hotScheme, boolean isFollew,BaseBallFragment fragment) {
		this.activity = activity;
		this.isFollew = isFollew;
		this.fragment = fragment;
		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.hotScheme = hotScheme;
	}

	@Override
	public int getCount() {
		return hotScheme != null ? hotScheme.size() : 0;
	}

	public void setData(List<HotSchemeJson> hotScheme) {
		this.hotScheme = hotScheme;
	}

	@Override
	public HotSchemeJson getItem(int position) {
		// A position past the end yields a fresh empty HotSchemeJson instead of throwing. For
		// example, with 3 entries, position 5 returns a blank placeholder.
		return position < hotScheme.size() ? hotScheme.get(position) : new HotSchemeJson();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		HotSchemeJson home = getItem(position);
		int type = 0;
		// Maps content types to view types 1 to 4 (-1 becomes 4). Every other type, including the
		// 99 that getView handles, falls to 0, so all stay below getViewTypeCount.
		switch (home.getType()) {
		case 1:
			type = 1;
			break;
		case 2:
			type = 2;
			break;
		case 3:
			type = 3;
			break;
		case -1:
			type = 4;
			break;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Covers view types 0 through 4. Because ListView recycles convertViews per view type,
		// each getView branch gets back only a view it inflated itself, which keeps the holder
		// casts valid.
		return 5;
	}

	/**
	 * 刷新当前直播比分
	 * 
	 * @param listView
	 * @param id
	 */
	public void updateSingleRow(PullToRefreshListView listView, String id) {
		if (listView != null) {
			// Scans from one row before the first visible position to just before the widened last
			// position. For example, first=4, last=9 and 20 entries give starti=3 and end=10, so i
			// runs from 3 to 8.
			int start = listView.getRefreshableView().getFirstVisiblePosition();
			int starti = start;
			if (starti > 0) {
				starti -= 1;
			}
			int end = listView.getRefreshableView().getLastVisiblePosition();
			if (end < getCount()) {
				end++;
			}
			for (int i = starti; i < end - 1; i++) {
				HotSchemeJson home = getItem(i);
				// Only the first matching row is refreshed; the method returns right after it.
				if (id == home.getKeyword() || id.equals(home.getKeyword())) {
					// The child index is offset by one from the first visible position. With
					// start=4, i=5 maps to child 2.
					View view = listView.getRefreshableView().getChildAt(i - start + 1);
					// Passing the existing child as convertView rebinds it in place, so the
					// returned view can be ignored and no full notifyDataSetChanged is needed.
					getView(i, view, listView.getRefreshableView());
					return;
				}

			}
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final HotSchemeJson home = getItem(position);
		boolean isAttention;
		View haedView;
		switch (home.getType()) {
		case 1:
			final BasketScheme basket = JsonUtil
					.Json2T(home.getContent(), BasketScheme.class);
			// A null attention value counts as not followed; only exactly 1 marks the match as
			// followed.
			isAttention = home.getAttention() != null
					&& home.getAttention() == 1;
			haedView = getViewContent(position, convertView, parent, basket,
					isAttention);
			break;
		case 2:
			final FootScheme foot = JsonUtil.Json2T(home.getContent(),
					FootScheme.class);
			isAttention = home.getAttention() != null
					&& home.getAttention() == 1;
			haedView = getViewFootContent(position, convertView, parent, foot,
					isAttention);
			break;
		case 3:
			haedView = getViewAdb(position, convertView, parent, home);
			break;
		case -1:
			haedView = getHaedView(convertView,parent);
			break;
		// Type 99 and every unknown type share the time-row layout, which getItemViewType files
		// under view type 0.
		case 99:
			haedView = getViewTop(position, convertView, parent, home);
			break;
		default:
			haedView = getViewTop(position, convertView, parent, home);
			break;
		}
		return haedView;
	}

	private View getHaedView(View convertView, ViewGroup parent) {
		// Height and width are set only when the header is first inflated. A recycled header keeps
		// whatever size it got then, even if BaseActivity.isTitlebar changes later.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.main_head, null);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) name.getLayoutParams();
			if(BaseActivity.isTitlebar){
				
				// The header is 70dp tall when the title bar flag is set and 50dp otherwise, and
				// always spans the full screen width.
				params.height = ScreenUtil.dip2px(F.APPLICATION, 70);
			}else{
				params.height = ScreenUtil.dip2px(F.APPLICATION, 50);
			}
			params.width = ScreenUtil.getScreenWidth(F.APPLICATION);
			name.setLayoutParams(params);
		}
		return convertView;
	}

	/**
	 * 获取足球
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @param home
	 * @param isAttention
	 * @return
	 */
	private View getViewFootContent(final int position, View convertView, ViewGroup parent, final FootScheme home, boolean isAttention) {
		final ContentViewHolder viewHolder;
		// Finding the child views and setting the digit typeface happen once per inflated view.
		// Recycled views reuse the ContentViewHolder stored in the tag.
		if (convertView == null) {
			viewHolder = new ContentViewHolder();
			convertView = mInflater.inflate(R.layout.hot_match_item, null);
			viewHolder.top_time = (TextView) convertView.findViewById(R.id.top_time);
			viewHolder.follow = (ImageView) convertView.findViewById(R.id.follow);
			viewHolder.team_name = (TextView) convertView.findViewById(R.id.team_name);
			viewHolder.score_left = (TextView) convertView.findViewById(R.id.score_left);
			viewHolder.team_name1 = (TextView) convertView.findViewById(R.id.team_name1);
			viewHolder.score_right = (TextView) convertView.findViewById(R.id.score_right);
			viewHolder.content = (View) convertView.findViewById(R.id.content);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.time_content = (TextView) convertView.findViewById(R.id.time_content);
			viewHolder.colon = (TextView) convertView.findViewById(R.id.colon);
			viewHolder.right = (View) convertView.findViewById(R.id.right);
			viewHolder.team_img = (ImageView) convertView.findViewById(R.id.team_img);
			viewHolder.team_img1 = (ImageView) convertView.findViewById(R.id.team_img1);
			viewHolder.ball = (ImageView) convertView.findViewById(R.id.ball);
			// 设置数字字体
			BallUtil.setTypeface(viewHolder.score_left);
			BallUtil.setTypeface(viewHolder.score_right);
			BallUtil.setTypeface(viewHolder.colon);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ContentViewHolder) convertView.getTag();
		}
		
		if(isFollew){
			viewHolder.ball.setVisibility(View.VISIBLE);
			viewHolder.ball.setImageResource(R.drawable.foot_img);
			viewHolder.follow.setImageResource(R.drawable.live_top);
		}else{
			viewHolder.ball.setVisibility(View.GONE);
		}
		// Listeners are re-set on every bind because recycled views would otherwise keep the
		// previous match's keyword in their closures. A followed match gets an unfollow action
		// (-1); any other match gets a follow action (1) and the live_top_bg image.
		if (isAttention) {
			viewHolder.follow.setImageResource(R.drawable.live_top);
			viewHolder.follow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The background request is started before the fragment is told, so the list
					// updates without waiting for the request to finish.
					ThreadUtil.execute(new GuessNotLikeRun(null, home.getKeyword()));
					if (fragment instanceof HotMatchFragment) {
						((HotMatchFragment) fragment).updateView(home.getKeyword(), -1);
					}
					if(fragment instanceof FollowFragment){
						((FollowFragment) fragment).updateView(home.getKeyword(), -1);
					}
				}

			});

		} else {
			viewHolder.follow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					ThreadUtil.execute(new GuessLikeRun(null, home.getKeyword()));
					if (fragment instanceof HotMatchFragment) {
						((HotMatchFragment) fragment).updateView(home.getKeyword(), 1);
					}
					if(fragment instanceof FollowFragment){
						((FollowFragment) fragment).updateView(home.getKeyword(), 1);
					}
				}

			});
			viewHolder.follow.setImageResource(R.drawable.live_top_bg);
		}

		viewHolder.name.setText(home.getMname());
		viewHolder.top_time.setText(StringUtil.getFormatHHss(home.getSchemetime()));
		// 点击统计数据
		viewHolder.right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The click runs on the UI thread, so Looper.myLooper() ties the DataHandler to
				// the main looper. Code 2 marks football here; the basketball row sends 1.
				ThreadUtil.execute(new DataScoreNewsRun(new DataHandler(Looper.myLooper(), activity), home.getKeyword(), 2));
			}

		});
		// 设置比分状态
		if ("A" == (home.getStatus()) || "A".equals(home.getStatus())) {// 进行
			viewHolder.time_content.setText(home.getContent());
			viewHolder.score_left.setText(home.getMstpoint() + "");
			viewHolder.score_right.setText(home.getSlvpoint() + "");
		} else if ("B" == (home.getStatus()) || "B".equals(home.getStatus())) {// 未开

			viewHolder.time_content.setText("未");
			viewHolder.score_right.setText("--");
			viewHolder.score_left.setText("--");
		} else if ("F" == (home.getStatus()) || "F".equals(home.getStatus())) {// 完场
			viewHolder.time_content.setText("完");
			viewHolder.score_left.setText(home.getMstpoint() + "");
			viewHolder.score_right.setText(home.getSlvpoint() + "");
		} else {
			viewHolder.time_content.setText(home.getContent());
			viewHolder.score_left.setText(home.getMstpoint() + "");
			viewHolder.score_right.setText(home.getSlvpoint() + "");
		}
		ImageUtil.setImage(home.getMstteam_img(), viewHolder.team_img, ImageUtil.PhotoType.BIG);
		ImageUtil.setImage(home.getSlvteam_img(), viewHolder.team_img1, ImageUtil.PhotoType.BIG);

		// A blank team name shows the placeholder 暂无.
		viewHolder.team_name.setText((StringUtil.isNotBlank(home.getMstteam()) ? home.getMstteam() : "暂无"));
		viewHolder.team_name1.setText(StringUtil.isNotBlank(home.getSlvteam()) ? home.getSlvteam() : "暂无");

		return convertView;
	}

	/**
	 * 获取篮球
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @param home
	 * @param isAttention
	 * @return
	 */
	private View getViewContent(int position, View convertView, ViewGroup parent, final BasketScheme home, boolean isAttention) {
		final ContentViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ContentViewHolder();
			convertView = mInflater.inflate(R.layout.hot_match_item, null);
			viewHolder.follow = (ImageView) convertView.findViewById(R.id.follow);
			viewHolder.top_time = (TextView) convertView.findViewById(R.id.top_time);
			viewHolder.team_name = (TextView) convertView.findViewById(R.id.team_name);
			viewHolder.score_left = (TextView) convertView.findViewById(R.id.score_left);
			viewHolder.team_name1 = (TextView) convertView.findViewById(R.id.team_name1);
			viewHolder.score_right = (TextView) convertView.findViewById(R.id.score_right);
			viewHolder.content = (View) convertView.findViewById(R.id.content);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.time_content = (TextView) convertView.findViewById(R.id.time_content);
			viewHolder.colon = (TextView) convertView.findViewById(R.id.colon);
			viewHolder.team_img = (ImageView) convertView.findViewById(R.id.team_img);
			viewHolder.team_img1 = (ImageView) convertView.findViewById(R.id.team_img1);
			viewHolder.ball = (ImageView) convertView.findViewById(R.id.ball);
			viewHolder.right = convertView.findViewById(R.id.right);
			// 设置数字字体
			BallUtil.setTypeface(viewHolder.score_left);
			BallUtil.setTypeface(viewHolder.score_right);
			BallUtil.setTypeface(viewHolder.colon);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ContentViewHolder) convertView.getTag();
		}
		
		// The basketball row uses the same hot_match_item layout and holder as football, but a
		// different view type, so recycled views stay within one sport.
		if(isFollew){
			viewHolder.ball.setVisibility(View.VISIBLE);
			viewHolder.ball.setImageResource(R.drawable.basketball_img);
			viewHolder.follow.setImageResource(R.drawable.live_top);
		}else{
			viewHolder.ball.setVisibility(View.GONE);
		}
		if (isAttention) {
			viewHolder.follow.setImageResource(R.drawable.live_top);
			viewHolder.follow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ThreadUtil.execute(new GuessNotLikeRun(null, home.getKeyword()));
					if (fragment instanceof HotMatchFragment) {
						((HotMatchFragment) fragment).updateView(home.getKeyword(), -1);
					}
					if(fragment instanceof FollowFragment){
						((FollowFragment) fragment).updateView(home.getKeyword(), -1);
					}
				}

			});
		} else {
			viewHolder.follow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					ThreadUtil.execute(new GuessLikeRun(null, home.getKeyword()));
					if (fragment instanceof HotMatchFragment) {
						((HotMatchFragment) fragment).updateView(home.getKeyword(), 1);
					}
					if(fragment instanceof FollowFragment){
						((FollowFragment) fragment).updateView(home.getKeyword(), 1);
					}
				}

			});
			viewHolder.follow.setImageResource(R.drawable.live_top_bg);
		}
		// The visibility is reset on every bind because the finished branch hides the clock.
		// Without this, a recycled row would keep it hidden for a live or upcoming match.
		viewHolder.time_content.setVisibility(View.VISIBLE);
		viewHolder.name.setText(home.getMname());
		viewHolder.top_time.setText(StringUtil.getFormatHHss(home.getSchemetime()));

		// 设置比分状态
		if ("A" == home.getStatus() || "A".equals(home.getStatus())) {
			// For a live game, only the text before the first space is shown. For example, content
			// "Q3 05:12" displays "Q3". Blank content is passed through, and null becomes an empty
			// string.
			String time = home.getContent();
			if(StringUtil.isNotBlank(home.getContent())){
				String[] ss =  home.getContent().split(" ");
				time = ss[0];
			}
			viewHolder.time_content.setText(time != null ? time.trim() : "");
			viewHolder.score_left.setText(home.getMstpoint().toString());
			viewHolder.score_right.setText(home.getSlvpoint().toString());
		} else if ("F" == home.getStatus() || "F".equals(home.getStatus())) {// 完场
			viewHolder.score_left.setText(home.getMstpoint().toString());
			viewHolder.score_right.setText(home.getSlvpoint().toString());
			viewHolder.time_content.setText("完");
			viewHolder.time_content.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.time_content.setText(home.getContent());
			// For games not yet live or finished, a zero score on either side shows as "--".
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
		viewHolder.team_name.setText((StringUtil.isNotBlank(home.getMstteam()) ? home.getMstteam() : "暂无"));
		ImageUtil.setImage(home.getMstteam_img(), viewHolder.team_img, ImageUtil.PhotoType.BIG);
		ImageUtil.setImage(home.getSlvteam_img(), viewHolder.team_img1, ImageUtil.PhotoType.BIG);
		viewHolder.team_name1.setText(StringUtil.isNotBlank(home.getSlvteam()) ? home.getSlvteam() : "暂无");

		viewHolder.right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Code 1 requests basketball data, matching loadBet's code for ball match banners.
				ThreadUtil.execute(new DataScoreNewsRun(new DataHandler(Looper.myLooper(), activity), home.getKeyword(), 1));
			}

		});

		return convertView;
	}

	/**
	 * 获取置顶消息
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @param home
	 * @return
	 */
	private View getViewTop(int position, View convertView, ViewGroup parent, HotSchemeJson home) {
		ContentViewTopHolder viewHolder;
		// Time rows and banner rows share ContentViewTopHolder but use different layouts. Each
		// branch fills only the one field its layout has.
		if (convertView == null) {
			viewHolder = new ContentViewTopHolder();
			convertView = mInflater.inflate(R.layout.hot_match_top_item, null);
			viewHolder.works = (TextView) convertView.findViewById(R.id.works);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContentViewTopHolder) convertView.getTag();
		}

		String str = "";
		// The content is parsed as a Long and formatted by StringUtil.getOldTime. Blank content,
		// or text that fails to parse, leaves the row showing an empty string.
		if (StringUtil.isNotBlank(home.getContent())) {
			try {
				Long time = new Long(home.getContent());
				str = StringUtil.getOldTime(1, time, time);
			} catch (Exception e) {

			}
		}

		viewHolder.works.setText(str);
		return convertView;
	}

	/**
	 * 获取广告
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @param home
	 * @return
	 */
	private View getViewAdb(int position, View convertView, ViewGroup parent, final HotSchemeJson home) {
		ContentViewTopHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ContentViewTopHolder();
			convertView = mInflater.inflate(R.layout.hot_match_adb_item, null);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContentViewTopHolder) convertView.getTag();
		}

		// The banner JSON is parsed on every bind. The click listener captures the parsed Banner,
		// so a recycled view always acts on its current entry.
		final Banner banner = JsonUtil.Json2T(home.getContent(), Banner.class);
		ImageUtil.setImage(banner.getImg(), viewHolder.img, ImageUtil.PhotoType.BIG);
		viewHolder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 1 opens WebViewActivity with title and url extras. Every other type treats
				// the url as an Intent action string.
				if (banner.getType() == 1) {
					Intent intent = new Intent(activity, WebViewActivity.class);
					intent.putExtra("title", banner.getTitle());
					intent.putExtra("url", banner.getUrl());
					 activity.startActivity(intent);
				} else {
					// With no value, the url action is launched with no extras. With a value, the
					// url is checked for a marker that must appear after its first character,
					// because indexOf must be greater than zero.
					if (StringUtil.isBlank(banner.getValue())) {
						Intent intent = new Intent(banner.getUrl());
						activity.startActivity(intent);
					} else {
						if (banner.getUrl().indexOf("sports.news") > 0) {
							Intent intent = new Intent(banner.getUrl());
							// For news links, the value is parsed as an integer and passed as the
							// ID extra.
							intent.putExtra("ID", new Integer(banner.getValue()).intValue());
							activity.startActivity(intent);
						} else if (banner.getUrl().indexOf("sports.ballmatchinfo") > 0) {
							// Ball and foot match links call loadBet with codes 1 and 2. This only
							// happens inside a HotMatchFragment, and a url with no known marker
							// does nothing when clicked.
							if (fragment instanceof HotMatchFragment) {
								((HotMatchFragment) fragment).loadBet(banner.getValue(), 1);
							}
						} else if (banner.getUrl().indexOf("sports.footmatchinfo") > 0) {
							if (fragment instanceof HotMatchFragment) {
								((HotMatchFragment) fragment).loadBet(banner.getValue(), 2);
							}
						}
					}
				}
			}
		});

		return convertView;
	}

	/**
	 * Holds the child views of hot_match_item, shared by basketball and football rows. Both fill
	 * every field, so either binder can read any of them.
	 */
	public class ContentViewHolder {
		public TextView top_time;
		public TextView team_name;
		public TextView score_left;
		public TextView name;
		public TextView time_content;
		public TextView colon;
		public TextView team_name1;
		public TextView score_right;
		public ImageView follow;
		public View content;
		public View right;
		public ImageView team_img;
		public ImageView team_img1;
		public ImageView ball;
	}

	/**
	 * Holds img for banner rows and works for time rows; the other field stays null in each case.
	 */
	public class ContentViewTopHolder {
		public ImageView img;
		public TextView works;
	}
}
