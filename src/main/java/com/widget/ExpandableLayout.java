package com.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Fold-out panel of the score rows (Basketball/FootOtherScoreAdapter). VISIBLE means expanded:
 * expand() shows the panel and grows it from 0 to the height given by setLayoutHeight, collapse()
 * shrinks it to 0 and leaves it GONE. The panel starts collapsed. collapse() on a panel that is
 * already collapsed, or already collapsing, does nothing and reports nothing: the adapters call it
 * on every rebind and their listener resets the selected row.
 */
public class ExpandableLayout extends LinearLayout {

	private static final long DURATION = 300;

	public interface OnExpandFinishListener {
		void onExpandFinish();
	}

	public interface OnCollapseFinishListener {
		void onCollapseFinish();
	}

	private int layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	private OnExpandFinishListener onExpandFinishListener;
	private OnCollapseFinishListener onCollapseFinishListener;
	private ValueAnimator animator;
	private boolean collapsing;

	public ExpandableLayout(Context context) {
		this(context, null);
	}

	public ExpandableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(GONE);
	}

	/** Height in pixels of the expanded panel. */
	public void setLayoutHeight(int layoutHeight) {
		this.layoutHeight = layoutHeight;
		if (animator == null) {
			setHeight(layoutHeight);
		}
	}

	public void setOnExpandFinishListener(OnExpandFinishListener onExpandFinishListener) {
		this.onExpandFinishListener = onExpandFinishListener;
	}

	public void setOnCollapseFinishListener(OnCollapseFinishListener onCollapseFinishListener) {
		this.onCollapseFinishListener = onCollapseFinishListener;
	}

	public void expand() {
		cancelAnimation();
		setVisibility(VISIBLE);
		int target = targetHeight();
		animateHeight(0, target, new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				animator = null;
				setHeight(layoutHeight);
				if (onExpandFinishListener != null) {
					onExpandFinishListener.onExpandFinish();
				}
			}
		});
	}

	public void collapse() {
		if (getVisibility() != VISIBLE || collapsing) {
			return;
		}
		cancelAnimation();
		collapsing = true;
		int from = getHeight() > 0 ? getHeight() : targetHeight();
		animateHeight(from, 0, new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				animator = null;
				collapsing = false;
				setVisibility(GONE);
				setHeight(layoutHeight);
				if (onCollapseFinishListener != null) {
					onCollapseFinishListener.onCollapseFinish();
				}
			}
		});
	}

	/** The expanded height; with no height set, the measured height of the content. */
	private int targetHeight() {
		if (layoutHeight >= 0) {
			return layoutHeight;
		}
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return getMeasuredHeight();
	}

	private void animateHeight(int from, int to, AnimatorListenerAdapter end) {
		setHeight(from);
		animator = ValueAnimator.ofInt(from, to);
		animator.setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeight((Integer) animation.getAnimatedValue());
			}
		});
		animator.addListener(end);
		animator.start();
	}

	/** Stops a running animation without its end actions. */
	private void cancelAnimation() {
		if (animator != null) {
			ValueAnimator running = animator;
			animator = null;
			running.removeAllListeners();
			running.cancel();
		}
		collapsing = false;
	}

	private void setHeight(int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params != null) {
			params.height = height;
			setLayoutParams(params);
		}
	}
}
