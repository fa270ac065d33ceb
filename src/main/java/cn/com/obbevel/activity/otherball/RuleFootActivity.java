/*
 * Shows a static rules page built as a five-section accordion, where each header view (work1 to
 * work5) expands its matching content view (content1 to content5). initView binds the views, and
 * initData wires the clicks and collapses every section, so the screen starts fully collapsed.
 * onClick then keeps the rule that at most one section is open: opening one hides the other four,
 * and tapping the open one hides all of them.
 */
package cn.com.obbevel.activity.otherball;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;

public class RuleFootActivity extends BaseActivity{
	private View back;
	private TextView title;
	/**
	 * Content panels, paired by number with the headers below; only their visibility is ever
	 * changed.
	 */
	private View content1,content2,content3,content4,content5;
	private View work1, work2, work3,work4,work5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rule_foot);
		// initView must run before initData, since initData dereferences every view that initView
		// looks up.
		this.initView();
		this.initData();
	}

	@Override
	protected void initView() {
		back = findViewById(R.id.back);

		title = (TextView) findViewById(R.id.title_name);
		title.setText("玩法");
		work1 = findViewById(R.id.work1);
		content1= findViewById(R.id.content1);
		
		work2 = findViewById(R.id.work2);
		content2= findViewById(R.id.content2);
		
		work3 = findViewById(R.id.work3);
		content3= findViewById(R.id.content3);
		
		work4= findViewById(R.id.work4);
		content4= findViewById(R.id.content4);
		
		work5= findViewById(R.id.work5);
		content5= findViewById(R.id.content5);
	}

	@Override
	protected void initData() {
		back.setOnClickListener(this);
		work1.setOnClickListener(this);
		work2.setOnClickListener(this);
		work3.setOnClickListener(this);
		work4.setOnClickListener(this);
		work5.setOnClickListener(this);
		
		// Forces a known start state whatever the layout declares, which the toggle logic in
		// onClick relies on.
		content1.setVisibility(View.GONE);
		content2.setVisibility(View.GONE);
		content3.setVisibility(View.GONE);
		content4.setVisibility(View.GONE);
		content5.setVisibility(View.GONE);
	}

	@Override
	public void receiveMessage(int action, int status, String msg, Object result) {
	}

	@Override
	public void onClick(View v) {
		// The back view closes the page; any id not listed here is ignored.
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.work1:
			// Example: with content2 open, tapping work1 shows content1 and hides content2;
			// tapping work1 again takes the else branch and hides all five, leaving every section
			// collapsed.
			if(content1.getVisibility()==View.GONE){
				content1.setVisibility(View.VISIBLE);
				content2.setVisibility(View.GONE);
				content3.setVisibility(View.GONE);
				content4.setVisibility(View.GONE);
				content5.setVisibility(View.GONE);
			}else{
				// Hiding all five rather than only content1 gives the same result, since under the
				// one-open rule content1 was the only visible panel.
				content1.setVisibility(View.GONE);
				content2.setVisibility(View.GONE);
				content3.setVisibility(View.GONE);
				content4.setVisibility(View.GONE);
				content5.setVisibility(View.GONE);
			}
			break;
		case R.id.work2:
			if(content2.getVisibility()==View.GONE){
				content2.setVisibility(View.VISIBLE);
				content1.setVisibility(View.GONE);
				content3.setVisibility(View.GONE);
				content4.setVisibility(View.GONE);
				content5.setVisibility(View.GONE);
			}else{
				content1.setVisibility(View.GONE);
				content2.setVisibility(View.GONE);
				content3.setVisibility(View.GONE);
				content4.setVisibility(View.GONE);
				content5.setVisibility(View.GONE);
			}
			break;	
		case R.id.work3:
			if(content3.getVisibility()==View.GONE){
				content3.setVisibility(View.VISIBLE);
				content1.setVisibility(View.GONE);
				content2.setVisibility(View.GONE);
				content4.setVisibility(View.GONE);
				content5.setVisibility(View.GONE);
			}else{
				content1.setVisibility(View.GONE);
				content2.setVisibility(View.GONE);
				content3.setVisibility(View.GONE);
				content4.setVisibility(View.GONE);
				content5.setVisibility(View.GONE);
			}
			break;	
		case R.id.work4:
			// The remaining headers follow the same pattern; the hide order differs, but each
			// branch ends with either only the tapped section visible or none.
			if(content4.getVisibility()==View.GONE){
				content4.setVisibility(View.VISIBLE);
				content1.setVisibility(View.GONE);
				content3.setVisibility(View.GONE);
				content2.setVisibility(View.GONE);
				content5.setVisibility(View.GONE);
			}else{
				content1.setVisibility(View.GONE);
				content2.setVisibility(View.GONE);
				content3.setVisibility(View.GONE);
				content4.setVisibility(View.GONE);
				content5.setVisibility(View.GONE);
			}
			break;
		case R.id.work5:
			if(content5.getVisibility()==View.GONE){
				content5.setVisibility(View.VISIBLE);
				content1.setVisibility(View.GONE);
				content3.setVisibility(View.GONE);
				content4.setVisibility(View.GONE);
				content2.setVisibility(View.GONE);
			}else{
				content1.setVisibility(View.GONE);
				content2.setVisibility(View.GONE);
				content3.setVisibility(View.GONE);
				content4.setVisibility(View.GONE);
				content5.setVisibility(View.GONE);
			}
			break;
		}
	}
}
