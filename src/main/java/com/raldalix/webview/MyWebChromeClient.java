/*
 * WebView chrome client that opens the system image picker for page file inputs. It parks the
 * WebView callback in static fields, where RaldaLixMainActivity.onActivityResult answers it. The
 * openFileChooser overloads all run the two-argument one, using request code 1 and m_nVersionType
 * 1. onShowFileChooser uses code 2 and type 2. actvitiy must be set before any chooser opens.
 */
package com.raldalix.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** 页面客户端
 *
 */
public class MyWebChromeClient extends WebChromeClient {

	/**
	 * Static and shared with the activity, so only one pending callback of each kind is held.
	 */
	public  static ValueCallback<Uri> mUploadMessage;
	public  static ValueCallback<Uri[]> mUploadMessageArray;

	public Activity actvitiy;
	public static int m_nVersionType = 1;

	@SuppressLint("NewApi")
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
		Log.d("Unity: ", "openFileChooser begin");
		m_nVersionType = 1;

		// A still-pending earlier callback is answered with null before being replaced, so its
		// page request completes.
		if (null != mUploadMessage) {
			Log.d("Unity: ", "mUploadMessage not null");
			mUploadMessage.onReceiveValue(null);
		}
		mUploadMessage = uploadMsg;

		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		actvitiy.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
	}

	// For Android < 3.0
	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		Log.d("Unity: ", "openFileChooser Android < 3.0 ");
		this.openFileChooser(uploadMsg, "");
	}

	// For Android  > 4.1.1
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		Log.d("Unity: ", "openFileChooser Android  > 4.1.1 ");
		this.openFileChooser(uploadMsg, acceptType);
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		Log.d("Unity: ", "onShowFileChooser begin");
		m_nVersionType = 2;
		if (null != mUploadMessageArray) {
			Log.d("Unity: ", "mUploadMessageArray not null");
			mUploadMessageArray.onReceiveValue(null);
		}
		mUploadMessageArray = filePathCallback;

		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		actvitiy.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 2);

		// Returning true tells WebView the callback will be answered later, from onActivityResult.
		return true;
	}
}
