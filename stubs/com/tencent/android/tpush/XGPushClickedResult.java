// Stand-in for Tencent XG push's XGPushClickedResult (push SDK not served by any registry): a clicked notification's action.
package com.tencent.android.tpush;

public class XGPushClickedResult {
	private final int actionType;

	public XGPushClickedResult(int actionType) {
		this.actionType = actionType;
	}

	public int getActionType() {
		return actionType;
	}
}
