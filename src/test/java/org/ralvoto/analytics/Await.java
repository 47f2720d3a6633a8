/*
 * Polls the condition every 20 ms, up to 500 times, then checks it once more and fails with "timed
 * out" if it is still false.
 */
package org.ralvoto.analytics;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

/** Waits (10 s at most) for what background threads and the stand-in server do. */
public final class Await {

	public static void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}
}
