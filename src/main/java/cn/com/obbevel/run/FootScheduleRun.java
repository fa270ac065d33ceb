/*
 * Follows the same flow as the footdata loader but calls DataService.footlive: up to two attempts
 * with a 5 s sleep after each failure, then the last result goes to the handler under "DATA".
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
public class FootScheduleRun implements Runnable {

    private static final int try_time = 2;
    private Handler handler;
    private String keyword;

    public FootScheduleRun(Handler handler, String keyword) {
        this.handler = handler;
        this.keyword = keyword;
    }


    @Override
    public void run() {
        int cnt = 0;
        AppProxyResultDo app = null;
        while (cnt < try_time) {
            app = DataService.getInstance().footlive(keyword);
            if (app.getStatus() == 0) {
                break;
            }
            cnt++;
            SystemClock.sleep(5 * 1000);
        }
        final Message msg = handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", app);
        msg.setData(bundle);
        // The message is delivered whether or not the status is 0, so the handler has to check it;
        // two failures delay delivery by 10 s.
        msg.sendToTarget();
    }
}
