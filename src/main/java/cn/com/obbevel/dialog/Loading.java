/*
 * Shows a modal message dialog over an activity, replacing any dialog this instance showed before.
 * Each showTips call inflates a fresh loading layout, binds its views with initView and fills them
 * with initData or initDataOnclick. The layout is then wrapped in a TxDialog, and dismiss closes
 * the latest one. The text is kept in the content field so the fill step can read it after
 * showTips sets it.
 */
package cn.com.obbevel.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.obbevel.R;

import com.talrotro.ScreenUtil;
import com.talrotro.StringUtil;

public class Loading {
	private Activity activity;
	private TxDialog txDialog;
	private int size;
	private TextView main_tips, tips;
	private ImageView close;
	private String content;

	public Loading(Activity activity) {
		this.activity = activity;
		this.size = ScreenUtil.getScreenWidth(activity);
	}

	public void showTips(String content, boolean isWork) {
		// Cancelling first keeps one dialog per instance, so a second call replaces the first
		// rather than stacking on it.
		if (this.txDialog != null) {
			this.txDialog.cancel();
			this.txDialog = null;
		}
		// A null or blank message falls back to the default loading text.
		this.content = StringUtil.isBlank(content) ? "正在加载..." : content;
		RelativeLayout loginForm = (RelativeLayout) activity
				.getLayoutInflater().inflate(R.layout.loading, null);
		initView(loginForm);
		initData();
		txDialog = new TxDialog(this.activity, R.style.dialog);
		this.txDialog.setDialogSize();
		this.txDialog.setMyContentView(loginForm);
		// isWork is passed as the cancelable flag, so the caller decides whether the user may
		// close the dialog.
		this.txDialog.setCancelable(isWork);
		this.txDialog.show();
	}

	public void showTips(String content, boolean isWork, View.OnClickListener onclick) {
		if (this.txDialog != null) {
			this.txDialog.cancel();
			this.txDialog = null;
		}
		this.content = StringUtil.isBlank(content) ? "正在加载..." : content;
		RelativeLayout loginForm = (RelativeLayout) activity
				.getLayoutInflater().inflate(R.layout.loading, null);
		initView(loginForm);
		// Unlike the other overload, this shows the close icon and sends its clicks to the
		// caller's listener.
		initDataOnclick(onclick);
		txDialog = new TxDialog(this.activity, R.style.dialog);
		this.txDialog.setDialogSize();
		this.txDialog.setMyContentView(loginForm);
		this.txDialog.setCancelable(isWork);
		this.txDialog.show();
	}

	private void initView(View view) {
		main_tips = (TextView) view.findViewById(R.id.main_tips);
		close = (ImageView) view.findViewById(R.id.close);
		tips = (TextView) view.findViewById(R.id.content);
		// Hidden by default; only initDataOnclick makes it visible again.
		close.setVisibility(View.GONE);
	}

	private void initDataOnclick(View.OnClickListener onclick) {
		main_tips.setText(content);
		main_tips.setVisibility(View.VISIBLE);
		close.setVisibility(View.VISIBLE);
		close.setOnClickListener(onclick);
		// INVISIBLE rather than GONE hides the secondary text but keeps its space in the layout.
		tips.setVisibility(View.INVISIBLE);
	}

	private void initData() {
		main_tips.setText(content);
		main_tips.setVisibility(View.VISIBLE);
	}

	public void dismiss() {
		// txDialog is not cleared here, so later calls reach the same dialog again.
		if (this.txDialog != null) {
			this.txDialog.dismiss();
		}
	}
}
