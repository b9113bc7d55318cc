package com.telbelor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the host's part under Robolectric. It sets up the device (Game.obbPath),
 * builds NeActivity, takes it through create, start and resume, and prints the activity's log.
 * Not a test: run it by name (mvn test -Dtest=GameStart).
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void start() {
		Game.obbPath();
		// Stops after resume, with no pause or destroy, so the log ends with the activity running.
		Robolectric.buildActivity(NeActivity.class).create().start().resume();
		// Every tag is printed, the SDK's included.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			System.out.println(item.tag + ": " + item.msg);
		}
	}
}
