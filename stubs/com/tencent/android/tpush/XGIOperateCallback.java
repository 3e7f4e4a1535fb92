// Stand-in for Tencent XG push's XGIOperateCallback (push SDK not served by any registry): the result callback of push operations.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
