package cn.com.obbevel.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.obbevel.F;
import cn.com.obbevel.service.PaymentService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

import com.tendcloud.tenddata.TCAgent;

/**
 * Creates a payment order for payid through the channel chosen by index, logging a TCAgent event
 * first. The handler then receives either the order result as a string or an error message. This
 * runner makes a single attempt and does not retry.
 */
public class PayRun implements Runnable {
	private Handler handler;
	private int payid;
	private int index;
	private boolean exchange;

	public PayRun(Handler handler, int payid, int index, boolean exchange) {
		this.handler = handler;
		this.payid = payid;
		this.index = index;
		this.exchange = exchange;
	}

	@Override
	public void run() {
		Message message = new Message();
		Bundle bundle = new Bundle();
		AppProxyResultDo app = null;
		// index 0 uses alipayOrder with what 3, 1 uses yibaoCredit with what 4, 2 uses yibaoDebit
		// with what 5, and 3 uses wechatOrder with what 14.
		if (index == 0) {
			TCAgent.onEvent(F.APPLICATION, "用户支付宝充值");
			app = PaymentService.getInstance().alipayOrder(payid, exchange);
			message.what = 3;
		} else if (index == 1) {
			TCAgent.onEvent(F.APPLICATION, "用户易宝信用卡充值");
			app = PaymentService.getInstance().yibaoCredit(payid, exchange);
			message.what = 4;
		} else if (index == 2) {
			TCAgent.onEvent(F.APPLICATION, "用户易宝借记卡充值");
			app = PaymentService.getInstance().yibaoDebit(payid, exchange);
			message.what = 5;
		} else if (index == 3) {
			message.what = 14;
			TCAgent.onEvent(F.APPLICATION, "微信");
			app = PaymentService.getInstance().wechatOrder(payid, exchange);
		} 
		//通知handler消息
		if (app.getStatus() != 0) {
			// On a non-zero status, "ErrorMessage" carries the server message, or a fixed
			// network-failure text when that message is null.
			if(app.getMsg() != null) {
				bundle.putString("ErrorMessage",app.getMsg());	
			} else {
				bundle.putString("ErrorMessage","网络连接失败");
			}
		} else {
			// A success with a null result posts a bundle that has no "DATA" entry.
			if(app.getResult() != null) {
				String resultString = app.getResult().toString();
				bundle.putString("DATA", resultString);
			}		
		}
		message.setData(bundle);
		handler.sendMessage(message);
	}
}
