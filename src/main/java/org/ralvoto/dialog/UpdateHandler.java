/*
 * Handler of a CustomAlertDialog, running on the looper of the thread that built the dialog.
 * MSG_GET_APK_URL starts an UpdateRunnable, which keeps the network call off that thread.
 * MSG_DOWNLOAD opens the URL carried in msg.obj with ACTION_VIEW. Other codes are ignored.
 */
package org.ralvoto.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 用于获取返回的 ApkUrl 并且提供下载
 * 
 */
final class UpdateHandler extends Handler {

	final CustomAlertDialog owner;

	UpdateHandler(CustomAlertDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (CustomAlertDialog.DBG) {
			Log.d(CustomAlertDialog.TAG, "handleMessage()...msg.what=" + msg.what);
		}
		switch (msg.what) {
		case CustomAlertDialog.MSG_GET_APK_URL:
			final Thread thread = new Thread(new UpdateRunnable(this));
			thread.start();

			break;
		case CustomAlertDialog.MSG_DOWNLOAD:
			// obj holds the URL string that UpdateRunnable placed there.
			final String url = (String) msg.obj;
			final Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));
			this.owner.context.startActivity(intent);
			break;
		}
	}

}
