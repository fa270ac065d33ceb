/*
 * Builds a horizontal slide animation whose length in time grows with the distance moved, uses the
 * decelerate-accelerate curve, and keeps the view at its end position.
 */
package cn.com.obbevel.activity.dm;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.talrotro.ScreenUtil;

public class AnimationHelper {

    public static Animation createTranslateAnim(Context context, int oldX, int toX) {
        // 评论时间从右到左的动画
        TranslateAnimation tlAnim = new TranslateAnimation(oldX, toX, 0, 0);
        // Time scales linearly with the distance over the screen width, with 4000 ms for one full
        // width; for example, moving 540 px on a 1080 px screen gives 2000 ms, and a zero distance
        // gives 0 ms.
        long duration = (long) (1.0f * Math.abs(toX - oldX) / ScreenUtil.getScreenWidth(context) * 4000.0f);
        tlAnim.setDuration(duration);
        tlAnim.setInterpolator(new DecelerateAccelerateInterpolator());
        tlAnim.setFillAfter(true);

        return tlAnim;
    }

}
