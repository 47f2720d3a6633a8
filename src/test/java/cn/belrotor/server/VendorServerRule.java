/*
 * JUnit rule that starts a local VendorServer before the guarded tests and stops it afterwards.
 */
package cn.belrotor.server;

import org.junit.rules.ExternalResource;

/**
 * A class rule: the vendor server stand-in runs from before a test class's first app start, and
 * the app is pointed at it.
 */
public final class VendorServerRule extends ExternalResource {

	/**
	 * Null until before() runs.
	 */
	public VendorServer server;

	@Override
	protected void before() throws Exception {
		server = VendorServer.startLocal();
	}

	@Override
	protected void after() {
		// ExternalResource calls after() even when a test fails.
		server.stop();
	}
}
