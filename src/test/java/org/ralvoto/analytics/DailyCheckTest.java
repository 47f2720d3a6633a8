/*
 * Checks that the application's start sends one "data" and one "shortcut" request to VendorServer,
 * and that a second update check on the same day adds no further request.
 */
package org.ralvoto.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cn.belrotor.server.VendorServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DailyCheckTest {

	/** Before the application starts: its start sends the requests. */
	@ClassRule
	public static final VendorServerRule vendor = new VendorServerRule();

	@Test
	public void appStartSendsDataAndShortcutRequestsOnceADay() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Await.until(() -> vendor.server.requests.size() >= 2);
		List<String> requests = new ArrayList<>(vendor.server.requests);
		// Sorted because each request runs on its own thread and may arrive in either order.
		Collections.sort(requests);
		assertEquals(Arrays.asList("data", "shortcut"), requests);

		new UpdateChecker(app).checkUpdate(); // a second start the same day
		// A fixed wait, because the test checks that nothing more arrives, and Await can only wait
		// for something to happen.
		Thread.sleep(500);
		assertEquals(2, vendor.server.requests.size());
	}
}
