/*
 * Starts the game with GameTest's host and checks what MainActivity does itself. That covers
 * answers to bridge commands, forwarding of lifecycle calls to the channel and push, the window's
 * brightness, extracting a zip into a folder, and handing a picked image back to the page. Files
 * are made in a JUnit TemporaryFolder, so each test works in its own fresh directory.
 */
package com.raldalix.dfws.rastargame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;

import com.raldalix.webview.MyWebChromeClient;

import host.GameHost;
import host.GameTest;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The game activity's own jobs: config, device, push, lifecycle, brightness, unzip and upload.
 */
public class MainActivityTest extends GameTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void appConfigComesFromTheConfigFile() throws Exception {
		start();
		JSONObject config = new JSONObject(host.run("GetAppConfig"));
		// The four values are joined into one string so that a single assertEquals reports all of
		// them when it fails.
		assertEquals("10086 21 3 1.0.0", config.getString("appid") + " " + config.getString("cchid") + " "
				+ config.getString("mdid") + " " + config.getString("sdkverion"));
	}

	@Test
	public void imeiIsTheDeviceId() throws Exception {
		start();
		// Both the bridge command and the static accessor must give the host's fixed device id.
		assertEquals(GameHost.DEVICE_ID + "\n", host.run("GetIMEI"));
		assertEquals(GameHost.DEVICE_ID + "\n", host.run("RaldaLixMainActivity.getIMEI"));
	}

	@Test
	public void pushRegistersAndKeepsTags() throws Exception {
		start();
		host.run("XgPush");
		// The first TPush entry must carry a 32-character token made of word characters.
		assertTrue(ShadowLog.getLogsForTag("TPush").get(0).msg.matches("register success token：\\w{32}"));
		// Tags accumulate: setting vip lists it, and deleting it leaves an empty list.
		assertTrue(host.run("SetTag vip").contains("XGPush tags [vip]"));
		assertTrue(host.run("DelTag vip").contains("XGPush tags []"));
	}

	@Test
	public void lifecycleReachesChannelAndPush() throws Exception {
		start();
		// Cleared after start so only the lifecycle calls below are counted.
		ShadowLog.clear();
		host.main.onPause();
		host.main.onStop();
		host.main.onRestart();
		host.main.onStart();
		host.main.onResume();
		host.main.onNewIntent(new Intent("push"));
		host.main.onActivityResult(9, Activity.RESULT_OK, null);
		host.main.onDestroy();
		StringBuilder calls = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickSDK")) {
			calls.append(item.msg).append(' ');
		}
		// Each activity callback must reach the channel exactly once and in call order, including
		// onNewIntent and onActivityResult.
		assertEquals("Sdk.onPause Sdk.onStop Sdk.onRestart Sdk.onStart Sdk.onResume Sdk.onNewIntent Sdk.onActivityResult Sdk.onDestroy ", calls.toString());
		assertEquals(2, ShadowLog.getLogsForTag("XGPush").size());
		// onNewIntent must also replace the activity's intent, so getIntent sees the pushed
		// action.
		assertEquals("push", host.main.getIntent().getAction());
	}

	@Test
	public void recreatedActivityTakesOverTheBridge() throws Exception {
		start();
		host.main.onDestroy();
		MainActivity recreated = Robolectric.buildActivity(MainActivity.class).setup().get();
		host.run("ExitGame");
		// After the first activity is destroyed, the exit dialog must be shown on the new one. It
		// is found by unwrapping the dialog's ContextWrapper.
		assertSame(recreated, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
	}

	@Test
	public void brightnessIsSetOnTheWindow() throws Exception {
		start();
		host.run("setScreenBrightness 128");
		// 128 on the 0–255 scale gives 128/255 = 0.5019608, which the getter returns.
		assertEquals("0.5019608\n", host.run("getScreenBrightness"));
	}

	@Test
	public void unzipSkipsEntriesOutsideTheFolder() throws Exception {
		start();
		File zip = tmp.newFile("res.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// The entries are a plain file, one that climbs out through ../, a directory entry and a
		// file inside that directory; directory entries get no bytes.
		for (String name : new String[]{"a.txt", "../x", "sub/", "sub/b.txt"}) {
			out.putNextEntry(new ZipEntry(name));
			out.write(name.endsWith("/") ? new byte[0] : name.getBytes());
		}
		out.close();
		File dest = tmp.newFolder("dest");
		host.run("UnZipFiles " + zip + " " + dest);
		assertTrue(new File(dest, "a.txt").isFile() && new File(dest, "sub/b.txt").isFile());
		// ../x would land in the temporary root beside dest, so its absence there shows the entry
		// was skipped.
		assertFalse(new File(tmp.getRoot(), "x").exists());
	}

	@Test
	public void pickedImageIsCompressedForThePage() throws Exception {
		start();
		File png = tmp.newFile("photo.png");
		FileOutputStream out = new FileOutputStream(png);
		// An 8×8 PNG serves as the picked file.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		String answer = host.run(":pick 1 " + png);
		// A single pick answers with one file URI to a JPEG under fuiou_wmp/temp named upload
		// followed by digits.
		assertTrue(answer, answer.matches("upload file://.*/fuiou_wmp/temp/upload\\d+\\.jpg\n"));
		assertTrue(new File(answer.substring(14).trim()).length() > 0);
		// Pick 2 answers with the URIs in brackets instead of a single value.
		assertTrue(host.run(":pick 2 " + png).matches("upload \\[file://.*\\.jpg]\n"));
	}

	@Test
	public void rejectedOrCancelledPickAnswersNothing() throws Exception {
		start();
		// A .gif, whether the file exists or not, is refused with the format toast and a null
		// answer. A pick with no path answers null without a toast.
		assertEquals("upload null\ntoast 上传的图片仅支持png或jpg格式\n", host.run(":pick 1 " + tmp.newFile("a.gif")));
		assertEquals("upload null\n", host.run(":pick 1"));
		assertEquals("upload null\n", host.run(":pick 2"));
		assertEquals("upload null\ntoast 上传的图片仅支持png或jpg格式\n", host.run(":pick 2 " + tmp.getRoot() + "/a.gif"));
		MyWebChromeClient client = new MyWebChromeClient();
		client.actvitiy = host.main;
		final String[] answer = {"none"};
		// openFileChooser is driven directly: a result carrying an empty Intent must call the
		// value callback with null, not leave "none" in place.
		client.openFileChooser(value -> answer[0] = String.valueOf(value));
		host.main.onActivityResult(2, Activity.RESULT_OK, new Intent());
		assertEquals("null", answer[0]);
	}
}
