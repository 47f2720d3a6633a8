/*
 * Builds the launcher offer dialog as Locker7 does, checks its title, message and button texts,
 * then clicks the icon and the OK button to check the two pages they open. The icon click asks
 * VendorServer for an apk address in the background; the test waits until the dialog's handler
 * holds MSG_DOWNLOAD, then idles so the handler starts the viewer.
 */
package org.ralvoto.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import cn.belrotor.server.VendorServer;
import cn.belrotor.server.VendorServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.analytics.Await;
import org.ralvoto.analytics.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileReader;
import java.io.Reader;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class CustomAlertDialogTest {

	@ClassRule
	public static final VendorServerRule vendor = new VendorServerRule();

	@Test
	public void launcherOfferShowsItsTextsOpensTheDownloadPageAndTheApkUrl() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// built as Locker7 builds it
		CustomAlertDialog dialog = new CustomAlertDialog(activity);
		dialog.setTitle(activity.getString(R.string.launcher_message));
		dialog.setMessage(activity.getString(R.string.launcher_ad_msg));
		dialog.setButtonText(activity.getString(R.string.download_ralvoto_launcher));
		dialog.show();
		assertEquals(activity.getString(R.string.launcher_message), text(dialog, R.id.custom_alert_title));
		assertEquals(activity.getString(R.string.launcher_ad_msg), text(dialog, R.id.message_content));
		assertEquals(activity.getString(R.string.download_ralvoto_launcher), text(dialog, R.id.custom_alert_btn_0k));

		ShadowActivity shadowActivity = shadowOf(activity);
		dialog.findViewById(R.id.custom_alert_icon).performClick();
		// The first idle runs the work the click posted; after the wait, the second idle lets the
		// handler process MSG_DOWNLOAD.
		shadowOf(Looper.getMainLooper()).idle();
		Await.until(() -> dialog.handler.hasMessages(CustomAlertDialog.MSG_DOWNLOAD));
		shadowOf(Looper.getMainLooper()).idle();
		Properties data = new Properties();
		// The expected address is read from the server's own data file, so the test follows
		// whatever el.apk_url holds there.
		try (Reader in = new FileReader(VendorServer.DATA)) {
			data.load(in);
		}
		assertEquals(data.getProperty("el.apk_url"), shadowActivity.getNextStartedActivity().getDataString());

		// The OK click opens the download page with sourceID=screenlocker7 and dismisses the
		// dialog, which also sets its dismissed field.
		dialog.findViewById(R.id.custom_alert_btn_0k).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://3g.vendor.example/index.php/tools/el.php?sourceID=screenlocker7",
				shadowActivity.getNextStartedActivity().getDataString());
		assertFalse(dialog.isShowing());
		assertTrue(dialog.dismissed);
	}

	/**
	 * Casts to TextView, so an id that belongs to another kind of view throws ClassCastException.
	 */
	private static String text(CustomAlertDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
