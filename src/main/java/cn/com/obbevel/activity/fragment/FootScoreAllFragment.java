/*
 * Hosts the football score list as four tabs (all, in progress, not started, finished), each a
 * FootScoreFragment told its index through the "KEY" argument. The work button opens
 * ScreenActivity with the user's football matches serialized to JSON, after the selection flags
 * saved under "foot@content" have been copied onto them.
 */
package cn.com.obbevel.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.TabFragmentHost;
import cn.com.obbevel.activity.fragment.subfragment.FootScoreFragment;
import cn.com.obbevel.activity.otherball.ScreenActivity;
import cn.com.obbevel.service.domain.Matches;

import com.talrotro.JsonUtil;
import com.talrotro.PropertiesUtil;
import com.talrotro.StringUtil;

import java.util.List;

public class FootScoreAllFragment extends BaseBallFragment {

	TabFragmentHost mTabHost = null;
	private String[] mTextviewArray = { "全部", "进行中", "未开赛", "已结束" };
	private String newTag = "FOOT0";
	/**
	 * Tag i belongs to label i in mTextviewArray; the loop counts labels, so this array must be at
	 * least as long.
	 */
	private String[] TabTag = { "FOOT0", "FOOT1", "FOOT2", "FOOT3" };
	private View work;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.basketball_score_all, null);
		initView(view);
		initData();
		return view;
	}

	@Override
	protected void initView(View rootView) {
		mTabHost = (TabFragmentHost) rootView.findViewById(android.R.id.tabhost);
		mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);

		work = rootView.findViewById(R.id.work);
	}

	@Override
	protected void initData() {
		int count = mTextviewArray.length;
		for (int i = 0; i < count; i++) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(TabTag[i]).setIndicator(getTabItemView(i));
			Bundle bundle = new Bundle();
			// Index 0 to 3 tells each FootScoreFragment which of the four lists it shows.
			bundle.putInt("KEY", i);
			mTabHost.addTab(tabSpec, FootScoreFragment.class, bundle);

		}
		mTabHost.getTabWidget().setDividerDrawable(R.color.white);

		work.setOnClickListener(this);
	}

	private View getTabItemView(int index) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.main_msg_tab, null);
		view.setBackgroundColor(0xfff8f8f8);

		TextView textView = (TextView) view.findViewById(R.id.tab_text);
		textView.setText(mTextviewArray[index]);
		textView.setTextSize(14);
		return view;
	}

	@Override
	public void receiveMessage(int code, int serviceCode, String content,
			Object msg) {

	}

	@Override
	public void onClick(View v) {

		 switch(v.getId())
		 {
		 case R.id.work :
		 {
			 Intent intent = new Intent(getActivity(),
			 ScreenActivity.class);
			 intent.putExtra("MATCHES",
			 JsonUtil.Object2Json(initMid(F.user.getFoot(), "foot@content")));
			 intent.putExtra("ACTION",
			 "android.intent.action.foot");
			 getActivity().startActivity(intent);
		 }
		 break ;
		 }

	}

	/**
	 * Restores the saved selection state onto the given matches.
	 */
	private List<Matches> initMid(List<Matches> matches, String key) {
		// An empty or blank stored string leaves the matches unchanged.
		String content = PropertiesUtil.getInstance().getString(key, "");

		if (StringUtil.isNotBlank(content)) {
			List<Matches> oldMatches = JsonUtil.Json2List(content, Matches.class);
			// Matches are paired by mid across both lists; if the saved list holds the same mid
			// twice, the later entry's flag wins, and matches without a saved counterpart keep
			// their current flag.
			for (Matches m : matches)
				for (Matches oldM : oldMatches) {
					if (m.getMid() == oldM.getMid())
						m.setSelected(oldM.getSelected());
				}
			return matches;
		} else
			return matches;
	}

}
