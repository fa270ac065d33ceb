/*
 * Base for custom RelativeLayout views: init stores the context and paints a light background, but
 * no constructor calls it, so subclasses must. The nested listener adds title and content-row
 * callbacks; onClick itself ignores every click.
 */
package com.example.myfirsthardstuff;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class BaseRelativeLayout extends RelativeLayout implements
        View.OnClickListener {

    protected Context context;

    protected OnClickListener onClickListener;

    public BaseRelativeLayout(Context context) {
        super(context);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void init(Context context) {
        this.context = context;
        initBackgroundColor();
    }

    @SuppressLint("ResourceAsColor")
    protected void initBackgroundColor() {
        setBackgroundColor(getResources().getColor(android.R.color.background_light));
    }

    public static interface OnClickListener extends View.OnClickListener {
        // 标题
        public void OnTitleClickListener(View v);

        // 列表行
        public void OnContentItemClickListener(View v);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Overloads View's setOnClickListener with the nested listener type and only stores it;
     * nothing here registers it with the view or invokes it.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

}
