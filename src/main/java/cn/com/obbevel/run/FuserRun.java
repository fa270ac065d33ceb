/*
 * Loads a member's info for fuid, paged by endId, from FuserService with up to two attempts 5 s
 * apart. One message always reaches the handler, with the last result under "DATA" and endId
 * echoed under "ENDID".
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.FuserService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**
 * 会员信息
 */
public class FuserRun implements Runnable {

    private static final int try_time = 2;
    private Handler handler;
    private String fuid;
    private String endId;

    public FuserRun(Handler handler, String fuid, String endId) {
        this.handler = handler;
        this.fuid = fuid;
        this.endId = endId;
    }


    @Override
    public void run() {
        int cnt = 0;
        AppProxyResultDo app = null;
        while (cnt < try_time) {
            app = FuserService.getInstance().info(fuid, endId);//endId为分页查询的id
            if (app.getStatus() == 0) {
                break;
            }
            cnt++;
            SystemClock.sleep(5 * 1000);
        }
        final Message msg = handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", app);
        // The value is stored through putSerializable but is a String, so getString and
        // getSerializable both read it back.
        bundle.putSerializable("ENDID", endId);
        msg.setData(bundle);
        msg.sendToTarget();
    }
}
