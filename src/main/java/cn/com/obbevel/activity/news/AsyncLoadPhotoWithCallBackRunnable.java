/*
 * Downloads one file on whatever thread runs it and posts a callback to the given handler when the
 * download reports the expected local path. The static running set is shared by all instances; run
 * only removes this url from it, after a download that does not throw. Failures are only logged.
 */
package cn.com.obbevel.activity.news;

import android.os.Handler;
import android.util.Log;

import com.talrotro.HttpUtil;

import java.util.HashSet;
import java.util.Set;

public class AsyncLoadPhotoWithCallBackRunnable implements Runnable {
	
	
	public static Set<String> running = new HashSet<String>();
	
	private String url = null;
	private String filePath = null;
	private String dir = null;
	private Handler handler;
	private Runnable callback;
	/**
	 * 构造函数
	 * 
	 * @param handler
	 * @param url
	 *            照片url
	 * @param filepath
	 *            照片下载路径(包含文件名)
	 * @param dir
	 * @param callback
	 */
	public AsyncLoadPhotoWithCallBackRunnable(Handler handler, String url,
			String filepath, String dir, Runnable callback) {
		this.handler = handler;
		this.url = url;
		this.filePath = filepath;
		this.dir = dir;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			String filePath = HttpUtil.downloadBinaryWithDir(this.url,
					this.filePath, this.dir);
			// Success means the returned path equals the requested filePath; any other return,
			// null included, counts as an error, and the callback is not posted.
			if (this.filePath.equals(filePath)) {
				Log.d("AsyncLoadPhotoWithCallBackRunnable", "download:"
						+ this.url + " success localfile:" + this.filePath);
				// The callback runs on the handler's thread, not on the download thread.
				handler.post(callback);
			} else {
				Log.d("AsyncLoadPhotoWithCallBackRunnable", "download:"
						+ this.url + " error");
			}
			running.remove(url);
		} catch (Throwable e) {
			e.printStackTrace();
			Log.d("AsyncLoadPhotoWithCallBackRunnable", "fail"+e.getMessage());
		} 
	}

}
