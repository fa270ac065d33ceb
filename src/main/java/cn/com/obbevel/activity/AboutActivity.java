/*
 * Shows the about screen: the app name, the installed version and a terms link that opens
 * WebViewActivity with "title" and "url" extras. onCreate inflates the layout and then runs
 * initView before initData, because initData attaches a listener to views and writes into views
 * that initView looks up. updateversion, which takes a View like a click callback, starts
 * UpdateVersionThread with this activity's handler, and any message that handler dispatches opens
 * an UpdateDialog.
 */
package cn.com.obbevel.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.run.UpdateVersionThread;

import com.talrotro.StringUtil;
import com.widget.UpdateDialog;

public class AboutActivity extends BaseActivity {

	private View back;
	private TextView title;
	private TextView app_name;
	private TextView clause;

	private TextView banben;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		back = findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title_name);
		title.setText("关于");
		back.setOnClickListener(this);

		app_name = (TextView) findViewById(R.id.app_name);
		clause = (TextView) findViewById(R.id.clause);

		banben = (TextView) findViewById(R.id.banben);
	}

	@Override
	protected void initData() {
		clause.setOnClickListener(this);

		try {
			// Flags 0 ask only for the basic package info of this app; if the lookup fails, the
			// catch leaves the label with no version.
			PackageInfo pkg = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
			banben.setText("当前版本" + pkg.versionName);
			// In official builds F.PARTNER_ID is appended with no separator, so versionName "1.2"
			// and a partner id "X" display as "当前版本1.2X".
			if (StringUtil.isOfficial()) {
				banben.setText("当前版本" + pkg.versionName + F.PARTNER_ID);
			} else {
				banben.setText("当前版本" + pkg.versionName);
			}
		} catch (PackageManager.NameNotFoundException e1) {
			banben.setText("当前版本");
		}
		app_name.setText(getResources().getText(R.string.app_name));
	}

	public void updateversion(View v) {
		Toast.makeText(this, "正在检查最新版本!", Toast.LENGTH_SHORT).show();
		new UpdateVersionThread(handler, F.PARTNER_ID).start();
	}

	/**
	 * The handler overrides dispatchMessage, so every message it receives, whatever its what or
	 * data, opens the update dialog after the normal dispatch.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			new UpdateDialog(AboutActivity.this).showDialog(true);
		};
	};

	/**
	 * Broadcasts fanned out by BaseActivity.sendBroadcast reach this screen but are ignored.
	 */
	@Override
	public void receiveMessage(int code, int serviceCode, String content, Object msg) {

	}

	/**
	 * Back goes through the overridden finish, which also drops this screen from BaseActivity's
	 * cache. Ids other than back and clause are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.clause:
			Intent aboutMeIntent = new Intent(this, WebViewActivity.class);
			aboutMeIntent.putExtra("title", "用户服务条款");
			aboutMeIntent.putExtra("url", "http://www.appmaker.example/sports/privacy.html");
			startActivity(aboutMeIntent);
			break;
		default:
			break;
		}
	}
}
