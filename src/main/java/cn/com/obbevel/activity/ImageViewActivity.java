/*
 * Shows one full-size picture passed in the "photos" extra, with an optional caption from
 * "msg_content". initData tries cached and remote thumbnails under several size variants of the
 * URL and shows the first that loads. For a network "/big/" URL with no cached copy, it starts
 * UpdateThread to download the picture into F.USER_PIC_LOCAL. The thread reports percent progress
 * through handler, which hides the spinner and unlocks the back key at 100, and then always posts
 * to refreshHandler so refresh reloads the picture on the main thread. The title button copies the
 * picture to local storage, and tapping the caption switches it between two lines and full text.
 */
package cn.com.obbevel.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obbevel.F;
import cn.com.obbevel.R;

import com.talrotro.ImageUtil;
import com.talrotro.ImageUtil.PhotoType;
import com.talrotro.ScreenUtil;
import com.talrotro.StringUtil;
import com.widget.DragImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 浏览大图
 */
public class ImageViewActivity extends BaseActivity implements OnClickListener {
	private DragImageView imageView;
	/**
	 * First entry of the "photos" list; a non-blank value marks the image as coming from the
	 * network.
	 */
	private String source;
	private String local;

	/**
	 * 高度，宽度，状态栏高度
	 */
	private int window_height;
	private int window_width;
	/**
	 * Status bar height; zero means it has not been measured yet, so the layout listener computes
	 * it only once.
	 */
	private int state_height;
	private ViewTreeObserver viewTreeObserver;// 可视树
	private ImageView title_work;
	private String msg_str;
	private TextView content;
	private String url;
	/**
	 * True when the URL came from source; only then may a download start.
	 */
	private boolean isNetworking;
	private UpdateThread thread = null;
	private String imgName;
	/**
	 * The back key closes the screen only once this is true, which happens when a bitmap is shown
	 * or the download reports 100 percent.
	 */
	private boolean isBack = false;
	private ImageView refreshPic;
	private Animation refreshAnimation;

	/**
	 * On a back key press (code 4, with action 0 meaning down), stops and hides the spinner;
	 * returning false lets the dialog still handle the key.
	 */
	private OnKeyListener onKeyListener = new OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == 4 && event.getAction() == 0) {
				refreshPic.clearAnimation();
				refreshPic.setVisibility(View.GONE);
			}
			return false;
		}
	};

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Values under 100 are progress percentages from UpdateThread and are ignored; 100
			// marks the end of the download, whether it finished, hit a 404 or failed.
			if (msg.what >= 100) {
				refreshPic.clearAnimation();
				refreshPic.setVisibility(View.GONE);
				isBack = true;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	public void receiveMessage(int type , int resCode , String msg ,   Object data){
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			finish();
		}else if(id == R.id.title_work){
			// Turns the remote name into the cached file path under F.USER_PIC_LOCAL, then asks
			// ImageUtil to save a copy; a blank return means saving failed.
			imgName =StringUtil. getPicLocalUrl(imgName);
			imgName =F.USER_PIC_LOCAL+ imgName;
			String url=ImageUtil.savePhoto(imgName);
			if(StringUtil.isNotBlank(url))
				Toast.makeText(this, R.string.photo_save_succeed, 0).show();
			else
				Toast.makeText(this, R.string.photo_save_loser, 0).show();
		}else if (id == R.id.content) {
			// WRAP_CONTENT height (-2) together with an ellipsis means the caption is collapsed,
			// so this branch expands it to full multi-line text; otherwise it collapses back to
			// two lines ending in an ellipsis.
			if (content.getLayoutParams().height == -2 && content.getEllipsize() != null) {
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
				layoutParams.gravity = Gravity.BOTTOM;
				content.setGravity(Gravity.CENTER);
				content.setEllipsize(null);
				content.setSingleLine(false);
				content.setLayoutParams(layoutParams);
			} else {
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
				layoutParams.gravity = Gravity.BOTTOM;
				content.setGravity(Gravity.CENTER);
				content.setLayoutParams(layoutParams);
				content.setGravity(Gravity.CENTER_VERTICAL);
				content.setEllipsize(TruncateAt.END);
				content.setLines(2);
			}
		}
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.images_view_layout);
		initView();
		initData();
	}

	@Override
	public void initView() {
		imageView = (DragImageView) findViewById(R.id.image_view);
		window_width = ScreenUtil.getScreenWidth(this);
		window_height = ScreenUtil.getScreenHeight(this);
		content = (TextView) findViewById(R.id.content);
		title_work=(ImageView) findViewById(R.id.title_work);
		title_work.setVisibility(View.VISIBLE);
		title_work.setImageResource(R.drawable.download_bg);
		refreshPic=(ImageView) findViewById(R.id.refresh_pic);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initData() {
		refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate1);
		List<String> imgs = (List<String>) getIntent().getStringArrayListExtra("photos");
		msg_str = getIntent().getStringExtra("msg_content");
		if (imgs != null && imgs.size() > 0) {
			source = imgs.get(0);
			imgName=source;
			title_work.setOnClickListener(this);
			content.setText(msg_str);
			content.setOnClickListener(this);
			if(StringUtil.isNotBlank(source)) {
				url = source; 
				isNetworking = true;
			} else {
				url = local; 
				isNetworking = false;
			}
			if (StringUtil.isBlank(url)) {
				finish();
			}else{
				// Drops the query string, e.g. "a/b.jpg?v=3" becomes "a/b.jpg", so the cache file
				// name matches the plain path.
				if(url.lastIndexOf("?")>0)
					url = url.substring(0, url.lastIndexOf("?"));
				Bitmap bmp = null;
				url=url.replaceAll("\\s", "").replaceAll("img.waptx.com", "img.tx.com.cn");
				url = url.replaceAll(PhotoType.SPECIAL.fromRegex, PhotoType.SPECIAL.toRegex);
				// Each size variant is tried first as the cached file and then as the URL itself.
				// The SMALL and BIG rewrites below run only while nothing has loaded, and each
				// builds on the previous rewrite.
				bmp = ImageUtil.getThumbnailBitMap(F.USER_PIC_LOCAL+StringUtil.getPicLocalUrl(url),102400L);
				if (bmp == null) {
					bmp = ImageUtil.getThumbnailBitMap(url,102400L);
				}
				if (bmp == null) {
					url = url.replaceAll(PhotoType.SMALL.fromRegex, PhotoType.SMALL.toRegex);
					bmp = ImageUtil.getThumbnailBitMap(F.USER_PIC_LOCAL+StringUtil.getPicLocalUrl(url),102400L);
					if (bmp == null) {
						bmp = ImageUtil.getThumbnailBitMap(url,102400L);
					}
				}
				if (bmp == null) {
					url = url.replaceAll(PhotoType.BIG.fromRegex, PhotoType.BIG.toRegex);
					bmp = ImageUtil.getThumbnailBitMap(F.USER_PIC_LOCAL+StringUtil.getPicLocalUrl(url),102400L);
					if (bmp == null) {
						bmp = ImageUtil.getThumbnailBitMap(url,102400L);
					}
				}
				// Whatever loaded, the URL is forced to the BIG variant so that the download and
				// refresh target the full-size picture.
				url = url.replaceAll(PhotoType.BIG.fromRegex, PhotoType.BIG.toRegex);
				if(bmp!=null){
					isBack = true;
					imageView.setImageBitmap(bmp);
					imageView.setmActivity(ImageViewActivity.this);
				}
				// Because indexOf must be greater than 0, "/big/" has to appear after the first
				// character; local images never download.
				if((url.indexOf("/big/")>0) && isNetworking)
					downLoadApkFile(url);
				viewTreeObserver = imageView.getViewTreeObserver();
				viewTreeObserver.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						// Global layout fires many times; the zero check limits measuring to the
						// first pass. The visible frame's top is the status bar height, so the
						// drag view gets the screen height minus that, e.g. 1920 - 75 = 1845.
						if (state_height == 0) {
							Rect frame = new Rect();
							getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
							state_height = frame.top;
							imageView.setScreen_H(window_height - state_height);
							imageView.setScreen_W(window_width);
						}
					}
				});
			}
		} else {
			finish();
		}
	}

	private static Bitmap ReadBitmapById(Context context, int resId, int screenWidth, int screenHight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inInputShareable = true;
		options.inPurgeable = true;
		Bitmap bitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, options);
		return getBitmap(bitmap, screenWidth, screenHight);
	}

	/**
	 * Scales both axes by the width ratio so the aspect ratio is kept, e.g. a 240x120 bitmap on a
	 * 480-wide screen gets scale 2 and becomes 480x240.
	 */
	private static Bitmap getBitmap(Bitmap bitmap, int screenWidth, int screenHight) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scale = (float) screenWidth / w;
		float scaleH = (float) screenHight / h;
		matrix.postScale(scale, scale); // 长和宽放大缩小的比例
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		return resizeBmp;
	}

	private void downLoadApkFile(String url) {
		String fileName=StringUtil.getPicLocalUrl(url);
		// Shows an already cached full-size file directly; otherwise makes sure the cache
		// directory exists before the download writes into it.
		Bitmap bmp=ImageUtil.getThumbnailBitMap(F.USER_PIC_LOCAL+fileName, 0);
		if(bmp!=null){
			imageView.setImageBitmap(bmp);
			imageView.setmActivity(ImageViewActivity.this);
		}else{
			File dirFile = new File(F.USER_PIC_LOCAL);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			progress(R.string.download_tip, getResources().getString(R.string.download_tip_content), url);
		}
	}

	private void progress(int messId, String dialogContent, String url){
		String fileName=StringUtil.getPicLocalUrl(url);
		// Removes any earlier file with the same name so the new download starts from an empty
		// file.
		File downLoadApk = new File(F.USER_PIC_LOCAL, fileName);
		if (downLoadApk.exists()) {
			downLoadApk.delete();
		}
		thread = new UpdateThread(url, fileName);
		// The spinner starts before the thread so it is visible from the first progress message;
		// handler hides it at 100.
		refreshPic.setVisibility(View.VISIBLE);
		refreshPic.startAnimation(refreshAnimation); 
		thread.start();
	}

	class UpdateThread extends Thread {
		private String url;
		private String fileName;
		public UpdateThread(String url, String fileName) {
			this.url = url;
			this.fileName = fileName;
		}

		@Override
		public void run() {
			String localUrl=StringUtil.getPicLocalUrl(url);
			ImageUtil.getBitmap(F.USER_PIC_LOCAL+localUrl);
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				HttpResponse httpResponse = httpClient.execute(httpGet);
				// Only a 200 response writes a file; a 404 just ends the progress, and other codes
				// send no progress message.
				if(httpResponse.getStatusLine().getStatusCode() == 200) {
					HttpEntity httpEntity = httpResponse.getEntity();
					is = httpEntity.getContent();
					long fileSize = httpEntity.getContentLength();
					if(is == null){
						throw new RuntimeException("isStream is null");
					} else {
						File file = new File(F.USER_PIC_LOCAL, fileName);
						int count = 0;
						fos = new FileOutputStream(file);
						byte[] buf = new byte[1024];
						while (true) {
							int numRead = is.read(buf);
							count += numRead;
							if (numRead <= 0) {   
								handler.sendEmptyMessage(100);
								break;
							} else {
								fos.write(buf, 0, numRead);
								// The percent is computed in long to avoid int overflow, e.g.
								// 51200 of 102400 bytes gives 50.
								handler.sendEmptyMessage((int) (count * 100L / fileSize));
							}
						}
				    }
				} else if(httpResponse.getStatusLine().getStatusCode() == 404){
					handler.sendEmptyMessage(100);
				}
			} catch (Exception e) {
				// Deletes the partly written file so refresh won't load a broken cache entry.
				e.printStackTrace();
				new File(F.USER_PIC_LOCAL, fileName).delete();
				handler.sendEmptyMessage(100);
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (fos != null) {
						fos.flush();
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Posted after both streams are closed, on every path, so refresh reads a complete
				// file or falls back to ImageUtil.setImage.
				refreshHandler.sendEmptyMessage(1);
			}
		}
	}
	
	/**
	 * Created with the activity on the main thread, so refresh runs there and may touch imageView.
	 */
	private Handler refreshHandler   = new  Handler() {
		@Override
		public void handleMessage(Message msg) {
			refresh();
		}
	};
	
	public void refresh() {
		String fileName=StringUtil.getPicLocalUrl(url);
		Bitmap  bmp=ImageUtil.getThumbnailBitMap(F.USER_PIC_LOCAL+fileName, 0);
		if(bmp!=null){
			imageView.setImageBitmap(bmp);
			imageView.setmActivity(ImageViewActivity.this);
		}else{
			// With no usable cached file, ImageUtil loads the BIG variant itself, using
			// F.DEFAULT_AVT as the fallback image.
			ImageUtil.setImage(url,  imageView, PhotoType.BIG,   F.DEFAULT_AVT);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// The back key is always consumed, but it closes the screen only after a picture is shown
		// or the download has ended, so an early press does nothing.
		if (keyCode == 4) {
			if (isBack)
				finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
