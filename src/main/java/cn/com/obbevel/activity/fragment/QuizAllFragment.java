/*
 * Hosts football and basketball quiz tabs in a TabFragmentHost under a title bar. initView sets up
 * the host with the child fragment manager before initData adds tabs. Each tab is a child fragment
 * class added under a tag: sub2 for football and sub1 for basketball. The work button opens the
 * ranking screen. The title_work icon opens a rule screen chosen by the current tab, unless the
 * selected child fragment is of a quiz type that takes over that icon's clicks.
 */
package cn.com.obbevel.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.RankingAllActivity;
import cn.com.obbevel.activity.TabFragmentHost;
import cn.com.obbevel.activity.fragment.subfragment.QuizBaseketballFragment;
import cn.com.obbevel.activity.fragment.subfragment.QuizFoorFragment;
import cn.com.obbevel.activity.otherball.RuleActivity;
import cn.com.obbevel.activity.otherball.RuleFootActivity;
import cn.com.obbevel.service.domain.Matches;

import com.talrotro.JsonUtil;
import com.talrotro.PropertiesUtil;
import com.talrotro.StringUtil;

import java.util.List;

/**
 * 竞猜
 */
public class QuizAllFragment extends BaseBallFragment implements
		TabHost.OnTabChangeListener {

	TabFragmentHost mTabHost = null;
	private String[] mTextviewArray = { "足球", "篮球" };
	/**
	 * Tags line up with fragmentArray and mTextviewArray: sub2 is the football tab and sub1 the
	 * basketball tab. onClick and onTabChanged both key off these strings.
	 */
	private String[] TabTag = { "sub2", "sub1", };
	private Class<?>[] fragmentArray = { FootQuizAllFragment.class,
			BaseBallQuizAllFragment.class };

	private View title_bar;
	private ImageView title_work;

	/**
	 * Tag of the current tab. It starts at sub2, the first tab added, so the rule icon opens the
	 * football rules until the tab changes.
	 */
	private String newTag = "sub2";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.quiz_all, null);
		initView(view);
		initData();
		return view;
	}

	@Override
	protected void initView(View rootView) {
		mTabHost = (TabFragmentHost) rootView.findViewById(android.R.id.tabhost);
		mTabHost.setup(getActivity(), getChildFragmentManager(),
				android.R.id.tabcontent);
		title_work = (ImageView) rootView.findViewById(R.id.title_work);
		title_bar = rootView.findViewById(R.id.title_bar);
		BaseActivity.setTitleBar(title_bar);
		rootView.findViewById(R.id.work).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		int count = fragmentArray.length;
		for (int i = 0; i < count; i++) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(TabTag[i])
					.setIndicator(getTabItemView(i));
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
		}
		mTabHost.getTabWidget().setDividerDrawable(R.color.white);
		mTabHost.setOnTabChangedListener(this);
		// Set here so this fragment handles title_work until onTabChanged hands it to a child.
		title_work.setOnClickListener(this);
	}

	private View getTabItemView(int index) {
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.main_msg_tab, null);
		view.setBackgroundResource(R.drawable.direct_tab_bg);
		TextView textView = (TextView) view.findViewById(R.id.tab_text);
		textView.setText(mTextviewArray[index]);
		textView.setTextColor(0xff8398ab);
		textView.setBackgroundResource(R.color.transparent);
		return view;
	}

	@Override
	public void receiveMessage(int requestCode, int resultCode, String action,
			Object obj) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work:
			Intent intent = new Intent(getActivity(), RankingAllActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.title_work:
			// Only the basketball tag sub1 opens RuleActivity; any other tag, including the
			// initial sub2, opens RuleFootActivity.
			if (newTag == "sub1" || newTag.equals("sub1")) {
				Intent intent2 = new Intent(getActivity(), RuleActivity.class);
				startActivity(intent2);
			} else {
				Intent i = new Intent(getActivity(), RuleFootActivity.class);
				startActivity(i);
			}
			break;
		}

	}

	@Override
	public void onTabChanged(String tabId) {
		// Records the tag for onClick. If the child under that tag is a QuizBaseketballFragment or
		// a QuizFoorFragment, that child becomes the title_work listener; otherwise the previous
		// listener stays in place.
		newTag = tabId;
		Fragment fragment = getChildFragmentManager().findFragmentByTag(tabId);
		if (fragment instanceof QuizBaseketballFragment) {
			title_work.setOnClickListener((QuizBaseketballFragment) fragment);
		} else if (fragment instanceof QuizFoorFragment) {
			title_work.setOnClickListener((QuizFoorFragment) fragment);
		}
	}

	@SuppressWarnings("unused")
	private List<Matches> initMid(List<Matches> matches, String key) {
		String content = PropertiesUtil.getInstance().getString(key, "");
		if (StringUtil.isNotBlank(content)) {
			List<Matches> oldMatches = JsonUtil.Json2List(content,
					Matches.class);
			for (Matches m : matches) {
				for (Matches oldM : oldMatches) {
					if (m.getMid() == oldM.getMid()) {
						m.setSelected(oldM.getSelected());
					}
				}
			}
			return matches;
		}
		return matches;
	}

}
