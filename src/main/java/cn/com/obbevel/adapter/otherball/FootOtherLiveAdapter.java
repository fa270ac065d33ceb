/*
 * Binds a list of FootScheme matches to list rows, inflating one row layout per item and keeping a
 * view holder in each row's tag so that recycled rows skip the view lookups. getView chooses the
 * status label and the score texts from the match's status code. updateSingleRow lets a caller
 * redraw only the row whose keyword equals an id: it finds that row among the visible children and
 * runs getView on it in place. The list reference is shared with the caller and can be replaced
 * through setData.
 */
package cn.com.obbevel.adapter.otherball;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.service.domain.FootScheme;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import com.talrotro.StringUtil;

import java.util.List;

/**
 * 足球即时比分列表
 */
public class FootOtherLiveAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<FootScheme> list;

	private Activity activity;

	public FootOtherLiveAdapter(Activity activity, List<FootScheme> list) {
		this.activity = activity;
		// The inflater comes from the activity, so inflated rows use the activity's theme.
		mInflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return list != null ? list.size() : 0;
	}
	
	/**
	 * Only swaps the list reference and does not trigger a redraw; notifyDataSetChanged must be
	 * called for the list to show the new data.
	 */
	public void setData(List<FootScheme> list){
		this.list = list;
	}

	@Override
	public FootScheme getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable once the list changes.
		return position;
	}

	/**
	 * Refreshes the first visible row whose item keyword equals id, rewriting its existing child
	 * view in place; if no visible row matches, nothing changes.
	 */
	public void updateSingleRow(PullToRefreshListView listView, String id) {
		if (listView != null) {
			int start = listView.getRefreshableView().getFirstVisiblePosition();
			int starti = start;
			// Widens the scan by one row on each side so that partly visible edge rows are checked
			// too, without going below 0 or past the last item.
			if (starti > 0) {
				starti--;
			}
			int end = listView.getRefreshableView().getLastVisiblePosition();
			if (end < getCount()) {
				end++;
			}
			// For example, with first visible 5, last visible 9 and 20 items, starti is 4 and end
			// is 10, so items 4 to 9 are scanned.
			for (int i = starti; i < end; i++) {
				FootScheme home = getItem(i);
				// The reference check lets two null values match; otherwise equals compares the
				// text.
				if (id == home.getKeyword() || id.equals(home.getKeyword())) {
					// The child index is counted from the first visible position plus one. In the
					// example, a match on item 7 reads child 3.
					View view = listView.getRefreshableView().getChildAt(
							i - start + 1);
					// The view returned is ignored, because getView writes into the given child
					// through its tagged holder.
					getView(i, view, listView.getRefreshableView());
					return;
				}
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContentViewHolder fheaderViewHolder = null;
		FootScheme home = list.get(position);

		// New rows are inflated and their views looked up once; later calls reuse the holder
		// stored in the tag.
		if (convertView == null) {
			fheaderViewHolder = new ContentViewHolder();
			convertView = this.mInflater.inflate(
					R.layout.foot_other_live_item, null);

			fheaderViewHolder.time = (TextView) convertView
					.findViewById(R.id.time);
			fheaderViewHolder.top_img = (ImageView) convertView
					.findViewById(R.id.top_img);
			fheaderViewHolder.top_name = (TextView) convertView
					.findViewById(R.id.top_name);
			fheaderViewHolder.top_time = (TextView) convertView
					.findViewById(R.id.top_time);
			fheaderViewHolder.top_section = (TextView) convertView
					.findViewById(R.id.top_section);

			fheaderViewHolder.team_name = (TextView) convertView
					.findViewById(R.id.team_name);
			fheaderViewHolder.score_left = (TextView) convertView
					.findViewById(R.id.score_left);
			fheaderViewHolder.score_1 = (TextView) convertView
					.findViewById(R.id.score_1);
			fheaderViewHolder.score_2 = (TextView) convertView
					.findViewById(R.id.score_2);
			fheaderViewHolder.score_3 = (TextView) convertView
					.findViewById(R.id.score_3);

			fheaderViewHolder.team_name1 = (TextView) convertView
					.findViewById(R.id.team_name1);
			fheaderViewHolder.score_right = (TextView) convertView
					.findViewById(R.id.score_right);
			fheaderViewHolder.score_1_1 = (TextView) convertView
					.findViewById(R.id.score_1_1);
			fheaderViewHolder.score_2_1 = (TextView) convertView
					.findViewById(R.id.score_2_1);
			fheaderViewHolder.score_3_1 = (TextView) convertView
					.findViewById(R.id.score_3_1);

			fheaderViewHolder.content = convertView.findViewById(R.id.content);

			fheaderViewHolder.team_redcard = (TextView) convertView
					.findViewById(R.id.team_redcard);
			fheaderViewHolder.team_redcard1 = (TextView) convertView
					.findViewById(R.id.team_redcard1);

			convertView.setTag(fheaderViewHolder);
		} else {
			fheaderViewHolder = (ContentViewHolder) convertView.getTag();
		}
		fheaderViewHolder.top_name.setText(home.getMname());
		fheaderViewHolder.time.setText(StringUtil.getMdHmFormat(home
				.getSchemetime()));
		// Status A shows the live content text and the real points. B, F and any other status take
		// the branches below, and only A and F show actual scores.
		if ("A" == home.getStatus()||"A".equals(home.getStatus())) {
			fheaderViewHolder.score_left
					.setTextColor(-13529861);
			fheaderViewHolder.score_right
					.setTextColor(-13529861);
			fheaderViewHolder.top_time.setText(home.getContent());
			fheaderViewHolder.top_time.setTextColor(-13517573);
			fheaderViewHolder.score_left.setText(home.getMstpoint() + "");
			fheaderViewHolder.score_right.setText(home.getSlvpoint() + "");

			setTextScore(fheaderViewHolder.score_1,
					home.getMstpointplan(), true);
			setTextScore(fheaderViewHolder.score_1_1,
					home.getSlvpointplan(), true);

		} else if ("B" == home.getStatus()||"B".equals(home.getStatus())) {
			// Before play, both scores and both score_1 fields show "--" instead of numbers.
			fheaderViewHolder.top_time.setText("未");
			fheaderViewHolder.top_time.setTextColor(-6250336);

			fheaderViewHolder.score_left
					.setTextColor(-13529861);
			fheaderViewHolder.score_right
					.setTextColor(-13529861);

			fheaderViewHolder.score_right.setText("--");
			fheaderViewHolder.score_left.setText("--");

			setTextScore(fheaderViewHolder.score_1,
					home.getMstpointplan(), false);
			setTextScore(fheaderViewHolder.score_1_1,
					home.getSlvpointplan(), false);
			
		}  else if("F" == home.getStatus()||"F".equals(home.getStatus())) {
			// F shows a fixed label and colours the label and both scores with the same value.
			fheaderViewHolder.top_time.setText("完");
			fheaderViewHolder.top_time.setTextColor(-1351424);

			fheaderViewHolder.score_left.setTextColor(-1351424);
			fheaderViewHolder.score_right.setTextColor(-1351424);
			fheaderViewHolder.score_left.setText(home.getMstpoint() + "");
			fheaderViewHolder.score_right.setText(home.getSlvpoint() + "");

			setTextScore(fheaderViewHolder.score_1,
					home.getMstpointplan(), true);
			setTextScore(fheaderViewHolder.score_1_1,
					home.getSlvpointplan(), true);
		}
        else
        {
			// Any other status shows the content text and no scores.
			fheaderViewHolder.top_time.setText(home.getContent());
			fheaderViewHolder.top_time.setTextColor(-13517573);
			fheaderViewHolder.score_left.setTextColor(-13529861);
			fheaderViewHolder.score_right.setTextColor(-13529861);
			fheaderViewHolder.score_right.setText("--");
			fheaderViewHolder.score_left.setText("--");
			setTextScore(fheaderViewHolder.score_1,
					home.getMstpointplan(), false);
			setTextScore(fheaderViewHolder.score_1_1,
					home.getSlvpointplan(), false);
        }

		// A blank team name falls back to a fixed placeholder text.
		fheaderViewHolder.team_name
				.setText((StringUtil.isNotBlank(home.getMstteam()) ? home
						.getMstteam() : "暂无"));
		fheaderViewHolder.team_name1
				.setText((StringUtil.isNotBlank(home.getSlvteam()) ? home
						.getSlvteam() : "暂无"));

		// Visibility is set on both paths because recycled rows keep the state of the item they
		// showed last.
		if (home.getMstredcard() > 0) {
			fheaderViewHolder.team_redcard.setVisibility(View.VISIBLE);
			fheaderViewHolder.team_redcard.setText(home.getMstredcard() + "");
		} else {
			fheaderViewHolder.team_redcard.setVisibility(View.GONE);
		}
		if (home.getSlvredcard() > 0) {
			fheaderViewHolder.team_redcard1.setVisibility(View.VISIBLE);
			fheaderViewHolder.team_redcard1
					.setText(home.getSlvredcard() + "");
		} else {
			fheaderViewHolder.team_redcard1.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Holds the row's looked-up views. It is stored as the row's tag and read back when the row is
	 * reused.
	 */
	public class ContentViewHolder {
		public TextView time, top_name, top_time, top_section;

		public ImageView top_img;

		public TextView team_name, score_left, score_1, score_2, score_3;
		public TextView team_name1, score_right, score_1_1, score_2_1,
				score_3_1;

		public View content;

		public TextView team_redcard, team_redcard1;
	}

	/**
	 * When isShow is true, a blank text becomes "0" and "2" stays "2"; when it is false, the text
	 * is always "--".
	 */
	private void setTextScore(TextView v, String text, boolean isShow) {
		if (isShow) {
			String temtext = StringUtil.isBlank(text) ? "0" : text;
			v.setText(temtext + "");
		} else {
			v.setText("--");
		}
	}
}
