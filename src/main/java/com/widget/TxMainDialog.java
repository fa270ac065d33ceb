/*
 * Shows a confirm dialog with a title, an HTML body, an optional highlighted note and OK and
 * cancel buttons. Each showTips call closes any dialog still open and inflates a fresh
 * tx_main_dialog layout. initView then rebinds the view fields to that layout, and initData fills
 * the button texts and the body from the content field. Only then are the title, the note and the
 * caller's OK listener applied, and the dialog is sized and shown. The cancel button closes the
 * dialog and clears txDialog; dismiss hides it but keeps the reference.
 */
package com.widget;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.dialog.TxDialog;

import com.talrotro.ScreenUtil;
import com.talrotro.StringUtil;

public class TxMainDialog {
	/* 更新内容 */
	private TextView main_tips,//主要内容
	care_tips,//不容忽视区域
	tips_name;//标题
	/*取消按钮*/
	private Button buttonNo;
	private View isHasBtnNo;//取消按钮区域，控制是否隐藏
	private TxDialog txDialog;//dialog
	private Activity activity;//当前环境
	private String content;//显示内容
	private View tipsLine;//分割线
	/**
	 * Screen width in pixels, read once in the constructor and used for the dialog width.
	 */
	private int size;
	/*更新按钮*/
	private Button buttonOk;

	
	public TxMainDialog(Activity context) {
		activity = context;
		size = ScreenUtil.getScreenWidth(activity);
	}
	
	/**
	 * 显示可有取消按钮对话
	 * @param contents
	 * @param titleTxt
	 * @param okBtnOnclick
	 */
	public void showTips(String contents,String titleTxt,View.OnClickListener okBtnOnclick) {
		// Closing and clearing the previous dialog keeps at most one open when showTips is called
		// again before the first is closed.
		if(txDialog!=null){
			txDialog.cancel();
			txDialog = null;
		}
		// Must be set before initData, which renders this field into main_tips.
		content = contents;
		LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(
				R.layout.tx_main_dialog, null);
		tips_name = (TextView) layout.findViewById(R.id.tips_name);
		initView(layout);
		initData();
		if(StringUtil.isNotBlank(titleTxt)){
			tips_name.setText(titleTxt);
		}
		// This overload has no note, so the note area is hidden outright.
		care_tips.setVisibility(View.GONE);
		isHasBtnNo.setVisibility(View.VISIBLE);
		buttonNo.setVisibility(View.VISIBLE);
		//设置确定按钮监听
		buttonOk.setOnClickListener(okBtnOnclick);

		txDialog = new TxDialog(activity, R.style.dialog);
		// On a 1080-pixel-wide screen the first argument is (int)(1080*0.92) = 993 and the second
		// is 1080.
		txDialog.setDialogSize((int)(size*0.92), ScreenUtil.getScreenWidth(activity));
		txDialog.setMyContentView(layout);
		txDialog.show();
	}
	/**
	 * 显示可有取消按钮对话
	 * @param contents
	 * @param titleTxt
	 * @param careContent
	 * @param okBtnOnclick
	 */
	public void showTips(String contents,String titleTxt,String careContent,View.OnClickListener okBtnOnclick) {
		if(txDialog!=null){
			txDialog.cancel();
			txDialog = null;
		}
		content = contents;
		LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(
				R.layout.tx_main_dialog, null);
		tips_name = (TextView) layout.findViewById(R.id.tips_name);
		initView(layout);
		initData();
		if(StringUtil.isNotBlank(titleTxt)){
			tips_name.setText(titleTxt);
		}
		// A blank note hides the note area; any other text shows it.
		if(StringUtil.isBlank(careContent)){
			care_tips.setVisibility(View.GONE);
		}else{
			care_tips.setVisibility(View.VISIBLE);
			care_tips.setText(careContent);
		}
		isHasBtnNo.setVisibility(View.VISIBLE);
		buttonNo.setVisibility(View.VISIBLE);
		//设置确定按钮监听
		buttonOk.setOnClickListener(okBtnOnclick);

		txDialog = new TxDialog(activity, R.style.dialog);
		txDialog.setDialogSize((int)(size*0.92), ScreenUtil.getScreenWidth(activity));
		txDialog.setMyContentView(layout);
		txDialog.show();
	}

	/**
	 * Called for every new layout, so the fields always point at the views of the dialog being
	 * shown.
	 */
	private void initView(LinearLayout layout) {
		tips_name = (TextView) layout.findViewById(R.id.tips_name);
		buttonOk = (Button) layout.findViewById(R.id.buttonOk);
		main_tips = (TextView) layout.findViewById(R.id.main_tips);
		care_tips = (TextView) layout.findViewById(R.id.care_tips);
		buttonNo = (Button) layout.findViewById(R.id.buttonNo);
		isHasBtnNo = layout.findViewById(R.id.isHasBtnNo);
		tipsLine = layout.findViewById(R.id.tips_line);
	}
	
	/*初始化数据*/
	private void initData() {
		/*更新按钮*/
		buttonOk.setText("更新");
		buttonOk.setTextSize(16);
		// The body is parsed as HTML, so markup in contents is rendered rather than shown as text.
		main_tips.setText(Html.fromHtml(content));
		/*取消按钮及监听*/
		buttonNo.setText("取消");
		buttonNo.setTextSize(16);
		/*关闭窗口*/
        buttonNo.setOnClickListener(buttonNoOnclick);
	}
	
	/**
	 * Nulling txDialog after cancel lets the next showTips skip cancelling a dialog that is
	 * already closed.
	 */
	private View.OnClickListener buttonNoOnclick = new View.OnClickListener() {
		public void onClick(View v) {
			if(txDialog!=null){
				txDialog.cancel();
				txDialog = null;
			}
		}
	};
	
	/**
	 * txDialog stays set, so a later showTips still cancels this dialog before building a new one.
	 */
	public void dismiss() {
		if (txDialog != null) {
			txDialog.dismiss();
		}
	}
	
	
}
