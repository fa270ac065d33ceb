/*
 * On KitKat (API 19) or newer, makes the given activity's status bar translucent and returns true;
 * on older devices changes nothing and returns false.
 */
package com.cn.melvono;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class BaseBuild {
    @SuppressLint("InlinedApi")
    public static boolean getBuild(Activity acitvity){
        boolean build=false;
        int currentapiVersion=Build.VERSION.SDK_INT;
        if (currentapiVersion>=Build.VERSION_CODES.KITKAT) {
            acitvity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            build=true;
        }
        return build;
    }
}
