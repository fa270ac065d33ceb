package com.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker (PickerDateActivity). Five rows are visible; the middle one is the
 * selection and is drawn largest and darkest, the others shrink and fade with their distance.
 * Dragging moves the wheel, which stops at the first and last item; on release it settles on the
 * nearest row and reports that row's text to the onSelectListener.
 */
public class PickerView extends View {

	private static final int VISIBLE_ROWS = 5;

	public interface onSelectListener {
		void onSelect(String text);
	}

	private List<String> data = new ArrayList<String>();
	private int selected;
	/** Drag distance of the wheel from the resting position of the selected row, in pixels. */
	private float offset;
	private float lastY;
	private ValueAnimator settle;
	private onSelectListener listener;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PickerView(Context context) {
		this(context, null);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(List<String> data) {
		this.data = data == null ? new ArrayList<String>() : data;
		selected = 0;
		offset = 0;
		invalidate();
	}

	/** Shows the item at index as the selection, without reporting it. */
	public void setSelected(int index) {
		if (data.isEmpty()) {
			return;
		}
		stopSettle();
		selected = Math.max(0, Math.min(index, data.size() - 1));
		offset = 0;
		invalidate();
	}

	public void setOnSelectListener(onSelectListener listener) {
		this.listener = listener;
	}

	private float itemHeight() {
		int h = getHeight();
		return h > 0 ? (float) h / VISIBLE_ROWS : 40 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (data.isEmpty()) {
			return;
		}
		float itemHeight = itemHeight();
		float maxSize = itemHeight * 0.5f;
		float minSize = maxSize * 0.6f;
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		int range = VISIBLE_ROWS / 2 + 1;
		for (int i = selected - range; i <= selected + range; i++) {
			if (i < 0 || i >= data.size()) {
				continue;
			}
			float y = centerY + (i - selected) * itemHeight + offset;
			float scale = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (VISIBLE_ROWS / 2f)));
			paint.setTextSize(maxSize - (maxSize - minSize) * scale);
			paint.setColor(scale < 0.5f / (VISIBLE_ROWS / 2f) ? 0xFF333333 : 0xFF999999);
			paint.setAlpha((int) (255 * (1f - 0.7f * scale)));
			Paint.FontMetrics fm = paint.getFontMetrics();
			float baseline = y - (fm.ascent + fm.descent) / 2f;
			canvas.drawText(data.get(i), centerX, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (data.isEmpty()) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			stopSettle();
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float y = event.getY();
			moveBy(y - lastY);
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			settle();
			break;
		}
		return true;
	}

	private void moveBy(float dy) {
		float itemHeight = itemHeight();
		offset += dy;
		// Moving down by more than half a row brings the previous item to the middle, and up the next.
		while (offset > itemHeight / 2f && selected > 0) {
			selected--;
			offset -= itemHeight;
		}
		while (offset < -itemHeight / 2f && selected < data.size() - 1) {
			selected++;
			offset += itemHeight;
		}
		// The ends do not move past half a row.
		offset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, offset));
		invalidate();
	}

	private void settle() {
		stopSettle();
		settle = ValueAnimator.ofFloat(offset, 0f);
		settle.setDuration(150);
		settle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				offset = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		settle.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				settle = null;
				if (listener != null) {
					listener.onSelect(data.get(selected));
				}
			}
		});
		settle.start();
	}

	private void stopSettle() {
		if (settle != null) {
			ValueAnimator running = settle;
			settle = null;
			running.removeAllListeners();
			running.cancel();
		}
	}
}
