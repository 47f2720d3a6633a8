/*
 * Runs UpdateChecker against a VendorServer that serves a temporary properties file, rewritten for
 * each case by latestVersion. The tests cover the update dialog, the no-update, cancelled and
 * failing cases, and the about-page address. requestUpdate starts a check, waits until the
 * background answer sits in the checker's handler as the expected message, then idles the main
 * looper so the handler acts on it. The server is started once and shared by all tests in the
 * class.
 */
package org.ralvoto.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import cn.belrotor.client.util.ServerUtils;
import cn.belrotor.server.VendorServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

	private static final String APP = "mobi.ralvoto.launcher.plugin.screenlocker7";
	private static File data;
	private static VendorServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		data = File.createTempFile("vendor-data", ".properties");
		server = new VendorServer(data).pointAppAtIt();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		data.delete();
	}

	@Test
	public void newerVersionShowsUpdateDialogWithChangeNotesAndDownload() throws Exception {
		latestVersion("1.1");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		requestUpdate(new UpdateChecker(activity), UpdateChecker.VERSION_UPDATE);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Faster unlock", shadowOf(dialog).getMessage().toString());
		// The positive button opens the apk_url from the data file.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://127.0.0.1/screenlocker7-1.1.apk",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void noDialogWhenNoNewerVersionCancelledOrServerFails() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A latest version of "1.0" counts as no newer version, so the answer is NO_UPDATE.
		latestVersion("1.0");
		requestUpdate(new UpdateChecker(activity), UpdateChecker.NO_UPDATE);

		latestVersion("1.1");
		UpdateChecker cancelled = new UpdateChecker(activity);
		// The cancelled checker still receives VERSION_UPDATE, but the assertNull below shows it
		// never shows a dialog.
		cancelled.cancel();
		requestUpdate(cancelled, UpdateChecker.VERSION_UPDATE);

		latestVersion("1.x"); // the server answers 500
		requestUpdate(new UpdateChecker(activity), UpdateChecker.NO_UPDATE);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aboutPageAddressCarriesEachParameterOnce() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new UpdateChecker(activity).openAboutPage();
		// The client id, channel and locale each appear exactly once, each wrapped in angle
		// brackets.
		assertEquals("http://3g.vendor.example/index.php/tools/vendor_apps.php?clientID=<"
				+ ServerUtils.getClientId(activity) + ">&channelID=<screenlocker7-official>&locale=<"
				+ Locale.getDefault() + ">", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	private static void latestVersion(String version) throws Exception {
		// Properties keys are prefixed with the package name: ver_change becomes the dialog
		// message and apk_url the download address.
		Files.writeString(data.toPath(), APP + ".version=" + version + "\n" + APP + ".ver_change=Faster unlock\n"
				+ APP + ".apk_url=http://127.0.0.1/screenlocker7-1.1.apk\n");
	}

	/** Starts the request as Locker7 does and lets the checker's handler take the answer. */
	private static void requestUpdate(UpdateChecker checker, int answer) throws Exception {
		checker.startUpdateRequest();
		// hasMessages sees the message only while it is still queued, so the looper is idled after
		// the wait; idling first would consume the message and the wait would time out.
		Await.until(() -> checker.checkHandler.hasMessages(answer));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
