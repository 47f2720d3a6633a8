/*
 * A thread that shows the crash toast through the handler's context.
 */
package org.ralvoto.analytics;

import android.os.Looper;
import android.widget.Toast;

/**
 * 在新线程中提示用户程序出错 (主线程此时正在处理异常)
 */
final class CrashNoticeThread extends Thread {

	final CrashHandler handler;

	CrashNoticeThread(CrashHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		// A Toast needs a Looper on its thread; loop() then keeps this thread running so the toast
		// can show, and it does not return on its own.
		Looper.prepare();
		Toast.makeText(handler.context, R.string.crash_notice, Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
