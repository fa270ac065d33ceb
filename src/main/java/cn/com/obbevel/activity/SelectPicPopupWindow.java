/*
 * Offers a choice of photo source and reports the captured or picked image path back to the
 * caller. Take photo starts the camera with request 201, and pick photo opens the gallery with
 * request 202. onActivityResult turns either result into a pic extra returned with RESULT_OK.
 * Dismissing without an image returns result code 1000 with close set to true. This applies to the
 * cancel button, the back key, a touch the popup views do not consume, and an unknown request
 * code.
 */
package cn.com.obbevel.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class SelectPicPopupWindow extends BaseActivity implements
		View.OnClickListener {

	private TextView btn_take_photo, btn_pick_photo, btn_cancel;
	private LinearLayout layout;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pic_popupwindow);

		btn_take_photo = (TextView) this.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (TextView) this.findViewById(R.id.btn_pick_photo);
		btn_cancel = (TextView) this.findViewById(R.id.btn_cancel);
		layout = (LinearLayout) this.findViewById(R.id.pop_layout);
		// Consume clicks on the popup itself so they don't close it
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		btn_cancel.setOnClickListener(this);
		btn_pick_photo.setOnClickListener(this);
		btn_take_photo.setOnClickListener(this);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The activity receives only touches that no view consumed, such as touches outside the
		// popup layout, and any such touch closes the chooser.
		Intent itent = new Intent();
		itent.putExtra("close", true);
		setResult(1000, itent);
		finish();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 202:
			// A cancelled pick leaves this popup open, because finish is called only on success.
			if (resultCode == RESULT_OK && data != null) {
				Intent itent = new Intent();
				Uri selectedImage = data.getData();
				// Looks up the file system path for the picked content URI through the MediaStore
				// DATA column and returns it as pic.
				String[] filePathColumns = { MediaStore.Images.Media.DATA };
				Cursor c = getContentResolver().query(selectedImage,
						filePathColumns, null, null, null);
				if (c != null)
					c.moveToFirst();
				int columnIndex = c.getColumnIndex(filePathColumns[0]);
				String picturePath = c.getString(columnIndex);
				c.close();
				itent.putExtra("pic", picturePath);
				setResult(RESULT_OK, itent);
				finish();
			}
			break;
		case 201:

			if (resultCode == RESULT_OK && data != null) {
				String sdState = Environment.getExternalStorageState();
				if (sdState.equals(Environment.MEDIA_MOUNTED)) {
					// The file name is the current time in the pattern yyyyMMdd_hhmmss plus .jpg,
					// placed under F.USER_PIC_LOCAL.
					DateFormat df = new DateFormat();
					String name = df.format("yyyyMMdd_hhmmss",
							Calendar.getInstance(Locale.CHINA)) + ".jpg";
					// The camera intent was started without an output URI, so the result carries
					// only a Bitmap in the data extra, which is written out here at JPEG quality
					// 100.
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					FileOutputStream fos = null;
					boolean saved = false;
					String filename = F.USER_PIC_LOCAL + name;
					try {
						fos = new FileOutputStream(filename);
						saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						if (fos != null) {
							try {
								fos.flush();
								fos.close();
							} catch (IOException e) {
								// A failure while flushing or closing marks the save as failed, so
								// no path to a possibly incomplete file is returned.
								saved = false;
								e.printStackTrace();
							}
						}
					}
					// If storage is not mounted or the save failed, finish is called without a
					// result being set.
					if (saved) {
						Intent itent = new Intent();
						itent.putExtra("pic", filename);
						setResult(RESULT_OK, itent);
					}
				}

			}
			finish();
			break;
		default:
			Intent itent = new Intent();
			itent.putExtra("close", true);
			setResult(1000, itent);
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_take_photo) {
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(openCameraIntent, 201);
		} else if (id == R.id.btn_pick_photo) {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, 202);
		} else if (id == R.id.btn_cancel) {
			Intent itent = new Intent();
			itent.putExtra("close", true);
			setResult(1000, itent);
			finish();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent itent = new Intent();
			itent.putExtra("close", true);
			setResult(1000, itent);
			finish();
			return true;
		}
		// Keys other than back are reported as not handled.
		return false;
	}

	@Override
	public void receiveMessage(int code, int serviceCode, String content, Object msg) {

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}
}
