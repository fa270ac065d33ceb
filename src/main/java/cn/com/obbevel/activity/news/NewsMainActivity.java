package cn.com.obbevel.activity.news;

import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.TabFragmentHost;

/**
 * 体育资讯. One tab of NewsItemFragment per channel; each fragment gets the channel name as "text"
 * and its id as "id" (sent to the server as matchid).
 */
public class NewsMainActivity extends BaseActivity {

	private View back;
	private TextView title_name;
	private View title_bar;
	TabFragmentHost mTabHost = null;
	/**
	 * The channels, parallel by index. No channel list comes from the server, so only the
	 * default channel 0 is offered.
	 */
	private String[] channelNames = { "资讯" };
	private int[] channelIds = { 0 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_index);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		mTabHost = (TabFragmentHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		back = findViewById(R.id.back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_bar = findViewById(R.id.title_bar);
		setTitleBar(title_bar);
	}

	@Override
	protected void initData() {
		title_name.setText("体育资讯");
		back.setOnClickListener(this);
		for (int i = 0; i < channelIds.length; i++) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec("NEWS" + channelIds[i]).setIndicator(getTabItemView(i));
			Bundle bundle = new Bundle();
			bundle.putString("text", channelNames[i]);
			bundle.putInt("id", channelIds[i]);
			mTabHost.addTab(tabSpec, NewsItemFragment.class, bundle);
		}
	}

	private View getTabItemView(int index) {
		View view = getLayoutInflater().inflate(R.layout.tab_title, null);
		TextView textView = (TextView) view.findViewById(R.id.tab_text);
		textView.setText(channelNames[index]);
		return view;
	}

	@Override
	public void receiveMessage(int code, int serviceCode, String content, Object msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
