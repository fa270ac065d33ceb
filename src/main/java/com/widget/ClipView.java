package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Crop overlay of PicEditActivity: the screen is dimmed except a centred square whose side is 85%
 * of the view width, framed by a thin white line. PicEditActivity cuts the same square out of a
 * screenshot, using this view's width and height.
 */
public class ClipView extends View {

	private final Paint dim = new Paint();
	private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ClipView(Context context) {
		this(context, null);
	}

	public ClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dim.setColor(0xAA000000);
		frame.setColor(0xFFFFFFFF);
		frame.setStyle(Paint.Style.STROKE);
		frame.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		int len = width * 85 / 100;
		int left = (width - len) / 2;
		int top = (height - len) / 2;
		int right = left + len;
		int bottom = top + len;
		// Four dimmed bands around the clear square.
		canvas.drawRect(0, 0, width, top, dim);
		canvas.drawRect(0, bottom, width, height, dim);
		canvas.drawRect(0, top, left, bottom, dim);
		canvas.drawRect(right, top, width, bottom, dim);
		canvas.drawRect(left, top, right, bottom, frame);
	}
}
