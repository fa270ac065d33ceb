/*
 * Stand-in for droidtools' GifDrawable (com.droidtools.android.graphics, not on Maven Central): a
 * small working replacement with only the member the app calls. gifFromFile decodes the file with
 * android.graphics.Movie and plays it, scaled to the bounds, on every draw; a file Movie cannot
 * read is shown as a still picture when BitmapFactory can decode it, otherwise as nothing (size 0).
 */
package com.droidtools.android.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class GifDrawable extends Drawable {

	private final Movie movie;
	private final Bitmap still;
	private final int width;
	private final int height;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private long startTime = -1;

	private GifDrawable(Movie movie, Bitmap still, int width, int height) {
		this.movie = movie;
		this.still = still;
		this.width = width;
		this.height = height;
	}

	/** Never null and throws nothing: an unreadable file gives an empty drawable. */
	public static GifDrawable gifFromFile(Resources res, String path) {
		Movie movie = Movie.decodeFile(path);
		if (movie != null && movie.width() > 0 && movie.height() > 0) {
			return new GifDrawable(movie, null, movie.width(), movie.height());
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap != null) {
			return new GifDrawable(null, bitmap, bitmap.getWidth(), bitmap.getHeight());
		}
		return new GifDrawable(null, null, 0, 0);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		if (width == 0 || height == 0 || bounds.isEmpty()) {
			return;
		}
		int save = canvas.save();
		canvas.translate(bounds.left, bounds.top);
		canvas.scale(bounds.width() / (float) width, bounds.height() / (float) height);
		if (movie != null) {
			long now = SystemClock.uptimeMillis();
			if (startTime < 0) {
				startTime = now;
			}
			int duration = movie.duration();
			movie.setTime(duration > 0 ? (int) ((now - startTime) % duration) : 0);
			movie.draw(canvas, 0, 0, paint);
			if (duration > 0) {
				invalidateSelf();
			}
		} else if (still != null) {
			canvas.drawBitmap(still, 0, 0, paint);
		}
		canvas.restoreToCount(save);
	}

	@Override
	public int getIntrinsicWidth() {
		return width;
	}

	@Override
	public int getIntrinsicHeight() {
		return height;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
