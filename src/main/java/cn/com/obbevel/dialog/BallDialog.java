package cn.com.obbevel.dialog;

import android.app.Activity;

/**
 * The dialog ShopDialog shows the goods effects in; it sizes and fills like TxDialog.
 */
public class BallDialog extends TxDialog {

	public BallDialog(Activity activity, int theme) {
		super(activity, theme);
	}

}
