/*
 * Buys the item goodsId through ConsumeService, trying twice with 5 s between failures, and posts
 * the outcome to the handler with what = 0. The bundle holds the last result under "DATA" and
 * goodsId under "GOODSID", so a receiver handling several purchases can match each reply to its
 * item.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.ConsumeService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**
 * 购买道具
 */
public class GoodsBuyRun implements Runnable {

    private static final int try_time = 2;
    private Handler handler;
    private int goodsId;

    public GoodsBuyRun(Handler handler, int goodsId) {
        this.handler = handler;
        this.goodsId = goodsId;
    }

    @Override
    public void run() {
        //购买道具
        int cnt = 0;
        AppProxyResultDo res = null;
        while (cnt < try_time) {
            res = ConsumeService.getInstance().buy(goodsId);
            if (res.getStatus() == 0) {
                break;
            }
            cnt++;
            SystemClock.sleep(5000);
        }
        final Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", res);
        bundle.putInt("GOODSID", goodsId);
        message.setData(bundle);
        message.what = 0;
        handler.sendMessage(message);
    }
}
