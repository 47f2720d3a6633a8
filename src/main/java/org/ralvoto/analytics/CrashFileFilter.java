/*
 * A filename filter that selects saved crash report files by name alone.
 */
package org.ralvoto.analytics;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 已保存的错误报告文件: crash-*.txt
 */
final class CrashFileFilter implements FilenameFilter {

	final CrashHandler handler;

	CrashFileFilter(CrashHandler handler) {
		this.handler = handler;
	}

	@Override
	public boolean accept(File dir, String name) {
		// Case-sensitive: crash-1.txt passes, while Crash-1.txt and crash-1.log do not.
		return name.startsWith("crash-") && name.endsWith(".txt");
	}
}
