/*
 * Does the same job as QuizOtherAdapter, but for FootScheme items: header rows for keyword "-1"
 * and content rows for everything else, the same updateSingleRow in-place rebinding, and the same
 * rang and daxiao blocks. It differs in three places. Daxiao entry 0 is parsed as a float and
 * shown through FootUtil.getHandicapBy's describe text. A colon view gets a typeface from
 * BallUtil. A click builds its DataHandler with an extra false argument and passes 2 to
 * DataScoreNewsRun.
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

import java.util.List;

public class QuizOtherFootAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Backing list. setData swaps only the reference, so callers must notify the adapter
	 * afterwards.
	 */
	private List<FootScheme> bet;
	private Activity activity;

	public QuizOtherFootAdapter(Activity activity, List<FootScheme> bet) {
		this.activity = activity;
		this.bet = bet;
		inflater = (LayoutInflater) F.APPLICATION
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Rebinds the first visible row whose keyword matches id by calling getView on its current
	 * child view. The scan runs from one position above the first visible row, and the child index
	 * is i - start + 1. Example: first visible 4, last 9, 30 items gives i running 3..8, and a
	 * match at 6 rebinds child 3.
	 */
	public void updateSingleRow(PullToRefreshListView mlistview, final String id) {
		if (mlistview != null) {
			int start = mlistview.getRefreshableView()
					.getFirstVisiblePosition();
			int starti = start;
			if (starti > 0) {
				starti -= 1;
			}
			int end = mlistview.getRefreshableView().getLastVisiblePosition();
			if (end < getCount()) {
				end += 1;
			}
			for (int i = starti; i < end - 1; i++) {
				FootScheme home = (FootScheme) getItem(i);
				if (id == (home.getKeyword()) || id.equals(home.getKeyword())) {
					View view = mlistview.getRefreshableView().getChildAt(
							i - start + 1);
					getView(i, view, mlistview.getRefreshableView());
					break;
				}
			}
		}
	}

	public void setData(List<FootScheme> bet) {
		this.bet = bet;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return bet != null ? bet.size() : 0;
	}

	@Override
	public FootScheme getItem(int position) {
		// Out-of-range positions give an empty FootScheme instead of throwing.
		return position < bet.size() ? bet.get(position) : new FootScheme();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Type 0 is the header and type 1 is content, matching getItemViewType.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		FootScheme home = getItem(position);
		// Must stay in step with getView's "-1" test, or the list would recycle a header view as a
		// content row.
		return home.getKeyword() != "-1" && !home.getKeyword().equals("-1") ? 1
				: 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FootScheme betJson = bet.get(position);
		// an item with keyword "-1" stands for the header row
		if (betJson.getKeyword() != "-1"
				&& !betJson.getKeyword().equals("-1")) {
			return getContentView(position, convertView, parent, betJson);
		} else {
			return getHaedView(convertView, parent);
		}
	}

	/**
	 * Header views are sized only when first inflated: the height follows BaseActivity.isTitlebar
	 * and the width is the screen width. Recycled headers keep those sizes.
	 */
	private View getHaedView(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.main_head, null);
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
			ViewGroup parent, final FootScheme betJson) {
		ContentViewHodler viewHodler;
		// Holder pattern. The typeface is applied to colon only here, once per inflated view, and
		// recycled rows keep it.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.quiz_other_item, null);
			viewHodler = new ContentViewHodler();
			viewHodler.time_content = (TextView) convertView
					.findViewById(R.id.time_content);
			viewHodler.team_name = (TextView) convertView
					.findViewById(R.id.team_name);
			viewHodler.team_name1 = (TextView) convertView
					.findViewById(R.id.team_name1);
			viewHodler.bright = convertView.findViewById(R.id.bright);
			viewHodler.bleft = convertView.findViewById(R.id.bleft);
			viewHodler.team1 = (TextView) convertView.findViewById(R.id.team1);
			viewHodler.team2 = (TextView) convertView.findViewById(R.id.team2);
			viewHodler.team3 = (TextView) convertView.findViewById(R.id.team3);
			viewHodler.total1 = (TextView) convertView.findViewById(R.id.total1);
			viewHodler.total2 = (TextView) convertView.findViewById(R.id.total2);
			viewHodler.total3 = (TextView) convertView.findViewById(R.id.total3);
			viewHodler.name = (TextView) convertView.findViewById(R.id.name);
			viewHodler.right = convertView.findViewById(R.id.right);
			viewHodler.colon=(TextView) convertView.findViewById(R.id.colon);
			BallUtil.setTypeface(viewHodler.colon);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ContentViewHodler) convertView.getTag();
		}
		viewHodler.time_content
				.setText(StringUtil.getMdHmFormat(betJson.getSchemetime()));
		viewHodler.name.setText(betJson.getMname());
		viewHodler.team_name.setText(betJson.getMstteam());
		viewHodler.team_name1.setText(betJson.getSlvteam());
		// Both branches set bleft's visibility, so a recycled row never keeps an old item's state.
		if (betJson.getRang() != null) {
			if (betJson.getRang().size() > 0) {
				viewHodler.bleft.setVisibility(View.VISIBLE);
				// No '-' gives the "让 " prefix. Otherwise the text gets "受让 " with every '-'
				// removed, so "-0.5" becomes "受让 0.5".
				if (betJson.getRang().get(0).indexOf("-") == -1) {
					viewHodler.team2.setText("让 " + betJson.getRang().get(0));
				} else {
					viewHodler.team2.setText("受让 "
							+ betJson.getRang().get(0).replaceAll("-", ""));
				}
				// More than four entries use entries 4 and 5, otherwise 1 and 2. Each passes
				// through BallUtil.replaceColor and Html.fromHtml.
				if (betJson.getRang().size() > 4) {
					viewHodler.team1.setText(Html.fromHtml(BallUtil
							.replaceColor(betJson.getRang().get(4))));
					viewHodler.team3.setText(Html.fromHtml(BallUtil
							.replaceColor(betJson.getRang().get(5))));
				} else {
					viewHodler.team1.setText(Html.fromHtml(BallUtil
							.replaceColor(betJson.getRang().get(1))));
					viewHodler.team3.setText(Html.fromHtml(BallUtil
							.replaceColor(betJson.getRang().get(2))));
				}
			} else {
				viewHodler.bleft.setVisibility(View.INVISIBLE);
			}
		} else {
			viewHodler.bleft.setVisibility(View.INVISIBLE);
		}
		if (betJson.getDaxiao() != null) {
			if (betJson.getDaxiao().size() > 0) {
				viewHodler.bright.setVisibility(View.VISIBLE);
				// Entry 0 is parsed with new Float, so a non-numeric string throws
				// NumberFormatException. If getHandicapBy returns null, a fixed fallback label is
				// shown instead.
				FootUtil foot = FootUtil.getHandicapBy(new Float(betJson
						.getDaxiao().get(0)));
				if (foot != null)
					viewHodler.total2.setText(foot.getDescribe() + "");
				else
					viewHodler.total2.setText("未知");
				// Same index choice as rang: 4 and 5 when there are more than four entries, else 1
				// and 2.
				if (betJson.getDaxiao().size() > 4) {
					viewHodler.total1.setText(Html.fromHtml(BallUtil
							.replaceColor(betJson.getDaxiao().get(4))));
					viewHodler.total3.setText(Html.fromHtml(BallUtil
							.replaceColor(betJson.getDaxiao().get(5))));
				} else {
					viewHodler.total1.setText(Html.fromHtml(BallUtil
							.replaceColor(betJson.getDaxiao().get(1))));
					viewHodler.total3.setText(Html.fromHtml(BallUtil
							.replaceColor(betJson.getDaxiao().get(2))));
				}
			} else {
				viewHodler.bright.setVisibility(View.INVISIBLE);
			}
		} else {
			viewHodler.bright.setVisibility(View.INVISIBLE);
		}
		// A new listener is set on every bind, so the click uses the current item's keyword. The
		// DataHandler takes the looper of the thread running the click.
		viewHodler.right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ThreadUtil.execute(new DataScoreNewsRun(new DataHandler(
						Looper.myLooper(), activity, false), betJson
						.getKeyword(), 2));
			}
		});
		return convertView;
	}

	/**
	 * Holds one content row's views, including colon, and is stored in the row's tag.
	 */
	public class ContentViewHodler {

		public TextView team1;
		public TextView team2;
		public TextView team3;
		public TextView total1;
		public TextView total2;
		public TextView total3;
		public TextView team_name;
		public TextView team_name1;
		public TextView time_content;
		public TextView name;
		public View bright;
		public View bleft;
		public View right;
		public TextView colon;
	}

}
