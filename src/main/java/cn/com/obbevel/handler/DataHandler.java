/*
 * Turns a scheme-news result posted to this handler's Looper into navigation. A successful
 * AppProxyResultDo is parsed from JSON into a BasketScheme or a FootScheme and passed to the
 * matching detail activity; any other status is shown as a short toast. The bundle keys DATA, TYPE
 * and KEY are the ones DataScoreNewsRun writes.
 */
package cn.com.obbevel.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.com.obbevel.activity.otherball.BallDataImdexActivity;
import cn.com.obbevel.activity.otherball.FootDataImdexActivity;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.BasketScheme;
import cn.com.obbevel.service.domain.FootScheme;

import com.talrotro.JsonUtil;

public class DataHandler extends Handler {
	private Activity activity;
	/**
	 * Sent to the football screen as SHOW; the basketball screen never receives it.
	 */
	private boolean isShow = true;

	public DataHandler(Looper looper, Activity activity) {
		super(looper);
		this.activity = activity;
		isShow = true;
	}

	public DataHandler(Looper looper, Activity activity, boolean isShow) {
		super(looper);
		this.activity = activity;
		this.isShow = isShow;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Status 0 is the only success value; the result is read as a JSON string only in that
		// case.
		AppProxyResultDo app = (AppProxyResultDo) msg.getData().getSerializable("DATA");
		int type = msg.getData().getInt("TYPE");
		int key = msg.getData().getInt("KEY");
		if (app.getStatus() == 0) {
			// TYPE 1 selects basketball and any other value selects football, the same split
			// DataScoreNewsRun uses when choosing which request to make.
			if (type == 1) {
				BasketScheme bet = JsonUtil.Json2T(app.getResult().toString(), BasketScheme.class);
				Intent intent = new Intent(activity, BallDataImdexActivity.class);
				// KEY carries the pay type from DataScoreNewsRun, which is -1 when it was built
				// with its three-argument constructor.
				intent.putExtra("KEY", key);
				intent.putExtra("BETJSON", bet);
				activity.startActivity(intent);
			} else {
				FootScheme footS = JsonUtil.Json2T(app.getResult().toString(), FootScheme.class);
				Intent intent = new Intent(activity, FootDataImdexActivity.class);
				intent.putExtra("KEY", key);
				intent.putExtra("BETJSON", footS);
				intent.putExtra("SHOW", isShow);
				activity.startActivity(intent);
			}
		} else {
			Toast.makeText(activity, app.getMsg(), Toast.LENGTH_SHORT).show();
		}
	}

}
