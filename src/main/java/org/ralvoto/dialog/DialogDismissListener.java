/*
 * Marks its owning dialog as dismissed when Android reports the dismissal.
 */
package org.ralvoto.dialog;

import android.content.DialogInterface;

/**
 * 记录 {@link CustomAlertDialog} 已关闭
 */
final class DialogDismissListener implements DialogInterface.OnDismissListener {

	final CustomAlertDialog owner;

	DialogDismissListener(CustomAlertDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Set on every dismissal and never cleared here.
		this.owner.dismissed = true;
	}
}
