package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.CommonService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**
 * Fetches the user's attention list through CommonService.myattention, making up to two attempts 5
 * seconds apart. The last result is posted under "DATA" to the handler when one was given.
 */
public class MyattentionRun implements Runnable {
    private Handler handler;
    private static final int try_time = 2;

    public MyattentionRun(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        int cnt = 0;
        AppProxyResultDo app = null;
        while (cnt < try_time) {
            app = getApp();
            // Status 0 ends the retries. Otherwise the loop waits 5 s, even after the final
            // failure.
            if (app.getStatus() == 0)
                break;
            ++cnt;
            SystemClock.sleep(5000);
        }
        // With a null handler the request still runs, but its result is dropped.
        if (handler != null) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("DATA", app);
            message.setData(bundle);
            // what is left at its default of 0.
            handler.sendMessage(message);
        }
    }

    private AppProxyResultDo getApp() {
        return CommonService.getInstance().myattention();
    }
}
