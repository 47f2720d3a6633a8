/*
 * Handles replies posted to the check handler. An update reply shows a download dialog unless the
 * checker was cancelled, a no-update reply is logged, and every other message is read as the data
 * request status. The dialog takes its message from checker.verChange and its download target from
 * checker.apkUrl.
 */
package org.ralvoto.analytics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * checkHandler 的回调: 升级请求的结果 (有新版本时弹出升级对话框) 与每日 data 请求的状态
 */
final class UpdateCallback implements Handler.Callback {

	private static final String TAG = "UpdateCallback";

	final UpdateChecker checker;
	final Context context;

	UpdateCallback(UpdateChecker checker, Context context) {
		this.checker = checker;
		this.context = context;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case UpdateChecker.VERSION_UPDATE:
			// A reply that arrives after cancellation shows nothing.
			if (!checker.cancelled) {
				showUpdateDialog();
			}
			return true;
		case UpdateChecker.NO_UPDATE:
			Log.i(TAG, "no update");
			return true;
		default:
			// RequestTask 的回答: data 请求的状态
			Log.i(TAG, UpdateChecker.HTTP_DATA_STATUS_SUCCESS.equals(msg.obj)
					? "data request sent" : "data request failed");
			return true;
		}
	}

	private void showUpdateDialog() {
		// Captured when the dialog is built, so the button opens this URL even if checker.apkUrl
		// changes later.
		final String apkUrl = checker.apkUrl;
		// Stored on the checker, replacing any earlier dialog reference.
		checker.alertDialog = new AlertDialog.Builder(context)
				.setTitle(R.string.update_title)
				.setMessage(checker.verChange)
				.setPositiveButton(R.string.update_download,
						(dialog, which) -> context.startActivity(
								new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl))))
				.setNegativeButton(android.R.string.cancel, null)
				.create();
		checker.alertDialog.show();
	}
}
