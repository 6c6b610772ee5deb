/*
 * Helpers that drive the app's screens under Robolectric the way a user would, and that manage the
 * local server process the app talks to on port 6689. Screens are found by visible label and
 * clicked, then the main looper is idled so posted work runs. started builds the activity a click
 * launched, and returnTo hands a finished activity's result back. Server state lives in
 * SERVER_FOLDER, shared by all tests in one run, and openHome resets the static login fields
 * before building the home screen.
 */
package com.example.quickticket;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Drives the app's screens as a user would, against the server stand-in on this machine. */
class TestSupport {
	static final File SERVER_FOLDER = new File("target/server");

	/** Starts stubs/server once for this run, with an empty folder. */
	static synchronized void startServer() throws Exception {
		// A server that is already listening is reused, so the folder is only wiped when this run
		// starts the server.
		if (reachable())
			return;
		if (SERVER_FOLDER.exists())
			for (File f : SERVER_FOLDER.listFiles())
				f.delete();
		// The server runs as a single-file Java source on the same JDK, with its output sent to
		// target/server.log.
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/server/QuickTicketServer.java", SERVER_FOLDER.getPath())
				.redirectErrorStream(true).redirectOutput(new File("target/server.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		// Polls up to 300 times at 100 ms, about 30 seconds, for the port to accept connections.
		for (int i = 0; i < 300 && !reachable(); i++)
			Thread.sleep(100);
	}

	/** Stops the stand-in, so the server can't be reached; the next openHome starts it again. */
	static void stopServer() throws Exception {
		// Destroys every child process of this JVM, the server included, then waits until the port
		// refuses connections.
		ProcessHandle.current().children().forEach(ProcessHandle::destroy);
		while (reachable())
			Thread.sleep(100);
	}

	/** A phone with its storage mounted, nobody logged in, the server running: the home screen. */
	static MainActivity openHome() throws Exception {
		startServer();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// These statics survive between tests, so they are reset to keep earlier logins from
		// leaking in.
		MainActivity.userID = null;
		MyShopMainActivity.isme = false;
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static boolean reachable() {
		try (Socket s = new Socket("127.0.0.1", 6689)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Sends one command to the stand-in as the app does and returns its answer. */
	static String send(String command) throws Exception {
		try (Socket s = new Socket("127.0.0.1", 6689)) {
			OutputStream out = s.getOutputStream();
			out.write(command.getBytes(StandardCharsets.UTF_8));
			out.flush();
			char[] line = new char[4096];
			// Takes one read, of up to 4096 chars, as the whole answer.
			int n = new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8).read(line);
			return new String(line, 0, n).trim();
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity activity, String label) {
		View view = find(activity.findViewById(android.R.id.content), label);
		assertNotNull(label, view);
		view.performClick();
		idle();
	}

	static View find(View view, String label) {
		// Depth-first search that returns the first TextView, buttons included, whose text equals
		// label, or null.
		if (view instanceof TextView && label.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), label);
				if (found != null)
					return found;
			}
		return null;
	}

	static String text(Activity screen, int id) {
		return text(screen.findViewById(android.R.id.content), id);
	}

	static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static void tapRow(Activity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.listView1);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The screen the last click started, or null. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T started(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			return null;
		Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// The activity is built with the intent that started it, so it sees the same extras.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	static <T extends Activity> T open(Activity from, String label) throws Exception {
		click(from, label);
		return started(from);
	}

	/** Hands the finished screen's result back to the one that started it. */
	static void returnTo(Activity parent, Activity child) {
		// Uses the child's own starting intent to match the pending request, and passes on its
		// result code and data.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		idle();
	}

	/** Logs in through the login screen that the button opens, and hands the result back. */
	static void logIn(Activity from, String button, String id, String password) throws Exception {
		LoginMainActivity login = open(from, button);
		Spinner ids = (Spinner) login.findViewById(R.id.spinner1);
		// Selects the matching id if it is listed; otherwise the spinner keeps its preselected
		// entry.
		for (int i = 0; i < ids.getCount(); i++)
			if (id.equals(ids.getItemAtPosition(i)))
				ids.setSelection(i);
		type(login, R.id.passwordeditText1, password);
		click(login, "登录");
		returnTo(from, login);
	}

	static void setLocation(double longitude, double latitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(longitude);
		fix.setLatitude(latitude);
		fix.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// Robolectric's location manager reports this as the last GPS fix, stamped with the
		// current time.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	static boolean waitFor(File file) throws Exception {
		// Waits up to 100 × 100 ms, about ten seconds, for the file to exist and be non-empty; the
		// returned value only checks that it exists.
		for (int i = 0; i < 100 && !(file.exists() && file.length() > 0); i++)
			Thread.sleep(100);
		return file.exists();
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
