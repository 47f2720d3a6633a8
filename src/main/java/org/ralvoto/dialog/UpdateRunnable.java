/*
 * Background worker started by UpdateHandler. It asks ServerUtils for the "el" package info, takes
 * its apk_url and posts it as MSG_DOWNLOAD to the owning dialog's handler, which opens it on that
 * handler's thread. Any exception is logged and nothing is sent.
 */
package org.ralvoto.dialog;

import android.os.Message;
import android.util.Log;

import cn.belrotor.client.util.ServerUtils;

import java.util.Map;

final class UpdateRunnable implements Runnable {

	final UpdateHandler handler;

	/**
	 * 使用指定的 {@link UpdateHandler} 创建新的线程
	 * 
	 * @param handler
	 */
	UpdateRunnable(UpdateHandler handler) {
		this.handler = handler;
	}

	/**
	 * 发送请求并将获取的 apkUrl 发送给 {@link UpdateHandler}
	 */
	public void run() {
		if (CustomAlertDialog.DBG) {
			Log.d(CustomAlertDialog.TAG, "getAPKURL..");
		}
		String url = null;
		try {
			if (CustomAlertDialog.DBG) {
				Log.d(CustomAlertDialog.TAG, "getAPKURL..");
			}

			// 发送请求并获取结果放在一个 map 中
			final Map<String, String> map = ServerUtils.getApkInfo("el");
			if (CustomAlertDialog.DBG) {
				Log.d(CustomAlertDialog.TAG, "handleMessage()...map=" + map);
			}
			// 取出 apkUrl
			url = map.get("apk_url");
			if (CustomAlertDialog.DBG) {
				Log.d(CustomAlertDialog.TAG, "handleMessage()...url=" + url);
			}

			// 将获取的 apkUrl 发送到 UpdateHandler 来进行下载
			this.handler.owner.handler.removeMessages(CustomAlertDialog.MSG_DOWNLOAD);
			// obtainMessage sets the dialog's handler as the target, so sendToTarget delivers the
			// message to it.
			final Message msg = this.handler.owner.handler
					.obtainMessage(CustomAlertDialog.MSG_DOWNLOAD);
			msg.obj = url;
			msg.sendToTarget();
		} catch (Exception e) {
			Log.d("CustomAlertDialog", e.toString());
			if (CustomAlertDialog.DBG) {
				Log.d(CustomAlertDialog.TAG, "handleMessage()..Exception e=" + e.toString());
				Log.d(CustomAlertDialog.TAG, "handleMessage()..Exception e=" + e);
			}
		}
	}

}
