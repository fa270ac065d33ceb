/*
 * Requests football scores for the given ids and status strings from OtherMatchService, retrying
 * once after 5 s when the status is not 0. The last result is sent to the handler under "DATA" in
 * a fresh Message whose what is 0.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.OtherMatchService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

public class FootScoreRun implements Runnable {

    private static final int try_time = 2;
    private Handler handler;
    private String ids, status;

    public FootScoreRun(Handler handler, String ids, String status) {
        this.handler = handler;
        this.ids = ids;
        this.status = status;
    }

    @Override
    public void run() {
        int cnt = 0;
        AppProxyResultDo app = null;
        while (cnt < try_time) {
            app = OtherMatchService.getInstance().scoreFoot(ids, status);
            if (app.getStatus() == 0) {
                break;
            }
            cnt++;
            // The sleep runs even after the final failure, so a double failure delays the message
            // by 10 s.
            SystemClock.sleep(5 * 1000);
        }
        final Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", app);
        message.setData(bundle);
        handler.sendMessage(message);
    }
}
