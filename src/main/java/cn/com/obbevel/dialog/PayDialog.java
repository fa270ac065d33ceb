/*
 * Shows a payment confirmation for one PayDoJson offer inside PayActivity, which the user cannot
 * cancel. showTips stores the offer on the activity and binds the layout's views, handing the
 * checkbox to the activity as well. It then fills the price and description text from the offer.
 * The confirm and close views send their clicks to the activity itself, which can read back payDo
 * and choice from its own fields.
 */
package cn.com.obbevel.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.activity.goods.PayActivity;
import cn.com.obbevel.service.domain.PayDoJson;

import com.talrotro.ScreenUtil;

public class PayDialog {
	private PayActivity activity;
	private TxDialog txDialog;
	private int size;
	private ImageView close;
	private TextView determine, tip1, contentView;

	public PayDialog(PayActivity activity) {
		this.activity = activity;
		this.size = ScreenUtil.getScreenWidth(activity);
	}

	public void showTips(PayDoJson payDo) {
		if (this.txDialog != null) {
			this.txDialog.cancel();
			this.txDialog = null;
		}
		// This must come before initDataOnclick, which reads the offer back from the activity
		// rather than from the parameter.
		activity.payDo = payDo;
		RelativeLayout loginForm = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.pay_dialog, null);
		initView(loginForm);
		initDataOnclick();
		txDialog = new TxDialog(this.activity, R.style.dialog);
		this.txDialog.setDialogSize();
		this.txDialog.setMyContentView(loginForm);
		// Not cancelable, so the dialog stays open until dismiss() is called.
		this.txDialog.setCancelable(false);
		this.txDialog.show();
	}

	private void initView(View view) {
		close = (ImageView) view.findViewById(R.id.close);
		activity.choice = (CheckBox) view.findViewById(R.id.choice);
		tip1 = (TextView) view.findViewById(R.id.tip1);
		contentView = (TextView) view.findViewById(R.id.content);
		determine = (TextView) view.findViewById(R.id.determine);
	}

	private void initDataOnclick() {
		// The activity is the click listener for both views, so it must tell them apart by id.
		determine.setOnClickListener(activity);
		close.setVisibility(View.VISIBLE);
		close.setOnClickListener(activity);
		// The sale money is divided by 100 in integer arithmetic before it is joined to the text,
		// so 650 shows as 6 and any remainder is dropped.
		String ss = activity.payDo.getAmount().toString() + "钻石=" + activity.payDo.getSaleMoney().intValue() / 100 + "元";
		String s = "使用充值获得的" + activity.payDo.getAmount() + "钻石自动兑换鲜花道具,增加" + activity.payDo.getCharm() + "点魅力值，附赠" + activity.payDo.getClolor() + "金币。";
		tip1.setText(ss);
		contentView.setText(s);
	}

	public void dismiss() {
		if (this.txDialog != null) {
			this.txDialog.dismiss();
		}
	}
}
