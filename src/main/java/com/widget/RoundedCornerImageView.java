/*
 * Clips the picture to a rounded rectangle the size of the whole view. On every draw it rebuilds a
 * path from the current size and clips the canvas to it. ImageView then draws inside that clip.
 */
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is clipped to a rectangle with rounded corners (news and goods
 * pictures).
 */
public class RoundedCornerImageView extends ImageView {

	private final Path path = new Path();
	private final RectF rect = new RectF();
	private final float radius;

	public RoundedCornerImageView(Context context) {
		this(context, null);
	}

	public RoundedCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The corner radius is fixed at 5 dp when the view is built; at density 2.0 that is 10 px.
		radius = 5 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// Restoring to this count removes the clip, so drawing that follows on the same canvas is
		// not rounded.
		int save = canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
