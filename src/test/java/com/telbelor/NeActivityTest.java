/*
 * Drives NeActivity's static bridge methods under Robolectric, after Game.start has set up the
 * device and launched the activity. Each answer is checked against the shadowed platform:
 * lifecycle logs, device facts, the home and exit intents, memory trimming, saved pictures, and
 * the intents the game-finder and game-app calls start. Calls that the native game makes from its
 * own thread go through Game.fromGame. Failures are caught through the activity's own log, both by
 * expected lines and by Game.assertNothingFailed.
 */
package com.telbelor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NeActivityTest {
	@Test
	public void startsAndStopsWithoutAFailure() {
		ActivityController<NeActivity> controller = Game.start();
		controller.pause().stop().destroy();
		// The activity logs this line when onCreate finishes, so finding it shows that creation
		// ran to the end.
		assertTrue(Game.logs("NeActivity").contains("onCreate - end"));
		Game.assertNothingFailed();
	}

	@Test
	public void answersTheDeviceFacts() {
		NeActivity activity = Game.start().get();
		assertEquals(Locale.getDefault().getLanguage(), NeActivity.getLang());
		assertEquals(1, NeActivity.getBuildVersion());
		assertEquals(activity.getObbDir() + "/main.1.com.telbelor.obb", NeActivity.getObbFilePath());
		// The free and available counts are both 1000, so the expected 4096 * 1000 = 4096000 bytes
		// is 1000 blocks of 4096 bytes.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000, 1000, 1000);
		assertEquals(4096L * 1000, NeActivity.hasFreeSpace());
		assertTrue(NeActivity.internetConnection());
		// With no active network the answer turns false. The earlier network that setNetwork
		// returns is not needed here.
		Game.setNetwork(null);
		assertFalse(NeActivity.internetConnection());

		// A model that already starts with the maker's name is returned alone, with each word
		// capitalized. Otherwise the maker goes in front of the model, and the model is left as it
		// is. The maker htc becomes HTC, while lg only gets its first letter capitalized.
		ShadowBuild.setManufacturer("samsung");
		ShadowBuild.setModel("samsung galaxy s7");
		assertEquals("Samsung Galaxy S7", NeActivity.getDeviceName());
		ShadowBuild.setManufacturer("htc");
		ShadowBuild.setModel("one m8");
		assertEquals("HTC one m8", NeActivity.getDeviceName());
		ShadowBuild.setManufacturer("lg");
		assertEquals("Lg one m8", NeActivity.getDeviceName());
	}

	@Test
	public void goesHomeAndExits() throws InterruptedException {
		NeActivity activity = Game.start().get();
		// goHome starts an intent with the home category at once, so the shadow holds it without
		// idling the looper.
		NeActivity.goHome();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

		// The posted System.exit is left on the looper, which the test does not run.
		Game.fromGame(NeActivity::exit);
		// exit also starts a home intent, marked with the isExitAction extra, and it finishes the
		// activity.
		Intent exit = shadowOf(activity).getNextStartedActivity();
		assertTrue(exit.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(exit.getBooleanExtra("isExitAction", false));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cleansResourcesOnlyWhenMemoryRunsLow() {
		NeActivity activity = Game.start().get();
		// A moderate trim logs no cleanResource, and a low trim does, so only the second level
		// frees resources.
		activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE);
		assertFalse(Game.logs("NeActivity").contains("cleanResource"));
		activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
		assertTrue(Game.logs("NeActivity").contains("cleanResource"));
	}

	@Test
	public void savesAPictureToPhotos() throws Exception {
		Game.start();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 4x4 PNG goes in. The saved file starts with 0xFF 0xD8, the JPEG start marker, which
		// shows the picture is re-encoded and not copied as is.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

		// The name dir/pic is saved as Telbelor_pic.jpg in the public Pictures folder: the
		// directory part is dropped and the prefix added.
		NeActivity.AndroidSaveToPhotos("dir/pic", png.toByteArray());
		byte[] jpeg = Files.readAllBytes(new File(pictures, "Telbelor_pic.jpg").toPath());
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, Arrays.copyOf(jpeg, 2));

		// Bytes that do not decode as an image leave no file behind.
		NeActivity.AndroidSaveToPhotos("bad", new byte[] { 1, 2, 3 });
		assertFalse(new File(pictures, "Telbelor_bad.jpg").exists());
	}

	@Test
	public void installsTheGameFinderOnlyWhenTheStoreCanOpenIt() {
		NeActivity activity = Game.start().get();
		// While nothing can open the store link, the call starts no activity.
		NeActivity.installGameFinder();
		assertNull(shadowOf(activity).getNextStartedActivity());

		Intent store = new Intent(Intent.ACTION_VIEW).setData(android.net.Uri.parse("market://details?id=com.bigfishgames.gamesappAndroidGoogleFree"));
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "store";
		info.activityInfo.name = "store.Details";
		// Once an activity resolves the market link, the same call starts it with that link as its
		// data.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, info);
		NeActivity.installGameFinder();
		assertEquals(store.getData(), shadowOf(activity).getNextStartedActivity().getData());

		// Neither app is installed on the test device. After the install and launch calls for the
		// game app, no started activity is queued.
		assertFalse(NeActivity.isGameFinderInstalled());
		assertFalse(NeActivity.isGameAppInstalled());
		NeActivity.installGameApp();
		NeActivity.launchGameApp();
		NeActivity.launchGameAppMoreGames();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
