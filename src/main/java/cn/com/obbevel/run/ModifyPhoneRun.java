/*
 * Calls guessChangephone with the new phone number and code, making up to two attempts 5 seconds
 * apart. The last result is then posted to the handler under "DATA" with what 0, whether it
 * succeeded or not.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.com.obbevel.service.UserService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

public class ModifyPhoneRun implements Runnable {
    private Handler handler;
    private String phone;
    private String code;
    private static final int try_time = 2;

    public ModifyPhoneRun(Handler handler, String phone, String code) {
        this.handler = handler;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void run() {
        int cnt = 0;
        AppProxyResultDo app = null;
        // Status 0 ends the loop early. After each failure the thread waits 5 s, including after
        // the second failure, so a full failure takes about 10 s.
        while (cnt < try_time) {
            app = UserService.getInstance().guessChangephone(phone, code);
            if (app.getStatus() == 0)
                break;
            ++cnt;
            SystemClock.sleep(5000);
        }
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", app);
        message.setData(bundle);
        message.what = 0;
        handler.sendMessage(message);
    }
}
