/*
 * Hosts three tabs in a TabFragmentHost. Each tab is a RankingAllFragment that is told which list
 * to show by the MID value in its arguments bundle. Back closes the screen and work opens the
 * ranking rules.
 */
package cn.com.obbevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.activity.fragment.RankingAllFragment;
import cn.com.obbevel.activity.otherball.RankingGuizeActivity;

/* 
 * 盈利榜 连胜榜 投注榜
 */
public class RankingAllActivity extends BaseActivity {
	private View back;
	private View title_bar;
	private TextView work;
	TabFragmentHost mTabHost = null;
	private String[] mTextviewArray = { "盈利榜", "连胜榜", "投注榜" };
	/**
	 * These are parallel arrays indexed by tab: the label, MID, tag and fragment class at index i
	 * belong together, so all must keep the same length. fragmentArray's length sets the tab
	 * count; for example, tab 1 gets the second label with MID 4.
	 */
	private int[] Mids = { 1, 4, 3 };
	private String[] TabTag = { "RANKING_All1", "RANKING_All2", "RANKING_All3" };
	private Class<?>[] fragmentArray = { RankingAllFragment.class, RankingAllFragment.class, RankingAllFragment.class };

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranking_all);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		mTabHost = (TabFragmentHost) findViewById(android.R.id.tabhost);
		// setup must run before initData adds any tab; android.R.id.tabcontent is the container
		// that receives the fragments.
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		back = findViewById(R.id.back);
		work = (TextView) findViewById(R.id.work);
		title_bar = findViewById(R.id.title_bar);
		BaseActivity.setTitleBar(title_bar);
	}

	@Override
	protected void initData() {
		back.setOnClickListener(this);
		work.setOnClickListener(this);
		int count = fragmentArray.length;
		for (int i = 0; i < count; i++) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(TabTag[i]).setIndicator(getTabItemView(i));
			Bundle bundle = new Bundle();
			bundle.putInt("MID", Mids[i]);
			mTabHost.addTab(tabSpec, fragmentArray[i], bundle);
		}
		mTabHost.getTabWidget().setDividerDrawable(R.color.white);
	}

	private View getTabItemView(int index) {
		// A new indicator view is inflated for each tab, showing the label at the same index at
		// text size 14.
		View view = getLayoutInflater().inflate(R.layout.ranking_msg_tab, null);
		TextView textView = (TextView) view.findViewById(R.id.tab_text);
		textView.setText(mTextviewArray[index]);
		textView.setTextSize(14);
		return view;
	}

	@Override
	public void receiveMessage(int messageId, int status, String text, Object msg) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.work: {
			// 查看排行规则
			Intent intent = new Intent(this, RankingGuizeActivity.class);
			startActivity(intent);
		}
			break;
		}
	}
}
