/*
 * Fetches a Facebook profile image into a local cache file when it is not already there and
 * uploads it through UserService. It sends the upload's result string to the handler under "DATA",
 * or an empty string when no file is available. The cache name comes from
 * StringUtil.getPicLocalUrl of the image URL with no extension added. A file already on disk is
 * reused without checking its contents.
 */
package cn.com.obbevel.run.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.obbevel.F;
import cn.com.obbevel.service.UserService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

import com.talrotro.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**   
 * @description 绑定FaceBook头像
 */
public class FaceBookFaceRun implements Runnable {
	
	private Handler handler;
	
	private String faceBookFace;
	
	private String fileName;
	
	public FaceBookFaceRun(Handler handler, String faceBookFace) {
		super();
		this.faceBookFace = faceBookFace;
		this.handler = handler;
		this.fileName = StringUtil.getPicLocalUrl(faceBookFace);
	}

	public void run() {
		File f = downloadFace();
		String face = "";
		if (f != null && f.exists()) {
			AppProxyResultDo res = UserService.getInstance().uploadPic(f);
			face = res.getResult().toString();
		}
		Message m = new Message();
		Bundle b = new Bundle();
		// The handler gets a plain string rather than a result object; an empty value means there
		// was no image file to upload.
		b.putString("DATA", face);
		m.setData(b);
		handler.sendMessage(m);
	}

	private File downloadFace() {
		File downLoad = new File(F.USER_PIC_LOCAL, fileName);
		if (!downLoad.exists()) {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(faceBookFace);
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				HttpResponse httpResponse = httpClient.execute(httpGet);
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity httpEntity = httpResponse.getEntity();
					is = httpEntity.getContent();
					if (is == null) {
						throw new RuntimeException("isStream is null");
					} else {
						File file = new File(F.USER_PIC_LOCAL, fileName);
						fos = new FileOutputStream(file);
						byte[] buf = new byte[1024];
						int ch = -1;
						int count = 0;
						while ((ch = is.read(buf)) > 0) {
							fos.write(buf, 0, ch);
							count += ch;
						}
						// A negative content length means the size is unknown, so the check is
						// skipped. Otherwise a short body, for example 900 bytes read of a
						// declared 1024, throws so that the catch deletes the partial file.
						if (httpEntity.getContentLength() >= 0 && count != httpEntity.getContentLength()) {
							throw new IOException("incomplete download");
						}
					}
				} else if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_FOUND) {
					// No file is written.
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Runs on any exception, including the null-stream case, so the existence check
				// below returns null rather than a partial image.
				downLoad.delete();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (fos != null) {
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Each call creates its own DefaultHttpClient, so its connections are shut down
				// whatever the outcome.
				httpClient.getConnectionManager().shutdown();
			}
			// On a 404 or any other non-200 status nothing was written, so this returns null.
			downLoad = new File(F.USER_PIC_LOCAL, fileName);
			if (downLoad.exists()) {
				return downLoad;
			} else {
				return null;
			}
		} else {
			return downLoad;
		}
	}
	

}
