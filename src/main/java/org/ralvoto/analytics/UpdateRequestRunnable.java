/*
 * Worker that asks ServerUtils for update info for the checker's channel and reports the outcome
 * to the checker's checkHandler. When isUpdateFlag is "1", it first copies apk_url and ver_change
 * into the checker and then sends VERSION_UPDATE. Any other value, including a missing key, sends
 * NO_UPDATE.
 */
package org.ralvoto.analytics;

import android.os.Message;

import cn.belrotor.client.util.ServerUtils;

import java.util.Map;

final class UpdateRequestRunnable implements Runnable {

	final UpdateChecker checker;

	UpdateRequestRunnable(UpdateChecker checker) {
		this.checker = checker;
	}

	public void run() {
		final Map<String, String> map = ServerUtils.getUpdateInfo(checker.context,
				checker.getAppChannel());
		// 判断并处理升级

		if ("1".equals(map
				.get("isUpdateFlag"))) {
			// The fields are written before sendMessage, so the handler already finds them set
			// when it processes VERSION_UPDATE.
			checker.apkUrl = map.get("apk_url");
			checker.verChange = map.get("ver_change");
			Message msg = new Message();
			msg.what = UpdateChecker.VERSION_UPDATE;
			checker.checkHandler.sendMessage(msg);
		} else if ("0".equals(map
				.get("isUpdateFlag"))) {
			Message msg = new Message();
			msg.what = UpdateChecker.NO_UPDATE;
			checker.checkHandler.sendMessage(msg);

		} else {
			Message msg = new Message();
			msg.what = UpdateChecker.NO_UPDATE;
			checker.checkHandler.sendMessage(msg);
		}
	}
}
