package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.obbevel.service.CommonService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**
 * Buys peeks through CommonService.buypeep with the amount and a fixed second argument of 2. It
 * makes a single attempt with no retry, then posts the result under "DATA" with "AMOUNT" echoed.
 */
public class PayTouKuiRun implements Runnable {
    private Handler handler;
    int amount;

    public PayTouKuiRun(Handler handler, int amount) {
        this.handler = handler;
        this.amount = amount;

    }

    @Override
    public void run() {
        AppProxyResultDo app = CommonService.getInstance().buypeep(amount, 2);
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", app);
        bundle.putInt("AMOUNT", amount);
        message.setData(bundle);
        handler.sendMessage(message);
    }
}
