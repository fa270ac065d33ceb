/*
 * Loads the guessing match list from FootGameService with up to two attempts and a 6 s sleep after
 * each failure, then posts the last result under "DATA" with what = 1.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.FootGameService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**
 * 竞猜
 */
public class GamesFootRun implements Runnable {

    private static final int try_time = 2;
    private Handler handler;

    public GamesFootRun(Handler handler) {
        this.handler = handler;
    }


    @Override
    public void run() {
        int cnt = 0;
        AppProxyResultDo app = null;
        while (cnt < try_time) {
            app = FootGameService.getInstance().gamesFoot();
            if (app.getStatus() == 0) {
                break;
            }
            cnt++;
            SystemClock.sleep(6 * 1000);
        }
        final Message msg = handler.obtainMessage();
        // The bet runner uses what = 2, so a handler shared by both can tell the two replies apart
        // by what.
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", app);
        msg.setData(bundle);
        msg.sendToTarget();
    }


}
