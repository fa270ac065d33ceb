package com.talrotro;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

/**
 * 伸缩动画：把view的宽（horizontal）或高（vertical）从当前大小变到maxSize
 */
public class StretchAnimation {

	public static enum TYPE {
		horizontal, vertical
	}

	private int maxSize;
	private int minSize;
	private TYPE mType;
	private int duration;
	private Interpolator interpolator;
	private ValueAnimator animator;

	public StretchAnimation(int maxSize, int minSize, TYPE type, int duration) {
		this.maxSize = maxSize;
		this.minSize = minSize;
		this.mType = type;
		this.duration = duration;
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public TYPE getmType() {
		return mType;
	}

	public void startAnimation(final View view) {
		if (animator != null) {
			animator.cancel();
		}
		ViewGroup.LayoutParams params = view.getLayoutParams();
		int from;
		if (mType == TYPE.horizontal) {
			from = params.width >= 0 ? params.width : view.getWidth();
		} else {
			from = params.height >= 0 ? params.height : view.getHeight();
		}
		if (from < minSize) {
			from = minSize;
		}
		animator = ValueAnimator.ofInt(from, maxSize);
		animator.setDuration(duration);
		if (interpolator != null) {
			animator.setInterpolator(interpolator);
		}
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int size = (Integer) animation.getAnimatedValue();
				ViewGroup.LayoutParams lp = view.getLayoutParams();
				if (mType == TYPE.horizontal) {
					lp.width = size;
				} else {
					lp.height = size;
				}
				view.setLayoutParams(lp);
			}
		});
		animator.start();
	}
}
