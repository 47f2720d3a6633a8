/*
 * Turns an icon click into a message on the owner's handler.
 */
package org.ralvoto.dialog;

import android.view.View;

/**
 * 当用户点击 {@link CustomAlertDialog} 的图标时, 请求 ApkUrl 以下载
 */
final class IconClickListener implements View.OnClickListener {

	final CustomAlertDialog owner;

	IconClickListener(CustomAlertDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The click returns at once; the URL request runs when the handler processes the message.
		this.owner.handler.sendEmptyMessage(CustomAlertDialog.MSG_GET_APK_URL);
	}
}
