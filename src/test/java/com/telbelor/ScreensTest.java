/*
 * Robolectric tests that start the game activity through Game.start, then call NeActivity's static
 * entry points and read back the loading dialog's state, the decor view's system-UI flags, the
 * device-type answers and the intents the activity started. The rating tests rely on the SDK stub
 * storing "rating_happened" in the "bfgSettings" preferences, so they clear that file between
 * steps to allow another prompt.
 */
package com.telbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bigfishgames.bfglib.bfgManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.RandomAccessFile;

/**
 * The loading screen, the full-screen setup and the rating screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * The tests mask the decor's flags with these three, so other bits the activity sets can't
	 * fail the check.
	 */
	private static final int FULL_SCREEN = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	@Test
	public void showsAndHidesTheLoadingScreen() throws InterruptedException {
		Game.start();
		NeActivity.obbProgressHide();
		assertFalse(NeActivity.isDialogShow());
		NeActivity.showLoading();
		assertTrue(NeActivity.isDialogShow());
		NeActivity.hideLoading();
		assertFalse(NeActivity.isDialogShow());

		// Called through Game.fromGame, showLoading2 does not show the dialog at once; the dialog
		// appears only after Game.idle, so the call takes effect later rather than inside
		// fromGame.
		Game.fromGame(NeActivity::showLoading2);
		assertFalse(NeActivity.isDialogShow());
		Game.idle();
		assertTrue(NeActivity.isDialogShow());
	}

	@Test
	public void keepsTheScreenFullAndAnswersForTheDevice() {
		NeActivity activity = Game.start().get();
		View decor = activity.getWindow().getDecorView();
		assertEquals(FULL_SCREEN, decor.getSystemUiVisibility() & FULL_SCREEN);
		// The layout flag for hidden navigation must stay clear while the hiding flags are set.
		assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
		// Clearing every flag and then giving focus checks that gaining focus puts immersive mode
		// back.
		decor.setSystemUiVisibility(0);
		activity.onWindowFocusChanged(true);
		assertEquals(FULL_SCREEN, decor.getSystemUiVisibility() & FULL_SCREEN);

		assertFalse(NeActivity.isTablet());
		assertEquals("phone", NeActivity.getParadigm());
		assertEquals("portrait", NeActivity.getOrientation());
		// With the default qualifiers the answers are phone and portrait; an extra-large landscape
		// screen plus a fresh start turns them to tablet and landscape.
		RuntimeEnvironment.setQualifiers("xlarge-land");
		Game.start();
		assertTrue(NeActivity.isTablet());
		assertEquals("tablet", NeActivity.getParadigm());
		assertEquals("landscape", NeActivity.getOrientation());
	}

	/** The rating screen that the activity started, run and closed. */
	private static void runRating(NeActivity activity, String flow) throws InterruptedException {
		// The extra names the rating flow the activity asked for, such as
		// "userDidSignificantEvent".
		Intent rating = Game.nextStarted(activity);
		assertEquals(RateActivity.class.getName(), rating.getComponent().getClassName());
		assertEquals(flow, rating.getStringExtra(ExternalTools.EXTRA_MESSAGE));
		// Creating and destroying RateActivity runs the flow, which leaves the page it opened as
		// the game activity's next started intent for the caller to read.
		Robolectric.buildActivity(RateActivity.class, rating).create().destroy();
	}

	@Test
	public void opensTheRatingScreenOnce() throws InterruptedException {
		NeActivity activity = Game.start().get();
		NeActivity.feedbackPress();
		runRating(activity, "mainMenuGiveFeedback");
		assertEquals(bfgManager.SUPPORT_URL, shadowOf(activity).getNextStartedActivity().getDataString());
		// Feedback stored "rating_happened", so neither feedback nor rateMe starts another rating
		// screen.
		NeActivity.feedbackPress();
		NeActivity.rateMe();
		assertNull(Game.nextStarted(activity));

		// Clearing the settings removes "rating_happened", which lets rateMe start the screen
		// again.
		Game.app().getSharedPreferences("bfgSettings", Context.MODE_PRIVATE).edit().clear().commit();
		NeActivity.rateMe();
		runRating(activity, "userDidSignificantEvent");
		assertEquals("market://details?id=com.telbelor", shadowOf(activity).getNextStartedActivity().getDataString());

		Game.app().getSharedPreferences("bfgSettings", Context.MODE_PRIVATE).edit().clear().commit();
		// Even with the flag cleared, neither call starts the rating screen without a network.
		Game.setNetwork(null);
		NeActivity.feedbackPress();
		NeActivity.rateMe();
		assertNull(Game.nextStarted(activity));
	}

	@Test
	public void skipsTheLoadingScreenWhenBackFromRating() throws Exception {
		try (RandomAccessFile file = new RandomAccessFile(Game.obbPath(), "rw")) {
			file.setLength(550000000L);
		}
		ActivityController<NeActivity> game = Game.start();
		Intent intent = new Intent(game.get(), RateActivity.class).putExtra(ExternalTools.EXTRA_MESSAGE, "userDidSignificantEvent");
		ActivityController<RateActivity> rating = Robolectric.buildActivity(RateActivity.class, intent).create();
		NeActivity.hideLoading();
		// While a RateActivity still exists, pausing and restarting the game shows no loading
		// dialog.
		game.pause().stop().start();
		assertFalse(NeActivity.isDialogShow());

		rating.destroy();
		// Once the rating screen is destroyed, the next restart shows the dialog again.
		game.stop().start();
		assertTrue(NeActivity.isDialogShow());
	}
}
