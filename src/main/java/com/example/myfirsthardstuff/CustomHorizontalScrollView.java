package com.example.myfirsthardstuff;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView whose scrolling is mirrored to a linked partner (and back), and which can
 * be made to ignore touches.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

	private CustomHorizontalScrollView linkage;

	private boolean touchAble = true;

	/**
	 * Set while this view is following its partner, so the change is not sent back.
	 */
	private boolean following = false;

	public CustomHorizontalScrollView(Context context) {
		super(context);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTouchAble(boolean touchAble) {
		this.touchAble = touchAble;
	}

	public void setLinkageHorizontalScrollView(CustomHorizontalScrollView linkage) {
		this.linkage = linkage;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!touchAble) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!touchAble) {
			return false;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (linkage != null && !following && linkage.getScrollX() != l) {
			linkage.following = true;
			linkage.scrollTo(l, linkage.getScrollY());
			linkage.following = false;
		}
	}
}
