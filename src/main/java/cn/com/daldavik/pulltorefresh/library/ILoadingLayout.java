/*
 * Setters that a pull-to-refresh header or footer exposes, so callers can change its pull,
 * release, refreshing and last-updated labels, its loading drawable and its text typeface.
 */
package cn.com.daldavik.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);

    void setLoadingDrawable(Drawable drawable);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
    
    /**
     * 设置 下拉刷新 字体的类型
     * @param type 
     */
    void setTextTypeface(Typeface type);
}
