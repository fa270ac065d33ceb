/*
 * Sends a follow or unfollow request for toUserId, retrying once after a 5 s sleep if the status
 * is not 0. The result is not passed on and no message is posted.
 */
package cn.com.obbevel.run;

import android.os.Handler;
import android.os.SystemClock;

import cn.com.obbevel.service.CommonService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**
 * 关注或取消关注
 */
public class FollowRun implements Runnable {

    private static final int try_time = 2;
    private Handler handler;
    String toUserId;
    boolean isFolow;

    public FollowRun(Handler handler, String toUserId, boolean isFolow) {
        this.handler = handler;
        this.toUserId = toUserId;
        this.isFolow = isFolow;
    }


    @Override
    public void run() {
        int cnt = 0;
        //关注
        AppProxyResultDo app;
        while (cnt < try_time) {
            app = getApp();
            if (app.getStatus() == 0) {
                break;
            }
            cnt++;
            SystemClock.sleep(5 * 1000);
        }
    }

    private AppProxyResultDo getApp() {
        AppProxyResultDo a;
        // The flag picks the endpoint: true calls attentionout and false calls attention, and
        // toUserId is passed unchanged to either.
        if (isFolow) {
            a = CommonService.getInstance().attentionout(toUserId);
        } else {
            a = CommonService.getInstance().attention(toUserId);
        }
        return a;
    }
}
