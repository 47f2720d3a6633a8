/*
 * Checks the crash path from end to end. With CrashHandler installed as the default handler, an
 * exception on a new thread must leave a toast, a URL-encoded report posted to VendorServer that
 * names a crash- file and carries the stack trace, and no crash- file left in the files directory.
 * A security manager that refuses only exit keeps the JVM alive; both it and the previous default
 * handler are restored in finally.
 */
package org.ralvoto.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.belrotor.server.VendorServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	@ClassRule
	public static final VendorServerRule vendor = new VendorServerRule();

	@Test
	public void uncaughtExceptionIsSavedPostedAndDeletedWithoutEndingTheJvm() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// CrashHandler ends with System.exit: refused during this test only
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkPermission(Permission permission, Object context) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit refused in this test");
			}
		});
		try {
			CrashHandler.getInstance().init(app); // as the app start does
			Thread crashing = new Thread(() -> {
				throw new IllegalStateException("test crash");
			});
			crashing.start();
			// The default handler runs on the dying thread itself, so join returns only after the
			// handler has finished or 30 s have passed.
			crashing.join(30000);
		} finally {
			System.setSecurityManager(null);
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		// The upload happens in the background, so the test polls until a report arrives.
		Await.until(() -> !vendor.server.crashReports.isEmpty());
		assertEquals(app.getString(R.string.crash_notice), ShadowToast.getTextOfLatestToast());
		// The report arrives URL-encoded and is decoded so that the file name and exception text
		// can be matched as plain strings.
		String report = URLDecoder.decode(vendor.server.crashReports.get(0), "UTF-8");
		assertTrue(report, report.contains("&crashInfo=crash-"));
		assertTrue(report, report.contains("java.lang.IllegalStateException: test crash"));
		assertEquals(0, app.getFilesDir().list((dir, name) -> name.startsWith("crash-")).length);
	}
}
