/*
 * Plays a GIF in a TxDialog for about seven seconds and then closes it. There are three show
 * paths: a resource id, a raw resource stream, or an image file that is cached or downloaded
 * first. Each path cancels the earlier dialog, inflates the shop layout, loads the GIF view, shows
 * the dialog and calls time(). A daemon Timer posts message 1 every second; the handler lowers
 * OVER_TIME and calls dismiss() once it reaches zero. The timer, the counter and the GIF view are
 * shared across the paths, so each new show starts the countdown again.
 */
package cn.com.obbevel.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.obbevel.F;
import cn.com.obbevel.R;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talrotro.ImageUtil;
import com.talrotro.ScreenUtil;
import com.talrotro.StringUtil;
import com.widget.TypegifView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class ShopDialogShow {
	private Activity activity;
	private TxDialog txDialog;
	private int size;
	private int resId;
	private String url;
	private TypegifView loading;
	private Timer timer;
	private TimerTask task;
	/**
	 * Held per ShopDialogShow instance, separate from ShopDialog's counter.
	 * time() resets it to 7.
	 */
	private int OVER_TIME = 7;
	// counts down one tick per second and closes the dialog when it runs out
	private final Handler handler = new Handler() {

		// Handled on the thread that created the handler rather than on the Timer thread. Trace:
		// from 7, ticks at 1 s through 7 s give 6 down to 0, and the last one cancels the timer
		// and closes the dialog.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				OVER_TIME--;
				if (OVER_TIME <= 0) {
					timer.cancel();
					dismiss();
				}
				break;
			}
		}
	};

	public ShopDialogShow(Activity activity) {
		this.activity = activity;
		this.size = ScreenUtil.getScreenWidth(activity);
	}

	public void showTips(int resId) {
		if (this.txDialog != null) {
			this.txDialog.cancel();
			this.txDialog = null;
		}
		this.resId = resId;
		LinearLayout loginForm = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.shop_dialog, null);
		loading = (TypegifView) loginForm.findViewById(R.id.gifView1);
		loading.setSrc(resId);
		txDialog = new TxDialog(this.activity, R.style.mcdialog);
		// The size is fixed at 300 by 300 and does not use the stored screen width.
		this.txDialog.setDialogSize(300, 300);
		this.txDialog.setMyContentView(loginForm);
		this.txDialog.setCancelable(true);
		this.txDialog.show();
		// Starting after show() means the countdown measures time from when the dialog is on
		// screen.
		loading.setStart();
		time();
	}

	private void time() {
		if (timer != null) {
			// Stops the previous timer so only one task posts ticks at a time.
			timer.cancel();
		}
		timer = new Timer(true);
		task = new makeTask();
		// The first tick arrives after a 1000 ms delay, then one arrives every 1000 ms.
		timer.schedule(task, 1000, 1000);
		OVER_TIME = 7;
	}

	public void showTils(int red) {
		if (this.txDialog != null) {
			this.txDialog.cancel();
			this.txDialog = null;
		}
		LinearLayout loginForm = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.shop_dialog, null);
		loading = (TypegifView) loginForm.findViewById(R.id.gifView1);
		InputStream is = activity.getResources().openRawResource(red);
		// Errors are only printed. The dialog is still created and shown below, with neither
		// animation nor countdown.
		try {
			loading.setSrc(is);
			loading.setStart();
			time();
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
		txDialog = new TxDialog(this.activity, R.style.mcdialog);
		this.txDialog.setDialogSize(300, 300);
		this.txDialog.setMyContentView(loginForm);
		this.txDialog.setCancelable(true);
		this.txDialog.show();
	}

	public void showTips(String url) {
		if (this.txDialog != null) {
			this.txDialog.cancel();
			this.txDialog = null;
		}
		this.url = url;
		LinearLayout loginForm = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.shop_dialog, null);
		loading = (TypegifView) loginForm.findViewById(R.id.gifView1);
		// The local copy is looked up at F.USER_PIC_LOCAL plus the name derived from the URL. The
		// download callback reads from the same kind of path built from its URI.
		File file = new File(F.USER_PIC_LOCAL + StringUtil.getPicLocalUrl(this.url));
		if (file.exists()) {
			InputStream is = null;
			try {
				is = new FileInputStream(file);
				loading.setSrc(is);
				loading.setStart();
				time();
			} catch (FileNotFoundException e) {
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
		} else {
			// On a cache miss the dialog appears immediately, but the GIF and the countdown begin
			// only in onLoadingComplete. A failed or cancelled load leaves the dialog open until
			// the user cancels it or dismiss() is called.
			ImageUtil.setImage(this.url, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					InputStream is = null;
					try {
						File file = new File(F.USER_PIC_LOCAL + StringUtil.getPicLocalUrl(imageUri));
						is = new FileInputStream(file);
						loading.setSrc(is);
						loading.setStart();
						time();
					} catch (FileNotFoundException e) {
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

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
		txDialog = new TxDialog(this.activity, R.style.mcdialog);
		this.txDialog.setDialogSize(300, 300);
		this.txDialog.setMyContentView(loginForm);
		this.txDialog.setCancelable(true);
		this.txDialog.show();

	}

	public void dismiss() {
		if (this.txDialog != null) {
			// loading is assigned before txDialog on every show path, so it is set whenever this
			// branch runs.
			loading.setStop();
			this.txDialog.dismiss();
		}
	}

	/**
	 * Its run() executes on the Timer's background thread and only hands message 1 to the handler.
	 */
	private class makeTask extends TimerTask {

		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}
}
