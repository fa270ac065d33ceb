/*
 * Shows football quiz lists in three tabs. The first tab uses QuizFoorFragment and the other two
 * use FootScoreFragment, each tab given a "KEY" argument. A tab-change listener keeps the current
 * tab's tag in newTag. Tapping the filter icon finds the child fragment under that tag and opens
 * ScreenActivity with the matching match list and action string. Before the list is sent, it is
 * merged with the selections saved under a property key for that list.
 */
package cn.com.obbevel.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.TabFragmentHost;
import cn.com.obbevel.activity.fragment.subfragment.FootScoreFragment;
import cn.com.obbevel.activity.fragment.subfragment.QuizFoorFragment;
import cn.com.obbevel.activity.otherball.ScreenActivity;
import cn.com.obbevel.service.domain.Matches;

import com.talrotro.JsonUtil;
import com.talrotro.PropertiesUtil;
import com.talrotro.ScreenUtil;
import com.talrotro.StringUtil;

import java.util.List;

/**
 * 足球竞猜
 *
 */
public class FootQuizAllFragment extends BaseBallFragment {
	TabFragmentHost mTabHost = null;
	// Tab选项卡的文字
	private String mTextviewArray[] = { "竞猜中", "进行中", "已结束" };
	private String TabTag[] = { "FOOT7", "FOOT8", "FOOT9" };
	
	// 定义数组来存放Fragment界面
	private Class<?> fragmentArray[] = { QuizFoorFragment.class, 
			FootScoreFragment.class,
			FootScoreFragment.class };
	
	
	// 筛选条件
	private ImageView work;
	private LinearLayout layout;

	/**
	 * newTag starts at the first tab's tag, which matches the tab shown before any change fires
	 * the listener.
	 */
	private String newTag = TabTag[0];

	@Override
	public void receiveMessage(int messageType, int messageCode, String desc, Object body) {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.basketball_score_all, null);
		initView(view);
		initData();
		return view;
	}

	@Override
	protected void initView(View v) {
		mTabHost = (TabFragmentHost) v.findViewById(android.R.id.tabhost);
		mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
		
		work = (ImageView) v.findViewById(R.id.work);
		layout = (LinearLayout) v.findViewById(R.id.layout);
		// The cast needs the layout's parent to be a RelativeLayout. The top margin is 70 dp when
		// BaseActivity.isTitlebar is set and 50 dp otherwise, converted to pixels.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		if (BaseActivity.isTitlebar) {
			params.topMargin = ScreenUtil.dip2px(F.APPLICATION, 70);
		} else {
			params.topMargin = ScreenUtil.dip2px(F.APPLICATION, 50);
		}
		layout.setLayoutParams(params);
		
	}

	@Override
	protected void initData() {
		int count = mTextviewArray.length;
		for (int i = 0; i < count; i++) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(TabTag[i]).setIndicator(getTabItemView(i));
			Bundle bundle = new Bundle();
			// The tabs get KEY values 0, 1 and 3, so the two FootScoreFragment tabs get different
			// keys and index 2 maps to 3.
			if (i == 2) {
				bundle.putInt("KEY", 3);
			} else {
				bundle.putInt("KEY", i);
			}
			mTabHost.addTab(tabSpec, fragmentArray[i], bundle);
		}
		mTabHost.getTabWidget().setDividerDrawable(R.color.white);
		
		work.setOnClickListener(this);
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				newTag = tabId;
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work:
			// Child fragments are added under their tab tags, so this finds the current tab's
			// fragment. If none is found, neither instanceof check passes and the click does
			// nothing.
			Fragment frgmnt = getChildFragmentManager().findFragmentByTag(newTag);
			if (frgmnt instanceof QuizFoorFragment) {
				Intent intent = new Intent(getActivity(), ScreenActivity.class);
				// Quiz lists use the "quizfoot@content" key and score lists use "foot@content", so
				// each list keeps its own saved selections.
				intent.putExtra("MATCHES", JsonUtil.Object2Json(initMid(F.user.getFootBet(), "quizfoot@content")));
				intent.putExtra("ACTION", "android.intent.action.footbet");
				startActivity(intent);
			} else if (frgmnt instanceof FootScoreFragment) {
				Intent intent = new Intent(getActivity(), ScreenActivity.class);
				intent.putExtra("MATCHES", JsonUtil.Object2Json(initMid(F.user.getFoot(), "foot@content")));
				intent.putExtra("ACTION", "android.intent.action.foot");
				getActivity().startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	private View getTabItemView(int index) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.nba_index_tab, null);
		view.setBackgroundResource(R.color.transparent);
		TextView textView = (TextView) view.findViewById(R.id.tab_text);
		textView.setText(mTextviewArray[index]);
		textView.setPadding(ScreenUtil.dip2px(F.APPLICATION, 14), ScreenUtil.dip2px(F.APPLICATION, 1), ScreenUtil.dip2px(F.APPLICATION, 14), ScreenUtil.dip2px(F.APPLICATION, 1));
		return view;
	}
	
	/**
	 * Reads the stored JSON match list under key. For each current match, it copies the selected
	 * value from every stored match with the same mid. The given list is changed in place and
	 * returned. For example, if the current mids are 5 and 7 and the store holds a selected 7,
	 * match 7 takes that value and match 5 keeps its own. A blank store returns the list
	 * unchanged.
	 */
	private List<Matches> initMid(List<Matches> matches, String key) {
		String content = PropertiesUtil.getInstance().getString(key, "");
		if (StringUtil.isNotBlank(content)) {
			List<Matches> oldMatches = JsonUtil.Json2List(content, Matches.class);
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
