/*
 * Maps animation progress through a tangent curve that keeps 0, 0.5 and 1 fixed, so motion is
 * fastest at both ends and slowest in the middle.
 */
package cn.com.obbevel.activity.dm;

import android.view.animation.Interpolator;

public class DecelerateAccelerateInterpolator implements Interpolator {

	@Override
	public float getInterpolation(float input) {
		float result;
		// 开始和结束速度快，中间速度慢
		result = (float) (Math.tan((Math.PI / 4) * (2 * input - 1)) / 2 + 0.5);
		return result;
	}

}
