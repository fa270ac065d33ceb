/*
 * Basketball score screen with four tabs: all, in progress, not started and finished. Each tab
 * hosts a BasketballScoreFragment whose KEY argument is the tab index, from 0 to 3. Tapping the
 * filter button restores the saved selected flags onto the user's basket matches by mid, then
 * opens ScreenActivity with them as JSON and the basket action.
 */
package cn.com.obbevel.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.TabFragmentHost;
import cn.com.obbevel.activity.fragment.subfragment.BasketballScoreFragment;
import cn.com.obbevel.activity.otherball.ScreenActivity;
import cn.com.obbevel.service.domain.Matches;

import com.talrotro.JsonUtil;
import com.talrotro.PropertiesUtil;
import com.talrotro.StringUtil;

import java.util.List;

public class BaseBallScoreAllFragment extends BaseBallFragment {

	TabFragmentHost mTabHost = null;
	private View work;
	private String[] mTextviewArray = { "全部", "进行中", "未开赛", "已结束" };
	/**
	 * Labels and tags are paired by index, and the loop runs over the label count, so both arrays
	 * need the same length.
	 */
	private String[] TabTag = { "baskBall0", "baskBall1", "baskBall2", "baskBall3" };

	private String newTag = "baskBall0";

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
		mTabHost.setup(getActivity(), getChildFragmentManager(),
				android.R.id.tabcontent);
		// Must run before initData, which adds tabs to mTabHost and sets the listener on work.
		work = rootView.findViewById(R.id.work);
	}

	@Override
	protected void initData() {
		for (int i = 0, count = mTextviewArray.length; i < count; i++) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(TabTag[i]).setIndicator(
					getTabItemView(i));

			Bundle bundle = new Bundle();
			// Every tab shares one fragment class, so the KEY value of 0 to 3 is what tells the
			// tabs apart.
			bundle.putInt("KEY", i);
			mTabHost.addTab(tabSpec, BasketballScoreFragment.class, bundle);
		}
		mTabHost.getTabWidget().setDividerDrawable(R.color.white);
		work.setOnClickListener(this);
	}

	@Override
	public void receiveMessage(int action, int service, String message,
			Object socketMessage) {

	}

	private View getTabItemView(int index) {
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.main_msg_tab, null);
		view.setBackgroundColor(Color.parseColor("#F8F8F8"));
		TextView textView = (TextView) view.findViewById(R.id.tab_text);
		textView.setText(mTextviewArray[index]);
		textView.setTextSize(14);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work:
			Intent intent = new Intent(getActivity(), ScreenActivity.class);
			// Opens the filter for the basket list whatever tab is showing.
			intent.putExtra("MATCHES",JsonUtil.Object2Json(initMid(F.user.getBasket(),"basket@content")));
			intent.putExtra("ACTION", "android.intent.action.basket");
			getActivity().startActivity(intent);
			break;

		default:
			break;
		}
	}

	// 恢复上次保存的筛选状态
	private List<Matches> initMid(List<Matches> matches,String contentType){
		String old = PropertiesUtil.getInstance().getString(contentType, "");
		// Keeps the lists as they are when nothing is saved under the key; otherwise, for each
		// pair with the same mid, it copies the saved selected flag, and the last duplicate wins.
		if(StringUtil.isNotBlank(old)){
			List<Matches> olds = JsonUtil.Json2List(old, Matches.class);
			for (Matches m : matches) {
				for (Matches olm : olds) {
					if(m.getMid() == olm.getMid()){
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
