/*
 * Click handler for the dialog's button. It builds a download-page URL from the last segment of
 * the package name, so com.example.foo gives sourceID=foo. It opens that URL in a viewer and
 * always dismisses the dialog.
 */
package org.ralvoto.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 当用户点击 {@link CustomAlertDialog} 上面的按钮的时候, 打开下载页面并关闭对话框
 */
final class DownloadClickListener implements View.OnClickListener {

	final CustomAlertDialog owner;

	DownloadClickListener(CustomAlertDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		final Context context = this.owner.context;
		final String packageName = context.getPackageName();
		// split takes a regular expression, hence the escaped dot. A name with no dots yields the
		// whole name as the last segment.
		String packArr[] = packageName.split("\\.");
		String url = "http://3g.vendor.example/index.php/tools/el.php?sourceID="
				+ packArr[packArr.length - 1];
		try {
			final Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));
			context.startActivity(intent);
		} catch (Exception e) {
			// 无法打开页面时忽略
		} finally {
			// Because this is in finally, the dialog is dismissed even when no activity can show
			// the page.
			this.owner.dismiss();
		}
	}

}
