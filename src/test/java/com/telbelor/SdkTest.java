/*
 * Robolectric tests that call NeActivity's static entry points and check their effects through the
 * SDK stubs: the intents started on the activity, the settings the stubs store and the activity's
 * log. Each test starts the activity with Game.start first, because the stubs reach the activity
 * and its preferences through bfgManager.
 */
package com.telbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bigfishgames.bfglib.bfgManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The jobs that run through the publisher's SDK (its stand-in in stubs/).
 */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {
	/**
	 * Gives the URI of the next intent the activity started and checks that it is a view intent;
	 * when nothing was started, the intent is null and getAction throws.
	 */
	private static String opened(NeActivity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void opensWebPages() {
		NeActivity activity = Game.start().get();
		NeActivity.openURL("https://example.org/news");
		assertEquals("https://example.org/news", opened(activity));
		NeActivity.showPrivacy();
		assertEquals(bfgManager.PRIVACY_URL, opened(activity));
		NeActivity.showTerms();
		assertEquals(bfgManager.TERMS_URL, opened(activity));
		NeActivity.showSupport();
		assertEquals(bfgManager.SUPPORT_URL, opened(activity));
	}

	@Test
	public void signsUpForTheNewsletter() {
		Game.start();
		assertFalse(NeActivity.isiSplashSubscr());
		NeActivity.iSplashPress();
		assertTrue(NeActivity.isiSplashSubscr());
	}

	@Test
	public void opensMoreGamesOnlyWithANetwork() {
		NeActivity activity = Game.start().get();
		NeActivity.moreGamesPress();
		assertEquals(bfgManager.MORE_GAMES_URL, opened(activity));
		// Without a network, moreGamesPress starts nothing.
		Game.setNetwork(null);
		NeActivity.moreGamesPress();
		assertNull(shadowOf(activity).getNextStartedActivity());

		// canShowTellAFriend holds, yet tellFriendPress starts no activity here.
		assertTrue(NeActivity.canShowTellAFriend());
		NeActivity.tellFriendPress();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void ratesTheGameOnce() {
		NeActivity activity = Game.start().get();
		assertFalse(NeActivity.isRatedFunc());
		NeActivity.ratePress();
		assertEquals("market://details?id=com.telbelor", opened(activity));
		assertTrue(NeActivity.isRatedFunc());
	}

	@Test
	public void tellsTheActivityOfTheUdid() {
		Game.start();
		// The stub posts its UDID notification to the main looper from activityCreated, so the
		// activity's "UDIDUpdated" log line can only be found after Game.idle.
		Game.idle();
		assertTrue(Game.logs("NeActivity").contains("UDIDUpdated"));
	}
}
