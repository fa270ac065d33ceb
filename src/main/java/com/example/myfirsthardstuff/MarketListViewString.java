/*
 * Builds a spreadsheet-like table whose leading columns stay pinned while the remaining columns
 * scroll sideways, with header and row texts taken from MarketDataDo objects. init inflates the
 * host layout, converts the dip sizes to pixels and registers the header and body horizontal
 * scroll views with each other. setTitle builds one header row and also sets the column count,
 * kept as the length of titleView, which setModel then uses for every data row. Each builder first
 * fills new detached LinearLayouts, then clears the old children from the four host containers and
 * attaches the new ones, so setTitle must run before setModel.
 */
package com.example.myfirsthardstuff;

import android.content.Context;
import android.text.TextUtils;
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
public class MarketListViewString extends BaseRelativeLayout {

    /**
     * Only the length of this array is ever read, as the column count shared by setTitle and
     * setModel; its slots are never filled with views.
     */
    private TextView[] titleView = new TextView[10];// 列表头名称
    /**
     * These sizes start as dip values and hold pixels once init has run; mWidth is the width of
     * every scrolling column.
     */
    private int mWidth = 70; // 列表内容宽度
    private int mTitleWidth = 90; // 固定列宽度
    /**
     * Applied only to column 0, and only when more than one column is pinned (nums > 0).
     */
    private int mWidthNums = 35; // 级别行宽度
    private int mTitleHeight = 35; // 列表头高度
    /**
     * Host containers found in the inflated layout: the fix pair holds pinned columns and the
     * moveable pair holds scrolling columns, for both the header and the body.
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
     * Every constructor calls init right after super, so the host containers and pixel sizes exist
     * before setTitle or setModel is used.
     */
    public MarketListViewString(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MarketListViewString(Context context) {
        super(context);
        init(context);
    }

    public MarketListViewString(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void init(Context context) {
        // The stored context is used later to create every child LinearLayout and TextView.
        this.context = context;
        // Converted in place, so every width and height used afterwards is in pixels.
        mWidth = ScreenUtil.dip2px(context, mWidth);// dip转化成px
        mTitleWidth = ScreenUtil.dip2px(context, mTitleWidth);// dip转化成px
        mTitleHeight = ScreenUtil.dip2px(context, mTitleHeight);// dip转化成px
        mWidthNums = ScreenUtil.dip2px(context, mWidthNums);// dip转化成px

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout to it, and the returned view is
        // then searched for the scroll views and host containers.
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
        // An empty container is not attached; for example, when every column is pinned the
        // scrolling body receives no child at all.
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
     * Called before the matching add so the new rows replace the previous ones instead of being
     * appended.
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
        // Only changes the column count that setModel reads; no header views are built and the
        // header on screen stays as it is.
        this.titleView = new TextView[mColumn];
    }

    public void setTitle(MarketDataDo title) {
        this.setTitle(title, 0);
    }

    public void setTitle(MarketDataDo title, int nums) {
        setTitle(title, nums, "");
    }

    /**
     * 设置是标题方法
     *
     * @param nums -- 0 ；行是表头
     * @param nums -- 1 ；行是级别
     */
    public void setTitle(MarketDataDo title, int nums, String suffix) {
        // The number of header texts becomes the column count, so each later setModel row must
        // supply at least this many texts or getText()[j] runs out of bounds.
        String[] texts = title.getText();
        this.titleView = new TextView[texts.length];
        TextView customTextView;
        LinearLayout.LayoutParams marketParams = null;

        LinearLayout fixName = new LinearLayout(context);
        LinearLayout moveName = new LinearLayout(context);

        for (int i = 0; i < titleView.length; i++) {
            customTextView = new TextView(context);
            customTextView.setGravity(Gravity.CENTER);
            customTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
            // suffix is treated as a regular expression and every match is removed; with the
            // default empty suffix the text stays unchanged.
            customTextView.setText(texts[i].replaceAll(suffix, ""));

            customTextView.setBackgroundResource(title.getBg());
            marketParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            customTextView.setHeight(mTitleHeight);
            // Columns 0 to nums are pinned. Example with nums = 1 and five texts: column 0 gets
            // mWidthNums, column 1 mTitleWidth, and columns 2 to 4 scroll at mWidth; with nums = 0
            // only column 0 is pinned, at mTitleWidth.
            if (i <= nums) {
                if (nums > 0 && i == 0)
                    customTextView.setWidth(mWidthNums);
                else
                    customTextView.setWidth(mTitleWidth); // 设置表格头的宽
                customTextView.setTextColor(getResources().getColor(title.getFixedtextcolor()));
                fixName.addView(customTextView, marketParams);
            } else {
                customTextView.setTextColor(getResources().getColor(title.getTextcolor()));
                customTextView.setWidth(mWidth); // 设置表格头的宽
                moveName.addView(customTextView, marketParams);
            }
        }

        // The old header is removed only after the new one has been fully built.
        clearTitleAllViews();
        addMarketTitleViews(fixName, moveName);
    }

    /**
     * 先清空所有的视图，然后再添加新的视图
     */
    public void setModel(List<MarketDataDo> dataList) {
        // Zero pins just the first column.
        setModel(dataList, 0);
    }

    /**
     * @param nums 前 nums+1 列为固定列
     */
    public void setModel(List<MarketDataDo> dataList, int nums) {
        TextView customTextView;
        // Each row becomes two horizontal LinearLayouts, one per side, stacked into these two
        // vertical containers so that row i sits at the same index on both sides.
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
        // The 2 is a raw pixel margin, not converted from dip; this one params object is shared by
        // both containers and by every row.
        linearLayoutParams.topMargin = 2;
        fixContent.setLayoutParams(linearLayoutParams);
        moveableContent.setLayoutParams(linearLayoutParams);

        LinearLayout.LayoutParams marketParams = null;
        // A null or empty list leaves both containers empty, so the clear below still removes the
        // previous body and nothing new is attached.
        for (int i = 0; dataList != null && i < dataList.size(); i++) {
            LinearLayout fixItem = new LinearLayout(context);
            LinearLayout moveableItem = new LinearLayout(context);

            fixItem.setBackgroundResource(android.R.color.transparent);
            moveableItem.setBackgroundResource(android.R.color.transparent);
            MarketDataDo data = dataList.get(i);

            // The column count comes from titleView as set by setTitle; a row whose getText()
            // array is shorter throws ArrayIndexOutOfBoundsException.
            for (int j = 0; j < titleView.length; j++) {

                customTextView = new TextView(context);
                // A single line with an end ellipsis keeps long texts from wrapping, so every cell
                // stays one line tall.
                customTextView.setEllipsize(TextUtils.TruncateAt.END);
                customTextView.setSingleLine(true);
                customTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
                customTextView.setGravity(Gravity.CENTER);

                // Only left-title rows differ: left alignment plus 14 dip left padding; title and
                // ordinary rows both stay centred.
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

                customTextView.setText(data.getText()[j]);

                customTextView.setBackgroundResource(data.getBg());

                marketParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                // Every cell gets the same fixed height so the pinned and scrolling halves of a
                // row stay level.
                customTextView.setHeight(mTitleHeight);
                customTextView.setMinHeight(mTitleHeight);
                // Uses the same split as setTitle, so each cell falls under its header; pinned
                // cells take the fixed text colour and scrolling cells the normal one.
                if (j <= nums) {
                    if (nums > 0 && j == 0)
                        customTextView.setWidth(mWidthNums);
                    else
                        customTextView.setWidth(mTitleWidth);
                    customTextView.setTextColor(getResources().getColor(data.getFixedtextcolor()));
                    fixItem.addView(customTextView, marketParams);
                } else {
                    customTextView.setWidth(mWidth);
                    customTextView.setTextColor(getResources().getColor(data.getTextcolor()));
                    moveableItem.addView(customTextView, marketParams);
                }
            }

            // Both halves are added even when one is empty, keeping the row count equal on both
            // sides.
            fixContent.addView(fixItem, linearLayoutParams);
            moveableContent.addView(moveableItem, linearLayoutParams);
        }

        // The old body is cleared only after the new rows are complete.
        clearContentAllViews();
        addMarketContentViews(fixContent, moveableContent);
    }
}
