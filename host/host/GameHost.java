/*
 * Drives the game under Robolectric from a script on standard input. main runs Session through
 * JUnit, and Session calls run(":start") and then run for each input line. start follows the
 * launcher activity to MainActivity, which later lines act on. Every line ends with settle(),
 * which alternates between draining MReqPublic's request thread and the main looper, so a chain of
 * callbacks and requests finishes before the next line is read. What a line prints is echoed and
 * also returned, and each new toast is printed with a "toast " prefix.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.TextView;

import com.dalterio.msdk.SJoyMSDK;
import com.dalterio.msdk.http.MReqPublic;
import com.dalterio.server.StubServer;
import com.raldalix.dfws.rastargame.MainActivity;
import com.raldalix.webview.MyWebChromeClient;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start: Android's part (Robolectric) and Unity's. Each line of standard input is a bridge call,
 * "Method arg ..." (a public static method of MainActivity or RaldaLixMainActivity; "" is an empty
 * argument, a path stands for an InputStream or File), or the host's own part of a touch:
 * ":dialog" shows the open dialog, ":press TEXT" presses the shown button or view with that text,
 * ":fill N TEXT" fills the dialog's Nth field, ":pick 1|2 [PATH]" answers the web page's file
 * chooser (single or array form) with an image, or cancels it without PATH.
 */
public class GameHost {
	/**
	 * Set both as the telephony device id and as Settings.Secure.ANDROID_ID, so the visitor
	 * login's "device" parameter carries this value.
	 */
	public static final String DEVICE_ID = "866123045678901";
	public Activity splash;
	public MainActivity main;
	/**
	 * How many toasts have been printed so far; a line prints a toast only when ShadowToast's
	 * total has grown past this count.
	 */
	private int toasts;

	public static void main(String[] args) {
		// Failure traces go to standard error, and the process exits with 1 if any failure
		// occurred, 0 otherwise.
		Result result = JUnitCore.runClasses(Session.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Session {
		@Test
		public void play() throws Exception {
			// Log output from the SDK goes to standard error, which keeps standard output for the
			// lines' results.
			ShadowLog.stream = System.err;
			GameHost host = new GameHost();
			host.run(":start");
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
			// Reads until end of input. A checked exception that run does not catch ends the test,
			// and so the process exits with 1.
			for (String line; (line = in.readLine()) != null; ) {
				host.run(line);
			}
		}
	}

	/**
	 * Runs one line, lets the main looper and pending requests finish, and returns what was printed
	 * meanwhile (it is printed too).
	 */
	public String run(String line) throws Exception {
		// The real stream is kept so it can be restored in finally; the replacement writes every
		// byte both to it and to the buffer that run returns.
		final PrintStream out = System.out;
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				printed.write(b);
				out.write(b);
			}
		}, true, "UTF-8"));
		try {
			// A blank line splits to one empty word, so it calls nothing but still settles the
			// looper and the requests.
			String[] words = line.trim().split("\\s+");
			// Since the line is split on whitespace, no argument can contain a space.
			String[] args = Arrays.copyOfRange(words, 1, words.length);
			if (words[0].equals(":start")) {
				start();
			} else if (words[0].equals(":dialog")) {
				// Lists the shown text views of the latest dialog in layout order, printing an
				// EditText as "[hint] text". If no dialog was ever shown, the resulting exception
				// is printed as an error line.
				for (TextView view : shown(ShadowDialog.getLatestDialog().getWindow().getDecorView())) {
					System.out.println(view instanceof EditText ? "[" + view.getHint() + "] " + view.getText() : view.getText());
				}
			} else if (words[0].equals(":press")) {
				Dialog dialog = ShadowDialog.getLatestDialog();
				// Falls back to the activity's window when the latest dialog is dismissed or
				// absent, so views on the game screen, such as the float ball, can be pressed too.
				View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : main.getWindow().getDecorView();
				for (TextView view : shown(root)) {
					// substring(7) drops ":press " (seven characters), so TEXT may contain spaces.
					// Only the first clickable view whose text matches is pressed; if nothing
					// matches, nothing happens and nothing is printed.
					if (view.isClickable() && view.getText().toString().equals(line.trim().substring(7))) {
						view.performClick();
						break;
					}
				}
			} else if (words[0].equals(":fill")) {
				// Only the latest dialog's fields count, indexed from 0 in layout order; in the
				// login dialog, 0 is the account and 1 the password.
				List<EditText> fields = new ArrayList<EditText>();
				for (TextView view : shown(ShadowDialog.getLatestDialog().getWindow().getDecorView())) {
					if (view instanceof EditText) {
						fields.add((EditText) view);
					}
				}
				// Only the next word is written into the field, and the field is cleared when no
				// word follows. An index past the last field throws and prints an error.
				fields.get(Integer.parseInt(args[0])).setText(args.length > 1 ? args[1] : "");
			} else if (words[0].equals(":pick")) {
				// The argument "2" picks the array callback; any other value picks the single-Uri
				// form.
				pick(args[0].equals("2"), args.length > 1 ? args[1] : null);
			} else if (!words[0].isEmpty()) {
				// A qualified word such as "MainActivity.Foo" is cut down to the part after the
				// last dot.
				call(words[0].substring(words[0].lastIndexOf('.') + 1), args);
			}
			// Queued work finishes before the toast check, so a toast shown by a callback of this
			// line is printed for this line.
			settle();
			// When several toasts appear during one line, only the newest text is printed, but the
			// count moves past all of them.
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("toast " + ShadowToast.getTextOfLatestToast());
			}
		} catch (InvocationTargetException e) {
			// The bridge method itself threw, so its cause is printed rather than the reflection
			// wrapper.
			System.out.println("error " + e.getCause());
		} catch (RuntimeException e) {
			System.out.println("error " + e);
		} finally {
			System.setOut(out);
		}
		return printed.toString("UTF-8");
	}

	/**
	 * Android's part: the application from the manifest, the launcher activity followed to the game's
	 * activity, the device's id, and the server stand-in on the configured port.
	 */
	private void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Code that checks READ_PHONE_STATE finds it granted.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(DEVICE_ID);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
		// Registers PickedImages under the authority that pick() uses in its content URIs.
		Robolectric.setupContentProvider(PickedImages.class, "host.pick");
		// StubServer starts on the port of the config's platform_url, the same address MReqPublic
		// posts platform requests to.
		StubServer.start(new URL(SJoyMSDK.getInstance().getAppConfig(app).get("platform_url")).getPort());
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() creates, starts and resumes the launcher activity that the manifest names, using
		// the launch intent.
		splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// Runs queued tasks and requests so that any activity the splash starts from one of them
		// is started before it is looked up.
		settle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The activity the splash starts must be a MainActivity, or the cast throws.
		main = (MainActivity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
	}

	/**
	 * Each round submits an empty task to the single request thread and waits for it. Because that
	 * thread runs tasks in order, every earlier request has posted its answer by then. The looper
	 * then runs those answers, and they may queue new requests, so each round handles one hop. For
	 * example, an order request whose answer starts a pay request needs two rounds. Chains deeper
	 * than eight rounds continue in a later line's settle.
	 */
	public static void settle() throws Exception {
		for (int i = 0; i < 8; i++) {
			MReqPublic.EXECUTOR.submit(new Runnable() {
				@Override
				public void run() {
				}
			}).get();
			shadowOf(Looper.getMainLooper()).runToEndOfTasks();
		}
	}

	private static void call(String name, String[] args) throws Exception {
		// getMethods also returns inherited public methods. The first static method with a
		// matching name and argument count wins, so overloads with the same count are not told
		// apart.
		for (Method method : MainActivity.class.getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (method.getName().equals(name) && types.length == args.length && Modifier.isStatic(method.getModifiers())) {
				Object[] values = new Object[args.length];
				for (int i = 0; i < args.length; i++) {
					// The two-character word "" stands for an empty string, which otherwise could
					// not be written.
					String arg = args[i].equals("\"\"") ? "" : args[i];
					// int, File and InputStream parameters are converted. Every other parameter
					// gets the word as a String, and a type mismatch makes invoke throw
					// IllegalArgumentException, which is printed as an error. A missing file for
					// an InputStream throws FileNotFoundException, which run does not catch.
					values[i] = types[i] == int.class ? Integer.parseInt(arg) : types[i] == File.class ? new File(arg)
							: types[i] == InputStream.class ? new FileInputStream(arg) : arg;
				}
				Object result = method.invoke(null, values);
				if (method.getReturnType() != void.class) {
					// A null result prints "null".
					System.out.println(result);
				}
				return;
			}
		}
		System.out.println("no bridge call " + name + " with " + args.length + " arguments");
	}

	/**
	 * Opens the web page's file chooser and answers the activity it starts with the image, as the
	 * gallery would, or cancels it.
	 */
	private void pick(boolean arrayForm, String path) {
		// Uses a new client for each pick, given the game activity through its actvitiy field, so
		// the chooser it opens is started from main.
		MyWebChromeClient client = new MyWebChromeClient();
		client.actvitiy = main;
		if (arrayForm) {
			// The WebView and the chooser parameters are passed as null.
			client.onShowFileChooser(null, new ValueCallback<Uri[]>() {
				@Override
				public void onReceiveValue(Uri[] value) {
					System.out.println("upload " + Arrays.toString(value));
				}
			}, null);
		} else {
			client.openFileChooser(new ValueCallback<Uri>() {
				@Override
				public void onReceiveValue(Uri value) {
					System.out.println("upload " + value);
				}
			});
		}
		// The intent that started the chooser is read back and answered through receiveResult,
		// which delivers the reply to main's onActivityResult.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		Intent picked = path == null ? null : new Intent().setData(new Uri.Builder().scheme("content").authority("host.pick").path(path).build());
		shadowOf(main).receiveResult(chooser, path == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, picked);
	}

	/**
	 * Walks the tree depth-first, so the order follows the layout. isShown also checks ancestors,
	 * so text views under a hidden group are left out.
	 */
	private static List<TextView> shown(View view) {
		List<TextView> views = new ArrayList<TextView>();
		if (view instanceof TextView && view.isShown()) {
			views.add((TextView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				views.addAll(shown(((ViewGroup) view).getChildAt(i)));
			}
		}
		return views;
	}

	/**
	 * The gallery's answer to a query for a picked image: its file path as MediaStore's data column.
	 */
	public static class PickedImages extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[]{uri.getPath()});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/*";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
