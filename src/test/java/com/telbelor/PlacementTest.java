/*
 * Checks how reports reach the SDK's game reporting: the first goes out at once, and the ones
 * after it go out once Game.idle runs the main looper. Sent reports are read back from the log the
 * reporting class writes under its own tag, as the method name followed by its arguments. Unknown
 * event codes send nothing, and open placement content holds reports until the close notification
 * is posted.
 */
package com.telbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bigfishgames.bfglib.NSNotification;
import com.bigfishgames.bfglib.NSNotificationCenter;
import com.bigfishgames.bfglib.bfgreporting.bfgGameReporting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * Reports go to the SDK one at a time: the others queue until the placement content that the
 * last one opened is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class PlacementTest {
	private static List<String> reports() {
		return Game.logs("bfgGameReporting");
	}

	private static void post(String name) {
		NSNotificationCenter.defaultCenter().postNotification(new NSNotification(name, null));
		Game.idle();
	}

	@Test
	public void sendsABurstOfReportsOneByOne() {
		Game.start();
		// Here codes 2, 5 and 12 come out as main menu shown, minigame start and level start, and
		// registerGamePlay as game completed.
		NeActivity.logEvents(2);
		NeActivity.achievReg("a1");
		NeActivity.logMinigame(5, "m1");
		NeActivity.logHo(12, "l1");
		NeActivity.registerGamePlay();
		assertEquals(Arrays.asList("logMainMenuShown []"), reports());
		Game.idle();
		assertEquals(Arrays.asList("logMainMenuShown []", "logAchievementEarned [a1]", "logMiniGameStart [m1]",
				"logLevelStart [l1]", "logGameCompleted []"), reports());
	}

	@Test
	public void sendsCustomEventsWithTheirData() {
		Game.start();
		// The two equal strings show that the second is sent as null when it repeats the first,
		// and the JSON text arrives parsed as a map.
		NeActivity.logCustomEvent("buy", 1, 2, "d1", "same", "same", "{\"coins\":3}");
		assertEquals("logCustomEvent [buy, 1, 2, d1, same, null, {coins=3}]", reports().get(0));

		NeActivity.logCustomEvent("buy", 4, 5, "d1", "d2", "d3", "not json");
		// The second event waits until the looper runs, and its text that is not JSON arrives as
		// null.
		assertEquals(1, reports().size());
		Game.idle();
		assertEquals("logCustomEvent [buy, 4, 5, d1, d2, d3, null]", reports().get(1));
	}

	@Test
	public void dropsUnknownCodesAndHoldsOnCeUntilAClose() {
		Game.start();
		// 99, minigame code 8 and level code 14 send nothing; only code 3 goes out, as options
		// shown.
		NeActivity.logEvents(99);
		NeActivity.logMinigame(8, "m1");
		NeActivity.logHo(14, "l1");
		NeActivity.logEvents(3);
		assertEquals(Arrays.asList("logOptionsShown []"), reports());
		Game.idle();

		// After 0xCE, even code 9 stays unsent through an idle. The placement report then goes out
		// first and lets the hint report follow.
		NeActivity.logEvents(0xCE);
		NeActivity.logEvents(9);
		Game.idle();
		assertEquals(1, reports().size());
		NeActivity.playhavenPlacement("p");
		Game.idle();
		assertEquals(Arrays.asList("logOptionsShown []", "logCustomPlacement [p]", "logGameHintRequested []"), reports());
	}

	@Test
	public void queuesReportsWhilePlacementContentIsOpen() {
		Game.start();
		// The open notification sets the shared flag, so code 4 waits instead of being sent, and
		// the close notification sends it.
		post(bfgGameReporting.NOTIFICATION_PLACEMENT_CONTENT_OPENED);
		assertTrue(PlacementController.isPlacementContentOpened);
		NeActivity.logEvents(4);
		assertEquals(0, reports().size());
		post(bfgGameReporting.NOTIFICATION_PLACEMENT_CONTENT_CLOSED);
		assertEquals(Arrays.asList("logPurchaseMainMenuShown []"), reports());
	}
}
