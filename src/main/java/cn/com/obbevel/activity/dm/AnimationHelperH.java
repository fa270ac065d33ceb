/*
 * Moves a view along the x axis between the two given offsets, with the time based on screen
 * height, the decelerate-accelerate curve, and a hold at the end.
 */
package cn.com.obbevel.activity.dm;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.talrotro.ScreenUtil;

public class AnimationHelperH {

    public static Animation createTranslateAnim(Context context, int oldY, int toY) {
        // 评论时间从右到左的动画
        TranslateAnimation tlAnim = new TranslateAnimation(oldY, toY, 0, 0);
        // One full screen height of travel takes 4000 ms; for example, 960 px on a 1920 px tall
        // screen gives 2000 ms, and the fraction is cut down to whole milliseconds.
        long duration = (long) (1.0f * Math.abs(toY - oldY) / ScreenUtil.getScreenHeight(context) * 4000.0f);
        tlAnim.setDuration(duration);
        tlAnim.setInterpolator(new DecelerateAccelerateInterpolator());
        tlAnim.setFillAfter(true);

        return tlAnim;
    }

}
