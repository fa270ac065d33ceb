/*
 * Loads footdata results for a keyword from DataService, with up to two attempts 5 s apart, and
 * delivers the final result to the handler under "DATA".
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.DataService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**
 * 近期赛事
 */
public class FootDataRun implements Runnable {

    private static final int try_time = 2;
    private Handler handler;
    private String keyword;

    public FootDataRun(Handler handler, String keyword) {
        this.handler = handler;
        this.keyword = keyword;
    }


    @Override
    public void run() {
        int cnt = 0;
        AppProxyResultDo app = null;
        while (cnt < try_time) {
            app = DataService.getInstance().footdata(keyword);
            if (app.getStatus() == 0) {
                break;
            }
            cnt++;
            SystemClock.sleep(5 * 1000);
        }
        // obtainMessage binds the message to this handler, which is why sendToTarget needs no
        // handler argument; what stays 0.
        final Message msg = handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", app);
        msg.setData(bundle);
        msg.sendToTarget();
    }
}
