/*
 * Binds a Facebook account to a phone and code. run first makes sure the image at headimgurl
 * exists as a local file, downloading it only if absent, then uploads that file through
 * UserService to get a face value. It then calls FaceBookService's binding with the user details
 * and that face, and posts the result to the handler as "DATA" with what = 8. If no file is
 * obtained, the face is sent as an empty string.
 */
package cn.com.obbevel.run.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.obbevel.F;
import cn.com.obbevel.service.FaceBookService;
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
 * @description      FaceBoook 绑定
 */
public class FaceBookBingdingRung implements Runnable {
	
	private Handler handler;
	
	private String phone;
	
	private String code;
	
	private String fbid;
	private String nickname;
	private String headimgurl;
	private int sex;
	private String fileName;

	public FaceBookBingdingRung(Handler handler, String phone, String code,
			String nickname, String headimgurl, String fbid,  int sex) {
		super();
		this.fbid = fbid;
		this.handler = handler;
		this.phone = phone;
		this.code = code;
		this.nickname = nickname;
		this.headimgurl = headimgurl;
		this.sex = sex;
		// The cache name is derived from the image URL plus ".png", so the same URL always maps to
		// the same file under F.USER_PIC_LOCAL and is reused without a new download.
		this.fileName = StringUtil.getPicLocalUrl(headimgurl) + ".png";
	}

	public void run() {
		File f = downloadFace();
		String face = "";
		if (f != null && f.exists()) {
			AppProxyResultDo res = UserService.getInstance().uploadPic(f);
			face = res.getResult().toString();
		}
		AppProxyResultDo app = FaceBookService.getInstance().facebookBinding(phone, code, 
				fbid, nickname, face, sex);
		
		// obtainMessage binds the message to this handler, so sendToTarget delivers it there.
		Message m = handler.obtainMessage();
		Bundle b = new Bundle();
		b.putSerializable("DATA", app);
		m.what = 8;
		m.setData(b);
		m.sendToTarget();
	}

	/**
	 * Returns the cached or freshly downloaded file, or null on a 404 or when the copy failed.
	 * Other non-200 statuses write nothing, so they also end with null.
	 */
	private File downloadFace() {
		File downLoad = new File(F.USER_PIC_LOCAL, fileName);
		if (!downLoad.exists()) {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(headimgurl);
			InputStream is = null;
			FileOutputStream fos = null;
			// Set only after the whole body has been copied, and cleared if closing the stream
			// fails; the finally block relies on it to delete a partial file.
			boolean complete = false;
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
						complete = true;
					}
				} else if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_FOUND) {
					// Returning here still runs the finally block, so the connection manager is
					// shut down.
					return null;
				}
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

				if (fos != null) {
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
						complete = false;
						e.printStackTrace();
					}
				}
				// Deletes only when this call opened the file, so an exception before the file was
				// created removes nothing already on disk.
				if (fos != null && !complete) {
					new File(F.USER_PIC_LOCAL, fileName).delete();
				}
				httpClient.getConnectionManager().shutdown();
			}
			// The disk decides the result: after a failed copy the file was deleted above, so null
			// comes back.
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
