/*
 * Shows the signed-in user's goods from F.user.getGoodsDo() in a ViewPager, with a DotView showing
 * one dot per page of eight. refresh does all the building and needs F.user set. It re-inflates
 * the layout, creates a new adapter, starts at page 0 and sizes the dots. A page listener keeps
 * the checked dot equal to the shown page.
 */
package cn.com.obbevel.activity.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.adapter.basketball.ChatShopPanelAdpter;

public class ShopPanel extends LinearLayout {

	private ViewPager shopViewPager;
	private DotView dotView;
	private int shopPage = 0;
	private ChatShopPanelAdpter chatShopPanelAdpter;

	public ShopPanel(Context context) {
		super(context);
		Log.d("ShopPanel", "create1");
	}

	public ShopPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.d("ShopPanel", "create2");
		// Only this constructor builds content; the one-argument constructor leaves the panel
		// empty with no adapter.
		refresh();
	}

	public void refresh() {
		LayoutInflater llf = (LayoutInflater) F.APPLICATION
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Old views are removed before inflating so repeated refresh calls never stack a second
		// layout into the panel.
		removeAllViews();
		llf.inflate(R.layout.chat_shop_panel, this);
		shopViewPager = (ViewPager) findViewById(R.id.shop_view_pager);
		dotView = (DotView) findViewById(R.id.radio_group);
		chatShopPanelAdpter = new ChatShopPanelAdpter(F.APPLICATION,
				F.user.getGoodsDo());
		shopViewPager.setAdapter(chatShopPanelAdpter);
		shopPage = 0;
		shopViewPager.setOnPageChangeListener(new GuidePageChangeListener());
		dotView.setVisibility(View.VISIBLE);
		// Rounds size/8 up: 16 goods give 2 dots, 17 give 3, and an empty list gives no dots.
		if (F.user.getGoodsDo().size() % 8 == 0) {
			dotView.setCount(F.user.getGoodsDo().size() / 8, shopPage);
		} else {
			dotView.setCount(F.user.getGoodsDo().size() / 8 + 1, shopPage);
		}
	}

	// 添加商品的监听器
	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		// The listener belongs to the current adapter; refresh replaces it, so the listener must
		// be set again after each refresh.
		chatShopPanelAdpter.setOnItemClickListener(itemClickListener);
	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			Log.d("onPageScrollStateChanged", "onPageScrollStateChanged() invoked!" + arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			Log.d("onPageSelected", "onPageSelected() invoked!" + arg0);
			// Dot ids equal page indices, so the selected page maps straight onto a dot.
			if (arg0 != dotView.getCheckedRadioButtonId()) {
				dotView.check(arg0);
				shopPage = arg0;

			}
		}

	}

}
