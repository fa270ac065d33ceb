package cn.com.obbevel.activity;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * The tab host of the main screen and of the screens with tabs, found as android.R.id.tabhost.
 * Each tab's fragment is added under its tab id as tag.
 */
public class TabFragmentHost extends FragmentTabHost {

	public TabFragmentHost(Context context) {
		super(context);
	}

	public TabFragmentHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
