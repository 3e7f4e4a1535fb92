/*
 * Unity activity that answers WebView file-chooser requests started by MyWebChromeClient. Request
 * code 1 feeds the single-Uri callback and code 2 the array callback, each with a numbered .jpg
 * copy of a picked png/jpg. Other codes cancel any pending callback. Static helpers give Unity
 * screen brightness, the device id and zip extraction into a folder.
 */
package com.raldalix.main_activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.raldalix.webview.FileUtils;
import com.raldalix.webview.MyWebChromeClient;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class RaldaLixMainActivity extends UnityPlayerNativeActivity {

	/**
	 * Static, so upload names keep counting across instances in the process: the first pick writes
	 * upload1.jpg, the second upload2.jpg.
	 */
	static int index = 0;
	String compressPath = "";

	/**文件选择结果返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.d("Unity: ", requestCode + " intent = " + (intent == null));

		// Each callback is set to null after being answered, so MyWebChromeClient does not answer
		// it again when the next chooser opens.
		if (requestCode == 1) {
			if (null == MyWebChromeClient.mUploadMessage) {
				return;
			}
			if (intent == null) {
				Log.d("Unity: code 1 ", "mUploadMessage set null");
				MyWebChromeClient.mUploadMessage.onReceiveValue(null);
				MyWebChromeClient.mUploadMessage = null;
				return;
			}
			Uri resuri = afterChosePic(intent);
			MyWebChromeClient.mUploadMessage.onReceiveValue(resuri);
			MyWebChromeClient.mUploadMessage = null;

		} else if (requestCode == 2 && MyWebChromeClient.m_nVersionType == 2) {

			// Code 2 is only handled here when the last chooser came through onShowFileChooser;
			// with m_nVersionType 1 it falls to the final branch.
			if (null == MyWebChromeClient.mUploadMessageArray) {
				return;
			}

			if (intent == null) {
				Log.d("Unity: code 2 ", "mUploadMessage set null");
				MyWebChromeClient.mUploadMessageArray.onReceiveValue(null);
				MyWebChromeClient.mUploadMessageArray = null;
				return;
			}
			Uri resuri = afterChosePic(intent);
			// A rejected pick is answered with null, so the page's chooser does not stay pending.
			Uri[] results = resuri == null ? null : new Uri[]{resuri};
			MyWebChromeClient.mUploadMessageArray.onReceiveValue(results);
			MyWebChromeClient.mUploadMessageArray = null;

		} else {
			// Any other request code cancels both pending callbacks, the single one with null and
			// the array one with an empty array.
			Log.d("Unity: else", resultCode + " intent = " + (intent == null));

			if (MyWebChromeClient.mUploadMessage != null) {
				Log.d("Unity: ", "mUploadMessage set null");
				MyWebChromeClient.mUploadMessage.onReceiveValue(null);
				MyWebChromeClient.mUploadMessage = null;
			} else {
				Log.d("Unity: ", "mUploadMessage is null");
			}

			if (MyWebChromeClient.mUploadMessageArray != null) {
				Log.d("Unity: ", "mUploadMessageArray set null");
				MyWebChromeClient.mUploadMessageArray.onReceiveValue(new Uri[0]);
				MyWebChromeClient.mUploadMessageArray = null;
			} else {
				Log.d("Unity: ", "mUploadMessageArray is null");
			}
		}

		Log.d("Unity: ", "end super result");

		// Called for every request code, after the WebView callbacks are settled.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**选择文件后处理
	 */
	private Uri afterChosePic(Intent data) {
		// Returns null when intent is null, the query gives no cursor, or the DATA path does not
		// end in .png or .jpg in all-lower or all-upper case. For example "a.Jpg" is rejected. The
		// two failing cases show a toast.
		Uri uri = null;
		if (data != null) {
			index++;

			// Rebuilt from the external storage root on every call; mkdirs creates the temp folder
			// when absent.
			compressPath = Environment.getExternalStorageDirectory().getPath()+ "/fuiou_wmp/temp";
			new File(compressPath).mkdirs();
			compressPath = compressPath + File.separator + "upload" + index + ".jpg";

			String[] proj = {MediaStore.Images.Media.DATA};
			Cursor cursor = managedQuery(data.getData(), proj, null, null, null);
			if (cursor != null) {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String path = cursor.getString(column_index);

				if (path != null && (path.endsWith(".png") || path.endsWith(".PNG") || path.endsWith(".jpg") || path.endsWith(".JPG"))) {
					// The page receives the file returned for compressPath, not the picked
					// original. Its name ends in .jpg even for a png source.
					File newFile = FileUtils.compressFile(path, compressPath);
					uri = Uri.fromFile(newFile);
				} else {
					Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
			}
		}

		return uri;
	}

	/**设置屏幕亮度
	 */
	public static void setScreenBrightness(final int brightness) {
		// Window attributes are changed on the UI thread. The 0–255 input is scaled to 0–1, so 128
		// gives about 0.502.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Window window = UnityPlayer.currentActivity.getWindow();
				WindowManager.LayoutParams layoutParams = window.getAttributes();
				layoutParams.screenBrightness = (float) brightness / 255;
				window.setAttributes(layoutParams);
			}
		});
	}

	/**获取当前屏幕亮度
	 */
	public static float getScreenBrightness() {
		// Runs on the calling thread and returns the window's own setting, which is -1
		// (BRIGHTNESS_OVERRIDE_NONE) until one is set.
		Window window = UnityPlayer.currentActivity.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		return layoutParams.screenBrightness;
	}

	/**获取IMEI号
	 */
	public static String getIMEI() {
		// Uses the telephony service of Unity's current activity.
		TelephonyManager telephonyManager = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	/**资源文件解压
	 */
	public static void UnZipFiles(InputStream zipFile, File destination) {

		BufferedOutputStream bufout = null;
		ZipInputStream zis = null;
		byte[] buffer = new byte[4096];
		int len;

		try {
			zis = new ZipInputStream(zipFile);
			ZipEntry ze = null;
			// The trailing separator stops a sibling folder such as "dest2" from passing the
			// prefix check. Entries whose canonical path leaves the destination, such as "../x",
			// are skipped.
			String destPath = destination.getCanonicalPath() + File.separator;

			while ((ze = zis.getNextEntry()) != null) {
				String fileName = ze.getName();
				File newFile = new File(destination, fileName);
				if (!newFile.getCanonicalPath().startsWith(destPath)) {
					Log.d("OverrideActivity", "skip entry outside destination: " + fileName);
					zis.closeEntry();
					continue;
				}
				// Folder entries are only created; a file's parent folders are made before it is
				// written.
				if (ze.isDirectory()) {
					newFile.mkdirs();
					zis.closeEntry();
					continue;
				}
				// Creates parent folders for files whose folders have no entries of their own.
				newFile.getParentFile().mkdirs();

				FileOutputStream fos = new FileOutputStream(newFile);
				bufout = new BufferedOutputStream(fos);

				Log.d("OverrideActivity", "1 file name is " + fileName);
				while ((len = zis.read(buffer)) > 0) {
					bufout.write(buffer, 0, len);
				}

				// Each entry's streams are closed after writing. An IOException is only printed,
				// so a caller cannot tell whether extraction finished.
				zis.closeEntry();
				bufout.close();
				fos.close();
			}

			zis.close();

		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (bufout != null) {
					bufout.close();
				}
				if (zis != null) {
					zis.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}
}
