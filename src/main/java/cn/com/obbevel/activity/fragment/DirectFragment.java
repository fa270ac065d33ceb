/*
 * Builds a two-tab screen in which each tab holds a child fragment, taking its tag, label and
 * fragment class from three arrays by tab position. onCreateView inflates the layout, then
 * initView sets up the TabFragmentHost with the child fragment manager, and only after that does
 * initData add the tabs. The message and click callbacks do nothing.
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

public class DirectFragment extends BaseBallFragment {

	TabFragmentHost mTabHost = null;
	// Tab选项卡的文字
	private String mTextviewArray[] = { "\u00a0热门", "关注" };
	/**
	 * TabTag, mTextviewArray and fragmentArray go together by index, so entry i of each gives the
	 * tag, label and fragment class of tab i. initData loops over fragmentArray's length, so the
	 * other two arrays need at least that many entries.
	 */
	private String TabTag[] = { "DIRECT1", "DIRECT2" };
	// 定义数组来存放Fragment界面
	private Class<?> fragmentArray[] = { HotMatchFragment.class, FollowFragment.class };

	private View title_bar;

	@Override
	public void receiveMessage(int messageType, int messageCode, String desc, Object body) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.direct, null);
		initView(view);
		initData();
		return view;
	}

	@Override
	protected void initView(View v) {
		mTabHost = (TabFragmentHost) v.findViewById(android.R.id.tabhost);
		// setup has to run before initData calls addTab, because it attaches the host to the child
		// fragment manager and the tabcontent container.
		mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
		title_bar = v.findViewById(R.id.title_bar);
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
	}

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Each call inflates a fresh indicator view with the tab background and a fixed text colour,
	 * showing the label at the given index.
	 */
	private View getTabItemView(int index) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.main_msg_tab, null);
		view.setBackgroundResource(R.drawable.direct_tab_bg);
		TextView textView = (TextView) view.findViewById(R.id.tab_text);
		textView.setText(mTextviewArray[index]);
		textView.setTextColor(0xff8398ab);
		return view;
	}

}
