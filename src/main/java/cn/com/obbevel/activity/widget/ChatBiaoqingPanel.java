/*
 * Fills a LinearLayout with a ViewPager of items from F.qqBiaoqings and a DotView page indicator.
 * XmlUtil.initBiaoqing runs first and the list is handed to the adapter. A page listener keeps the
 * checked dot equal to the shown page. Only the attribute-set constructor, used for XML inflation,
 * builds this content, and setOnItemClickListener needs that adapter to exist.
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
import cn.com.obbevel.adapter.basketball.ChatBiaoqingPanelAdpter;
import cn.com.obbevel.util.XmlUtil;

public class ChatBiaoqingPanel extends LinearLayout {

	private ViewPager qqViewPager;
	private DotView dotView;
	private int qqPage = 0;
	private ChatBiaoqingPanelAdpter qqBiaoqingPanelAdpter;

	public ChatBiaoqingPanel(Context context) {
		super(context);
		Log.d("ChatBottomPanel", "create1");
	}

	public ChatBiaoqingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.d("ChatBottomPanel", "create2");
		LayoutInflater llf = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		llf.inflate(R.layout.chat_biaoqing_panel, this);
		qqViewPager = (ViewPager) findViewById(R.id.qq_view_pager);
		dotView = (DotView) findViewById(R.id.radio_group);
		XmlUtil.initBiaoqing(context);
		qqBiaoqingPanelAdpter = new ChatBiaoqingPanelAdpter(context,
				F.qqBiaoqings);
		qqViewPager.setAdapter(qqBiaoqingPanelAdpter);
		qqViewPager.setOnPageChangeListener(new GuidePageChangeListener());
		dotView.setVisibility(View.VISIBLE);
		// Dot count is size/31 + 1: 30 items give 1 dot, 31 give 2, 62 give 3.
		dotView.setCount(F.qqBiaoqings.size() / 31 + 1, qqPage);
	}

	// 添加表情的监听器
	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		// Item clicks go to the adapter, which receives the listener here.
		qqBiaoqingPanelAdpter.setOnItemClickListener(itemClickListener);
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
			// DotView gives each dot the id of its page index, so the page number can be compared
			// to the checked id directly.
			if (arg0 != dotView.getCheckedRadioButtonId()) {
				dotView.check(arg0);
				qqPage = arg0;

			}
		}

	}

}
