/*
 * Shows day, week and month rankings as three tabs, each a PayRankingFragment. onCreate reads MID
 * from the arguments and picks the tag suffix. initData then adds each tab with a bundle carrying
 * its KEY and that mid, so onCreate has to run before the tabs are built.
 */
package cn.com.obbevel.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.activity.TabFragmentHost;

/**
 * 排行榜
 */
public class RankingAllFragment extends BaseBallFragment {

	TabFragmentHost mTabHost = null;
	private String[] mTextviewArray = { "日榜", "周榜", "月榜" };
	private String[] TabTag = { "RANKING_RI1", "RANKING_ZHOU1", "RANKING_YUE1" };
	/**
	 * All three tabs use one class and differ only in the KEY and MID in their bundles.
	 */
	private Class<?>[] fragmentArray = { PayRankingFragment.class, PayRankingFragment.class,
			PayRankingFragment.class };

	/**
	 * Defaults to 1 when there are no arguments. If the arguments lack MID, getInt returns 0,
	 * which selects the suffix-1 tags while 0 is still passed to the tabs.
	 */
	int mid = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mid = bundle.getInt("MID");
		}
		// Tags end in the mid for 2 and 3 and in 1 otherwise; for example, mid 3 gives
		// RANKING_RI3, RANKING_ZHOU3 and RANKING_YUE3.
		if (mid == 2) {
			TabTag[0] = "RANKING_RI2";
			TabTag[1] = "RANKING_ZHOU2";
			TabTag[2] = "RANKING_YUE2";
		} else if (mid == 3) {
			TabTag[0] = "RANKING_RI3";
			TabTag[1] = "RANKING_ZHOU3";
			TabTag[2] = "RANKING_YUE3";
		} else {
			TabTag[0] = "RANKING_RI1";
			TabTag[1] = "RANKING_ZHOU1";
			TabTag[2] = "RANKING_YUE1";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ranking_index_all, null);
		initView(view);
		initData();
		return view;
	}

	@Override
	protected void initView(View rootView) {
		mTabHost = (TabFragmentHost) rootView.findViewById(android.R.id.tabhost);
		mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);

	}

	@Override
	protected void initData() {
		int count = fragmentArray.length;
		for (int i = 0; i < count; i++) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(TabTag[i])
					.setIndicator(getTabItemView(i));
			Bundle bundle = new Bundle();
			// KEY is the tab's position plus one: day 1, week 2 and month 3.
			bundle.putInt("KEY", i + 1);
			bundle.putInt("MID", mid);
			mTabHost.addTab(tabSpec, fragmentArray[i], bundle);
		}
		mTabHost.getTabWidget().setDividerDrawable(R.color.white);
	}

	private View getTabItemView(int index) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.ranking_tab, null);
		view.setBackgroundColor(0xffffffff);
		TextView textView = (TextView) view.findViewById(R.id.tab_text);
		textView.setText(mTextviewArray[index]);
		textView.setTextSize(14);
		return view;
	}

	@Override
	public void receiveMessage(int requestCode, int resultCode, String action, Object obj) {
	}

	@Override
	public void onClick(View v) {
	}

}
