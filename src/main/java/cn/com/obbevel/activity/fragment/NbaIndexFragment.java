/*
 * Hosts two tabs in a TabFragmentHost built on the child fragment manager: "赛程" shows
 * BasketballLiveFragment and "数据" shows DataIndexActivity. onCreateView calls initView, which runs
 * setup and the title bar, and then initData, which adds the tabs with their indicator views.
 */
package cn.com.obbevel.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.TabFragmentHost;
import cn.com.obbevel.activity.basketball.DataIndexActivity;

public class NbaIndexFragment extends  BaseBallFragment implements  TabHost.OnTabChangeListener{
	
	private View title_bar;

	TabFragmentHost mTabHost = null;
	/**
	 * Labels, tags and content classes are parallel by index; initData loops over
	 * fragmentArray.length, so the three arrays must stay the same length.
	 */
	private String mTextviewArray[] = { "赛程", "数据"  };
	private String TabTag[] = { "NBA_INDEX1","NBA_INDEX2" };
	@SuppressWarnings("rawtypes")
	private Class fragmentArray[] = { BasketballLiveFragment.class ,DataIndexActivity.class };

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nba_index, null);
		initView(view);
		initData();
		return view;
	}

	@Override
	protected void initView(View rootView)  {
		mTabHost = (TabFragmentHost) rootView.findViewById(android.R.id.tabhost);
		// setup has to precede the addTab calls in initData, which is why initView runs first.
		mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
		title_bar = rootView.findViewById(R.id.title_bar);
		BaseActivity.setTitleBar(title_bar);
	}

	@Override
	protected void initData() {
		int count = fragmentArray.length;
		for (int i = 0; i < count; i++) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(TabTag[i]).setIndicator(getTabItemView(i));
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
		}
		mTabHost.getTabWidget().setDividerDrawable(R.color.white);
		// The listener is registered, but onTabChanged does nothing.
		mTabHost.setOnTabChangedListener(this);
	}

	private View getTabItemView(int index) {
		// Builds the indicator for one tab: the label at that index, in opaque ARGB colour
		// 0xff8398ab, on a transparent text background.
		View view = getActivity().getLayoutInflater().inflate(R.layout.main_msg_tab, null);
		view.setBackgroundResource(R.drawable.direct_tab_bg);
		TextView textView = (TextView) view.findViewById(R.id.tab_text);
		textView.setText(mTextviewArray[index]);
		textView.setTextColor(0xff8398ab);
		textView.setBackgroundResource(R.color.transparent);
		return view;
	}

	@Override
	public void onTabChanged(String tabId) {
		 
	}

	@Override
	public void receiveMessage(int code, int serviceCode, String content, Object msg) {
	 
		
	}

	@Override
	public void onClick(View v) {
	}

}
