/*
 * Shows the "玩法" rules screen, where back closes it and tapping work1 shows or hides content1.
 */
package cn.com.obbevel.activity.otherball;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;

public class RuleActivity extends BaseActivity {

	private View back;
	private TextView title;
	private View work1;
	private View content1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rule);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		back = findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title_name);
		title.setText("玩法");
		work1 = findViewById(R.id.work1);
		content1 = findViewById(R.id.content1);
	}

	@Override
	protected void initData() {
		back.setOnClickListener(this);
		work1.setOnClickListener(this);
		// content1 starts collapsed, so the first tap on work1 expands it.
		content1.setVisibility(View.GONE);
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
		case R.id.work1:
			// Toggles on every tap, so tapping again collapses what the previous tap expanded.
			if (content1.getVisibility() == View.GONE) {
				content1.setVisibility(View.VISIBLE);
			} else {
				content1.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
}
