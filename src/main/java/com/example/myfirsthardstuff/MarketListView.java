/*
 * Builds a table whose left columns stay put while the right columns scroll sideways, for both
 * header and data rows. init inflates the layout, finds the header and body containers and links
 * the two horizontal scroll views to each other. setTitle builds the header and resizes titleView,
 * whose length sets how many cells setModel makes per row, so call setTitle first or rows get the
 * default ten. Both methods put indices 0 through nums in the fixed part and the rest in the
 * scrolling part, with matching widths, so cells line up under their headers.
 */
package com.example.myfirsthardstuff;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obbevel.R;

import com.talrotro.ScreenUtil;

import java.util.List;

public class MarketListView extends BaseRelativeLayout {

	private LinearLayout marketFixContent;
	// 水平滚动内容
	private LinearLayout marketMoveableContent;
	// 固定表头
	private LinearLayout marketFixTitle;
	// 水平滚动表头
	private LinearLayout marketMoveableTitle;
	// 屏幕尺寸
	private int screenWidth = 0;
	// 水平滚动表头标题
	private TextView titleView[] = new TextView[10];
	/**
	 * Values are in dp until init runs them through ScreenUtil.dip2px and stores the results back
	 * in place, so init must run only once per instance.
	 */
	private int mTitleHeight = 45;
	private int mWidth = 70;
	private int mTitleWidth = 90;
	// 固定列表头宽度
	private int mWidthNums = 35;

	/**
	 * Each constructor calls this class's init, which overrides the base one and so skips its
	 * light background.
	 */
	public MarketListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context);
	}

	public MarketListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public MarketListView(Context context) {
		super(context);
		this.init(context);
	}

	/**
	 * Empty containers are not attached, so a null or empty list leaves the body blank after the
	 * clear.
	 */
	private void addMarketContentViews(LinearLayout fixView2,
			LinearLayout marketView) {
		if (fixView2.getChildCount() > 0) {
			marketFixContent.addView(fixView2);
		}
		if (marketView.getChildCount() > 0) {
			marketMoveableContent.addView(marketView);
		}
	}

	private void addMarketTitleViews(LinearLayout fixTitleRow,
			LinearLayout moveableTitleRow) {
		if (fixTitleRow.getChildCount() > 0)
			marketFixTitle.addView(fixTitleRow);
		if (moveableTitleRow.getChildCount() > 0)
			marketMoveableTitle.addView(moveableTitleRow);
	}

	private void clearContentAllViews() {
		if (marketFixContent.getChildCount() > 0) {
			marketFixContent.removeAllViews();
		}
		if (marketMoveableContent.getChildCount() > 0) {
			marketMoveableContent.removeAllViews();
		}
	}

	private void clearTitleAllViews() {
		if (marketFixTitle.getChildCount() > 0)
			marketFixTitle.removeAllViews();
		if (marketMoveableTitle.getChildCount() > 0)
			marketMoveableTitle.removeAllViews();
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * 初始化
	 */
	protected void init(Context context) {
		// Set here because this init replaces the base one; setModel and setTitle create every
		// view from this context.
		this.context = context;
		mWidth = ScreenUtil.dip2px(context, mWidth);
		mTitleWidth = ScreenUtil.dip2px(context, mTitleWidth);
		mTitleHeight = ScreenUtil.dip2px(context, mTitleHeight);
		mWidthNums = ScreenUtil.dip2px(context, mWidthNums);

		// Passing this as root attaches the inflated layout to this view, so the lookups below
		// search its children.
		View view = LayoutInflater.from(context).inflate(
				R.layout.market_list_view_scrolls, this);

		CustomHorizontalScrollView marketHorizontalTitleView = (CustomHorizontalScrollView) view
				.findViewById(R.id.market_horizontal_moveable_title_scroll);
		marketHorizontalTitleView.setTouchAble(true);

		CustomHorizontalScrollView marketHorizontalContentView = (CustomHorizontalScrollView) view
				.findViewById(R.id.market_horizontal_moveable_content_scroll);
		marketHorizontalContentView.setTouchAble(true);

		// Each scroll view is given the other, so the link runs both ways.
		marketHorizontalTitleView
				.setLinkageHorizontalScrollView(marketHorizontalContentView);
		marketHorizontalContentView
				.setLinkageHorizontalScrollView(marketHorizontalTitleView);
		this.marketFixTitle = (LinearLayout) view
				.findViewById(R.id.market_title_fix_name);
		this.marketMoveableTitle = (LinearLayout) view
				.findViewById(R.id.market_horizontal_moveable_title);
		this.marketFixContent = (LinearLayout) view
				.findViewById(R.id.market_title_fix_content);
		this.marketMoveableContent = (LinearLayout) view
				.findViewById(R.id.market_horizontal_moveable_content);

	}

	public void setModel(List<DataDo> datalist) {
		setModel(datalist, 0);
	}

	/**
	 * Builds one fixed and one scrolling row per DataDo, stacks each kind in its own vertical
	 * container, then puts those in place of the current body. Example, nums = 1 with five
	 * columns: cell 0 is fixed at mWidthNums, cell 1 fixed at mTitleWidth, cells 2 to 4 scroll at
	 * mWidth.
	 */
	public void setModel(List<DataDo> datalist, int nums) {
		LinearLayout fixView2 = new LinearLayout(this.context);
		LinearLayout marketView = new LinearLayout(this.context);
		fixView2.setOrientation(LinearLayout.VERTICAL);
		marketView.setOrientation(LinearLayout.VERTICAL);
		fixView2.setBackgroundResource(android.R.color.transparent);
		marketView.setBackgroundResource(android.R.color.transparent);
		// One params object is shared by both containers and all rows; its top margin of 2 is in
		// raw pixels, not converted like the sizes.
		LinearLayout.LayoutParams rowParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rowParam.topMargin = 2;
		fixView2.setLayoutParams(rowParam);
		marketView.setLayoutParams(rowParam);
		for (int i = 0; datalist != null && i < datalist.size(); i++) {
			LinearLayout fixTitleRow = new LinearLayout(context);
			LinearLayout moveableTitleRow = new LinearLayout(context);
			fixTitleRow.setBackgroundResource(android.R.color.transparent);
			moveableTitleRow.setBackgroundResource(android.R.color.transparent);
			DataDo model;
			model = datalist.get(i);
			// Cell count comes from the header, not from DataDo; the switch stops at case 20, so
			// any cell from index 21 on gets no text.
			for (int j = 0; j < this.titleView.length; j++) {
				TextView titleText = new TextView(context);
				titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				titleText.setGravity(Gravity.CENTER);
				switch (j) {
				case 0:
					// isTitle takes priority: only a non-title row flagged leftTitle gets a
					// left-aligned first cell with a left padding from dip2px(context, 14).
					if (model.isTitle()) {
						titleText.setGravity(Gravity.CENTER);
					} else if (model.isLeftTitle()) {
						titleText.setGravity(Gravity.LEFT | Gravity.CENTER);
						titleText.setPadding(ScreenUtil
								.dip2px(context, 14.0F), 0, 0, 0);
					} else {
						titleText.setGravity(Gravity.CENTER);
					}
					titleText.setText(model.getFixTxt01());
					break;
				case 1:
					titleText.setText(model.getTxt01());
					break;
				case 2:
					titleText.setText(model.getTxt02());
					break;
				case 3:
					titleText.setText(model.getTxt03());
					break;
				case 4:
					titleText.setText(model.getTxt04());
					break;
				case 5:
					titleText.setText(model.getTxt05());
					break;
				case 6:
					titleText.setText(model.getTxt06());
					break;
				case 7:
					titleText.setText(model.getTxt07());
					break;
				case 8:
					titleText.setText(model.getTxt08());
					break;
				case 9:
					titleText.setText(model.getTxt09());
					break;
				case 10:
					titleText.setText(model.getTxt10());
					break;
				case 11:
					titleText.setText(model.getTxt11());
					break;
				case 12:
					titleText.setText(model.getTxt12());
					break;
				case 13:
					titleText.setText(model.getTxt13());
					break;
				case 14:
					titleText.setText(model.getTxt14());
					break;
				case 15:
					titleText.setText(model.getTxt15());
					break;
				case 16:
					titleText.setText(model.getTxt16());
					break;
				case 17:
					titleText.setText(model.getTxt17());
					break;
				case 18:
					titleText.setText(model.getTxt18());
					break;
				case 19:
					titleText.setText(model.getTxt19());
					break;
				case 20:
					titleText.setText(model.getTxt20());
					break;
				}
				// tcolor must be a color resource id, since getColor throws
				// Resources.NotFoundException for an id with no resource, including the default 0;
				// bg is also a resource id, and 0 clears the background.
				titleText.setTextColor(this.getResources().getColor(
						model.getTcolor()));
				titleText.setBackgroundResource(model.getBg());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				
				titleText.setHeight(this.mTitleHeight);
				titleText.setMinHeight(this.mTitleHeight);
				// Mirrors setTitle's split: with nums = 0, cell 0 is fixed at mTitleWidth and the
				// rest scroll; a negative nums puts every cell in the scrolling row.
				if (j <= nums) {
					if (nums > 0 && j == 0) {
						
						titleText.setWidth(this.mWidthNums);
					} else {
						titleText.setWidth(this.mTitleWidth);
					}
					fixTitleRow.addView(titleText, params);
				} else {
					titleText.setWidth(this.mWidth);
					moveableTitleRow.addView(titleText, params);
				}
			}
			fixView2.addView(fixTitleRow, rowParam);
			marketView.addView(moveableTitleRow, rowParam);
		}
		clearContentAllViews();
		addMarketContentViews(fixView2, marketView);
	}

	/**
	 * 设置宽
	 * @param scrWidth
	 */
	public void setScreenWidth(int scrWidth) {
		this.screenWidth = scrWidth;
	}

	/**
	 * 标题
	 * @param size
	 */
	public void setTitle(int size) {
		// Changes only the cell count setModel reads; no header views are built or cleared.
		this.titleView = new TextView[size];
	}
	public void setTitle(String[] titles) {
		setTitle(titles, 0);
	}

	public void setTitle(String[] titles, int nums) {
		setTitle(titles, nums, "");
	}

	/**
	 * Columns up to index nums go into the fixed header, the rest into the
	 * scrolling one; index is removed from every title.
	 */
	public void setTitle(String[] titles, int nums, String index) {
		// This length becomes the per-row cell count for later setModel calls; titles and each
		// entry must be non-null.
		this.titleView = new TextView[titles.length];
		LinearLayout fixTitleRow = new LinearLayout(this.context);
		LinearLayout moveableTitleRow = new LinearLayout(this.context);
		for (int i = 0; i < this.titleView.length; i++) {
			TextView titleText = new TextView(this.context);
			titleText.setGravity(Gravity.CENTER);
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			// replaceAll reads index as a regular expression, so characters such as '.' or '*' act
			// as patterns rather than literal text.
			titleText.setText(titles[i].replaceAll(index, ""));
			titleText.setBackgroundResource(R.color.scroll_bg);
			titleText.setTextColor(this.getResources().getColor(R.color.scroll_text));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			titleText.setHeight(this.mTitleHeight);
			if (i <= nums) {
				if (nums > 0 && i == 0) {
					titleText.setWidth(this.mWidthNums);
				} else {
					titleText.setWidth(this.mTitleWidth);
				}
				fixTitleRow.addView(titleText, params);
			} else {
				titleText.setWidth(this.mWidth);
				moveableTitleRow.addView(titleText, params);
			}
		}
		// Old header rows go first; then a side with no cells is left out, e.g. three titles with
		// nums = 2 put all three in the fixed row and attach no scrolling row.
		clearTitleAllViews();
		addMarketTitleViews(fixTitleRow, moveableTitleRow);
	}

}
