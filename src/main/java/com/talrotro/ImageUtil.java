/*
 * Loads, caches, decodes and saves images. Network images go through one lazily set-up Universal
 * Image Loader instance whose disk cache names files with StringUtil.getPicLocalUrl under
 * F.USER_PIC_LOCAL and whose downloader passes each URL through HttpUtil.redirect;
 * getThumbnailBitMap maps a network URL to that same file, so it can read what the loader cached.
 * The remaining methods decode local files with power-of-two sampling, copy or write bitmaps to
 * disk, and size bitmaps or drawables.
 */
package com.talrotro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.ImageView;

import cn.com.obbevel.F;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

/**
 * 图片加载与处理。网络图片由Universal Image Loader加载，原图缓存在
 * F.USER_PIC_LOCAL + StringUtil.getPicLocalUrl(url)
 */
public class ImageUtil {

	/**
	 * 图片尺寸：url.replaceAll(fromRegex, toRegex)得到对应尺寸的地址
	 */
	public static enum PhotoType {
		/**
		 * Each constant swaps every size segment in a URL for its own, e.g. SMALL turns
		 * .../big/a.jpg into .../small/a.jpg; a URL without such a segment is unchanged.
		 */
		BIG("/big/"), MID("/mid/"), SMALL("/small/"), SPECIAL("/special/");

		public final String fromRegex;
		public final String toRegex;

		private PhotoType(String toRegex) {
			this.fromRegex = "/(big|mid|small|special)/";
			this.toRegex = toRegex;
		}
	}

	private static final Random RANDOM = new Random();

	/**
	 * Configures the shared loader on first use only; synchronized so two threads cannot both
	 * configure it, and every load goes through here.
	 */
	private static synchronized ImageLoader getLoader() {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(F.APPLICATION)
					.diskCache(new UnlimitedDiskCache(new File(F.USER_PIC_LOCAL), null, new FileNameGenerator() {
						@Override
						public String generate(String imageUri) {
							return StringUtil.getPicLocalUrl(imageUri);
						}
					}))
					.imageDownloader(new BaseImageDownloader(F.APPLICATION) {
						@Override
						protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
							// Redirect applies only when fetching; the cache file name still comes
							// from the unredirected URI, so cached files keep their original
							// names.
							return super.getStreamFromNetwork(HttpUtil.redirect(imageUri), extra);
						}
					})
					.build();
			loader.init(config);
		}
		return loader;
	}

	private static DisplayImageOptions getOptions(int defaultRes) {
		// A fresh options object per call; resetViewBeforeLoading clears a recycled view so it
		// does not briefly show its previous image.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes)
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	private static String getUrl(String url, PhotoType type) {
		if (url == null || type == null) {
			return url;
		}
		return url.replaceAll(type.fromRegex, type.toRegex);
	}

	public static void setImage(String url, ImageView imageView) {
		setImage(url, imageView, null, 0);
	}

	public static void setImage(String url, ImageView imageView, PhotoType type) {
		setImage(url, imageView, type, 0);
	}

	public static void setImage(String url, ImageView imageView, int defaultRes) {
		setImage(url, imageView, null, defaultRes);
	}

	/**
	 * 显示网络图片，加载中、地址为空或失败时显示defaultRes（0为不显示）
	 */
	public static void setImage(String url, ImageView imageView, PhotoType type, int defaultRes) {
		getLoader().displayImage(getUrl(url, type), imageView, getOptions(defaultRes));
	}

	/**
	 * 下载图片（原图存入缓存目录）并回调
	 */
	public static void setImage(String url, ImageLoadingListener listener) {
		// Loads the URL as given, without PhotoType rewriting, into the memory and disk caches,
		// and reports through the listener rather than a view.
		getLoader().loadImage(url, getOptions(0), listener);
	}

	private static boolean isNetUrl(String path) {
		return path.startsWith("http://") || path.startsWith("https://");
	}

	/**
	 * 读本地图片，像素数超过maxNumOfPixels时按2的倍数缩小（0为原图）。
	 * 网络地址只读缓存中的文件，不访问网络；没有时返回null
	 */
	public static Bitmap getThumbnailBitMap(String path, long maxNumOfPixels) {
		if (StringUtil.isBlank(path)) {
			return null;
		}
		if (isNetUrl(path)) {
			path = F.USER_PIC_LOCAL + StringUtil.getPicLocalUrl(path);
		}
		if (!new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		if (maxNumOfPixels > 0) {
			// Halves both sides until the pixel count fits; e.g. 4000x3000 with a limit of
			// 1,000,000: sample 2 gives 3,000,000, sample 4 gives 750,000, so 4 is used. The long
			// cast keeps the product from overflowing int.
			while ((long) (options.outWidth / sample) * (options.outHeight / sample) > maxNumOfPixels) {
				sample *= 2;
			}
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 读本地图片，短边缩放到minLength
	 */
	public static Bitmap getThumbnailBitMapByMinLength(String path, int minLength) {
		if (StringUtil.isBlank(path)) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int min = Math.min(options.outWidth, options.outHeight);
		if (min <= 0) {
			return null;
		}
		int sample = 1;
		// Picks the largest power-of-two sample that still leaves the short side at least
		// minLength, then scales exactly; e.g. short side 1000 and minLength 300: 1000/2=500
		// passes and 1000/4=250 fails, so sample 2 decodes a 500 short side, scaled by 0.6 to 300.
		while (minLength > 0 && min / (sample * 2) >= minLength) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// With minLength 0 or less the full-size decode is returned unscaled.
		if (bitmap == null || minLength <= 0) {
			return bitmap;
		}
		float scale = (float) minLength / Math.min(bitmap.getWidth(), bitmap.getHeight());
		int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * 读本地图片，不存在时返回null
	 */
	public static Bitmap getBitmap(String path) {
		if (StringUtil.isBlank(path) || !new File(path).isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 把缓存的图片复制到相册目录，返回保存的路径，失败返回""
	 */
	public static String savePhoto(String localPath) {
		if (StringUtil.isBlank(localPath)) {
			return "";
		}
		File src = new File(localPath);
		if (!src.isFile()) {
			return "";
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(localPath, options);
		String ext = "jpg";
		// The extension follows the decoded MIME type, with "jpeg" shortened to "jpg"; a file that
		// does not decode is still copied, as "jpg".
		if (options.outMimeType != null && options.outMimeType.startsWith("image/")) {
			ext = options.outMimeType.substring("image/".length());
			if ("jpeg".equals(ext)) {
				ext = "jpg";
			}
		}
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!dir.exists() && !dir.mkdirs()) {
			return "";
		}
		// The copy is named after the cache file plus the extension, so saving the same image
		// twice overwrites the earlier copy.
		File dest = new File(dir, src.getName() + "." + ext);
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dest);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Asks the media scanner to index the copy so gallery apps see it; the scan runs
		// asynchronously with no callback.
		MediaScannerConnection.scanFile(F.APPLICATION, new String[] { dest.getAbsolutePath() }, null, null);
		return dest.getAbsolutePath();
	}

	/**
	 * 保存为F.USER_PIC_LOCAL + fileName（PNG）
	 */
	public static void saveBitmap(String fileName, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		// fileName may contain subfolders, whose directories are created first.
		File file = new File(F.USER_PIC_LOCAL + fileName);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 在底图的随机位置画上标记（下注的筹码），返回画好的图
	 */
	public static Bitmap doodle(Bitmap src, Bitmap mark) {
		if (src == null) {
			return null;
		}
		// An immutable source is copied to a mutable ARGB_8888 bitmap; a mutable one is drawn on
		// in place and returned, so the caller's bitmap changes.
		Bitmap result = src.isMutable() ? src : src.copy(Bitmap.Config.ARGB_8888, true);
		if (mark != null) {
			// The mark's top-left is chosen so a smaller mark fits inside; e.g. a 100px base and a
			// 30px mark give x in 0..70. A mark larger than the base is placed at 0.
			int x = RANDOM.nextInt(Math.max(0, result.getWidth() - mark.getWidth()) + 1);
			int y = RANDOM.nextInt(Math.max(0, result.getHeight() - mark.getHeight()) + 1);
			Canvas canvas = new Canvas(result);
			canvas.drawBitmap(mark, x, y, null);
		}
		return result;
	}

	/**
	 * 资源图片画成width x height的位图
	 */
	@SuppressWarnings("deprecation")
	public static Bitmap readBitmapById(Context context, int resId, int width, int height) {
		Drawable drawable = context.getResources().getDrawable(resId);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * 缩放到width x height
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * 新闻图片：按scale放大，宽不超过maxWidth（等比）
	 */
	public static void setGifDrawableBound(Drawable drawable, int maxWidth, float scale) {
		setBound(drawable, maxWidth, scale);
	}

	/**
	 * 足球直播中的图标：按scale放大，宽不超过maxWidth（等比）
	 */
	public static void setFootDrawableBound(Drawable drawable, int maxWidth, float scale) {
		setBound(drawable, maxWidth, scale);
	}

	private static void setBound(Drawable drawable, int maxWidth, float scale) {
		if (drawable == null) {
			return;
		}
		// 没有固有尺寸（如纯色占位图）时为0
		int width = Math.max(0, Math.round(drawable.getIntrinsicWidth() * scale));
		int height = Math.max(0, Math.round(drawable.getIntrinsicHeight() * scale));
		if (maxWidth > 0 && width > maxWidth) {
			// Keeps the aspect ratio when clamping; e.g. a 200x100 drawable at scale 2 is 400x200,
			// and maxWidth 300 makes it 300x150.
			height = Math.round(height * ((float) maxWidth / width));
			width = maxWidth;
		}
		drawable.setBounds(0, 0, width, height);
	}
}
