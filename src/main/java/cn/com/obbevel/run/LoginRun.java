/*
 * Auto-logs in with the stored token on a worker thread and optionally pads the run to three
 * seconds. It restarts the socket when the socket is idle or connected, and replaces F.user on
 * success. The login result is then posted to the handler under "DATA" with what 2.
 */
package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import cn.com.obbevel.F;
import cn.com.obbevel.dao.domain.User;
import cn.com.obbevel.service.DeviceInfoServie;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.socket.SocketManager;

import com.talrotro.JsonUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

public class LoginRun implements Runnable {
    /**
     * When true, the whole run takes at least 3 seconds.
     */
    boolean isTime = false;
    private Handler handler;
    private static final int try_time = 2;
    /**
     * Holds the start time first, and later the elapsed time minus 3000 ms.
     */
    long time;

    public LoginRun(Handler handler, boolean isTime) {
        this.handler = handler;
        this.isTime = isTime;
    }

    @Override
    public void run() {
        time = System.currentTimeMillis();
        int cnt = 0;
        AppProxyResultDo app = null;
        // At most two attempts, with 1 s between them; the loop also sleeps after a failed last
        // attempt.
        while (cnt < try_time) {
            app = DeviceInfoServie.getInstance().autologin(F.user.getToken());
            if (app.getStatus() == 0)
                break;
            ++cnt;
            SystemClock.sleep(1000);
        }
        // keep the splash visible for at least 3 seconds
        time = System.currentTimeMillis() - time - 3000L;
        // Example: a login that took 1200 ms gives time = -1800, so the thread sleeps 1800 ms.
        if (isTime && time < 0) {
            try {
                Thread.sleep(Math.abs(time));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // A restart is queued only when the state is NONE or CONNECTED; any other state is left
        // alone.
        if (SocketManager.getInstance().getState() != SocketManager.SocketStat.NONE
                && SocketManager.getInstance().getState() != SocketManager.SocketStat.CONNECTED) {
            Log.d("NetworkChangeReceive", "pass restart");
        } else {
            Log.d("NetworkChangeReceive", "restart");
            ThreadUtil.execute(SocketManager.getInstance().getRestartRunnable());
        }

        // On success the result JSON replaces F.user, and StringUtil.initMsg runs after that.
        if (app.getStatus() == 0) {
            String resut = app.getResult().toString();
            F.user = JsonUtil.Json2T(resut, User.class);
            StringUtil.initMsg();
        }

        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", app);
        message.setData(bundle);
        message.what = 2;
        handler.sendMessage(message);
    }
}
