/*
 * Fills a list with an optional header row, followed by one row for each pipe-delimited string in
 * data. The header exists only when homeJson is non-null. It shows both team names and, when
 * scoreJson is set, each team's per-period points and total. getCount adds one row for that
 * header, and getContentView subtracts one from the position so the rows line up. setData replaces
 * the score and the rows but keeps homeJson, so the header's presence is fixed at construction.
 * The list redraws only after notifyDataSetChanged.
 */
package cn.com.obbevel.adapter.basketball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.service.domain.HomeJson;
import cn.com.obbevel.service.domain.ScoreJson;

import com.talrotro.StringUtil;

import java.util.List;

public class EventDataAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Each entry is one content row in the form "left|label|right", split in getContentView.
	 */
	private List<String> data;
	public ScoreJson scoreJson;
	/**
	 * Set only by the constructor; when non-null, position 0 becomes the header row and every data
	 * entry shifts down by one.
	 */
	private HomeJson homeJson;

	public EventDataAdapter(List<String> data, ScoreJson scoreJson, HomeJson homeJson) {
		inflater = (LayoutInflater) F.APPLICATION.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = data;
		this.scoreJson = scoreJson;
		this.homeJson = homeJson;
	}

	@Override
	public int getCount() {
		// With homeJson set, five strings give six rows. A null list with a header gives one row,
		// the header alone.
		if (data == null)
			return homeJson == null ? 0 : 1;
		return homeJson == null ? data.size() : data.size() + 1;
	}

	public void setData(ScoreJson scoreJson, List<String> data) {
		this.scoreJson = scoreJson;
		this.data = data;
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
	public int getItemViewType(int position) {
		// The two view types let the ListView recycle header views and content views separately,
		// so the holder cast on a reused view matches its layout.
		return position == 0 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		// This must equal the number of distinct values getItemViewType returns, here 0 and 1.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return position == 0 && homeJson != null ? getTopView(position, convertView, parent) : getContentView(position, convertView, parent);
	}

	private View getContentView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ContentViewContentHodler viewHolder = null;
		// The holder is cached in the view's tag so a recycled row skips the findViewById lookups.
		if (convertView == null) {
			viewHolder = new ContentViewContentHodler();
			view = inflater.inflate(R.layout.event_data_content, null);

			viewHolder.home = (TextView) view.findViewById(R.id.home);
			viewHolder.data = (TextView) view.findViewById(R.id.data);
			viewHolder.passenger = (TextView) view.findViewById(R.id.passenger);

			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ContentViewContentHodler) convertView.getTag();
		}

		// The offset of one skips the header row, when there is one. The pipe is escaped because split takes a regex.
		// For example, "A|12|B" gives three fields. "A|12|" gives only two, because split drops
		// trailing empty fields, so that row shows "--" in every cell.
		String[] strings = data.get(homeJson == null ? position : position - 1).split("\\|");

		// Rows with fewer than three fields show dashes; any fields after the third are ignored.
		if (strings.length >= 3) {
			viewHolder.home.setText(strings[0] + "".trim());
			viewHolder.data.setText(strings[1].trim());
			viewHolder.passenger.setText(strings[2] + "".trim());
		} else {
			viewHolder.home.setText("--");
			viewHolder.data.setText("--");
			viewHolder.passenger.setText("--");
		}

		return view;
	}

	private View getTopView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ContentViewTopHodler viewHolder = null;
		if (convertView == null) {
			viewHolder = new ContentViewTopHodler();
			view = inflater.inflate(R.layout.event_data_top, null);

			viewHolder.score_1 = (TextView) view.findViewById(R.id.score_1);
			viewHolder.score_2 = (TextView) view.findViewById(R.id.score_2);
			viewHolder.score_3 = (TextView) view.findViewById(R.id.score_3);
			viewHolder.score_4 = (TextView) view.findViewById(R.id.score_4);
			viewHolder.score_5 = (TextView) view.findViewById(R.id.score_5);
			viewHolder.score_6 = (TextView) view.findViewById(R.id.score_6);
			viewHolder.score_7 = (TextView) view.findViewById(R.id.score_7);

			viewHolder.score_1_1 = (TextView) view.findViewById(R.id.score_1_1);
			viewHolder.score_2_1 = (TextView) view.findViewById(R.id.score_2_1);
			viewHolder.score_3_1 = (TextView) view.findViewById(R.id.score_3_1);
			viewHolder.score_4_1 = (TextView) view.findViewById(R.id.score_4_1);
			viewHolder.score_5_1 = (TextView) view.findViewById(R.id.score_5_1);
			viewHolder.score_6_1 = (TextView) view.findViewById(R.id.score_6_1);
			viewHolder.score_7_1 = (TextView) view.findViewById(R.id.score_7_1);
			viewHolder.score_layout_content6 = view.findViewById(R.id.score_layout_content6);

			viewHolder.home = (TextView) view.findViewById(R.id.home);
			viewHolder.data = (TextView) view.findViewById(R.id.data);
			viewHolder.passenger = (TextView) view.findViewById(R.id.passenger);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ContentViewTopHodler) convertView.getTag();
		}

		// Each team name fills two cells: the first score-table column and the home/passenger cell
		// of the header's data row.
		viewHolder.score_1.setText(homeJson.getMstteam());
		viewHolder.score_1_1.setText(homeJson.getSlvteam());
		viewHolder.home.setText(homeJson.getMstteam());
		viewHolder.passenger.setText(homeJson.getSlvteam());
		// Fixed middle label for the header row, meaning "team data".
		viewHolder.data.setText("球队数据");
		
		// Without a scoreJson, the score cells keep whatever the inflated or recycled view already
		// held.
		if (scoreJson != null) {
			// Column 7 of each table row holds the team's total points.
			viewHolder.score_7.setText(scoreJson.getMstpoint().toString());
			viewHolder.score_7_1.setText(scoreJson.getSlvpoint().toString());

			// The totals are set first. An empty home plan leaves both totals as they
			// are. Note that "".split(",") gives one empty field, so
			// it takes the length-1 branch and shows "--".
			setScore(viewHolder, scoreJson.getMstpointplan().split(","), true);
			setScore(viewHolder, scoreJson.getSlvpointplan().split(","), false);
		}

		return view;
	}

	/**
	 * Maps one team's comma-split period points onto columns 2–6: the home row (score_N) when
	 * isMstteam, else the away row (score_N_1). Columns 2–5 take the first four entries. Column 6
	 * takes the fifth, or the sum of the fifth onward. Cells with no entry get "", which
	 * setTextScore turns into "--". For example, "25,30,22,28,10,8" shows 25, 30, 22, 28 and 18.
	 */
	private void setScore(ContentViewTopHodler viewHolder, String score[], boolean isMstteam) {
		if (isMstteam) {
			// An empty array comes from a plan made only of commas, such as ",,", because split
			// drops trailing empty fields.
			if (score.length == 0) {
				setTextScore(viewHolder.score_2, "");
				setTextScore(viewHolder.score_3, "");
				setTextScore(viewHolder.score_4, "");
				setTextScore(viewHolder.score_5, "");
				setTextScore(viewHolder.score_6, "");

				// Only the home branch changes the visibility of column 6. The home plan's length
				// therefore decides whether that column shows for both rows.
				viewHolder.score_layout_content6.setVisibility(View.GONE);
			} else if (score.length == 1) {
				setTextScore(viewHolder.score_2, score[0]);
				setTextScore(viewHolder.score_3, "");
				setTextScore(viewHolder.score_4, "");
				setTextScore(viewHolder.score_5, "");
				setTextScore(viewHolder.score_6, "");

				viewHolder.score_layout_content6.setVisibility(View.GONE);
			} else if (score.length == 2) {
				setTextScore(viewHolder.score_2, score[0]);
				setTextScore(viewHolder.score_3, score[1]);
				setTextScore(viewHolder.score_4, "");
				setTextScore(viewHolder.score_5, "");
				setTextScore(viewHolder.score_6, "");

				viewHolder.score_layout_content6.setVisibility(View.GONE);
			} else if (score.length == 3) {
				setTextScore(viewHolder.score_2, score[0]);
				setTextScore(viewHolder.score_3, score[1]);
				setTextScore(viewHolder.score_4, score[2]);
				setTextScore(viewHolder.score_5, "");
				setTextScore(viewHolder.score_6, "");

				viewHolder.score_layout_content6.setVisibility(View.GONE);
			} else if (score.length == 4) {
				setTextScore(viewHolder.score_2, score[0]);
				setTextScore(viewHolder.score_3, score[1]);
				setTextScore(viewHolder.score_4, score[2]);
				setTextScore(viewHolder.score_5, score[3]);
				setTextScore(viewHolder.score_6, "");

				viewHolder.score_layout_content6.setVisibility(View.GONE);
			} else if (score.length >= 5) {
				setTextScore(viewHolder.score_2, score[0]);
				setTextScore(viewHolder.score_3, score[1]);
				setTextScore(viewHolder.score_4, score[2]);
				setTextScore(viewHolder.score_5, score[3]);

				// all overtime periods are summed into one column
				if (score.length > 5) {
					// For example, entries "5" and "7" after the first four give fen = 12.
					int fen = 0;
					for (int i = 4; i < score.length; i++) {
						// When there are more than five entries, a summed entry that is not a
						// number counts as 0. A lone fifth entry is shown as it is.
						Integer tFen = StringUtil.parsePeriod(score[i]);
						fen += tFen;
					}
					setTextScore(viewHolder.score_6, fen + "");
				} else
					setTextScore(viewHolder.score_6, score[4]);

				viewHolder.score_layout_content6.setVisibility(View.VISIBLE);
			}
		} else {
			// The away branch mirrors the home one but leaves the column-6 visibility as the home
			// branch set it.
			if (score.length == 0) {
				setTextScore(viewHolder.score_2_1, "");
				setTextScore(viewHolder.score_3_1, "");
				setTextScore(viewHolder.score_4_1, "");
				setTextScore(viewHolder.score_5_1, "");
				setTextScore(viewHolder.score_6_1, "");
			} else if (score.length == 1) {
				setTextScore(viewHolder.score_2_1, score[0]);
				setTextScore(viewHolder.score_3_1, "");
				setTextScore(viewHolder.score_4_1, "");
				setTextScore(viewHolder.score_5_1, "");
				setTextScore(viewHolder.score_6_1, "");
			} else if (score.length == 2) {
				setTextScore(viewHolder.score_2_1, score[0]);
				setTextScore(viewHolder.score_3_1, score[1]);
				setTextScore(viewHolder.score_4_1, "");
				setTextScore(viewHolder.score_5_1, "");
				setTextScore(viewHolder.score_6_1, "");
			} else if (score.length == 3) {
				setTextScore(viewHolder.score_2_1, score[0]);
				setTextScore(viewHolder.score_3_1, score[1]);
				setTextScore(viewHolder.score_4_1, score[2]);
				setTextScore(viewHolder.score_5_1, "");
				setTextScore(viewHolder.score_6_1, "");
			} else if (score.length == 4) {
				setTextScore(viewHolder.score_2_1, score[0]);
				setTextScore(viewHolder.score_3_1, score[1]);
				setTextScore(viewHolder.score_4_1, score[2]);
				setTextScore(viewHolder.score_5_1, score[3]);
				setTextScore(viewHolder.score_6_1, "");
			} else if (score.length >= 5) {
				setTextScore(viewHolder.score_2_1, score[0]);
				setTextScore(viewHolder.score_3_1, score[1]);
				setTextScore(viewHolder.score_4_1, score[2]);
				setTextScore(viewHolder.score_5_1, score[3]);
				setTextScore(viewHolder.score_6_1, "");

				if (score.length > 5) {
					int fen = 0;
					for (int i = 4; i < score.length; i++) {
						Integer tFen = StringUtil.parsePeriod(score[i]);
						fen += tFen;
					}

					setTextScore(viewHolder.score_6_1, fen + "");
				} else
					setTextScore(viewHolder.score_6_1, score[4]);
			}
		}
	}

	/**
	 * A blank value, as judged by StringUtil.isNotBlank, becomes "--", so every unfilled period
	 * cell reads the same.
	 */
	private void setTextScore(TextView view, String content) {
		if (StringUtil.isNotBlank(content))
			view.setText(content + "");
		else
			view.setText("--");
	}

	/**
	 * Views of the header layout. Fields without a suffix belong to the home row and those with _1
	 * to the away row. Column 1 is the team name, columns 2–6 are periods and column 7 is the
	 * total.
	 */
	public class ContentViewTopHodler {
		public TextView score_1;
		public TextView score_2;
		public TextView score_3;
		public TextView score_4;
		public TextView score_5;
		public TextView score_6;
		public TextView score_7;

		public TextView score_1_1;
		public TextView score_2_1;
		public TextView score_3_1;
		public TextView score_4_1;
		public TextView score_5_1;
		public TextView score_6_1;
		public TextView score_7_1;

		public View score_layout_content6;

		public TextView home;
		public TextView data;
		public TextView passenger;
	}

	/**
	 * Views of one content row: left value, middle label, right value.
	 */
	public class ContentViewContentHodler {
		public TextView home;
		public TextView data;
		public TextView passenger;
	}

}
