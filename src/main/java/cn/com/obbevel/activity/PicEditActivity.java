/*
 * Lets the user position an image under a square crop frame and returns the cropped picture.
 * initData loads a thumbnail of the path in the tmpPic extra and centres it. onTouch drags or
 * pinch-scales the image by rewriting matrix. onSubmit takes a screenshot of the window, cuts out
 * the len-by-len square centred in the ClipView area, shrinks it to 128×128 and writes it as a PNG
 * whose path is returned in the pic extra. Cancel and back both return RESULT_CANCELED with close
 * set to true.
 */
package cn.com.obbevel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.FloatMath;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.com.obbevel.R;

import com.talrotro.ImageUtil;
import com.talrotro.ScreenUtil;
import com.talrotro.StringUtil;
import com.widget.ClipView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PicEditActivity extends BaseActivity implements View.OnTouchListener {
	private ClipView clipview;
	private ImageView srcPic;
	private int statusBarHeight = 0;
	private int titleBarHeight = 0;
	/**
	 * Side of the crop square in pixels, set to 85% of the screen width; for example, a screen
	 * 1080 wide gives 918.
	 */
	private int len = 0;
	private Bitmap photo;
	private String tmpPic;
	private static final String TAG = "11";

	/** 定义三个模式 **/
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;

	Matrix matrix = new Matrix();
	/**
	 * Copy of matrix taken at the start of a gesture. Each move rebuilds matrix from this copy, so
	 * translations and scales do not accumulate per event.
	 */
	Matrix savedMatrix = new Matrix();

	// 默认为无模式
	int mode = NONE;
	// 预定义拖动与放大缩小的点
	PointF start = new PointF();
	PointF mid = new PointF();
	/**
	 * Distance between the fingers when the pinch began; the zoom factor is taken relative to it.
	 */
	float oldDist = 1f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_edit);
		initView();
		initData();
	}

	@Override
	public void initView() {

		clipview = (ClipView) findViewById(R.id.clipview);
		srcPic = (ImageView) findViewById(R.id.src_pic);
	}

	@Override
	public void initData() {
		tmpPic = getIntent().getStringExtra("tmpPic");
		int width = ScreenUtil.getScreenWidth(this);
		len = width * 85 / 100;
		Log.d("PicEditActivity", "pic uri:" + tmpPic);
		photo = ImageUtil.getThumbnailBitMapByMinLength(tmpPic, len);
		// center runs before setImageMatrix, so the first frame already shows the image centred.
		center();
		srcPic.setImageBitmap(photo);
		srcPic.setOnTouchListener(this);
		srcPic.setImageMatrix(matrix);
	}

	private void center() {
		Matrix m = new Matrix();
		m.set(matrix);
		// Maps the bitmap bounds through the current matrix to get its on-screen rectangle, then
		// shifts it so its centre matches the screen's. For example, a 1080×1920 screen and a
		// 918×1200 image at the origin give deltaX 81 and deltaY 360.
		RectF rect = new RectF(0, 0, photo.getWidth(), photo.getHeight());
		m.mapRect(rect);

		float height = rect.height();
		float width = rect.width();

		float deltaY = 0, deltaX = 0;

		deltaY = (ScreenUtil.getScreenHeight(this) - height) / 2 - rect.top;
		deltaX = (ScreenUtil.getScreenWidth(this) - width) / 2 - rect.left;

		matrix.postTranslate(deltaX, deltaY);
	}

	public void onCancle(View v) {
		Intent itent = new Intent();
		itent.putExtra("close", true);
		this.setResult(RESULT_CANCELED, itent);
		finish();
	}

	public void onSubmit(View v) {
		// 剪切返回
		String finalUri = "";
		Bitmap finalBitmap = getBitmap();
		FileOutputStream fos = null;
		try {
			finalUri = StringUtil.getRandomPicUri();
			fos = new FileOutputStream(new File(finalUri));
			finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// If the file cannot be opened, the method returns without setting a result and the
			// editor stays open.
			return;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Intent itent = new Intent();
		// A close value of false tells the caller that a picture was produced.
		itent.putExtra("close", false);
		itent.putExtra("pic", finalUri);
		this.setResult(RESULT_OK, itent);
		finish();
	}

	@Override
	protected void onDestroy() {
		Log.d("PicEditActivity", "销毁图片");
		if (photo != null && photo.isRecycled() == false) {
			photo.recycle();
			photo = null;
		}
		super.onDestroy();

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		// 通过与运算保留最后八位 MotionEvent.ACTION_MASK = 255
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// 主点按下
		case MotionEvent.ACTION_DOWN:
			// The drag delta is measured from this touch point and applied to this saved matrix.
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			Log.d(TAG, "mode=DRAG");
			mode = DRAG;
			break;
		// 副点按下
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			Log.d(TAG, "oldDist=" + oldDist);
			// Pinches that start with the fingers closer than 10 px are ignored, which avoids a
			// huge scale from a tiny starting distance.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
				Log.d(TAG, "mode=ZOOM");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture; the remaining finger does nothing until a new
			// ACTION_DOWN.
			mode = NONE;
			Log.d(TAG, "mode=NONE");
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				Log.d(TAG, "newDist=" + newDist);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// For example, fingers 100 px apart at the start and 150 px now scale by 1.5
					// about the starting midpoint.
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		}
		view.setImageMatrix(matrix);
		// Returning true consumes the down event, so later move and up events keep arriving.
		return true;
	}

	private float spacing(MotionEvent event) {
		// This is only called with two or more pointers down: on ACTION_POINTER_DOWN, or in ZOOM
		// mode, which any pointer going up clears.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent itent = new Intent();
			itent.putExtra("close", true);
			this.setResult(RESULT_CANCELED, itent);
			finish();
			return true;
		}

		// Keys other than back are not consumed here.
		return false;
	}

	private Bitmap getBitmap() {
		// Bar heights must be measured first, because the screenshot covers the whole window and
		// the crop offsets add them.
		getBarHeight();
		Bitmap bitMap = takeScreenShot();
		clipview = (ClipView) findViewById(R.id.clipview);
		int left = clipview.getWidth();
		// Crop origin example: a 1080×1600 ClipView with len 918 gives x 81 and y 341, plus both
		// bar heights.
		int top = clipview.getHeight();
		// 根据屏幕截图和要保存的区域生成新的位图
		Bitmap finalBitmap = Bitmap.createBitmap(bitMap, (left - len) / 2, (top - len) / 2 + titleBarHeight + statusBarHeight, len,
				len);
		return ImageUtil.resizeBitmap(finalBitmap, 128, 128);
	}

	private void getBarHeight() {
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The visible frame starts below the status bar, so its top is the status bar height. The
		// content view's top minus that height is the title bar height.
		statusBarHeight = frame.top;
		int contenttop = getWindow().findViewById(android.R.id.content).getTop();
		// statusBarHeight是上面所求的状态栏的高度
		titleBarHeight = contenttop - statusBarHeight;
		Log.v("11", "statusBarHeight = " + statusBarHeight + ", titleBarHeight = " + titleBarHeight);
	}

	private Bitmap takeScreenShot() {
		View view = getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		// The bitmap is the decor view's drawing cache, so it contains what is drawn on screen,
		// including the image as positioned by matrix.
		return view.getDrawingCache();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void receiveMessage(int messageId, int status, String text, Object msg) {
	}
}
