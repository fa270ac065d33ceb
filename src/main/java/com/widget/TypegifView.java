/*
 * Decodes the given bytes into a Movie, or into a still Bitmap when no Movie of positive size
 * comes out. It draws whichever it holds, scaled to fit inside the padding and centred. onMeasure
 * asks for the picture's own size plus padding. While playing, onDraw picks the frame from the
 * time elapsed since the first drawn frame and invalidates itself to draw the next. When stopped,
 * it holds frame 0.
 */
package com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import cn.com.obbevel.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF (the gift animations of ShopDialog/ShopDialogShow), scaled to fit the view and
 * centred. setSrc reads the whole stream at once, since callers close it right after; a picture
 * that is not an animated GIF is shown still. setStart() without setSrc(InputStream) plays the raw
 * resource given to setSrc(int), else that of the layout's src attribute.
 */
public class TypegifView extends View {

	private Movie movie;
	private Bitmap still;
	private int srcResId;
	private boolean playing;
	private long startTime;

	public TypegifView(Context context) {
		this(context, null);
	}

	public TypegifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Movie draws only on a software canvas.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.gifView);
			srcResId = a.getResourceId(R.styleable.gifView_src, 0);
			a.recycle();
		}
	}

	public void setSrc(InputStream is) {
		// Both are cleared first, so a stream that fails to read leaves the view empty and
		// measured at padding only, not showing the previous picture.
		movie = null;
		still = null;
		byte[] bytes = readAll(is);
		if (bytes == null || bytes.length == 0) {
			requestLayout();
			invalidate();
			return;
		}
		movie = Movie.decodeByteArray(bytes, 0, bytes.length);
		// A Movie of zero width or height counts as undecodable, so the same bytes go to
		// BitmapFactory instead.
		if (movie != null && (movie.width() <= 0 || movie.height() <= 0)) {
			movie = null;
		}
		if (movie == null) {
			still = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		// Zero means the clock has not started; the next onDraw stamps it, so playback begins at
		// frame 0.
		startTime = 0;
		requestLayout();
		invalidate();
	}

	/** The raw resource that setStart() plays, in place of the layout's src attribute. */
	public void setSrc(int resId) {
		srcResId = resId;
	}

	public void setStart() {
		// The resource is opened only while nothing is loaded, so setSrc(int) does not replace a
		// picture that is already set.
		if (movie == null && still == null && srcResId != 0) {
			InputStream is = null;
			try {
				is = getResources().openRawResource(srcResId);
				setSrc(is);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		playing = true;
		startTime = 0;
		invalidate();
	}

	public void setStop() {
		playing = false;
		invalidate();
	}

	/**
	 * Gives null for a null stream or a read error, which setSrc treats as no picture. The stream
	 * is left open for the caller to close.
	 */
	private static byte[] readAll(InputStream is) {
		if (is == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		try {
			int n;
			while ((n = is.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return out.toByteArray();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = movie != null ? movie.width() : still != null ? still.getWidth() : 0;
		int h = movie != null ? movie.height() : still != null ? still.getHeight() : 0;
		setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = movie != null ? movie.width() : still != null ? still.getWidth() : 0;
		int h = movie != null ? movie.height() : still != null ? still.getHeight() : 0;
		int areaW = getWidth() - getPaddingLeft() - getPaddingRight();
		int areaH = getHeight() - getPaddingTop() - getPaddingBottom();
		if (w <= 0 || h <= 0 || areaW <= 0 || areaH <= 0) {
			return;
		}
		// Take a 100x50 GIF in a 300x300 area: the scale is min(3, 6) = 3. It is drawn 300x150 and
		// shifted down by (300 - 150) / 2 = 75.
		float scale = Math.min((float) areaW / w, (float) areaH / h);
		int save = canvas.save();
		canvas.translate(getPaddingLeft() + (areaW - w * scale) / 2f, getPaddingTop() + (areaH - h * scale) / 2f);
		canvas.scale(scale, scale);
		if (movie != null) {
			long now = SystemClock.uptimeMillis();
			if (startTime == 0) {
				startTime = now;
			}
			// A GIF that reports no duration loops over 1000 ms, so the modulo never divides by
			// zero.
			int duration = movie.duration() > 0 ? movie.duration() : 1000;
			movie.setTime(playing ? (int) ((now - startTime) % duration) : 0);
			movie.draw(canvas, 0, 0);
		} else {
			canvas.drawBitmap(still, 0, 0, null);
		}
		canvas.restoreToCount(save);
		// Only a playing Movie asks for another frame; a still or stopped picture is drawn once.
		if (movie != null && playing) {
			invalidate();
		}
	}
}
