/*
 * Keeps at most one loading or tips dialog alive through the static field dialog: both show
 * methods inflate the same loading layout, toggle its spinner and close button, then pass through
 * show, which first dismisses whatever is current. Confirmation dialogs go to TxMainDialog and are
 * not tracked, so dismissLoading never closes them.
 */
package com.talrotro;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obbevel.R;

import com.widget.TxMainDialog;

/**
 * 加载框、提示框同一时间只显示一个，dismissLoading关闭当前显示的那个；确认框交给TxMainDialog
 */
public class DialogUtil {

	private static Dialog dialog;

	/**
	 * 加载中（不可取消）
	 */
	public static void showLoading(Activity activity, String msg) {
		View view = activity.getLayoutInflater().inflate(R.layout.loading, null);
		TextView main_tips = (TextView) view.findViewById(R.id.main_tips);
		main_tips.setText(StringUtil.isBlank(msg) ? "正在加载..." : msg);
		view.findViewById(R.id.close).setVisibility(View.GONE);
		ImageView loading = (ImageView) view.findViewById(R.id.loading);
		Drawable drawable = loading.getDrawable();
		// Only an animation drawable is started; any other drawable stays static.
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).start();
		}
		show(activity, view, false);
	}

	/**
	 * 提示信息，关闭按钮(R.id.close)的点击交给listener
	 */
	public static void showTips(Activity activity, String content, View.OnClickListener listener) {
		View view = activity.getLayoutInflater().inflate(R.layout.loading, null);
		TextView main_tips = (TextView) view.findViewById(R.id.main_tips);
		main_tips.setText(content);
		view.findViewById(R.id.loading).setVisibility(View.GONE);
		View close = view.findViewById(R.id.close);
		close.setVisibility(View.VISIBLE);
		// Nothing here dismisses on that click; the dialog closes only if the listener does so or
		// the user cancels it, since tips are cancelable.
		close.setOnClickListener(listener);
		show(activity, view, true);
	}

	/**
	 * 确认框：交给TxMainDialog（更新/取消）
	 */
	public static void showDialog(Activity activity, String content, String title, View.OnClickListener onOk) {
		new TxMainDialog(activity).showTips(content, title, onOk);
	}

	/**
	 * 关闭当前对话框，没有时什么也不做
	 */
	public static void dismissLoading() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Cleared even when the dialog was already hidden, so the next show starts fresh.
			dialog = null;
		}
	}

	private static void show(Activity activity, View view, boolean cancelable) {
		dismissLoading();
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCancelable(cancelable);
		dialog.show();
	}
}
