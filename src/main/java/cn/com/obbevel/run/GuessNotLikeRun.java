/*
 * Mirrors the guess-like runner but calls CommonService.guessNotLike: up to two attempts for
 * keyword with a 5 s sleep after each failure, and the last result is posted under "DATA" only
 * when a handler was given.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.CommonService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**
 * 鼓励猜错
 */
public class GuessNotLikeRun implements Runnable {

    private static final int try_time = 2;
    private Handler handler;
    String keyword;

    public GuessNotLikeRun(Handler handler, String keyword) {
        this.handler = handler;
        this.keyword = keyword;
    }


    @Override
    public void run() {
        int cnt = 0;
        AppProxyResultDo app = null;
        while (cnt < try_time) {
            app = getApp();
            if (app.getStatus() == 0) {
                break;
            }
            cnt++;
            SystemClock.sleep(5 * 1000);
        }
        // With a null handler the request is still sent; only the reply is skipped.
        if (handler != null) {
            final Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("DATA", app);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }


    private AppProxyResultDo getApp() {
        return CommonService.getInstance().guessNotLike(keyword);
    }
}
