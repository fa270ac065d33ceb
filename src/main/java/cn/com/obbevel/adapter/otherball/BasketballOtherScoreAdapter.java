/*
 * Binds a list of basketball matches for a pull-to-refresh list: rows whose keyword is "-1" become
 * a sized header view, and every other row becomes a score card with per-period scores, handicap
 * and total lines, and a collapsible betting panel. getItemViewType and getView branch on the same
 * keyword test, so each of the two view types declared by getViewTypeCount only gets the kind of
 * recycled view it built. The shared selectedPosition field marks the one row whose panel should
 * be open, and toggling a panel calls notifyDataSetChanged so every visible row rebinds against
 * it. updateSingleRow lets a caller rebind one visible row by keyword without a full refresh, and
 * each card's right-hand area starts a background DataScoreNewsRun for that row's keyword.
 */
package cn.com.obbevel.adapter.otherball;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import cn.com.obbevel.service.domain.BasketScheme;
import cn.com.obbevel.util.BallUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.ScreenUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;
import com.widget.ExpandableLayout;

import java.util.List;

/**
 *
 * 篮球
 */
public class BasketballOtherScoreAdapter extends BaseAdapter {
	/**
	 * Needed for the DataHandler built in the right-area click handler.
	 */
	private Activity activity;
    private LayoutInflater mInflater;
    /**
     * May be null; getCount then reports 0, so the list shows no rows.
     */
    private List<BasketScheme> list;
    /**
     * Position of the row whose betting panel is marked open, or -1 when none is; getContentView
     * binds against it and the expand, collapse and click listeners update it.
     */
    int selectedPosition = -1;

    public BasketballOtherScoreAdapter(Activity activity, List<BasketScheme> list) {
    	this.activity = activity;
    	mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = list;
    }

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	/**
	 * Only swaps the reference; the caller has to call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setData(List<BasketScheme> list) {
		this.list = list;
	}

	@Override
	public BasketScheme getItem(int position) {
		// Positions at or past the end yield a new empty BasketScheme instead of throwing, so
		// updateSingleRow can probe one row past the visible range.
		return position < list.size() ? list.get(position) : new BasketScheme();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 刷新可见区域内指定 keyword 的单行
	 */
	public void updateSingleRow(PullToRefreshListView listView, String id) {
		// Widens the visible window by one row on each side, then rebinds the first row whose
		// keyword matches. Example: first visible 3, last visible 8, count 20 gives starti 2 and
		// end 9, so positions 2 to 7 are checked, and a match at 5 rebinds child 5 - 3 + 1 = 3.
		if (listView != null) {
			int start = listView.getRefreshableView().getFirstVisiblePosition();
			int starti = start;
			if (starti > 0) {
				starti--;
			}
			int end = listView.getRefreshableView().getLastVisiblePosition();
			if (end < getCount()) {
				end++;
			}
			for (int i = starti; i < end - 1; i++) {
				BasketScheme home = getItem(i);
				// The reference check is tried first; the equals call still catches equal keywords
				// held in different String objects.
				if (id == home.getKeyword() || id.equals(home.getKeyword())) {
					View view = listView.getRefreshableView().getChildAt(i - start + 1);
					// Rebinds the existing child view in place, so only that row's content
					// changes.
					getView(i, view, listView.getRefreshableView());
					return;
				}
			}
		}
	}

	/**
	 * Cached child views of one score card, stored as the inflated view's tag so recycled rows
	 * skip the findViewById lookups.
	 */
	public class ContentViewHolder {
	    public ImageView top_img;//篮球图标
	    public TextView name;//联赛名称
	    public TextView time_content;//时间
	    public TextView top_time;//时间
	    public TextView top_section;//节数
		public TextView team_name;//主队
		public TextView score_left;//主比分
		public TextView score_1;//每节得分
		public TextView score_2;
		public TextView score_3;
		public TextView score_4;
		public TextView score_5;
		public TextView score_6;
		public TextView score_7;
		public TextView score_1_1;//每节得分客
		public TextView score_2_1;
		public TextView score_3_1;
		public TextView score_4_1;
		public TextView score_5_1;
		public TextView score_6_1;
		public TextView score_7_1;
		public TextView team_name1;//客队
		public TextView score_right;//客比分
		public View score_layout_content5;
		public View score_layout_content6;
		public View score_layout_content7;
		public View right;
		public View content;
		//投注元素
		public View bleft;
		public TextView team1;
		public TextView team2;
		public TextView team3;
		public View bright;
		public TextView total1;
		public TextView total2;
		public TextView total3;
		public TextView colon;
		public ExpandableLayout exp;
		public ImageView telescopic;


	}

	@Override
	public int getViewTypeCount() {
		// Header rows (type 0) and score cards (type 1); the list recycles views only within a
		// type, so getHaedView and getContentView each get back a view of their own layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		BasketScheme home = getItem(position);

		// Must stay the same test as in getView, or a header layout could be handed to
		// getContentView as convertView and its missing tag would break the holder cast.
		if (home.getKeyword()=="-1"||home.getKeyword().equals("-1")) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//是否单独类型 -- 是否头部展示
		BasketScheme home = list.get(position);
		if (home.getKeyword()=="-1"||home.getKeyword().equals("-1")) {
			return getHaedView(convertView, parent);
		}else{
			return getContentView(position,convertView, parent,home);
		}
	}


	/**
	 * A recycled header is returned as is, so the height chosen here is fixed when the view is
	 * first inflated.
	 */
	private View getHaedView(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.main_head, null);
			/** 头部高度自适应 **/
			TextView name = (TextView) convertView.findViewById(R.id.name);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) name.getLayoutParams();
			// 100 dp when BaseActivity.isTitlebar is set, 80 dp otherwise; the width always spans
			// the screen.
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

	/**
	 * Reuses the holder stored on a recycled view, then rebinds every field, because a recycled
	 * card still shows the previous row's text, colors and visibility.
	 */
	private View getContentView(final int position, View convertView, ViewGroup parent, final BasketScheme home) {
		final ContentViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ContentViewHolder();
			convertView = mInflater.inflate(R.layout.basketball_other_score_item, null);
			viewHolder.top_img = (ImageView) convertView.findViewById(R.id.top_img);
			viewHolder.top_time = (TextView) convertView.findViewById(R.id.top_time);
			viewHolder.top_section = (TextView) convertView.findViewById(R.id.top_section);
			viewHolder.team_name = (TextView) convertView.findViewById(R.id.team_name);
			viewHolder.score_left = (TextView) convertView.findViewById(R.id.score_left);
			viewHolder.score_1 = (TextView) convertView.findViewById(R.id.score_1);
			viewHolder.score_2 = (TextView) convertView.findViewById(R.id.score_2);
			viewHolder.score_3 = (TextView) convertView.findViewById(R.id.score_3);
			viewHolder.score_4 = (TextView) convertView.findViewById(R.id.score_4);
			viewHolder.score_5 = (TextView) convertView.findViewById(R.id.score_5);
			viewHolder.score_6 = (TextView) convertView.findViewById(R.id.score_6);
			viewHolder.score_7 = (TextView) convertView.findViewById(R.id.score_7);
			viewHolder.team_name1 = (TextView) convertView.findViewById(R.id.team_name1);
			viewHolder.score_right = (TextView) convertView.findViewById(R.id.score_right);
			viewHolder.score_1_1 = (TextView) convertView.findViewById(R.id.score_1_1);
			viewHolder.score_2_1 = (TextView) convertView.findViewById(R.id.score_2_1);
			viewHolder.score_3_1 = (TextView) convertView.findViewById(R.id.score_3_1);
			viewHolder.score_4_1 = (TextView) convertView.findViewById(R.id.score_4_1);
			viewHolder.score_5_1 = (TextView) convertView.findViewById(R.id.score_5_1);
			viewHolder.score_6_1 = (TextView) convertView.findViewById(R.id.score_6_1);
			viewHolder.score_7_1 = (TextView) convertView.findViewById(R.id.score_7_1);

			viewHolder.content = convertView.findViewById(R.id.content);
			viewHolder.score_layout_content5 = convertView.findViewById(R.id.score_layout_content5);
			viewHolder.score_layout_content6 = convertView.findViewById(R.id.score_layout_content6);
			viewHolder.score_layout_content7 = convertView.findViewById(R.id.score_layout_content7);


			viewHolder.bright = convertView.findViewById(R.id.bright);
			viewHolder.bleft = convertView.findViewById(R.id.bleft);
			viewHolder.team1 = (TextView) convertView.findViewById(R.id.team1);
			viewHolder.team2 = (TextView) convertView.findViewById(R.id.team2);
			viewHolder.team3 = (TextView) convertView.findViewById(R.id.team3);
			viewHolder.total1 = (TextView) convertView.findViewById(R.id.total1);
			viewHolder.total2 = (TextView) convertView.findViewById(R.id.total2);
			viewHolder.total3 = (TextView) convertView.findViewById(R.id.total3);
			viewHolder.exp = (ExpandableLayout) convertView.findViewById(R.id.list_item_more_layout);

			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.time_content = (TextView) convertView.findViewById(R.id.time_content);
			viewHolder.colon = (TextView) convertView.findViewById(R.id.colon);

			viewHolder.telescopic = (ImageView) convertView.findViewById(R.id.telescopic);
			viewHolder.right = convertView.findViewById(R.id.right);
			//比分字体
			BallUtil.setTypeface(viewHolder.score_left);//主队文字
			BallUtil.setTypeface(viewHolder.score_right);//客队文字
			BallUtil.setTypeface(viewHolder.colon);//比分符号
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContentViewHolder) convertView.getTag();
		}

		//显示初始隐藏高度
		viewHolder.exp.setLayoutHeight(ScreenUtil.dip2px(F.APPLICATION, 35));
		final ContentViewHolder holder = viewHolder;
		// Listeners are set again on every bind so that a recycled view captures this row's
		// position and holder, not those of the row it last showed.
		viewHolder.exp.setOnExpandFinishListener( new ExpandableLayout.OnExpandFinishListener(){
			
			@Override
			public void onExpandFinish() {
				holder.telescopic.setImageResource(R.drawable.telescopic_collapse);
			}
		});
		viewHolder.exp.setOnCollapseFinishListener(new ExpandableLayout.OnCollapseFinishListener() {

			@Override
			public void onCollapseFinish() {
				// Clears the open mark only if it still points at this row, so collapsing a
				// different row does not close the row opened last.
				if (selectedPosition == position) {
					selectedPosition=-1;
				}
				holder.telescopic.setImageResource(R.drawable.telescopic_expand);
			}
		});
		viewHolder.telescopic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int visable = holder.exp.getVisibility();
				if (visable == View.VISIBLE) {
					holder.exp.collapse();
				} else {
					holder.exp.expand();
					selectedPosition = position;
				}
				BasketballOtherScoreAdapter.this.notifyDataSetChanged();
			}
		});
		// The open row is forced visible without animation on rebind; all others get collapse().
		if(selectedPosition == position){
			viewHolder.exp.setVisibility(View.VISIBLE);
		}else{
			viewHolder.exp.collapse();
		}
		viewHolder.time_content.setText(StringUtil.getMdHmFormat(home.getSchemetime()));//开赛时间
	    viewHolder.name.setText(home.getMname());//比赛名称
		// Rang entries are read at index 0 for the handicap and at 4 and 5 for the two sides; when
		// null or empty, the block is made INVISIBLE, not GONE, so the card keeps its width.
		if(home.getRang()!=null){
			if(home.getRang().size()>0){
				viewHolder.bleft.setVisibility(View.VISIBLE);

				// A value without "-" shows as "让 " plus the value; with one, every "-" is removed
				// and it shows as "受让 ". Example: "-3.5" becomes "受让 3.5".
				if(((String) home.getRang().get(0)).indexOf("-") == -1){
					viewHolder.team2.setText("让 "+(String) home.getRang().get(0));
				}else{
					viewHolder.team2.setText("受让 "	+ ((String) home.getRang().get(0)) .replaceAll("-", ""));
				}
				// These entries go through BallUtil.replaceColor and are then parsed as HTML
				// before display.
				viewHolder.team1.setText(Html.fromHtml(BallUtil.replaceColor((String) home.getRang().get(4))));
				viewHolder.team3.setText(Html.fromHtml(BallUtil.replaceColor((String) home.getRang().get(5))));
			}else{
				viewHolder.bleft.setVisibility(View.INVISIBLE);
			}
		}else{
			viewHolder.bleft.setVisibility(View.INVISIBLE);
		}
		// Daxiao uses the same layout as rang: index 0 is the total line and indexes 4 and 5 fill
		// the two sides; an absent or empty list hides the block.
		if(home.getDaxiao()!=null){
			if(home.getDaxiao().size()>0){
				viewHolder.bright.setVisibility(View.VISIBLE);
				viewHolder.total2.setText((String) home.getDaxiao().get(0)+"");
				viewHolder.total1.setText(Html.fromHtml(BallUtil.replaceColor((String) home.getDaxiao().get(4))));//大于赔率
				viewHolder.total3.setText(Html.fromHtml(BallUtil.replaceColor((String) home.getDaxiao().get(5))));
			}else{
				viewHolder.bright.setVisibility(View.INVISIBLE);
			}
		}else{
			viewHolder.bright.setVisibility(View.INVISIBLE);
		}

		// Colors are reset on every bind because recycled views keep whatever a past bind set.
		viewHolder.score_left.setTextColor(Color.rgb(0x83, 0x98, 0xab));
		viewHolder.score_right.setTextColor(Color.rgb(0x83, 0x98, 0xab));
		viewHolder.colon.setTextColor(Color.rgb(0x83, 0x98, 0xab));
		viewHolder.top_time.setTextColor(Color.rgb(0x83, 0x98, 0xab));
		// The status picks the display: "A" shows content and both points, "B" shows 未 and "--",
		// "F" shows the points with the time hidden, and any other value, including null, takes
		// the last branch.
		if("A" == home.getStatus()||"A".equals(home.getStatus())){
			viewHolder.top_time.setVisibility(View.VISIBLE);
			viewHolder.top_time.setText(home.getContent());
			viewHolder.score_left.setText(home.getMstpoint().toString());
			viewHolder.score_right.setText(home.getSlvpoint().toString());
		}else if("B" == home.getStatus()||"B".equals(home.getStatus())){
			viewHolder.top_time.setVisibility(View.VISIBLE);
			viewHolder.top_time.setText("未");
			viewHolder.score_right.setText("--");
			viewHolder.score_left.setText("--");
		}
		else if("F" == home.getStatus()||"F".equals(home.getStatus())){//完
			viewHolder.score_left.setText(home.getMstpoint().toString());
			viewHolder.score_right.setText(home.getSlvpoint().toString());
			// The text is set to 完 but the view stays INVISIBLE, so it holds its space while
			// showing nothing.
			viewHolder.top_time.setVisibility(View.INVISIBLE);
			viewHolder.top_time.setText("完");
		}
		else{//进行中
			viewHolder.top_time.setVisibility(View.VISIBLE);
			viewHolder.top_time.setText(home.getContent()+StringUtil.getFormatHHss(home.getSchemetime()));
			if(home.getMstpoint().intValue()!= 0){
				viewHolder.score_left.setText(home.getMstpoint()+"");//主队比分
			}
			else{
				viewHolder.score_left.setText("--");//主队比分
			}
			if(home.getSlvpoint().intValue()!= 0){
				viewHolder.score_right.setText(home.getSlvpoint()+"");//客队比分
			}
			else{
				viewHolder.score_right.setText("--");//客队比分
			}
		}



		// A blank team name shows as 暂无.
		viewHolder.team_name.setText(StringUtil.isNotBlank(home.getMstteam())?home.getMstteam():"暂无");//主队
		// A blank plan becomes "", which splits into one empty entry, so the first cell shows "--"
		// through setTextScore. Only a string made entirely of commas splits to length 0.
		String[] score = (StringUtil.isNotBlank(home.getMstpointplan())?home.getMstpointplan():"").split(",");
		setScore(viewHolder, score, true);
		viewHolder.team_name1.setText(StringUtil.isNotBlank(home.getSlvteam())?home.getSlvteam():"暂无");//客队
		String[] score1 = (StringUtil.isNotBlank(home.getSlvpointplan())?home.getSlvpointplan():"").split(",");
		// The away pass never changes the column visibility, so columns 5 to 7 follow the number
		// of home entries.
		setScore(viewHolder, score1, false);
		viewHolder.right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//获取handler方法
				DataHandler handler = new DataHandler(Looper.myLooper(),
						activity);

				// DataHandler is built on the looper of the thread handling the click, and the run
				// is passed this row's keyword and the value 1 on ThreadUtil's executor.
				ThreadUtil.execute(new DataScoreNewsRun(handler,home.getKeyword(),1));
			}
		});
		return convertView;
	}

	/**
	 * Fills the seven period cells of one side from the split entries; missing cells are given ""
	 * and show "--". Only the home pass (isMstteam true) sets the visibility of the columns for
	 * periods 5, 6 and 7.
	 */
	private void setScore(ContentViewHolder viewHolder, String[] score, boolean isMstteam) {
		if(isMstteam){
			if(score.length == 0){
				setTextScore(viewHolder.score_1,"");
				setTextScore(viewHolder.score_2,"");
				setTextScore(viewHolder.score_3,"");
				setTextScore(viewHolder.score_4,"");
				setTextScore(viewHolder.score_5,"");
				setTextScore(viewHolder.score_6,"");
				setTextScore(viewHolder.score_7,"");
				// Four entries or fewer keep columns 5 to 7 GONE, so the card shows just four
				// periods.
				viewHolder.score_layout_content5.setVisibility(View.GONE);
				viewHolder.score_layout_content6.setVisibility(View.GONE);
				viewHolder.score_layout_content7.setVisibility(View.GONE);
			}
			else if(score.length == 1){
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
			}
			else if(score.length == 2){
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
			}
			else if(score.length == 3){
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
			}
			else if(score.length == 4){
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
			}
			else if(score.length == 5){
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
			}
			else if(score.length == 6){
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
			}
			else if(score.length >= 7){
				setTextScore(viewHolder.score_1,score[0]);
				setTextScore(viewHolder.score_2,score[1]);
				setTextScore(viewHolder.score_3,score[2]);
				setTextScore(viewHolder.score_4,score[3]);
				setTextScore(viewHolder.score_5,score[4]);
				setTextScore(viewHolder.score_6,score[5]);
				// More than seven entries are summed into the seventh cell. Example:
				// "20,18,25,22,10,8,5,3" shows 8 there. An extra entry that is not a number counts
				// as 0. Exactly seven entries are shown as given.
				if (score.length > 7) {
					int j = 0;
					for (int i = 6; i < score.length; i++) {
						Integer ii = StringUtil.parsePeriod(score[i]);
						j += ii;
					}
					setTextScore(viewHolder.score_7,j+"");
				} else {
					setTextScore(viewHolder.score_7,score[6]);
				}
				viewHolder.score_layout_content5.setVisibility(View.VISIBLE);
				viewHolder.score_layout_content6.setVisibility(View.VISIBLE);
				viewHolder.score_layout_content7.setVisibility(View.VISIBLE);
			}
		}else{
			// Same cell filling as the home pass, on the away cells only.
			if(score.length == 0){
				setTextScore(viewHolder.score_1_1,"");
				setTextScore(viewHolder.score_2_1,"");
				setTextScore(viewHolder.score_3_1,"");
				setTextScore(viewHolder.score_4_1,"");
				setTextScore(viewHolder.score_5_1,"");
				setTextScore(viewHolder.score_6_1,"");
				setTextScore(viewHolder.score_7_1,"");
			}
			else if(score.length == 1){
				setTextScore(viewHolder.score_1_1,score[0]);
				setTextScore(viewHolder.score_2_1,"");
				setTextScore(viewHolder.score_3_1,"");
				setTextScore(viewHolder.score_4_1,"");
				setTextScore(viewHolder.score_5_1,"");
				setTextScore(viewHolder.score_6_1,"");
				setTextScore(viewHolder.score_7_1,"");
			}
			else if(score.length == 2){
				setTextScore(viewHolder.score_1_1,score[0]);
				setTextScore(viewHolder.score_2_1,score[1]);
				setTextScore(viewHolder.score_3_1,"");
				setTextScore(viewHolder.score_4_1,"");
				setTextScore(viewHolder.score_5_1,"");
				setTextScore(viewHolder.score_6_1,"");
				setTextScore(viewHolder.score_7_1,"");
			}
			else if(score.length == 3){
				setTextScore(viewHolder.score_1_1,score[0]);
				setTextScore(viewHolder.score_2_1,score[1]);
				setTextScore(viewHolder.score_3_1,score[2]);
				setTextScore(viewHolder.score_4_1,"");
				setTextScore(viewHolder.score_5_1,"");
				setTextScore(viewHolder.score_6_1,"");
				setTextScore(viewHolder.score_7_1,"");
			}
			else if(score.length == 4){
				setTextScore(viewHolder.score_1_1,score[0]);
				setTextScore(viewHolder.score_2_1,score[1]);
				setTextScore(viewHolder.score_3_1,score[2]);
				setTextScore(viewHolder.score_4_1,score[3]);
				setTextScore(viewHolder.score_5_1,"");
				setTextScore(viewHolder.score_6_1,"");
				setTextScore(viewHolder.score_7_1,"");
			}
			else if(score.length == 5){
				setTextScore(viewHolder.score_1_1,score[0]);
				setTextScore(viewHolder.score_2_1,score[1]);
				setTextScore(viewHolder.score_3_1,score[2]);
				setTextScore(viewHolder.score_4_1,score[3]);
				setTextScore(viewHolder.score_5_1,score[4]);
				setTextScore(viewHolder.score_6_1,"");
				setTextScore(viewHolder.score_7_1,"");
			}
			else if(score.length == 6){
				setTextScore(viewHolder.score_1_1,score[0]);
				setTextScore(viewHolder.score_2_1,score[1]);
				setTextScore(viewHolder.score_3_1,score[2]);
				setTextScore(viewHolder.score_4_1,score[3]);
				setTextScore(viewHolder.score_5_1,score[4]);
				setTextScore(viewHolder.score_6_1,score[5]);
				setTextScore(viewHolder.score_7_1,"");
			}
			else if(score.length >= 7){
				setTextScore(viewHolder.score_1_1,score[0]);
				setTextScore(viewHolder.score_2_1,score[1]);
				setTextScore(viewHolder.score_3_1,score[2]);
				setTextScore(viewHolder.score_4_1,score[3]);
				setTextScore(viewHolder.score_5_1,score[4]);
				setTextScore(viewHolder.score_6_1,score[5]);
				if (score.length > 7) {
					int j = 0;
					for (int i = 6; i < score.length; i++) {
						Integer ii = StringUtil.parsePeriod(score[i]);
						j += ii;
					}
					setTextScore(viewHolder.score_7_1,j+"");
				} else {
					setTextScore(viewHolder.score_7_1,score[6]);
				}
			}
		}

	}

	/**
	 * 设置比分
	 */
	private void setTextScore(TextView view, String content){
		// Blank or empty text shows as "--", so an unplayed period never leaves an empty cell.
		if(StringUtil.isNotBlank(content)){
			view.setText(content+"");
		}else{
			view.setText("--");
		}
	}
}
