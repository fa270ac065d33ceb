/*
 * Sets the user's avatar in two server calls: the picture in the face field is uploaded, then the
 * result of that upload is sent as the new head image. Each call gets retry_time attempts with a 5
 * s sleep after each failure, and if either call still fails, run() returns without touching the
 * user or the handler. On success, F.user is updated and saved before the login-action broadcast
 * and the empty handler message go out.
 */
package cn.com.obbevel.run;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import cn.com.obbevel.F;
import cn.com.obbevel.service.UserService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

import com.talrotro.PropertiesUtil;

/**
 * 头像
 */
public class FaceUpdate implements Runnable {

    private static final int retry_time = 2;
    private String face;
    private Handler handler;

    public FaceUpdate(String face, Handler handler) {
        this.face = face;
        this.handler = handler;
    }

    @Override
    public void run() {
        //上传头像
        int cnt = 0;
        AppProxyResultDo res = null;
        while (cnt < retry_time) {
            res = uploadPic();
            if (res.getStatus() == 0) {
                break;
            }
            cnt++;
            SystemClock.sleep(5 * 1000);
        }
        if (res.getStatus() != 0) {
            return;
        }
        //更新头像
        cnt = 0;
        // This local hides the face field, so from here on "face" is the upload result string, not
        // the original picture.
        final String face = res.getResult().toString();
        while (cnt < retry_time) {
            res = updatePic(face);
            if (res.getStatus() == 0) {
                break;
            }
            cnt++;
            SystemClock.sleep(5 * 1000);
        }
        if (res.getStatus() != 0) {
            return;
        }
        F.user.setImg(face);
        PropertiesUtil.getInstance().saveLocalUser();
        Intent intent = new Intent("android.intent.action.login");
        F.APPLICATION.sendBroadcast(intent);
        final Message message = new Message();
        handler.sendMessage(message);
        Log.i("data", "ok");
    }

    private AppProxyResultDo uploadPic() {
        AppProxyResultDo res = UserService.getInstance().uploadPic(face);
        return res;
    }


    private AppProxyResultDo updatePic(String face) {
        AppProxyResultDo res = UserService.getInstance().userHead(face);
        return res;
    }
}
