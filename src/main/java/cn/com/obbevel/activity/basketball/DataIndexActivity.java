package cn.com.obbevel.activity.basketball;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.activity.TabFragmentHost;
import cn.com.obbevel.activity.fragment.BaseBallFragment;
import cn.com.obbevel.activity.fragment.PlayerFragment;
import cn.com.obbevel.activity.fragment.RankingFragment;
import cn.com.obbevel.activity.fragment.TeamDataFragment;

/**
 * NBA数据：排名、球队、球员三个选项卡。
 * 虽然名字是Activity，它是NbaIndexFragment的一个选项卡，所以是Fragment。
 */
public class DataIndexActivity extends BaseBallFragment {

	TabFragmentHost mTabHost = null;
	// Tab选项卡的文字
	private String mTextviewArray[] = { "排名", "球队", "球员" };
	private String TabTag[] = { "DATA_INDEX1", "DATA_INDEX2", "DATA_INDEX3" };
	// 定义数组来存放Fragment界面
	private Class<?> fragmentArray[] = { RankingFragment.class, TeamDataFragment.class, PlayerFragment.class };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.data_index, null);
		initView(view);
		initData();
		return view;
	}

	@Override
	protected void initView(View v) {
		mTabHost = (TabFragmentHost) v.findViewById(android.R.id.tabhost);
		// 嵌套在NbaIndexFragment的选项卡里，所以用子FragmentManager
		mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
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

	private View getTabItemView(int index) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.main_msg_tab, null);
		view.setBackgroundResource(R.drawable.direct_tab_bg);
		TextView textView = (TextView) view.findViewById(R.id.tab_text);
		textView.setText(mTextviewArray[index]);
		textView.setTextColor(0xff8398ab);
		textView.setBackgroundResource(R.color.transparent);
		return view;
	}

	@Override
	public void receiveMessage(int code, int serviceCode, String content, Object msg) {

	}

	@Override
	public void onClick(View v) {

	}

}
