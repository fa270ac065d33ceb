/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk, not on Maven Central): a plain stand-in for this
 * sign-in/share service with only the members the app calls. No WeChat app is involved: sendReq
 * answers at once as WeChat would after the user agreed, by starting the registered app's
 * "<package>.wxapi.WXEntryActivity" with the answer in the intent extras (a sign-in gets a
 * SendAuth.Resp with ERR_OK and a code, a share gets a SendMessageToWX.Resp with ERR_OK);
 * handleIntent reads those extras back and hands the answer to IWXAPIEventHandler.onResp.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

	/** The authorization code every stand-in sign-in answers with. */
	public static final String STANDIN_AUTH_CODE = "standin_wx_code";

	private static final String EXTRA_TYPE = "_standin_wxapi_resp_type";
	private static final String EXTRA_ERR_CODE = "_standin_wxapi_resp_errcode";
	private static final String EXTRA_TRANSACTION = "_standin_wxapi_resp_transaction";
	private static final String EXTRA_CODE = "_standin_wxapi_resp_code";
	private static final String EXTRA_STATE = "_standin_wxapi_resp_state";

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInApi(context);
	}

	private static class StandInApi implements IWXAPI {
		private final Context context;

		StandInApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			Intent answer = new Intent();
			answer.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
			answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			answer.putExtra(EXTRA_TYPE, req.getType());
			answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
			answer.putExtra(EXTRA_TRANSACTION, req.transaction);
			if (req instanceof SendAuth.Req) {
				answer.putExtra(EXTRA_CODE, STANDIN_AUTH_CODE);
				answer.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
			}
			context.startActivity(answer);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
				return false;
			}
			BaseResp resp;
			if (intent.getIntExtra(EXTRA_TYPE, 0) == SendAuth.TYPE) {
				SendAuth.Resp auth = new SendAuth.Resp();
				auth.code = intent.getStringExtra(EXTRA_CODE);
				auth.state = intent.getStringExtra(EXTRA_STATE);
				resp = auth;
			} else {
				resp = new SendMessageToWX.Resp();
			}
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResp(resp);
			return true;
		}
	}
}
