/*
 * Fetches a page of guess records starting at endId from GuessService for the user in toUserId,
 * trying twice with 5 s after each failure. The handler always gets the last result under "DATA"
 * and endId under "endId".
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.GuessService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**
 * 竞猜记录
 */
public class GuessRecordRun implements Runnable {

    private static final int try_time = 2;
    /**
     * The two-argument constructor leaves this at 0, and 0 is passed to guessRecord as is.
     */
    private int toUserId = 0;
    private Handler handler;
    private String endId;

    public GuessRecordRun(Handler handler, String endId) {
        this.handler = handler;
        this.endId = endId;
        this.toUserId = 0;
    }

    public GuessRecordRun(Handler handler, String endId, int toUserId) {
        this.handler = handler;
        this.endId = endId;
        this.toUserId = toUserId;
    }

    @Override
    public void run() {
        int cnt = 0;
        AppProxyResultDo app = null;
        while (cnt < try_time) {
            app = GuessService.getInstance().guessRecord(endId, toUserId);
            if (app.getStatus() == 0) {
                break;
            }
            cnt++;
            SystemClock.sleep(5 * 1000);
        }
        final Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", app);
        bundle.putString("endId", endId);
        message.setData(bundle);
        handler.sendMessage(message);
    }
}
