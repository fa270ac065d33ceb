/*
 * The displayed state lives in one matrix: fit() resets it to the fitted, centred layout whenever
 * the drawable, the area size or the screen size changes, and onTouchEvent rebuilds it on every
 * move from savedMatrix, the snapshot taken when a gesture phase starts. After each drag or zoom
 * step, keepInside() pulls the picture back so it stays centred or covers the area. A gesture
 * counts as a tap only while moved stays false.
 */
package com.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Full-screen picture viewer of ImageViewActivity. The bitmap starts fitted to the screen
 * (setScreen_W / setScreen_H, or the view size until those are known); one finger drags it and two
 * fingers zoom it between the fitted size and four times that. A tap closes the activity handed in
 * with setmActivity.
 */
public class DragImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;

	private Activity mActivity;
	private int screen_W;
	private int screen_H;

	/**
	 * Each move recomputes from savedMatrix plus the whole delta since the snapshot, so small
	 * per-event errors never accumulate.
	 */
	private final Matrix matrix = new Matrix();
	private final Matrix savedMatrix = new Matrix();
	/**
	 * This is the lower zoom bound, and MAX_ZOOM multiplies it for the upper bound.
	 */
	private float fitScale = 1f;

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private int mode = NONE;
	private float downX, downY;
	private float startDist;
	private float midX, midY;
	private boolean moved;
	private final int touchSlop;

	public DragImageView(Context context) {
		this(context, null);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
		fit();
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
		fit();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Also reached from the ImageView constructor, before the fields are set.
		if (matrix != null) {
			fit();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	private int areaWidth() {
		return screen_W > 0 ? screen_W : getWidth();
	}

	private int areaHeight() {
		return screen_H > 0 ? screen_H : getHeight();
	}

	/** Scales the bitmap to fit the area and centres it. */
	private void fit() {
		setScaleType(ScaleType.MATRIX);
		int w = areaWidth();
		int h = areaHeight();
		int dw = drawableWidth();
		int dh = drawableHeight();
		// Without a drawable or a laid-out area, the previous matrix stays as it was.
		if (dw <= 0 || dh <= 0 || w <= 0 || h <= 0) {
			return;
		}
		// For a 1080x1920 area and a 540x540 bitmap, the scale is min(2, 3.56) = 2, and the
		// 1080-pixel square is shifted down (1920 - 1080) / 2 = 420.
		fitScale = Math.min((float) w / dw, (float) h / dh);
		matrix.reset();
		matrix.postScale(fitScale, fitScale);
		matrix.postTranslate((w - dw * fitScale) / 2f, (h - dh * fitScale) / 2f);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (drawableWidth() <= 0 || drawableHeight() <= 0) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			downX = event.getX();
			downY = event.getY();
			moved = false;
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDist = spacing(event);
			// A spacing of 10 pixels or less is ignored, which keeps startDist from being a
			// near-zero divisor later.
			if (startDist > 10f) {
				savedMatrix.set(matrix);
				midX = (event.getX(0) + event.getX(1)) / 2f;
				midY = (event.getY(0) + event.getY(1)) / 2f;
				mode = ZOOM;
				// Once a pinch has started, lifting the fingers no longer counts as a tap.
				moved = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				float dx = event.getX() - downX;
				float dy = event.getY() - downY;
				// Until a finger leaves the touch slop, the picture stays put and the gesture can
				// still end as a tap.
				if (!moved && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
					break;
				}
				moved = true;
				matrix.set(savedMatrix);
				matrix.postTranslate(dx, dy);
				keepInside();
				setImageMatrix(matrix);
			} else if (mode == ZOOM && event.getPointerCount() >= 2) {
				float dist = spacing(event);
				if (dist > 10f) {
					matrix.set(savedMatrix);
					float scale = dist / startDist;
					// MSCALE_X is the zoom here because only uniform scales and translations are
					// ever applied.
					float current = currentScale(savedMatrix);
					// If fitScale is 2, the current scale is 4 and the fingers spread three times,
					// 4 * 3 = 12 exceeds 8, so the scale becomes 8 / 4 = 2.
					if (current * scale < fitScale) {
						scale = fitScale / current;
					} else if (current * scale > fitScale * MAX_ZOOM) {
						scale = fitScale * MAX_ZOOM / current;
					}
					matrix.postScale(scale, scale, midX, midY);
					keepInside();
					setImageMatrix(matrix);
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The remaining finger goes on dragging from where it is now.
			int up = event.getActionIndex();
			// The finger kept is pointer 0, unless pointer 0 is the one lifting.
			int keep = up == 0 ? 1 : 0;
			downX = event.getX(keep);
			downY = event.getY(keep);
			// A fresh snapshot lets the next move start from the zoomed picture without a jump.
			savedMatrix.set(matrix);
			mode = DRAG;
			break;
		case MotionEvent.ACTION_UP:
			mode = NONE;
			if (!moved && mActivity != null) {
				mActivity.finish();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mode = NONE;
			break;
		}
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}

	/** Centres an axis smaller than the area; otherwise keeps the area covered on that axis. */
	private void keepInside() {
		RectF rect = new RectF(0, 0, drawableWidth(), drawableHeight());
		matrix.mapRect(rect);
		int w = areaWidth();
		int h = areaHeight();
		float dx = 0, dy = 0;
		if (rect.width() <= w) {
			// With w 1080 and a rect 800 wide starting at left 100, dx = 140 - 100 = 40, which
			// centres the rect.
			dx = (w - rect.width()) / 2f - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < w) {
			dx = w - rect.right;
		}
		if (rect.height() <= h) {
			dy = (h - rect.height()) / 2f - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < h) {
			dy = h - rect.bottom;
		}
		matrix.postTranslate(dx, dy);
	}

	private int drawableWidth() {
		Drawable d = getDrawable();
		return d == null ? 0 : d.getIntrinsicWidth();
	}

	private int drawableHeight() {
		Drawable d = getDrawable();
		return d == null ? 0 : d.getIntrinsicHeight();
	}

	private static float currentScale(Matrix m) {
		float[] values = new float[9];
		m.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// This is the distance between the first two pointers only.
		return (float) Math.sqrt(x * x + y * y);
	}
}
