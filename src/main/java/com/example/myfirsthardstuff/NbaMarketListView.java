/*
 * Builds a table with pinned leading columns and sideways-scrolling trailing columns, taking
 * headers from a plain String array and row cells from the fixed text getters of DataDo. init
 * inflates the host layout, converts dip sizes to pixels and registers the header and body scroll
 * views with each other. setTitle builds one header row in fixed resource colours and sets the
 * column count (the length of titleView) that setModel reads for each row. Both builders assemble
 * detached LinearLayouts first and then clear and refill the four host containers, so headers must
 * be set before rows are loaded.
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

/**
 * 分割大的HorizontalScrollView，固定列+变列；
 */
public class NbaMarketListView extends BaseRelativeLayout {

    /**
     * Only its length is read, as the column count shared by setTitle and setModel; the slots
     * themselves are never filled.
     */
    private TextView[] titleView = new TextView[10];// 列表头名称
    /**
     * These start as dip values and are replaced by pixel values in init; scrolling columns here
     * are 50 dip wide.
     */
    private int mWidth = 50; // 列表内容宽度
    private int mTitleWidth = 90; // 固定列宽度
    /**
     * Width of column 0, used only when nums > 0.
     */
    private int mWidthNums = 35; // 级别行宽度
    private int mTitleHeight = 35; // 列表头高度
    /**
     * Header and body hosts for the pinned and scrolling sides, looked up once in init.
     */
    private LinearLayout marketFixContent, marketMoveableContent,
            marketFixTitle, marketMoveableTitle; // 固定行与变化行
    private int screenWidth = 0;

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * Each constructor runs init right after super, so the hosts and pixel sizes are ready before
     * setTitle or setModel.
     */
    public NbaMarketListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NbaMarketListView(Context context) {
        super(context);
        init(context);
    }

    public NbaMarketListView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void init(Context context) {
        // The stored context is used to create every child view later.
        this.context = context;
        mWidth = ScreenUtil.dip2px(context, mWidth);// dip转化成px
        mTitleWidth = ScreenUtil.dip2px(context, mTitleWidth);// dip转化成px
        mTitleHeight = ScreenUtil.dip2px(context, mTitleHeight);// dip转化成px
        mWidthNums = ScreenUtil.dip2px(context, mWidthNums);// dip转化成px

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout to it; the returned view is then
        // searched for the scroll views and hosts.
        View view = inflater.inflate(R.layout.market_list_view_scrolls, this);

        // 固定列和第几列滚动scrollview
        CustomHorizontalScrollView horizontalScrollViewTitle = (CustomHorizontalScrollView) view
                .findViewById(R.id.market_horizontal_moveable_title_scroll);
        horizontalScrollViewTitle.setTouchAble(true);
        CustomHorizontalScrollView horizontalScrollViewContent = (CustomHorizontalScrollView) view
                .findViewById(R.id.market_horizontal_moveable_content_scroll);
        horizontalScrollViewContent.setTouchAble(true);

        // The header and body scroll views are registered with each other in both directions.
        horizontalScrollViewTitle
                .setLinkageHorizontalScrollView(horizontalScrollViewContent);
        horizontalScrollViewContent
                .setLinkageHorizontalScrollView(horizontalScrollViewTitle);

        marketFixTitle = (LinearLayout) view
                .findViewById(R.id.market_title_fix_name);
        marketMoveableTitle = (LinearLayout) view
                .findViewById(R.id.market_horizontal_moveable_title);

        marketFixContent = (LinearLayout) view
                .findViewById(R.id.market_title_fix_content);
        marketMoveableContent = (LinearLayout) view
                .findViewById(R.id.market_horizontal_moveable_content);
    }

    /**
     * 视图添加方法，先添加固定列再添加滚动列view
     */
    private void addMarketContentViews(LinearLayout fixContent,
                                       LinearLayout moveableContent) {
        // An empty side is not attached; with nums at or above the last column index the scrolling
        // side stays empty.
        if (fixContent.getChildCount() > 0)
            marketFixContent.addView(fixContent);
        if (moveableContent.getChildCount() > 0)
            marketMoveableContent.addView(moveableContent);
    }

    private void addMarketTitleViews(LinearLayout fixTitle,
                                     LinearLayout moveableTitle) {
        if (fixTitle.getChildCount() > 0)
            marketFixTitle.addView(fixTitle);
        if (moveableTitle.getChildCount() > 0)
            marketMoveableTitle.addView(moveableTitle);
    }

    /**
     * Runs before the matching add so content is replaced rather than appended.
     */
    private void clearContentAllViews() {
        if (marketFixContent.getChildCount() > 0)
            marketFixContent.removeAllViews();
        if (marketMoveableContent.getChildCount() > 0)
            marketMoveableContent.removeAllViews();
    }

    private void clearTitleAllViews() {
        if (marketFixTitle.getChildCount() > 0)
            marketFixTitle.removeAllViews();
        if (marketMoveableTitle.getChildCount() > 0)
            marketMoveableTitle.removeAllViews();
    }

    // 设置列数
    public void setTitle(int mColumn) {
        // Changes only the column count read by setModel, without building or removing any header
        // views.
        this.titleView = new TextView[mColumn];
    }

    public void setTitle(String[] title) {
        this.setTitle(title, 0);
    }

    public void setTitle(String[] title, int nums) {
        setTitle(title, nums, "");
    }

    /**
     * 设置是标题方法
     *
     * @param nums -- 0 ；行是表头
     * @param nums -- 1 ；行是级别
     */
    public void setTitle(String[] title, int nums, String suffix) {
        // The header length sets the column count for every later setModel call.
        this.titleView = new TextView[title.length];
        TextView customTextView;
        LinearLayout.LayoutParams marketParams = null;

        LinearLayout fixName = new LinearLayout(context);
        LinearLayout moveName = new LinearLayout(context);

        for (int i = 0; i < titleView.length; i++) {
            customTextView = new TextView(context);
            customTextView.setGravity(Gravity.CENTER);
            // Header text is 14 dip here, and its colours come from the fixed scroll_bg and
            // scroll_text resources rather than from the data.
            customTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);

            // suffix is a regular expression; each match is stripped, and the empty default leaves
            // the text as it was.
            customTextView.setText(title[i].replaceAll(suffix, ""));
            customTextView.setBackgroundResource(R.color.scroll_bg);
            customTextView.setTextColor(getResources().getColor(
                    R.color.scroll_text));
            marketParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            customTextView.setHeight(mTitleHeight);
            // Example: nums = 2 with six headers pins column 0 at mWidthNums and columns 1 and 2
            // at mTitleWidth, while columns 3 to 5 scroll at mWidth; with nums = 0 only column 0
            // is pinned, at mTitleWidth.
            if (i <= nums) {
                if (nums > 0 && i == 0)
                    customTextView.setWidth(mWidthNums);
                else
                    customTextView.setWidth(mTitleWidth); // 设置表格头的宽
                fixName.addView(customTextView, marketParams);
            } else {
                customTextView.setWidth(mWidth); // 设置表格头的宽
                moveName.addView(customTextView, marketParams);
            }
        }

        // The old header is removed only once the new one is ready.
        clearTitleAllViews();
        addMarketTitleViews(fixName, moveName);
    }

    /**
     * 先清空所有的视图，然后再添加新的视图
     */
    public void setModel(List<DataDo> dataList) {
        // Pins only the first column.
        setModel(dataList, 0);
    }

    /**
     * @param nums 前 nums+1 列为固定列
     */
    public void setModel(List<DataDo> dataList, int nums) {
        TextView customTextView;

        // Two vertical stacks, one per side; each row adds one horizontal item to each, so row i
        // sits at index i in both.
        LinearLayout fixContent = new LinearLayout(context);
        LinearLayout moveableContent = new LinearLayout(context);

        // 设置布局VERTICAL垂直 HORIZONTAL水平
        fixContent.setOrientation(LinearLayout.VERTICAL);
        moveableContent.setOrientation(LinearLayout.VERTICAL);
        fixContent.setBackgroundResource(android.R.color.transparent);
        moveableContent.setBackgroundResource(android.R.color.transparent);

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A raw 2 px top margin, not converted from dip, shared by both stacks and every row.
        linearLayoutParams.topMargin = 2;
        fixContent.setLayoutParams(linearLayoutParams);
        moveableContent.setLayoutParams(linearLayoutParams);

        LinearLayout.LayoutParams marketParams = null;
        // For a null list the loop is skipped, so the old body is still cleared below and nothing
        // is added.
        for (int i = 0; dataList != null && i < dataList.size(); i++) {
            LinearLayout fixItem = new LinearLayout(context);
            LinearLayout moveableItem = new LinearLayout(context);

            fixItem.setBackgroundResource(android.R.color.transparent);
            moveableItem.setBackgroundResource(android.R.color.transparent);
            DataDo data = dataList.get(i);

            // Runs for the header's column count whatever the row holds, and DataDo is read
            // through getters for columns 0 to 20 only.
            for (int j = 0; j < titleView.length; j++) {

                customTextView = new TextView(context);
                customTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                customTextView.setGravity(Gravity.CENTER);
                // Column 0 reads getFixTxt01 and column n reads getTxtNN for n from 1 to 20; an
                // index above 20 falls to default, so that cell shows no text but still gets
                // width, height and colour.
                switch (j) {
                    case 0:
                        // Only the first column honours the row flags: left-title rows get left
                        // alignment and 14 dip left padding, all others stay centred.
                        if (data.isTitle()) {
                            customTextView.setGravity(Gravity.CENTER);
                        } else if (data.isLeftTitle()) {
                            customTextView.setGravity(Gravity.LEFT
                                    | Gravity.CENTER_VERTICAL);
                            customTextView.setPadding(
                                    ScreenUtil.dip2px(context, 14f), 0, 0, 0);
                        } else {
                            customTextView.setGravity(Gravity.CENTER);
                        }
                        customTextView.setText(data.getFixTxt01());
                        break;
                    case 1:
                        customTextView.setText(data.getTxt01());
                        break;
                    case 2:
                        customTextView.setText(data.getTxt02());
                        break;
                    case 3:
                        customTextView.setText(data.getTxt03());
                        break;
                    case 4:
                        customTextView.setText(data.getTxt04());
                        break;
                    case 5:
                        customTextView.setText(data.getTxt05());
                        break;
                    case 6:
                        customTextView.setText(data.getTxt06());
                        break;
                    case 7:
                        customTextView.setText(data.getTxt07());
                        break;
                    case 8:
                        customTextView.setText(data.getTxt08());
                        break;
                    case 9:
                        customTextView.setText(data.getTxt09());
                        break;
                    case 10:
                        customTextView.setText(data.getTxt10());
                        break;
                    case 11:
                        customTextView.setText(data.getTxt11());
                        break;
                    case 12:
                        customTextView.setText(data.getTxt12());
                        break;
                    case 13:
                        customTextView.setText(data.getTxt13());
                        break;
                    case 14:
                        customTextView.setText(data.getTxt14());
                        break;
                    case 15:
                        customTextView.setText(data.getTxt15());
                        break;
                    case 16:
                        customTextView.setText(data.getTxt16());
                        break;
                    case 17:
                        customTextView.setText(data.getTxt17());
                        break;
                    case 18:
                        customTextView.setText(data.getTxt18());
                        break;
                    case 19:
                        customTextView.setText(data.getTxt19());
                        break;
                    case 20:
                        customTextView.setText(data.getTxt20());
                        break;

                    default:
                        break;
                }

                // A single text colour per row is used on both sides, unlike the header, which
                // always uses scroll_text.
                customTextView.setTextColor(getResources().getColor(data.getTcolor()));
                customTextView.setBackgroundResource(data.getBg());
                marketParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                // Every cell gets the same height so the pinned and scrolling halves of a row line
                // up.
                customTextView.setHeight(mTitleHeight);
                customTextView.setMinHeight(mTitleHeight);

                // Same pin rule as setTitle, so each cell sits under its own header column.
                if (j <= nums) {
                    if (nums > 0 && j == 0)
                        customTextView.setWidth(mWidthNums);
                    else
                        customTextView.setWidth(mTitleWidth);
                    fixItem.addView(customTextView, marketParams);
                } else {
                    customTextView.setWidth(mWidth);
                    moveableItem.addView(customTextView, marketParams);
                }
            }

            // Both halves are added even when one is empty, keeping the row counts on both sides
            // equal.
            fixContent.addView(fixItem, linearLayoutParams);
            moveableContent.addView(moveableItem, linearLayoutParams);
        }

        // The old body is cleared only after all new rows are built, then the filled sides are
        // attached.
        clearContentAllViews();
        addMarketContentViews(fixContent, moveableContent);
    }
}
