/*
 * MReqPublic calls exactly one of these per request; onSuccess receives data, then msg.
 */
package com.dalterio.msdk.interfaces;

/**
 * A server's answer, on the main thread: its data and message, or why it failed.
 */
public interface HttpCallBack {
	void onSuccess(String msgstr, String extstr);

	void onFail(String msg);
}
