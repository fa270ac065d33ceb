/*
 * Wraps the Tencent XG push SDK for this app. registerPush binds the device to the logged-in
 * user's binding id, removePush registers with the account "*", which its logs call
 * deregistration, and initCustomPushNotificationBuilder installs a notification builder under id 1
 * with optional sound and vibration. Registration results are only logged, never returned.
 */
package cn.com.obbevel.util;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import cn.com.obbevel.F;
import cn.com.obbevel.R;

import com.tencent.android.tpush.XGCustomPushNotificationBuilder;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

public class TxUtil {

    public static void registerPush(Context context) {
        if (F.user != null) {
            // The account string is the binding id, e.g. id 42 gives "42".
            String account = "" + F.user.getBinding().getId();
            // A user who is present but not logged in is not registered, and nothing is logged.
            if (F.user.getLogin()) {// 注册信鸽推送
                // 默认方式
                XGPushConfig.enableDebug(context, false);
                XGPushManager.registerPush(context, account, "ticket", 1, null, new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        Log.d("TPush", "注册成功，设备token为：" + data);
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                    }
                });
            }
        }
    }

    public static void removePush() {
        XGPushManager.registerPush(F.APPLICATION, "*", new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("TPush", "注销，设备token为：" + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TPush", "注销，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
    }

    public static void initCustomPushNotificationBuilder(Context context, boolean ring, boolean vibrate) {
        XGCustomPushNotificationBuilder build = new XGCustomPushNotificationBuilder();
        if (ring) {
            build.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.msg));
        }
        if (vibrate) {
            // Only vibration is set as a default; sound comes from the explicit URI above when
            // ring is true.
            build.setDefaults(Notification.DEFAULT_VIBRATE);
        }
        build.setFlags(16);
        XGPushManager.setPushNotificationBuilder(context, 1, build);
    }
}
