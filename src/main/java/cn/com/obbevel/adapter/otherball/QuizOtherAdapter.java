/*
 * Binds a list of BasketScheme items to two kinds of list rows. Items whose keyword is "-1" become
 * a header row. All other items become a content row showing the time, the match name, the two
 * team names and two optional blocks built from the rang and daxiao string lists. getItemViewType
 * and getView use the same keyword test, so the list recycles each row only into a view of the
 * matching layout. updateSingleRow rebinds one visible row in place. Clicking a row's right area
 * runs a DataScoreNewsRun through ThreadUtil with the row's keyword and the number 1.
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
import cn.com.obbevel.service.domain.BasketScheme;
import cn.com.obbevel.util.BallUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.ScreenUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

import java.util.List;

public class QuizOtherAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Backing list, read by getCount, getItem and getView. setData only swaps this reference, so
	 * the caller must call notifyDataSetChanged for the list to redraw.
	 */
	private List<BasketScheme> bet;
	private Activity activity;
	public QuizOtherAdapter(Activity activity, List<BasketScheme> bet) {
		this.activity = activity;
		this.bet = bet;
		inflater = (LayoutInflater) F.APPLICATION
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * Rebinds only the visible row whose keyword matches id. It calls getView on that row's
	 * existing child view, so no full refresh is needed. It stops at the first match. Example:
	 * first visible 3, last visible 8, 20 items gives starti 2 and end 9, so i runs 2..7. A match
	 * at i 5 rebinds child 5 - 3 + 1 = 3.
	 */
	public void updateSingleRow(PullToRefreshListView mlistview, final String id) {
		if (mlistview != null) {
			int start = mlistview.getRefreshableView().getFirstVisiblePosition();
			int starti = start;
			// Steps back one position so the row just above the first visible position is also
			// checked.
			if(starti>0){
				starti-=1;
			}
			int end = mlistview.getRefreshableView().getLastVisiblePosition();
			// end grows by one only while it is below the item count.
			if(end<getCount()){
				end+=1;
			}
			for (int i = starti; i < end-1; i++) {
				BasketScheme home = (BasketScheme) getItem(i);
				// The reference test runs first; equals then catches equal strings that are
				// different objects.
				if (id == (home.getKeyword()) || id.equals(home.getKeyword())) {
					View view = mlistview.getRefreshableView().getChildAt(
							i - start+1);
					getView(i, view, mlistview.getRefreshableView());
					break;
				}
			}
		}
	}
	public void setData(List<BasketScheme> bet) {
		this.bet = bet;
	}
	@Override
	public int getCount() {
		// A null list counts as empty.
		return bet != null ? bet.size() : 0;
	}

	@Override
	public BasketScheme getItem(int position) {
		// A position past the end gives a fresh empty BasketScheme instead of throwing.
		return position < bet.size() ? bet.get(position) : new BasketScheme();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public int getViewTypeCount() {
		// Type 0 is the header and type 1 is content. getItemViewType must return only these two
		// values.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		BasketScheme home = getItem(position);
		// Same "-1" test as getView, so the recycler hands getView a convertView of the right
		// layout.
		return home.getKeyword()!="-1"&&!home.getKeyword().equals("-1")?1:0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final BasketScheme betJson = bet.get(position);
		// an item with keyword "-1" stands for the header row
		if (betJson.getKeyword()!="-1"&&!betJson.getKeyword().equals("-1")) {
			return getContentView(position, convertView, parent, betJson);
		} else {
			return getHaedView(convertView, parent);
		}
	}

	/**
	 * Inflates the header once and sizes its name view. The height depends on
	 * BaseActivity.isTitlebar and the width is the full screen width. A recycled header keeps the
	 * sizes set when it was first created.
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
			ViewGroup parent, final BasketScheme betJson) {
		ContentViewHodler viewHodler;
		// Holder pattern: the view lookups happen once per inflated row, and recycled rows reuse
		// the holder stored in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.quiz_other_item, null);
			viewHodler = new ContentViewHodler();
			viewHodler.team_name = (TextView) convertView
					.findViewById(R.id.team_name);
			viewHodler.team_name1 = (TextView) convertView
					.findViewById(R.id.team_name1);
			viewHodler.time_content = (TextView) convertView
					.findViewById(R.id.time_content);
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
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ContentViewHodler) convertView.getTag();
		}
		viewHodler.time_content
				.setText(StringUtil.getMdHmFormat(betJson.getSchemetime()));
		viewHodler.name.setText(betJson.getMname());
		viewHodler.name.setText(betJson.getMname());
		viewHodler.team_name.setText(betJson.getMstteam());
		viewHodler.team_name1.setText(betJson.getSlvteam());
		// Both branches set bleft's visibility, because a recycled row may carry the state of
		// another item. INVISIBLE keeps the block's space in the layout.
		if (betJson.getRang() != null) {
			if (betJson.getRang().size() > 0) {
				viewHodler.bleft.setVisibility(View.VISIBLE);
				// An entry with no '-' gets the "让 " prefix. Otherwise it gets "受让 " with every
				// '-' removed, so "-1.5" shows as "受让 1.5".
				if (betJson.getRang().get(0).indexOf("-") == -1) {
					viewHodler.team2.setText("让 " + betJson.getRang().get(0));
				} else {
					viewHodler.team2.setText("受让 "
							+ betJson.getRang().get(0).replaceAll("-", ""));
				}
				// Lists with more than four entries take entries 4 and 5 for the side texts;
				// shorter lists take 1 and 2. Each entry goes through BallUtil.replaceColor and
				// then Html.fromHtml, so markup in it renders as styled text.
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
		// Same layout as rang, except entry 0 is shown as is, with no prefix.
		if (betJson.getDaxiao() != null) {
			if (betJson.getDaxiao().size() > 0) {
				viewHodler.bright.setVisibility(View.VISIBLE);
				viewHodler.total2.setText(betJson.getDaxiao().get(0) + "");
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
		// The listener is replaced on every bind, so a recycled view acts on its current item.
		// Looper.myLooper() is read at click time, so the DataHandler is built on the looper of
		// the thread handling the click.
		viewHodler.right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ThreadUtil.execute(new DataScoreNewsRun(new DataHandler(
						Looper.myLooper(), activity), betJson.getKeyword(),
						1));
			}
		});
		return convertView;
	}

	/**
	 * Holds one content row's views. It is kept in the row's tag between binds.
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
	}

}
