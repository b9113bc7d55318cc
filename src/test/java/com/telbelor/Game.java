package com.telbelor;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part in the tests: the device's storage, its network and the game's activity.
 */
final class Game {
	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static int devices = 0;

	/**
	 * The device: its external storage, where the expansion file lives, and the download
	 * service that answers when the downloader binds to it. Returns the expansion file's path.
	 * The storage outlives a test, so each test's first call takes a folder of its own.
	 */
	static String obbPath() {
		// The counter never resets, so the calls get sdcard1, sdcard2 and so on.
		ShadowEnvironment.addExternalDir("sdcard" + ++devices);
		// Binding to NotDownloaderService returns this service's binder, so the downloader's bind
		// succeeds under Robolectric.
		shadowOf((Application) app()).setComponentNameAndServiceForBindService(
				new ComponentName(app(), NotDownloaderService.class),
				Robolectric.setupService(NotDownloaderService.class).onBind(null));
		// The name is main.<version>.<package>.obb. The tests expect version 1 from
		// getBuildVersion.
		return app().getObbDir() + "/main.1.com.telbelor.obb";
	}

	static ActivityController<NeActivity> start() {
		obbPath();
		return Robolectric.buildActivity(NeActivity.class).setup();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the call on a thread of its own, as the native game does, and waits for it.
	 */
	static void fromGame(Runnable call) throws InterruptedException {
		Thread thread = new Thread(call);
		thread.start();
		// join keeps the test's next step after the call, while the call itself runs off the main
		// thread.
		thread.join();
	}

	static NetworkInfo setNetwork(NetworkInfo network) {
		ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo before = manager.getActiveNetworkInfo();
		// null means no active network. The old value is returned so it can be put back.
		shadowOf(manager).setActiveNetworkInfo(network);
		return before;
	}

	/**
	 * The activity started next by the one given, waiting up to two seconds for the game's
	 * threads that post it.
	 */
	static Intent nextStarted(Activity activity) throws InterruptedException {
		// 20 tries of 100 ms make the two seconds. idle runs whatever the threads posted to the
		// main looper.
		for (int i = 0; i < 20 && null == shadowOf(activity).peekNextStartedActivity(); i++) {
			Thread.sleep(100);
			idle();
		}
		// peek leaves the intent in place and get takes it, so the next call sees the following
		// one.
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * NeActivity's catch blocks log their failures as "NeActivity - ...".
	 */
	static void assertNothingFailed() {
		// Only entries under the tag "NE" are checked.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NE")) {
			assertFalse(item.msg, item.msg.startsWith("NeActivity - "));
		}
	}

	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
