/*
 * A menu screen with three rows that open the phone, login-password and trading-password edit
 * screens. Each row requires F.user.getLogin() to be true; otherwise login(this) starts the login
 * flow instead. onCreate sets the layout, then initView looks up the views, then initData sets the
 * title and attaches this activity as the click listener for all four views.
 */
package cn.com.obbevel.activity.basketball;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.user.ModifyJyPwdActivity;
import cn.com.obbevel.activity.user.ModifyPhoneActivity;
import cn.com.obbevel.activity.user.ModifyPwdActivity;

/**
 * 账号与安全
 */
public class AccountActivity extends BaseActivity {

	private TextView title_name;
	private View back;

	private View phone_layout;
	private View login_layout;
	private View jiaoyi_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.account_index);
		this.initView();
		// initData must run after initView because it calls methods on the views that initView
		// looks up; in the reverse order those fields are still null.
		this.initData();
	}

	@Override
	protected void initView() {

		title_name = (TextView) this.findViewById(R.id.title_name);
		back = this.findViewById(R.id.back);
		this.phone_layout = this.findViewById(R.id.phone_layout);
		this.login_layout = this.findViewById(R.id.login_layout);
		this.jiaoyi_layout = this.findViewById(R.id.jiaoyi_layout);
	}

	@Override
	protected void initData() {
		title_name.setText("账号安全");
		// The title text is set but the view is then hidden, so the header shows no title.
		title_name.setVisibility(View.GONE);
		
		back.setOnClickListener(this);
		this.phone_layout.setOnClickListener(this);
		this.login_layout.setOnClickListener(this);
		this.jiaoyi_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.phone_layout:
			// All three rows use the same gate: a logged-in user goes straight to the matching
			// edit screen, and anyone else gets login(this) and no edit screen.
			if (F.user.getLogin()) {
				Intent intent = new Intent(AccountActivity.this,
						ModifyPhoneActivity.class);
				this.startActivity(intent);
			} else {
				login(this);
			}

			break;
		case R.id.login_layout:
			if (F.user.getLogin()) {
				Intent intent = new Intent(AccountActivity.this,
						ModifyPwdActivity.class);
				this.startActivity(intent);
			} else {
				login(this);
			}

			break;
		case R.id.jiaoyi_layout:
			if (F.user.getLogin()) {
				Intent intent = new Intent(AccountActivity.this,
						ModifyJyPwdActivity.class);
				this.startActivity(intent);
			} else {
				login(this);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Pushed messages are ignored, since nothing on this screen changes live.
	 */
	@Override
	public void receiveMessage(int id, int cmd, String command, Object obj) {
		
	}

}
