/*
 * Fetches one page of fans for toUserId from CommonService, trying up to twice with a 5 s sleep
 * after each failure, then always posts one message to the handler. The bundle carries the last
 * result under "DATA", whether it failed or not, and echoes the endtime cursor under "ENDTIME".
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.CommonService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

public class FansRun implements Runnable {

    private static final int try_time = 2;
    private Handler handler;
    int toUserId;
    long endtime;//分页id

    public FansRun(Handler handler, int toUserId, long endtime) {
        this.handler = handler;
        this.toUserId = toUserId;
        this.endtime = endtime;
    }


    @Override
    public void run() {
        int cnt = 0;
        AppProxyResultDo app = null;
        while (cnt < try_time) {
            app = getApp();
            if (app.getStatus() == 0) {
                break;
            }
            cnt++;
            // The sleep also runs after the last attempt, so two failures delay the message by 10
            // s.
            SystemClock.sleep(5 * 1000);
        }
        final Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", app);
        bundle.putLong("ENDTIME", endtime);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    private AppProxyResultDo getApp() {
        return CommonService.getInstance().fans(toUserId, endtime);
    }
}
