/*
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush, not on Maven Central): a plain
 * stand-in for this push service with only the members the app calls. No push server is contacted.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {
	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
