/*
 * Runs the crash report upload on its own thread and logs the outcome.
 */
package org.ralvoto.analytics;

import android.util.Log;

/**
 * 在新线程中上报收集到的错误报告
 */
final class ReportUploadThread extends Thread {

	final CrashHandler handler;
	final String content;

	ReportUploadThread(CrashHandler handler, String content) {
		this.handler = handler;
		this.content = content;
	}

	@Override
	public void run() {
		// The result is only logged; a reply equal to HTTP_ERROR_COLLECTION_SUCCESS counts as ok,
		// and anything else, null included, counts as failed.
		final String ret = handler.uploadCrashReport(content);
		Log.i(CrashHandler.TAG, "upload crash report: "
				+ (CrashHandler.HTTP_ERROR_COLLECTION_SUCCESS.equals(ret) ? "ok" : "failed"));
	}
}
