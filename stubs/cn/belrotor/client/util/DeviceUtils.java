/*
 * Stand-in for the vendor's client library (not its code): facts about the device.
 */
package cn.belrotor.client.util;

import java.util.Locale;

public final class DeviceUtils {

	private DeviceUtils() {
	}

	public static String getLocale() {
		return Locale.getDefault().toString();
	}
}
