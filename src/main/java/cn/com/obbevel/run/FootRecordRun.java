/*
 * Fetches a page of football records starting from endId, trying twice with a 5 s pause after each
 * failure. The handler always gets one message, even when both attempts failed, holding the last
 * result under "DATA" and the same endId under "endId".
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.FootGameService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

public class FootRecordRun implements Runnable {

    private static final int try_time = 2;
    private Handler handler;
    private int endId;

    public FootRecordRun(Handler handler, int endId) {
        this.handler = handler;
        this.endId = endId;
    }

    @Override
    public void run() {
        int cnt = 0;
        AppProxyResultDo app = null;
        while (cnt < try_time) {
            // endId is not changed between retries, so a retry asks for the same page.
            app = FootGameService.getInstance().gamesFootEcord(endId);
            if (app.getStatus() == 0) {
                break;
            }
            cnt++;
            SystemClock.sleep(5 * 1000);
        }
        final Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", app);
        bundle.putInt("endId", endId);
        message.setData(bundle);
        handler.sendMessage(message);
    }
}
