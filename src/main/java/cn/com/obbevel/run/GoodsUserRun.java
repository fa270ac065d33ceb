/*
 * Uses item goodsId in room roomId through ConsumeService with up to two attempts 5 s apart. Only
 * after a status of 0 does it lower the matching item's count in F.user by one and save the local
 * user; on failure the local counts stay as they were. Nothing is reported back.
 */
package cn.com.obbevel.run;

import android.os.SystemClock;

import cn.com.obbevel.F;
import cn.com.obbevel.service.ConsumeService;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.GoodsDoJSON;

import com.talrotro.PropertiesUtil;

public class GoodsUserRun implements Runnable {
    private static final int try_time = 2;
    int goodsId;
    String roomId;

    public GoodsUserRun(int goodsId, String roomId) {
        this.goodsId = goodsId;
        this.roomId = roomId;
    }

    @Override
    public void run() {
        int cnt = 0;
        AppProxyResultDo app = null;
        while (cnt < try_time) {
            app = ConsumeService.getInstance().use(goodsId, roomId);
            if (app.getStatus() == 0) {
                break;
            }
            cnt++;
            SystemClock.sleep(5 * 1000);
        }
        if (app.getStatus() == 0) {
            //将对应道具数量减少一个
            for (GoodsDoJSON g : F.user.getGoodsDo()) {
                if (g.getId() == goodsId) {
                    g.setCount(g.getCount() - 1);
                }
            }
            PropertiesUtil.getInstance().saveLocalUser();
        }
    }
}
