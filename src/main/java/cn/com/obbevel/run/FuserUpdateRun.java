/*
 * Saves a remark for member fuid through FuserService, trying at most twice with a 5 s sleep after
 * each failure. No handler is involved and the result is discarded, so a caller cannot learn
 * whether the save took effect.
 */
package cn.com.obbevel.run;

import android.os.SystemClock;

import cn.com.obbevel.service.FuserService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

/**
 * 会员备注更新
 */
public class FuserUpdateRun implements Runnable {

    private static final int try_time = 2;
    private String fuid;
    private String remark;

    public FuserUpdateRun(String fuid, String remark) {
        this.remark = remark;
        this.fuid = fuid;
    }


    @Override
    public void run() {
        int cnt = 0;
        while (cnt < try_time) {
            AppProxyResultDo a = FuserService.getInstance().remark(fuid, remark);
            if (a.getStatus() == 0) {
                break;
            }
            cnt++;
            SystemClock.sleep(5 * 1000);
        }

    }
}
