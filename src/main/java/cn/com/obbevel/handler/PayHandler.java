/*
 * Passes payment results from background work to SelectPayActivity on the handler's Looper. It
 * picks the activity callback by msg.what and hands it the DATA and ErrorMessage strings from the
 * bundle.
 */
package cn.com.obbevel.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.obbevel.activity.goods.SelectPayActivity;

public class PayHandler extends Handler {
	private SelectPayActivity activity;

	public PayHandler(Looper looper, SelectPayActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		Bundle bundle = msg.getData();
		String ErrorMessage = bundle.getString("ErrorMessage");
		String rulResultString = bundle.getString("DATA");

		// Codes 4 and 5 both go to payResult. Any other code is ignored.
		switch (msg.what) {
		case 3:
			// A null activity drops the message instead of throwing.
			if (activity != null) {
				activity.payNewOrderInfo(rulResultString, ErrorMessage);
			}
			break;
		case 4:
			if (activity != null) {
				activity.payResult(rulResultString, ErrorMessage);
			}
			break;
		case 5:
			if (activity != null) {
				activity.payResult(rulResultString, ErrorMessage);
			}
			break;
		case 14:
			if (activity != null) {
				activity.wechatPay(rulResultString, ErrorMessage);
			}
			break;
		default:
			break;
		}

	}

}
