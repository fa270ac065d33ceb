/*
 * Binds a list of football match records to list rows, either as a fixed-size header row or as a
 * score row with an expandable handicap panel. getItemViewType and getView use the same keyword
 * test ("-1" means header), so the list recycles each layout only for its own kind of row. Score
 * rows cache their child views in a ContentViewHolder stored as the view's tag. The shared
 * selectedPosition field lets at most one row stay expanded across rebinds, and updateSingleRow
 * rebinds just the visible row whose keyword matches.
 */
package cn.com.obbevel.adapter.otherball;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.Html;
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
import cn.com.obbevel.handler.DataHandler;
import cn.com.obbevel.run.DataScoreNewsRun;
import cn.com.obbevel.service.domain.FootScheme;
import cn.com.obbevel.util.BallUtil;
import cn.com.obbevel.util.FootUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.ScreenUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;
import com.widget.ExpandableLayout;

import java.util.List;

public class FootOtherScoreAdapter extends BaseAdapter {

	/**
	 * Position of the single expanded row, or -1 when none is expanded; set by the expand click
	 * and cleared when that row finishes collapsing.
	 */
	int selectedPosition = -1;

	private Activity activity;

	private LayoutInflater mInflater;

	/**
	 * May be null; getCount then reports zero rows.
	 */
	private List<FootScheme> list;

	public FootOtherScoreAdapter(Activity activity, List<FootScheme> list) {
		this.activity = activity;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	/**
	 * Replaces the backing list without refreshing, so callers must call notifyDataSetChanged
	 * afterwards for the list to redraw.
	 */
	public void setData(List<FootScheme> list) {
		this.list = list;
	}

	@Override
	public FootScheme getItem(int position) {
		// Past the end of the list it returns an empty FootScheme instead of throwing, which lets
		// updateSingleRow and getItemViewType probe one slot beyond the data.
		return position < list.size() ? list.get(position) : new FootScheme();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 刷新下拉刷新的listview中某个keyword的item
	 */
	public void updateSingleRow(PullToRefreshListView listView, String id) {
		// Scans only the visible window widened by one row on each side. For example, with rows 3
		// to 8 visible and 20 items, starti is 2, end becomes 9, and the loop checks rows 2 to 7.
		if (listView != null) {
			int start = listView.getRefreshableView().getFirstVisiblePosition();
			int starti = start;
			if (start > 0) {
				starti--;
			}
			int end = listView.getRefreshableView().getLastVisiblePosition();
			if (end < getCount()) {
				end++;
			}
			for (int i = starti; i < end - 1; i++) {
				final FootScheme home = (FootScheme) getItem(i);
				// A keyword matches by the same reference or by equal content; only the first
				// match is rebound.
				if (id == home.getKeyword() || id.equals(home.getKeyword())) {
					// The child index is the row's offset from the first visible position plus
					// one, and getView refills that existing child in place.
					View view = listView.getRefreshableView().getChildAt(
							i - start + 1);
					getView(i, view, listView.getRefreshableView());

					break;
				}
			}
		}
	}

	@Override
	public int getViewTypeCount() {
		// Two types, header and score row, matching the two values getItemViewType returns; this
		// keeps a recycled convertView the same kind as the row it is reused for.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		FootScheme home = (FootScheme) getItem(position);
		// A keyword of "-1" marks a header row (type 0); any other keyword is a score row (type
		// 1).
		if (home.getKeyword() != "-1" && !home.getKeyword().equals("-1")) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Reads the list directly rather than through getItem, so position must be inside the list
		// here.
		final FootScheme betJson = list.get(position);
		if (betJson.getKeyword() != "-1"
				&& !betJson.getKeyword().equals("-1")) {
			return getContentView(position, convertView, parent, betJson);
		}
		return getHaedView(convertView, parent);
	}

	/**
	 * Sizing happens only when the header is first inflated, so a recycled header keeps the height
	 * chosen then: 100dp if BaseActivity.isTitlebar was set, otherwise 80dp, always at full screen
	 * width.
	 */
	private View getHaedView(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.main_head, null);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) name
					.getLayoutParams();
			if (BaseActivity.isTitlebar) {
				params.height = ScreenUtil.dip2px(F.APPLICATION, 100);
			} else {
				params.height = ScreenUtil.dip2px(F.APPLICATION, 80);
			}

			params.width = ScreenUtil.getScreenWidth(F.APPLICATION);
			name.setLayoutParams(params);
		}

		return convertView;
	}

	private View getContentView(final int position, View convertView,
			ViewGroup parent, final FootScheme home) {
		// Declared final so the listeners created below can reach this row's views.
		final ContentViewHolder holder;
		// 重用convertView
		if (convertView == null) {
			holder = new ContentViewHolder();

			convertView = mInflater.inflate(R.layout.foot_other_score_item,
					null);

			holder.top_time = (TextView) convertView
					.findViewById(R.id.top_time);
			holder.team_name = (TextView) convertView
					.findViewById(R.id.team_name);
			holder.score_left = (TextView) convertView
					.findViewById(R.id.score_left);
			holder.score_1 = (TextView) convertView.findViewById(R.id.score_1);
			holder.score_2 = (TextView) convertView.findViewById(R.id.score_2);

			holder.team_name1 = (TextView) convertView
					.findViewById(R.id.team_name1);
			holder.score_right = (TextView) convertView
					.findViewById(R.id.score_right);
			holder.score_1_1 = (TextView) convertView
					.findViewById(R.id.score_1_1);
			holder.score_2_1 = (TextView) convertView
					.findViewById(R.id.score_2_1);
			holder.content = convertView.findViewById(R.id.content);

			holder.team_redcard = (TextView) convertView
					.findViewById(R.id.team_redcard);
			holder.team_redcard1 = (TextView) convertView
					.findViewById(R.id.team_redcard1);

			holder.bright = convertView.findViewById(R.id.bright);
			holder.bleft = convertView.findViewById(R.id.bleft);
			holder.team1 = (TextView) convertView.findViewById(R.id.team1);
			holder.team2 = (TextView) convertView.findViewById(R.id.team2);
			holder.team3 = (TextView) convertView.findViewById(R.id.team3);
			holder.total1 = (TextView) convertView.findViewById(R.id.total1);
			holder.total2 = (TextView) convertView.findViewById(R.id.total2);
			holder.total3 = (TextView) convertView.findViewById(R.id.total3);

			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time_content = (TextView) convertView
					.findViewById(R.id.time_content);

			holder.colon = (TextView) convertView.findViewById(R.id.colon);

			holder.right = convertView.findViewById(R.id.right);

			holder.telescopic = (ImageView) convertView
					.findViewById(R.id.telescopic);
			holder.exp = (ExpandableLayout) convertView
					.findViewById(R.id.list_item_more_layout);

			// The typeface is applied once per inflated view, since recycled views keep it.
			BallUtil.setTypeface(holder.score_left);
			BallUtil.setTypeface(holder.score_right);
			BallUtil.setTypeface(holder.colon);
			convertView.setTag(holder);

		} else {
			holder = (ContentViewHolder) convertView.getTag();
		}

		// 设置展开
		holder.exp.setLayoutHeight(ScreenUtil.dip2px(F.APPLICATION, 25));
		holder.exp
				.setOnExpandFinishListener(new ExpandableLayout.OnExpandFinishListener() {
					public void onExpandFinish() {
						holder.telescopic.setImageResource(R.drawable.telescopic_collapse);
					}
				});
		holder.exp
				.setOnCollapseFinishListener(new ExpandableLayout.OnCollapseFinishListener() {
					@Override
					public void onCollapseFinish() {
						// Clears the selection only if this row still owns it, so collapsing a
						// stale row does not undo a newer expansion.
						if (selectedPosition == position) {
							selectedPosition = -1;
						}
						holder.telescopic
								.setImageResource(R.drawable.telescopic_expand);
					}
				});
		holder.telescopic.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				int visable = holder.exp.getVisibility();
				if (visable == View.VISIBLE) {
					holder.exp.collapse();
				} else {
					holder.exp.expand();
					selectedPosition = position;
				}

				// Rebinding the whole list makes every other row see that selectedPosition no
				// longer equals its position, so it collapses and only one panel stays open.
				notifyDataSetChanged();
			}
		});

		// 判断是否展开
		if (selectedPosition == position) {
			holder.exp.setVisibility(View.VISIBLE);
		} else {
			holder.exp.collapse();
		}

		holder.time_content.setText(StringUtil.getMdHmFormat(home
				.getSchemetime()));

		holder.name.setText(home.getMname());

		holder.right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click runs on the UI thread, so the DataHandler is tied to that thread's
				// looper while DataScoreNewsRun runs on ThreadUtil with this match's keyword and
				// 2.
				ThreadUtil.execute(new DataScoreNewsRun(new DataHandler(Looper
						.myLooper(), activity), home.getKeyword(), 2));

			}
		});

		// 让分
		if (home.getRang() != null) {
			if (home.getRang().size() > 0) {
				holder.bleft.setVisibility(View.VISIBLE);
				// Entry 0 is the handicap line: without a "-" it is shown as "让 " plus the value;
				// with one, every dash is removed and "受让 " is prefixed, so "-0.5" becomes "受让
				// 0.5".
				if (home.getRang().get(0).indexOf("-") == -1) {
					holder.team2.setText("让 " + home.getRang().get(0));
				} else {
					holder.team2.setText("受让 "
							+ home.getRang().get(0).replaceAll("-", ""));
				}

				// Lists of six or more entries take their side values from indices 4 and 5;
				// shorter lists use 1 and 2, so a non-empty list needs at least three entries.
				if (home.getRang().size() >= 6) {
					holder.team1.setText(Html.fromHtml(BallUtil
							.replaceColor(home.getRang().get(4))));
					holder.team3.setText(Html.fromHtml(BallUtil
							.replaceColor(home.getRang().get(5))));
				} else {
					holder.team1.setText(Html.fromHtml(BallUtil
							.replaceColor(home.getRang().get(1))));
					holder.team3.setText(Html.fromHtml(BallUtil
							.replaceColor(home.getRang().get(2))));
				}

			} else {
				// INVISIBLE rather than GONE keeps the block's space, so rows without a handicap
				// keep the same layout.
				holder.bleft.setVisibility(View.INVISIBLE);
			}

		} else {
			holder.bleft.setVisibility(View.INVISIBLE);
		}
		// 大小
		if (home.getDaxiao() != null) {
			if (home.getDaxiao().size() > 0) {
				holder.bright.setVisibility(View.VISIBLE);
				// Entry 0 must parse as a float, since new Float throws NumberFormatException
				// otherwise; the parsed value is looked up through FootUtil.getHandicapBy and its
				// description is shown.
				holder.total2.setText("" + FootUtil.getHandicapBy(
						new Float(home.getDaxiao().get(0))).getDescribe());

				if (home.getDaxiao().size() >= 6) {
					holder.total1.setText(Html.fromHtml(BallUtil
							.replaceColor(home.getDaxiao().get(4))));
					holder.total3.setText(Html.fromHtml(BallUtil
							.replaceColor(home.getDaxiao().get(5))));
				} else {
					holder.total1.setText(Html.fromHtml(BallUtil
							.replaceColor(home.getDaxiao().get(1))));
					holder.total3.setText(Html.fromHtml(BallUtil
							.replaceColor(home.getDaxiao().get(2))));
				}

			} else {
				holder.bright.setVisibility(View.INVISIBLE);
			}

		} else {
			holder.bright.setVisibility(View.INVISIBLE);
		}

		// 修改颜色
		holder.score_left.setTextColor(0xFF8398AB);
		holder.score_right.setTextColor(0xFF8398AB);
		holder.colon.setTextColor(0xFF8398AB);
		holder.top_time.setTextColor(0xFF8398AB);

		// Status "A" shows the content text and both scores.
		if ("A" == home.getStatus() || "A".equals(home.getStatus())) {
			holder.top_time.setVisibility(View.VISIBLE);
			holder.top_time.setText(home.getContent());
			holder.score_left.setText(home.getMstpoint() + "");
			holder.score_right.setText(home.getSlvpoint() + "");
			setTextScore(holder.score_1, home.getMstpointplan(), true);
			setTextScore(holder.score_1_1, home.getSlvpointplan(), true);
		} else if ("B" == home.getStatus() || "B".equals(home.getStatus())) {
			holder.top_time.setVisibility(View.VISIBLE);
			holder.top_time.setText("未");
			holder.score_right.setText("--");
			holder.score_left.setText("--");
			setTextScore(holder.score_1, home.getMstpointplan(), false);
			setTextScore(holder.score_1_1, home.getSlvpointplan(), false);
		} else if ("F" == home.getStatus() || "F".equals(home.getStatus())) {
			holder.top_time.setVisibility(View.INVISIBLE);
			holder.top_time.setText("完");
			holder.score_left.setText(home.getMstpoint() + "");
			holder.score_right.setText(home.getSlvpoint() + "");
			setTextScore(holder.score_1, home.getMstpointplan(), true);
			setTextScore(holder.score_1_1, home.getSlvpointplan(), true);
		} else {
			holder.top_time.setVisibility(View.VISIBLE);
			holder.top_time.setText(home.getContent());
			holder.top_time.setTextColor(0xFF31BCFB);
			holder.score_left.setText(home.getMstpoint() + "");
			holder.score_right.setText(home.getSlvpoint() + "");
			setTextScore(holder.score_1, home.getMstpointplan(), true);
			setTextScore(holder.score_1_1, home.getSlvpointplan(), true);
		}

		// A blank team name falls back to "暂无".
		holder.team_name
				.setText(StringUtil.isNotBlank(home.getMstteam()) ? home
						.getMstteam() : "暂无");
		holder.team_name1
				.setText(StringUtil.isNotBlank(home.getSlvteam()) ? home
						.getSlvteam() : "暂无");

		// Red-card counters are shown only when positive; GONE removes them from the layout
		// entirely.
		if (home.getMstredcard() > 0) {
			holder.team_redcard.setVisibility(View.VISIBLE);
			holder.team_redcard.setText(home.getMstredcard() + "");
		} else {
			holder.team_redcard.setVisibility(View.GONE);
		}

		if (home.getSlvredcard() > 0) {
			holder.team_redcard1.setVisibility(View.VISIBLE);
			holder.team_redcard1.setText(home.getSlvredcard() + "");
		} else {
			holder.team_redcard1.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * When isShow is true, a blank value is shown as "0"; when false, the value is replaced by
	 * "--" whatever it holds.
	 */
	private void setTextScore(TextView view, String content, boolean isShow) {
		if (isShow) {
			String s = StringUtil.isBlank(content) ? "0" : content;
			view.setText(s + "");
		} else {
			view.setText("--");
		}
	}

	/**
	 * Holds the child views found once per inflated score row, so later binds skip findViewById.
	 */
	public class ContentViewHolder {
		public TextView team_name;

		public TextView team_name1;

		public TextView score_left;

		public TextView score_right;

		public TextView score_1;

		public TextView score_2;

		public TextView score_1_1;

		public TextView score_2_1;

		public TextView top_time;

		public View content;

		public TextView team_redcard;

		public TextView team_redcard1;

		/**
		 * Container for the over/under block, hidden when getDaxiao is null or empty.
		 */
		public View bright;

		/**
		 * Container for the handicap block, hidden when getRang is null or empty.
		 */
		public View bleft;

		public TextView team1;
		public TextView team2;
		public TextView team3;

		public TextView total1;
		public TextView total2;
		public TextView total3;

		public TextView name;

		public TextView time_content;

		public TextView colon;

		public View right;
		/**
		 * Expandable panel whose open or closed state follows selectedPosition; telescopic toggles
		 * it and shows the matching icon.
		 */
		public ExpandableLayout exp;
		public ImageView telescopic;

	}
}
