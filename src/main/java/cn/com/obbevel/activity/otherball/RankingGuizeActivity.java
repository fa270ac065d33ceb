/*
 * Shows a fixed rules page under the shared title bar: onCreate sets the layout, initView finds
 * the back button and title views, and initData fills in the title and routes back taps to
 * onClick, which closes the screen.
 */
package cn.com.obbevel.activity.otherball;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;

/**
 * 排行规则. A fixed page; the rules text is in the layout.
 */
public class RankingGuizeActivity extends BaseActivity {

	private View back;
	private TextView title;
	private View title_bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guize);
		// initView has to run before initData, which uses the views it looks up.
		initView();
		initData();
	}

	@Override
	protected void initView() {
		back = findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title_name);
		title_bar = findViewById(R.id.title_bar);
		setTitleBar(title_bar);
	}

	@Override
	protected void initData() {
		title.setText("排行规则");
		back.setOnClickListener(this);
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
