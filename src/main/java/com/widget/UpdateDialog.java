/*
 * Checks for a newer app version, downloads the package and offers to install it. showDialog runs
 * the check at most once per day unless triggered by hand, and on a hit shows a prompt whose OK
 * button starts the download. The download path creates the package directory, deletes any old
 * file, shows a horizontal progress dialog and starts UpdateThread. That thread fetches the file
 * by HTTP GET and reports percentages through handler. It reports 404, failure and completion
 * through haveDownHandler. Both Handlers are created when the object is built, so their messages
 * run on the thread that constructed it.
 */
package com.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.service.UpdateInfo;

import com.talrotro.DialogUtil;
import com.talrotro.PropertiesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 版本更新
 */
public class UpdateDialog {
	private ProgressDialog pBar;
	private PropertiesUtil prop;
	private Activity context;

	public static Handler refreshTitleHandler;
	
	public UpdateDialog(Activity context){
		this.context = context;
	}
	/**
	 * 提示版本更新
	 * @param isOnclick
	 */
	public void showDialog(boolean isOnclick){
		prop = PropertiesUtil.getInstance();
		// 系统更新
		// 距上次检查不足一天且非手动触发时不检查版本
		long news = System.currentTimeMillis();
		long old = prop.getLong(PropertiesUtil.SpKey.version, 0);
		// Elapsed milliseconds are cut to whole days. For example, 10 hours is 36,000,000 ms,
		// which gives 36000, then 1500, then 25, then 0 days, so an automatic call skips the
		// check. With no stored time, old is 0 and the check runs.
		if(( ((news - old)/1000/24/60/60)) < 1 && !isOnclick) {
			// 上次检查时间保持不变
		} else {
			// 是否有最新版本
			boolean flag = UpdateInfo.inspectionUpdate();
			// The check time is stored only when a newer version is found, so an automatic call
			// with no update checks again next time.
			if (flag) {
				// 提示用户更新
				checkVersion();
				prop.setLong(PropertiesUtil.SpKey.version, news);
			} else if(isOnclick){
				// 提示已是最新版本
				Toast.makeText(context, "已是最新版本!", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 检查版本
	 */
	private void checkVersion() {
		// The download URL is read from UpdateInfo when OK is clicked, not when the prompt is
		// built.
		DialogUtil.showDialog(context, UpdateInfo.UPDATE_CONTENT,"温馨提示", new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String url = UpdateInfo.DOWNLOAD_URL;
				downLoadApkFile(url);
			}
		});
	}
	
	/**
	 * 下载最新的安装包
	 * @param url
	 */
	private void downLoadApkFile(String url) {
		// mkdirs also creates missing parent directories before the file is written.
		File dirFile = new File(F.USER_APK_LOCAL);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		progress("下载最新安装包", "请稍等...", url);
	}
	
	// 进度线程
	UpdateThread thread = null;
	private void progress(String title, String msg, String downLoadUrl) {
		String fileName = UpdateInfo.getApkName();
		// 已存在的旧文件先删除
		File downLoadApk = new File(F.USER_APK_LOCAL, fileName);
		if (downLoadApk.exists()) {
			downLoadApk.delete();
		}

		pBar = new ProgressDialog(context);
		thread = new UpdateThread(downLoadUrl, fileName);
		pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pBar.setMessage(msg);
		pBar.setTitle(title);
		pBar.setProgress(0);
		pBar.setMax(100);
		// Not cancelable, so back only reaches onKeyListener; it does not cancel the dialog by
		// default.
		pBar.setCancelable(false);
		pBar.setOnKeyListener(onKeyListener);
		pBar.show();
		thread.start();
	}
	
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
			// Back pressed down dismisses the progress dialog. Nothing stops the thread, so the
			// download keeps running. Returning false leaves the key event unconsumed.
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					pBar.dismiss();
				}
				break;
			default:
				break;
			}
			return false;
		}
	};

	// 下载线程
	class UpdateThread extends Thread {

		private String url, fileName;

		public UpdateThread(String url, String fileName) {
			this.url = url;
			this.fileName = fileName;
		}

		public void run() {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);

			HttpResponse httpResponse;
			try {
				httpResponse = httpClient.execute(httpGet);
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

					HttpEntity httpEntity = httpResponse.getEntity();
					InputStream is = httpEntity.getContent();
					// Total size from the response, used as the denominator of the progress
					// percentage.
					long fileSize = httpEntity.getContentLength();
					if (is == null) {
						throw new RuntimeException("isStream is null");
					}
					File file = new File(F.USER_APK_LOCAL, fileName);
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(file);
						byte[] buf = new byte[1024];
						int ch = -1;
						int i = 0;
						// Reads up to 1024 bytes per pass and adds each count to i. The loop stops
						// on a read of 0 or less. For example, i = 512000 of a 1024000-byte file
						// sends 50.
						do {
							ch = is.read(buf);
							i += ch;
							if (ch <= 0)
								break;
							fos.write(buf, 0, ch);
							// 更新进度条
							handler.sendEmptyMessage((int) ((i * 100L) / fileSize));
						} while (true);
					} finally {
						if (fos != null)
							fos.close();
						is.close();
					}
					// 下载完毕后，弹出安装程序
					haveDownLoad(fileName);
				} else if (httpResponse.getStatusLine().getStatusCode() == 404) {
					// The missing-package message is posted to the Handler's thread and closes the
					// progress dialog first.
					haveDownHandler.post(new Runnable() {
						public void run() {
							Toast toast = Toast
									.makeText(
											context,
											context.getResources().getString(
													R.string.not_found_corresponding_apk),
											Toast.LENGTH_LONG);
							pBar.cancel();
							toast.show();
						}
					});

				} else {
					// Any status other than 200 or 404 is treated as a failed download.
					downloadFailed();
				}
			} catch (Exception e) {
				// Network, stream and file errors all end in the same failure message.
				e.printStackTrace();
				downloadFailed();
			}
		}
	};

	/**
	 * 更新进度条
	 **/
	private Handler handler = new Handler() {
		//既然有控件更新，那么必然要重写handleMessage方法。 
		public void handleMessage(Message msg) {
			// At 100 percent the progress dialog is closed; setProgress still runs on it.
			if (msg.what >= 100) {
				pBar.cancel();
			}
			pBar.setProgress(msg.what);
			super.handleMessage(msg);
		}
	};

	// 下载完毕后，弹出安装新版本程序
	protected void haveDownLoad(final String fileName) {
		// Called from the download thread once the file is complete; the install prompt itself is
		// posted to haveDownHandler.
		pBar.cancel();
		haveDownHandler.post(new Runnable() {
			public void run() {
				Dialog installDialog = new AlertDialog.Builder(context)
						.setTitle(context.getResources().getString(R.string.download_complete))
						.setMessage(context.getResources().getString(R.string.whether_install_new_application))
						.setPositiveButton(context.getResources().getString(R.string.installation),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										installNewApk(fileName);
									}
								})
						.setNegativeButton(context.getResources().getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Declining the install deletes the downloaded package.
										File downLoadApk = new File(
												F.USER_APK_LOCAL,
												fileName);
										if (downLoadApk.exists()) {
											downLoadApk.delete();
										}
									}
								}).create();
				// The install prompt can only be closed by one of its two buttons.
				installDialog.setCancelable(false);
				installDialog.show();
			}
		});
	}

	/**
	 * Created at field initialisation, so runnables posted here run on the thread that constructed
	 * this UpdateDialog.
	 */
	private Handler haveDownHandler = new Handler();

	// 下载失败时关闭进度条并提示
	private void downloadFailed() {
		haveDownHandler.post(new Runnable() {
			public void run() {
				pBar.cancel();
				Toast.makeText(context, "下载失败!", Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 安装新程序
	private void installNewApk(String fileName) {
		// Opens the package with the system installer through ACTION_VIEW and the Android package
		// MIME type, in a new task.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(F.USER_APK_LOCAL,
				fileName)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
}
