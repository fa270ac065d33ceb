/*
 * Draws a vertical letter index, one equal-height cell per LETTERS entry, and turns touches into
 * letter picks: dispatchTouchEvent maps the finger's y to a cell, stores it in choose, tells the
 * listener and the optional TextView, and invalidates so onDraw repaints that cell highlighted; up
 * or cancel resets choose to -1 and hides the TextView.
 */
package com.sortlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Letter index at the side of the country list: A to Z and "#" from top to bottom. Touching or
 * sliding over it reports each newly touched letter, shows that letter in the TextView given by
 * setTextView and highlights it; releasing hides the TextView again.
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private TextView textView;
	/**
	 * -1 means no finger on the bar; any other value is the highlighted cell, and onDraw also
	 * shades the whole bar then.
	 */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellHeight = (float) getHeight() / LETTERS.length;
		if (choose != -1) {
			// Shaded while a finger is on the bar.
			canvas.drawColor(0x22000000);
		}
		// Letters take 70% of a cell but at most 14sp; e.g. a 540px bar has 20px cells, so text is
		// 14px wherever 14sp is larger.
		paint.setTextSize(Math.min(cellHeight * 0.7f, 14 * getResources().getDisplayMetrics().scaledDensity));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#2090FA") : Color.parseColor("#666666"));
			paint.setFakeBoldText(i == choose);
			Paint.FontMetrics fm = paint.getFontMetrics();
			float baseline = cellHeight * i + cellHeight / 2f - (fm.ascent + fm.descent) / 2f;
			canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Proportional mapping: y=300 on a 540px bar gives 300/540*27 = 15, the letter "P";
		// indexes outside 0..26 are skipped below.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			invalidate();
			break;
		default:
			// Only a change of cell notifies, so sliding within one letter stays silent.
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
				}
				if (textView != null) {
					textView.setText(LETTERS[index]);
					textView.setVisibility(View.VISIBLE);
				}
				invalidate();
			}
			break;
		}
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}
}
