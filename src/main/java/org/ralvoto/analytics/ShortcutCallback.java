/*
 * Logs the outcome of the daily shortcut request posted to this callback's handler.
 */
package org.ralvoto.analytics;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * dialogHandler 的回调: 每日 shortcut 请求的状态
 */
final class ShortcutCallback implements Handler.Callback {

	final UpdateChecker checker;

	ShortcutCallback(UpdateChecker checker) {
		this.checker = checker;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every msg.what is treated the same; a null or other obj logs failure.
		Log.i("ShortcutCallback", UpdateChecker.HTTP_SHORTCUT_DATA_STATUS_SUCCESS.equals(msg.obj)
				? "shortcut request sent" : "shortcut request failed");
		// Returning true keeps the Handler from calling its own handleMessage.
		return true;
	}
}
