package org.ralvoto.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cn.belrotor.server.VendorServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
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

	private static VendorServer server;

	/** Before the application starts: its start sends the requests. */
	@BeforeClass
	public static void startServer() throws Exception {
		server = VendorServer.startLocal();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void appStartSendsDataAndShortcutRequestsOnceADay() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Await.until(() -> server.requests.size() >= 2);
		List<String> requests = new ArrayList<>(server.requests);
		Collections.sort(requests);
		assertEquals(Arrays.asList("data", "shortcut"), requests);

		new UpdateChecker(app).checkUpdate(); // a second start the same day
		Thread.sleep(500);
		assertEquals(2, server.requests.size());
	}
}
