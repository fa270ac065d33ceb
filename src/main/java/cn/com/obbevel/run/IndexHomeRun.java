/*
 * Loads the home page data from CommonService, retrying once after a 2 s sleep, and always posts
 * the last result to the handler under "DATA".
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.CommonService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

public class IndexHomeRun implements Runnable {

    private static final int try_time = 2;
    private Handler handler;

    public IndexHomeRun(Handler handler) {
        this.handler = handler;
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
            // The pause is shorter than in the other runners, so two failures delay the reply by 4
            // s instead of 10 s.
            SystemClock.sleep(2 * 1000);
        }
        final Message msg = handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", app);
        msg.setData(bundle);
        msg.sendToTarget();
    }


    private AppProxyResultDo getApp() {
        return CommonService.getInstance().indexHome();
    }
}
