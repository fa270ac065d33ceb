/*
 * Sends a follow or unfollow request, chosen by the attention flag, through
 * UserService.guessattention with up to two attempts 5 s apart. There is no target id and no
 * handler, and the result is discarded once the loop ends.
 */
package cn.com.obbevel.run;

import android.os.SystemClock;

import cn.com.obbevel.service.UserService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**
 * 关注
 */
public class GuessattentionRun implements Runnable {

    private static final int try_time = 2;
    private boolean attention;//true 关注，false取消关注

    public GuessattentionRun(boolean attention) {
        this.attention = attention;
    }

    @Override
    public void run() {
        int cnt = 0;
        AppProxyResultDo result;
        while (cnt < try_time) {
            result = UserService.getInstance().guessattention(attention);
            if (result.getStatus() == 0) {
                break;
            }
            cnt++;
            SystemClock.sleep(5 * 1000);
        }
    }
}
