package cn.com.obbevel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.fragment.DirectFragment;
import cn.com.obbevel.activity.fragment.IndexFragment;
import cn.com.obbevel.activity.fragment.NbaIndexFragment;
import cn.com.obbevel.activity.fragment.PersonalFragment;
import cn.com.obbevel.activity.fragment.QuizAllFragment;
import cn.com.obbevel.run.InitializationRun;
import cn.com.obbevel.run.UpdateVersionThread;

import com.talrotro.ThreadUtil;

/**
 * The main screen: a bar of five tabs, each hosting one top-level fragment with its own title bar.
 * Tab i uses mTextviewArray[i], mImageArray[i], TabTag[i] and fragmentArray[i].
 */
public class MainActivity extends BaseActivity {

	private TabFragmentHost mTabHost;
	// Tab选项卡的文字
	private String mTextviewArray[] = { "首页", "直播", "竞猜", "NBA", "我的" };
	private int mImageArray[] = { R.drawable.tab_index, R.drawable.tab_live, R.drawable.tab_quiz, R.drawable.tab_nba,
			R.drawable.tab_personal };
	private String TabTag[] = { "INDEX", "DIRECT", "QUIZ", "NBA", "PERSONAL" };
	// 定义数组来存放Fragment界面
	private Class<?> fragmentArray[] = { IndexFragment.class, DirectFragment.class, QuizAllFragment.class,
			NbaIndexFragment.class, PersonalFragment.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		mTabHost = (TabFragmentHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
	}

	@Override
	protected void initData() {
		for (int i = 0; i < fragmentArray.length; i++) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(TabTag[i]).setIndicator(getTabItemView(i));
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
		}
		mTabHost.getTabWidget().setDividerDrawable(null);
		// 国家区号列表
		ThreadUtil.execute(new InitializationRun());
		// 版本检查：结果留在UpdateInfo，由UpdateDialog提示
		new UpdateVersionThread(null, F.PARTNER_ID).start();
	}

	private View getTabItemView(int index) {
		View view = getLayoutInflater().inflate(R.layout.main_tab, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.tab_img);
		imageView.setImageResource(mImageArray[index]);
		TextView textView = (TextView) view.findViewById(R.id.tab_text);
		textView.setText(mTextviewArray[index]);
		return view;
	}

	@Override
	public void receiveMessage(int code, int serviceCode, String msg, Object object) {

	}

	@Override
	public void onClick(View v) {

	}
}
