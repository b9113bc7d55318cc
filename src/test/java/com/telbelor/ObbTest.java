/*
 * Checks how NeActivity finds, validates and downloads the expansion file, reaching its private
 * static state by reflection. The @Before method clears the flag and reader that the activity
 * keeps in static fields, so each test behaves like a fresh process. Game.obbPath gives each test
 * its own storage folder and binds the download service. Files are made on disk, either as a
 * one-entry zip or as an empty file of a set length. Outcomes are read from the dialogs, from the
 * started and bound services, and from the activity's log.
 */
package com.telbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The expansion (OBB) file: found, read, or downloaded through the downloader's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ObbTest {
	/**
	 * The component the downloader is expected to start and bind, under the app's package name.
	 */
	private static final ComponentName SERVICE = new ComponentName("com.telbelor", NotDownloaderService.class.getName());

	/**
	 * Sets a private static field of NeActivity and returns its old value, so passing null both
	 * reads the field and clears it.
	 */
	private static Object field(String name, Object value) throws Exception {
		Field field = NeActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		Object before = field.get(null);
		field.set(null, value);
		return before;
	}

	/** A new process: the reader has not run yet. */
	@Before
	public void newProcess() throws Exception {
		field("bCreateObbReaderIsCalled", false);
		field("obbReader", null);
	}

	private static void writeZip(String path) throws Exception {
		// One entry holding one byte is enough, because NotObbReader.isValid accepts any zip with
		// at least one entry.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(path))) {
			zip.putNextEntry(new ZipEntry("data.bin"));
			zip.write(1);
		}
	}

	/** Runs the private startObbReader by name, as the native game does, and waits for it. */
	private static void startObbReader() throws Exception {
		Method method = NeActivity.class.getDeclaredMethod("startObbReader");
		method.setAccessible(true);
		// The target is null because the method is static. The test then takes the thread the call
		// left in startObbReaderThread, clearing the field, and joins it. Idling the main looper
		// afterwards runs anything that thread posted there.
		method.invoke(null);
		Thread reader = (Thread) field("startObbReaderThread", null);
		reader.join();
		Game.idle();
	}

	private static ProgressDialog latestDialog() {
		return (ProgressDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void startShowsTheLoadingScreenOnlyWithTheFile() throws Exception {
		try (RandomAccessFile file = new RandomAccessFile(Game.obbPath(), "rw")) {
			// setLength makes the file exist with no zip content, and only its presence is checked
			// here: the start shows the loading screen with an empty title.
			file.setLength(550000000L);
		}
		Game.start();
		assertTrue(latestDialog().isShowing());
		assertEquals("", shadowOf(latestDialog()).getTitle().toString());

		// Without the file, the start shows the expansion dialog with its download title instead.
		new java.io.File(NeActivity.getObbFilePath()).delete();
		Game.start();
		assertTrue(latestDialog().isShowing());
		assertEquals("Downloading game data", shadowOf(latestDialog()).getTitle().toString());
	}

	@Test
	public void initObbFindsTheFileOnceItIsValid() throws Exception {
		Game.start();
		startObbReader();
		// With no file at all, initObb answers 1 and the file is not ready. Once a valid zip
		// appears, it answers 0, marks the file ready and leaves no dialog up.
		assertEquals(1, NeActivity.initObb());
		assertFalse(NeActivity.isObbReady());

		writeZip(NeActivity.getObbFilePath());
		assertEquals(0, NeActivity.initObb());
		assertTrue(NeActivity.isObbReady());
		assertFalse(NeActivity.isDialogShow());
	}

	@Test
	public void startObbReaderReadsOrDownloadsTheFile() throws Exception {
		writeZip(Game.obbPath());
		Game.start();
		// Swapping the dialogs means the false from isDialogShow below shows that reading a valid
		// file also hid the loading screen.
		NeActivity.obbProgressHide();
		NeActivity.showLoading();
		startObbReader();
		assertFalse(NeActivity.isDialogShow());

		// The static state is reset by hand, since @Before runs only once per test. The file is
		// then deleted, so the second read has to download: the service is started and one
		// connection is bound.
		newProcess();
		new java.io.File(NeActivity.getObbFilePath()).delete();
		Application app = (Application) Game.app();
		startObbReader();
		assertEquals(SERVICE, shadowOf(app).getNextStartedService().getComponent());
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
	}

	@Test
	public void startObbDownloadIsRefusedTheLicence() throws Exception {
		Game.start();
		Application app = (Application) Game.app();
		// The service is started, but the state change that follows reports that the app may not
		// have been purchased. It is logged at ERROR as the last NeActivity line, the file stays
		// unready and initObb keeps answering 1.
		NeActivity.startObbDownload();
		Game.idle();
		assertEquals(SERVICE, shadowOf(app).getNextStartedService().getComponent());
		ShadowLog.LogItem last = ShadowLog.getLogsForTag("NeActivity").get(ShadowLog.getLogsForTag("NeActivity").size() - 1);
		assertEquals(Log.ERROR, last.type);
		assertEquals("onDownloadStateChanged - message = Download failed because you may not have purchased this app", last.msg);
		assertFalse(NeActivity.isObbReady());
		assertEquals(1, NeActivity.initObb());
	}

	@Test
	public void downloadCallbacksShowProgressAndCompletion() throws Exception {
		NeActivity activity = Game.start().get();
		startObbReader();
		// The arguments are total 4194304, progress 1048576, time remaining 1000 and speed 1.5.
		// That gives 1048576 / 1048576 = 1.00MB of 4194304 / 1048576 = 4.00MB, and 1048576 * 100 /
		// 4194304 = 25%. Time and speed do not appear in the message.
		activity.onDownloadProgress(new DownloadProgressInfo(4194304, 1048576, 1000, 1.5f));
		assertEquals("1.00MB / 4.00MB (25%)", shadowOf(latestDialog()).getMessage().toString());

		// STATE_COMPLETED closes the progress dialog and marks the file ready.
		activity.onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
		assertFalse(latestDialog().isShowing());
		assertTrue(NeActivity.isObbReady());
	}
}
