/*
 * Queries the server version for the current versionName and channel unless UpdateInfo.versionName
 * is "0". On status 0 the result JSON is parsed into AppVersionDo and its version, URL and content
 * are copied into UpdateInfo's static fields. If a handler was given, it then waits until at least
 * five seconds have passed since the start and sends an empty message; a "0" versionName or a
 * non-zero status sends nothing.
 */
package cn.com.obbevel.run;

import android.os.Handler;
import android.os.Message;

import cn.com.obbevel.service.UpdateInfo;
import cn.com.obbevel.service.UpdateService;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.AppVersionDo;

import com.talrotro.JsonUtil;

/**
 * 查询服务器上的版本信息
 * 
 *
 */

public class UpdateVersionThread extends Thread{
	
	private Handler handler;
	private String channel;
	
	public UpdateVersionThread(Handler mHandler,String channel){
		this.handler = mHandler;
		this.channel = channel;
	}

	@Override
	public void run() {
		
		UpdateService update = UpdateService.getInsatance();
		// Start time, used below to pad the wait before notifying up to five seconds.
		long time = System.currentTimeMillis();
		if(!"0".equals(UpdateInfo.versionName)){
			AppProxyResultDo app = update.queryWebVersion(UpdateInfo.versionName,channel);
			if(app.getStatus() == 0){
				try{
					// A parse failure is swallowed, so UpdateInfo keeps its earlier values but the
					// handler is still notified.
					AppVersionDo bean = JsonUtil.Json2T(app.getResult().toString(), AppVersionDo.class);
					if(bean != null){
						UpdateInfo.SERVER_VERSION = bean.getClientVersion();
						UpdateInfo.DOWNLOAD_URL = bean.getUrl();
						UpdateInfo.UPDATE_CONTENT = bean.getContent();
					}
				} catch (Exception e) {
				}
				if (handler != null) {
					// 至少等待5秒后再通知
					long poor = 5 * 1000 - (System.currentTimeMillis() - time); 
					if (poor > 0) {
						try {
							sleep(poor);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} 
					Message message = new Message();
					handler.sendMessage(message);
				}

			}
		}
	}
	
}
