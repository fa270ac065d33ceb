/*
 * Places one bet for keyword with payType and payClolor through FootGameService, then posts the
 * result to the handler with what = 2 and payType under "TYPE". Because try_time is 1 the request
 * is sent only once, and a failure still sleeps 5 s before the message is posted.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.FootGameService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**
 * 竞猜赛事下注
 */
public class GamesFootPayRun implements Runnable {

    /**
     * Unlike the other runners, this one allows a single attempt; raising the limit would send the
     * bet again after a failure.
     */
    private static final int try_time = 1;
    private Handler handler;
    String keyword;
    int payType;
    int payClolor;

    public GamesFootPayRun(Handler handler, String keyword, int payType, int payClolor) {
        this.handler = handler;
        this.keyword = keyword;
        this.payType = payType;
        this.payClolor = payClolor;
    }


    @Override
    public void run() {
        int cnt = 0;
        AppProxyResultDo app = null;
        while (cnt < try_time) {
            app = FootGameService.getInstance().gamesFootBet(keyword, payType, payClolor);
            if (app.getStatus() == 0) {
                break;
            }
            cnt++;
            SystemClock.sleep(5 * 1000);
        }
        final Message msg = handler.obtainMessage();
        msg.what = 2;
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", app);
        bundle.putInt("TYPE", payType);
        msg.setData(bundle);
        msg.sendToTarget();
    }


}
