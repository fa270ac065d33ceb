/*
 * Plays a GIF in a BallDialog for about seven seconds and then closes it. Each show method cancels
 * the previous dialog and inflates the shop layout. It feeds the GIF view from a resource id, a
 * raw resource stream, or a cached or downloaded image file, shows the dialog, and calls time().
 * time() starts a daemon Timer whose task posts message 1 each second; the handler counts
 * OVER_TIME down and calls dismiss() at zero. The timer, the counter and the current GIF view are
 * shared by all paths, so any new show restarts the countdown.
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

public class ShopDialog {
	private Activity activity;
	private BallDialog txDialog;
	private int size;
	private int resId;
	private String url;
	private TypegifView loading;
	private Timer timer;
	private TimerTask task;
	/**
	 * Held per ShopDialog instance. time() resets it to 7 on each start.
	 */
	private int OVER_TIME = 7;
	// counts down one tick per second and closes the dialog when it runs out
	private final Handler handler = new Handler() {

		// This runs on the thread that built the handler, not on the Timer thread, so the counter
		// and the dialog are touched only there. Trace: starting at 7, ticks at 1 s through 7 s
		// leave 6 down to 0, and the seventh tick cancels the timer and dismisses.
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

	public ShopDialog(Activity activity) {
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
		txDialog = new BallDialog(this.activity, R.style.mcdialog);
		// Fixed at 300 by 300, whatever screen width the constructor read.
		this.txDialog.setDialogSize(300, 300);
		this.txDialog.setMyContentView(loginForm);
		this.txDialog.setCancelable(true);
		this.txDialog.show();
		// Animation and countdown start after show(), so the seven seconds count from when the
		// dialog appears.
		loading.setStart();
		time();
	}

	private void time() {
		// Cancelling the old timer stops its ticks from shortening the restarted countdown.
		if (timer != null) {
			timer.cancel();
		}
		// Drops a tick already queued by the old timer, which would otherwise decrement the
		// freshly reset counter.
		handler.removeMessages(1);
		timer = new Timer(true);
		task = new makeTask();
		// The first tick comes after 1000 ms and then one follows every 1000 ms.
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
		// Any failure here is only logged. The dialog below is still shown, but with no animation
		// and no countdown.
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
		txDialog = new BallDialog(this.activity, R.style.mcdialog);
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
		// The cache path is F.USER_PIC_LOCAL plus the local name derived from the URL.
		// onLoadingComplete rebuilds the same path from the URI it receives.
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
			// The image is not cached yet, so the dialog is shown at once and the GIF and
			// countdown start only when loading completes. On failure or cancel nothing starts,
			// and the dialog stays until the user cancels it or dismiss() runs.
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
		txDialog = new BallDialog(this.activity, R.style.mcdialog);
		this.txDialog.setDialogSize(300, 300);
		this.txDialog.setMyContentView(loginForm);
		this.txDialog.setCancelable(true);
		this.txDialog.show();

	}

	public void dismiss() {
		if (this.txDialog != null) {
			// Every show path sets loading before txDialog, so loading is non-null whenever
			// txDialog is.
			loading.setStop();
			this.txDialog.dismiss();
		}
	}

	/**
	 * Runs on the Timer's background thread and only posts message 1, leaving all view work to the
	 * handler.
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
