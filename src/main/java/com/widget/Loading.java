/*
 * Shows a modal loading dialog with a text tip and a running frame animation, and hides it again.
 * showTips closes any dialog still open and builds a new one each time, and dismiss stops the
 * animation and closes the dialog.
 */
package com.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.dialog.TxDialog;

import com.talrotro.ScreenUtil;
import com.talrotro.StringUtil;

@SuppressLint("ResourceAsColor")
public class Loading {

	/**
	 * 进度条
	 */
	private TxDialog txDialog;
	private TextView main_tips;
	private String content;
	private ImageView loading;
	private AnimationDrawable animationDrawable;

	private int size;
	private Activity activity;

	public Loading(Activity activity) {
		this.activity = activity;
		// The screen width is read once and later sizes the dialog.
		size = ScreenUtil.getScreenWidth(activity);
	}

	public void showTips(String top_title, boolean isWork) {
		// Cancelling first keeps a single dialog on screen when showTips is called repeatedly.
		if (txDialog != null) {
			txDialog.cancel();
			txDialog = null;
		}
		content = StringUtil.isBlank(top_title) ? "\u00a0正在加载..." : top_title;
		LinearLayout layout = (LinearLayout) activity.getLayoutInflater()
				.inflate(R.layout.loading, null);
		// The views must be looked up before initData fills them.
		initView(layout);
		initData();
		txDialog = new TxDialog(activity, R.style.mcdialog);
		// Both sides come from the width: on a 1080-pixel screen the dialog is 648 by 540.
		txDialog.setDialogSize((int) (size * 0.6), (int) (size * 0.5));
		txDialog.setMyContentView(layout);
		// isWork decides whether the user can cancel the dialog with back.
		txDialog.setCancelable(isWork);
		txDialog.show();

	}

	private void initView(LinearLayout layout) {
		loading = (ImageView) layout.findViewById(R.id.loading);
		main_tips = (TextView) layout.findViewById(R.id.main_tips);
	}

	private void initData() {
		main_tips.setText(content);
		main_tips.setVisibility(View.VISIBLE);
		// The image in the loading layout must hold an AnimationDrawable, or this cast fails.
		animationDrawable = (AnimationDrawable) loading.getDrawable();
		animationDrawable.start();
	}

	public void dismiss() {
		// Does nothing if showTips was never called.
		if (txDialog != null) {
			if (animationDrawable != null) {
				animationDrawable.stop();
			}
			loading.clearAnimation();
			txDialog.dismiss();
		}
	}

}
