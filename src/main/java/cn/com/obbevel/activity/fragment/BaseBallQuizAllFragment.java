/*
 * Basketball quiz screen with three tabs hosted in a TabFragmentHost: betting, in progress and
 * finished. The view is inflated, then initView sets up the host, which must happen before
 * initData adds tabs. A tab-change listener records the current tab tag. When the filter button is
 * tapped, that tag is used to find the child fragment, and its type picks which user match list
 * and saved-selection key go to ScreenActivity as JSON.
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
import cn.com.obbevel.activity.fragment.subfragment.BasketballScoreFragment;
import cn.com.obbevel.activity.fragment.subfragment.QuizBaseketballFragment;
import cn.com.obbevel.activity.otherball.ScreenActivity;
import cn.com.obbevel.service.domain.Matches;

import com.talrotro.JsonUtil;
import com.talrotro.PropertiesUtil;
import com.talrotro.ScreenUtil;
import com.talrotro.StringUtil;

import java.util.List;

public class BaseBallQuizAllFragment extends BaseBallFragment {

	private LinearLayout layout;
	TabFragmentHost mTabHost = null;
	private ImageView work;
	/**
	 * The labels, tags and fragment classes are matched by index, so all three arrays must stay
	 * the same length and in the same order.
	 */
	private String[] mTextviewArray = { "竞猜中", "进行中", "已结束"};
	private String[] TabTag = { "baskBall4", "baskBall5", "baskBall6" };
	private Class<?>[] fragmentArray = { QuizBaseketballFragment.class,
			BasketballScoreFragment.class, BasketballScoreFragment.class };
	/**
	 * Starts on the first tab's tag, because the change listener only runs when the user switches
	 * tabs.
	 */
	private String newTag = "baskBall4";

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
		// The host must be set up with the child fragment manager before addTab, because onClick
		// later finds tab fragments through that same manager by tag.
		mTabHost.setup(getActivity(), getChildFragmentManager(),
				android.R.id.tabcontent);
		work = (ImageView) rootView.findViewById(R.id.work);
		layout = (LinearLayout) rootView.findViewById(R.id.layout);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		// Pushes the content down 70 dp when BaseActivity reports a title bar, and 50 dp when it
		// does not.
		if (BaseActivity.isTitlebar) {
			params.topMargin = ScreenUtil.dip2px(F.APPLICATION, 70);
		} else {
			params.topMargin = ScreenUtil.dip2px(F.APPLICATION, 50);
		}
		layout.setLayoutParams(params);
	}

	@Override
	protected void initData() {
		for (int i = 0, count = mTextviewArray.length; i < count; i++) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(TabTag[i]).setIndicator(
					getTabItemView(i));

			Bundle bundle = new Bundle();
			// The third tab passes KEY 3 rather than its index 2, so the tabs send 0, 1 and 3 to
			// their fragments.
			if(i == 2){
				bundle.putInt("KEY", 3);
			}else{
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
	public void receiveMessage(int action, int service, String message,
			Object socketMessage) {

	}

	private View getTabItemView(int index) {
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.nba_index_tab, null);
		view.setBackgroundResource(R.color.transparent);
		TextView textView = (TextView) view.findViewById(R.id.tab_text);
		textView.setText(mTextviewArray[index]);
		textView.setPadding(ScreenUtil.dip2px(F.APPLICATION, 14),
				ScreenUtil.dip2px(F.APPLICATION, 1),
				ScreenUtil.dip2px(F.APPLICATION, 14),
				ScreenUtil.dip2px(F.APPLICATION, 1));

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work:
			// Looks up the fragment of the tab last recorded in newTag; if the lookup finds no
			// fragment, neither branch matches and nothing starts.
			Fragment fragment = getChildFragmentManager().findFragmentByTag(
					newTag);
			// The betting tab sends the basketball bet list under the quiz key, and the score tabs
			// send the plain basket list under the basket key.
			if (fragment instanceof QuizBaseketballFragment) {
				Intent intent = new Intent(getActivity(), ScreenActivity.class);
				intent.putExtra(
						"MATCHES",
						JsonUtil.Object2Json(initMid(F.user.getBasketBet(),"quizbasketball@content")));
				intent.putExtra("ACTION", "android.intent.action.basketBet");
				getActivity().startActivity(intent);
			} else if (fragment instanceof BasketballScoreFragment) {
				Intent intent = new Intent(getActivity(), ScreenActivity.class);
				intent.putExtra("MATCHES",
						JsonUtil.Object2Json(initMid(F.user.getBasket(),"basket@content")));
				intent.putExtra("ACTION", "android.intent.action.basket");
				getActivity().startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	// 恢复上次保存的筛选状态
	private List<Matches> initMid(List<Matches> matches, String contentType) {
		// If no saved JSON is found, or it is blank, the list comes back unchanged.
		String old = PropertiesUtil.getInstance().getString(contentType, "");
		if (StringUtil.isNotBlank(old)) {
			List<Matches> olds = JsonUtil.Json2List(old, Matches.class);
			// Each match takes the selected flag of every saved entry with the same mid, so if a
			// mid appears more than once, the last one wins; the loops run in time proportional to
			// the two list sizes multiplied.
			for (Matches m : matches) {
				for (Matches olm : olds) {
					if (m.getMid() == olm.getMid()) {
						m.setSelected(olm.getSelected());
					}
				}
			}
		}
		return matches;
	}

	public interface LoadData {

		public void load();

	}
}
