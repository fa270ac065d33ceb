/*
 * Binds a list of BasketScheme matches to rows of a pull-to-refresh list, each row showing the
 * match time, a status marker, both teams' totals and per-period scores. getView inflates a row
 * once, caches its views and default score colours in a ContentViewHolder, paints the status
 * block, then passes each team's comma-separated period plan to setScore, which fills seven score
 * cells through setTextScore. updateSingleRow reuses getView to repaint one visible row in place,
 * so a single match can be refreshed without rebinding the whole list. setData only replaces the
 * list reference and does not notify the view itself.
 */
package cn.com.obbevel.adapter.otherball;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.service.domain.BasketScheme;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import com.talrotro.StringUtil;

import java.util.List;

public class BasketballOtherLiveAdapter extends BaseAdapter {
	
	private Activity activity;
	private LayoutInflater mInflater;
	/**
	 * May be null, in which case getCount reports zero; getItem and getView index it directly.
	 */
	private List<BasketScheme> list;


	public BasketballOtherLiveAdapter(Activity activity,List<BasketScheme> list) {
		this.activity = activity;
		this.mInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}
	public void setData(List<BasketScheme> list) {
		this.list = list;
	}

	@Override
	public BasketScheme getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 局部刷新
	 * @param pullRefreshListView
	 * @param id
	 */
    public void updateSingleRow(PullToRefreshListView pullRefreshListView,String id) {   
        // Scans one row past each edge of the visible range, clamped at the list start and at
        // getCount, and stops at the first scheme whose keyword matches id. Example: first visible
        // 3, last visible 8, 20 items gives starti 2 and end 9, so positions 2 to 8 are checked.
        if (pullRefreshListView != null) {   
            int start = pullRefreshListView.getRefreshableView().getFirstVisiblePosition();   
            int starti = start;
            if (starti > 0){
            	starti--;
            }
            int end = pullRefreshListView.getRefreshableView().getLastVisiblePosition();  
            if (end < getCount()){
            	end++;
            }
            for (int i = starti; i < end; i++) {   
            	BasketScheme home = getItem(i);
            	if (id == home.getKeyword() || id.equals(home.getKeyword())){
            		// child index is relative to the first visible row, shifted by the list header
            		int position = i - start + 1;
            		View view = pullRefreshListView.getRefreshableView().getChildAt(position);
            		// Passing the row already on screen as convertView makes getView write into
            		// that row's cached holder, so its texts change in place; with i at 5 and
            		// start at 3 the child at index 3 is repainted. If nothing matches, no row is
            		// touched.
            		getView(i, view, pullRefreshListView.getRefreshableView());
            		break;
            	}
            }   
        }   
    } 

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContentViewHolder viewHolder;
		BasketScheme home = list.get(position);
		// A new row is inflated only when there is no view to recycle; a recycled view carries its
		// holder as the tag, so every field below must be rewritten on each call or stale text
		// from another match would show.
		if (convertView == null) {
			viewHolder = new ContentViewHolder();
			convertView = mInflater.inflate(R.layout.basketball_other_live_item,null);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.top_img = (ImageView)convertView.findViewById(R.id.top_img);
			viewHolder.top_name = (TextView)convertView.findViewById(R.id.top_name);
			viewHolder.top_time = (TextView)convertView.findViewById(R.id.top_time);
			viewHolder.top_section = (TextView)convertView.findViewById(R.id.top_section);
			viewHolder.team_name = (TextView)convertView.findViewById(R.id.team_name);
			viewHolder.score_left = (TextView)convertView.findViewById(R.id.score_left);
			viewHolder.score_1 = (TextView)convertView.findViewById(R.id.score_1);
			viewHolder.score_2 = (TextView)convertView.findViewById(R.id.score_2);
			viewHolder.score_3 = (TextView)convertView.findViewById(R.id.score_3);
			viewHolder.score_4 = (TextView)convertView.findViewById(R.id.score_4);
			viewHolder.score_5 = (TextView)convertView.findViewById(R.id.score_5);
			viewHolder.score_6 = (TextView)convertView.findViewById(R.id.score_6);
			viewHolder.score_7 = (TextView)convertView.findViewById(R.id.score_7);
			viewHolder.team_name1 = (TextView)convertView.findViewById(R.id.team_name1);
			viewHolder.score_right = (TextView)convertView.findViewById(R.id.score_right);
			viewHolder.score_1_1 = (TextView)convertView.findViewById(R.id.score_1_1);
			viewHolder.score_2_1 = (TextView)convertView.findViewById(R.id.score_2_1);
			viewHolder.score_3_1 = (TextView)convertView.findViewById(R.id.score_3_1);
			viewHolder.score_4_1 = (TextView)convertView.findViewById(R.id.score_4_1);
			viewHolder.score_5_1 = (TextView)convertView.findViewById(R.id.score_5_1);
			viewHolder.score_6_1 = (TextView)convertView.findViewById(R.id.score_6_1);
			viewHolder.score_7_1 = (TextView)convertView.findViewById(R.id.score_7_1);
			viewHolder.content = convertView.findViewById(R.id.content);
			viewHolder.score_layout_content5 = convertView.findViewById(R.id.score_layout_content5);
			viewHolder.score_layout_content6 = convertView.findViewById(R.id.score_layout_content6);
			viewHolder.score_layout_content7 = convertView.findViewById(R.id.score_layout_content7);
			// The colours the layout gives the two total cells are captured once per inflated row,
			// so the last status branch can restore them after a recycled row was recoloured by
			// another status.
			viewHolder.score_left_colors = viewHolder.score_left.getTextColors();
			viewHolder.score_right_colors = viewHolder.score_right.getTextColors();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContentViewHolder) convertView.getTag();
		}

		viewHolder.top_name.setText(home.getMname());
		viewHolder.time.setText(StringUtil .getMdHmFormat(home.getSchemetime()));
		// Status A is drawn in blue with the text from getContent. The left column holds the mst
		// points and the right column the slv points.
		if ("A" == home.getStatus() || "A".equals(home.getStatus())){
			viewHolder.score_left.setTextColor(0xff318cfb);
			viewHolder.score_right.setTextColor(0xff318cfb);
			viewHolder.top_time.setText(home.getContent());
			viewHolder.top_time.setTextColor(0xff31bcfb);
			viewHolder.score_left.setText(home.getMstpoint().toString());
			viewHolder.score_right.setText(home.getSlvpoint().toString());
		}else if ("B" == home.getStatus() || "B".equals(home.getStatus())){
			viewHolder.score_left.setTextColor(0xff318cfb);
			viewHolder.score_right.setTextColor(0xff318cfb);
			viewHolder.top_time.setText("未");
			viewHolder.top_time.setTextColor(0xffa0a0a0);
			viewHolder.score_right.setText("--");
			viewHolder.score_left.setText("--");
		}else if ("F" == home.getStatus() || "F".equals(home.getStatus())){
			viewHolder.score_left.setTextColor(0xffeb6100);
			viewHolder.score_right.setTextColor(0xffeb6100);
			viewHolder.score_left.setText(home.getMstpoint().toString());
			viewHolder.score_right.setText(home.getSlvpoint().toString());
			viewHolder.top_time.setText("完");
			viewHolder.top_time.setTextColor(0xffeb6100);
		}else{
			viewHolder.score_left.setTextColor(viewHolder.score_left_colors);
			viewHolder.score_right.setTextColor(viewHolder.score_right_colors);
			viewHolder.top_time.setText(home.getContent());
			viewHolder.top_time.setTextColor(0xff31bcfb);
			if (home.getMstpoint() != 0){
				viewHolder.score_left.setText(home.getMstpoint().toString());
			}else{
				viewHolder.score_left.setText("--");
			}
			if (home.getSlvpoint() != 0){
				viewHolder.score_right.setText(home.getSlvpoint().toString());
			}else{
				viewHolder.score_right.setText("--");
			}
		}
		
		// A blank team name falls back to a fixed placeholder.
		viewHolder.team_name.setText(StringUtil.isNotBlank(home.getMstteam())?home.getMstteam():"暂无");
		// A blank plan becomes "", and "".split(",") yields one empty entry, so setScore takes its
		// one-entry branch and every cell shows "--"; split also drops trailing empty entries, so
		// "21,18,," gives two.
		String mstpointplan = StringUtil.isNotBlank(home.getMstpointplan())?home.getMstpointplan():"";
		String[] score= mstpointplan.split(",");
		// The home call must run first: only the home branch of setScore sets the visibility of
		// the fifth to seventh period columns, so those columns follow the home team's number of
		// periods for both lines of the row.
		setScore(viewHolder, score,true);
		viewHolder.team_name1.setText(StringUtil.isNotBlank(home.getSlvteam())?home.getSlvteam():"暂无");
		String slvpointplan = StringUtil.isNotBlank(home.getSlvpointplan())?home.getSlvpointplan():"";
		String[] score1= slvpointplan.split(",");
		setScore(viewHolder,score1,false);
		return convertView;
	}

	/**
	 * Each branch writes the first n entries into cells 1 to n and "" into the rest, which
	 * setTextScore shows as "--". With isMstteam true, column groups 5, 6 and 7 are made visible
	 * only when there are at least 5, 6 and 7 entries, and hidden otherwise so a recycled row
	 * loses extra columns.
	 */
	private void setScore(ContentViewHolder viewHolder,String[] score,boolean isMstteam) {
		if (isMstteam) {
			if (score.length == 0){
				setTextScore(viewHolder.score_1,"");
				setTextScore(viewHolder.score_2,"");
				setTextScore(viewHolder.score_3,"");
				setTextScore(viewHolder.score_4,"");
				setTextScore(viewHolder.score_5,"");
				setTextScore(viewHolder.score_6,"");
				setTextScore(viewHolder.score_7,"");
				viewHolder.score_layout_content5.setVisibility(View.GONE);
				viewHolder.score_layout_content6.setVisibility(View.GONE);
				viewHolder.score_layout_content7.setVisibility(View.GONE);
			}else if (score.length == 1){
				setTextScore(viewHolder.score_1,score[0]);
				setTextScore(viewHolder.score_2,"");
				setTextScore(viewHolder.score_3,"");
				setTextScore(viewHolder.score_4,"");
				setTextScore(viewHolder.score_5,"");
				setTextScore(viewHolder.score_6,"");
				setTextScore(viewHolder.score_7,"");
				viewHolder.score_layout_content5.setVisibility(View.GONE);
				viewHolder.score_layout_content6.setVisibility(View.GONE);
				viewHolder.score_layout_content7.setVisibility(View.GONE);
			}else if (score.length == 2){
				setTextScore(viewHolder.score_1,score[0]);
				setTextScore(viewHolder.score_2,score[1]);
				setTextScore(viewHolder.score_3,"");
				setTextScore(viewHolder.score_4,"");
				setTextScore(viewHolder.score_5,"");
				setTextScore(viewHolder.score_6,"");
				setTextScore(viewHolder.score_7,"");
				viewHolder.score_layout_content5.setVisibility(View.GONE);
				viewHolder.score_layout_content6.setVisibility(View.GONE);
				viewHolder.score_layout_content7.setVisibility(View.GONE);
			}else if (score.length == 3){
				setTextScore(viewHolder.score_1,score[0]);
				setTextScore(viewHolder.score_2,score[1]);
				setTextScore(viewHolder.score_3,score[2]);
				setTextScore(viewHolder.score_4,"");
				setTextScore(viewHolder.score_5,"");
				setTextScore(viewHolder.score_6,"");
				setTextScore(viewHolder.score_7,"");
				viewHolder.score_layout_content5.setVisibility(View.GONE);
				viewHolder.score_layout_content6.setVisibility(View.GONE);
				viewHolder.score_layout_content7.setVisibility(View.GONE);
			}else if (score.length == 4){
				setTextScore(viewHolder.score_1,score[0]);
				setTextScore(viewHolder.score_2,score[1]);
				setTextScore(viewHolder.score_3,score[2]);
				setTextScore(viewHolder.score_4,score[3]);
				setTextScore(viewHolder.score_5,"");
				setTextScore(viewHolder.score_6,"");
				setTextScore(viewHolder.score_7,"");
				viewHolder.score_layout_content5.setVisibility(View.GONE);
				viewHolder.score_layout_content6.setVisibility(View.GONE);
				viewHolder.score_layout_content7.setVisibility(View.GONE);
			}else if (score.length == 5){
				setTextScore(viewHolder.score_1,score[0]);
				setTextScore(viewHolder.score_2,score[1]);
				setTextScore(viewHolder.score_3,score[2]);
				setTextScore(viewHolder.score_4,score[3]);
				setTextScore(viewHolder.score_5,score[4]);
				setTextScore(viewHolder.score_6,"");
				setTextScore(viewHolder.score_7,"");
				viewHolder.score_layout_content5.setVisibility(View.VISIBLE);
				viewHolder.score_layout_content6.setVisibility(View.GONE);
				viewHolder.score_layout_content7.setVisibility(View.GONE);
			}else if (score.length == 6){
				setTextScore(viewHolder.score_1,score[0]);
				setTextScore(viewHolder.score_2,score[1]);
				setTextScore(viewHolder.score_3,score[2]);
				setTextScore(viewHolder.score_4,score[3]);
				setTextScore(viewHolder.score_5,score[4]);
				setTextScore(viewHolder.score_6,score[5]);
				setTextScore(viewHolder.score_7,"");
				viewHolder.score_layout_content5.setVisibility(View.VISIBLE);
				viewHolder.score_layout_content6.setVisibility(View.VISIBLE);
				viewHolder.score_layout_content7.setVisibility(View.GONE);
			}else if (score.length >= 7){
				setTextScore(viewHolder.score_1,score[0]);
				setTextScore(viewHolder.score_2,score[1]);
				setTextScore(viewHolder.score_3,score[2]);
				setTextScore(viewHolder.score_4,score[3]);
				setTextScore(viewHolder.score_5,score[4]);
				setTextScore(viewHolder.score_6,score[5]);
				// More than seven entries are folded into the seventh cell: each entry from index
				// 6 on goes through StringUtil.parsePeriod and the results are added, so with nine
				// entries indices 6, 7 and 8 are summed. With exactly seven, entry 6 is shown as
				// given.
				if (score.length > 7){
					int j = 0;
					for (int i = 6; i < score.length; i++) {
						Integer ii = StringUtil.parsePeriod(score[i]);
						j += ii;
					}
					setTextScore(viewHolder.score_7,j + "");
				}else{
					setTextScore(viewHolder.score_7,score[6]);
				}
				viewHolder.score_layout_content5.setVisibility(View.VISIBLE);
				viewHolder.score_layout_content6.setVisibility(View.VISIBLE);
				viewHolder.score_layout_content7.setVisibility(View.VISIBLE);
			}
		}else{
			// The away branch sets only cell texts and keeps the column visibility chosen by the
			// home call just before it.
			if (score.length == 0){
				setTextScore(viewHolder.score_1_1,"");
				setTextScore(viewHolder.score_2_1,"");
				setTextScore(viewHolder.score_3_1,"");
				setTextScore(viewHolder.score_4_1,"");
				setTextScore(viewHolder.score_5_1,"");
				setTextScore(viewHolder.score_6_1,"");
				setTextScore(viewHolder.score_7_1,"");
			}else if (score.length == 1){
				setTextScore(viewHolder.score_1_1,score[0]);
				setTextScore(viewHolder.score_2_1,"");
				setTextScore(viewHolder.score_3_1,"");
				setTextScore(viewHolder.score_4_1,"");
				setTextScore(viewHolder.score_5_1,"");
				setTextScore(viewHolder.score_6_1,"");
				setTextScore(viewHolder.score_7_1,"");
			}else if (score.length == 2){
				setTextScore(viewHolder.score_1_1,score[0]);
				setTextScore(viewHolder.score_2_1,score[1]);
				setTextScore(viewHolder.score_3_1,"");
				setTextScore(viewHolder.score_4_1,"");
				setTextScore(viewHolder.score_5_1,"");
				setTextScore(viewHolder.score_6_1,"");
				setTextScore(viewHolder.score_7_1,"");
			}else if (score.length == 3){
				setTextScore(viewHolder.score_1_1,score[0]);
				setTextScore(viewHolder.score_2_1,score[1]);
				setTextScore(viewHolder.score_3_1,score[2]);
				setTextScore(viewHolder.score_4_1,"");
				setTextScore(viewHolder.score_5_1,"");
				setTextScore(viewHolder.score_6_1,"");
				setTextScore(viewHolder.score_7_1,"");
			}else if (score.length == 4){
				setTextScore(viewHolder.score_1_1,score[0]);
				setTextScore(viewHolder.score_2_1,score[1]);
				setTextScore(viewHolder.score_3_1,score[2]);
				setTextScore(viewHolder.score_4_1,score[3]);
				setTextScore(viewHolder.score_5_1,"");
				setTextScore(viewHolder.score_6_1,"");
				setTextScore(viewHolder.score_7_1,"");
			}else if (score.length == 5){
				setTextScore(viewHolder.score_1_1,score[0]);
				setTextScore(viewHolder.score_2_1,score[1]);
				setTextScore(viewHolder.score_3_1,score[2]);
				setTextScore(viewHolder.score_4_1,score[3]);
				setTextScore(viewHolder.score_5_1,score[4]);
				setTextScore(viewHolder.score_6_1,"");
				setTextScore(viewHolder.score_7_1,"");
			}else if (score.length == 6){
				setTextScore(viewHolder.score_1_1,score[0]);
				setTextScore(viewHolder.score_2_1,score[1]);
				setTextScore(viewHolder.score_3_1,score[2]);
				setTextScore(viewHolder.score_4_1,score[3]);
				setTextScore(viewHolder.score_5_1,score[4]);
				setTextScore(viewHolder.score_6_1,score[5]);
				setTextScore(viewHolder.score_7_1,"");
			}else if (score.length >= 7){
				setTextScore(viewHolder.score_1_1,score[0]);
				setTextScore(viewHolder.score_2_1,score[1]);
				setTextScore(viewHolder.score_3_1,score[2]);
				setTextScore(viewHolder.score_4_1,score[3]);
				setTextScore(viewHolder.score_5_1,score[4]);
				setTextScore(viewHolder.score_6_1,score[5]);
				// Same folding as on the home side for entries past the seventh.
				if (score.length > 7){
					int j = 0;
					for (int i = 6; i < score.length; i++) {
						Integer ii = StringUtil.parsePeriod(score[i]);
						j += ii;
					}
					setTextScore(viewHolder.score_7_1,j + "");
				}else{
					setTextScore(viewHolder.score_7_1,score[6]);
				}
			}
		}
	}

	/**
	 * Blank or empty content is shown as "--", so an unused cell never keeps text from a recycled
	 * row.
	 */
	private void setTextScore(TextView view, String content) {
		if (StringUtil.isNotBlank(content)){
			view.setText(content + "");
		}else{
			view.setText("--");
		}
	}

	/**
	 * View references for one row, stored as the row's tag so they are looked up only once per
	 * inflated view; the two ColorStateList fields hold the layout's original total colours for
	 * the fallback status branch.
	 */
	public class ContentViewHolder {
		public TextView time, top_name, top_time, top_section, team_name,score_left, score_1, score_2, score_3, score_4, score_5, score_6,
				score_7, team_name1, score_right, score_1_1, score_2_1,score_3_1, score_4_1, score_5_1, score_6_1, score_7_1;
		public ImageView top_img;
		public View content, score_layout_content5, score_layout_content6,score_layout_content7;
		public ColorStateList score_left_colors, score_right_colors;
	}
}
