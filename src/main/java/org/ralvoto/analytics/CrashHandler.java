/*
 * Installs itself as the process-wide default uncaught-exception handler. On a crash it starts a
 * CrashNoticeThread and collects the app version and every static Build field into the crashInfo
 * Properties table. It then writes that table with the stack trace to a private crash-<millis>.txt
 * file, gathers all saved report files into one text while deleting them, passes that text to a
 * started ReportUploadThread, and kills the process three seconds later. init must run before any
 * crash so that the context used throughout is set. uploadCrashReport posts a report as form data
 * and returns "0" or "1".
 */
package org.ralvoto.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import cn.belrotor.client.util.ServerUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.TreeSet;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录发送错误报告.
 * 
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * When true, uploadCrashReport prints the server response and status code.
	 */
	public static final boolean DEBUG = true;

	public static final String TAG = "CrashHandler";

	/**
	 * This is the default upload target; the system property org.ralvoto.analytics.crashUrl
	 * replaces it when that property is set.
	 */
	public static final String HTTP_ERROR_COLLECTION_URL = "https://ua.vendor.example/index.php/tools/ci.php";

	/**
	 * These are the return codes of uploadCrashReport: "0" means accepted, and "1" means any other
	 * answer or an exception.
	 */
	static final String HTTP_ERROR_COLLECTION_SUCCESS = "0";
	static final String HTTP_ERROR_COLLECTION_FAILE = "1";
	static final String NO_CLIENT_ID = "111111";
	private static final String VERSION_NAME = "versionName";
	private static final String VERSION_CODE = "versionCode";
	private static final String STACK_TRACE = "STACK_TRACE";
	/** 错误报告文件的扩展名 */
	private static final String CRASH_REPORTER_EXTENSION = ".txt";
	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler defaultHandler;
	// CrashHandler实例
	private static CrashHandler instance;
	// 程序的Context对象
	Context context;
	// 用来存储设备信息和异常信息
	private Properties crashInfo = new Properties();

	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public final void init(Context context) {
		// The previous default handler is kept in defaultHandler before this instance installs
		// itself. uncaughtException ends the process on its own.
		this.context = context;
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理: 收集并上报错误信息, 然后结束进程
	 */
	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		Log.d("tester", "uncaughtException");
		Log.d("tester", "handleException");

		// A null throwable skips collection and upload, but the process is still killed after the
		// delay.
		if (ex != null) {
			// 收集设备参数信息
			// 保存日志文件

			new CrashNoticeThread(this).start();

			final Context context = this.context;

			// If the package lookup fails, the error is only logged and the report goes out
			// without the version keys.
			try {
				PackageManager pm = context.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
						PackageManager.GET_ACTIVITIES);
				if (pi != null) {
					crashInfo.put(VERSION_NAME,
							pi.versionName == null ? "not set" : pi.versionName);
					crashInfo.put(VERSION_CODE, String.valueOf(pi.versionCode));
				}
			} catch (PackageManager.NameNotFoundException e) {
				Log.e(TAG, "Error while collect package info", e);
			}
			// 使用反射来收集设备信息.在Build类中包含各种设备信息,
			// 例如: 系统版本号,设备生产商 等帮助调试程序的有用信息
			Field[] fields = Build.class.getDeclaredFields();
			// Each static Build field is stored as a string under the field's name. A field that
			// fails is logged, and the loop continues with the rest.
			for (Field field : fields) {
				try {
					field.setAccessible(true);
					Object value = field.get(null);
					if (value != null) {
						value = value.toString();
					}
					// 值为 null 时 put 抛出异常, 该字段被跳过
					crashInfo.put(field.getName(), value);
					// This logs the raw value by reading the field a second time.
					Log.d(TAG, field.getName() + " : " + field.get(null));
				} catch (Exception e) {
					Log.e(TAG, "Error while collect crash info", e);
				}
			}
			// 保存文件
			saveCrashReport(ex);

			final String collectSavedReports = collectSavedReports(this.context);
			new ReportUploadThread(this, collectSavedReports).start();
		}

		// 等待上报后结束进程
		try {
			Thread.sleep(3000L);
		} catch (InterruptedException e) {
			Log.e(TAG, "Error : ", e);
		}
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}

	/**
	 * 保存错误信息到文件中
	 * 
	 * 
	 * @return 返回文件名称,便于将文件传送到服务器
	 */
	private String saveCrashReport(Throwable ex) {
		// Prints the throwable and then each cause in turn into one string and stores it under
		// STACK_TRACE. It then writes the whole crashInfo table as a properties file into
		// app-private storage. It returns the file name, or null if writing fails.
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}

		String result = stringWriter.toString();
		printWriter.close();
		crashInfo.put(STACK_TRACE, result);

		FileOutputStream trace = null;
		try {
			// Putting the millisecond time in the name gives each crash its own file.
			long timestamp = System.currentTimeMillis();
			String fileName = "crash-" + timestamp + CRASH_REPORTER_EXTENSION;
			trace = context.openFileOutput(fileName,
					Context.MODE_PRIVATE);
			// store writes escaped key=value lines, which is the format Properties.load reads back
			// in collectSavedReports.
			crashInfo.store(trace, "");
			trace.flush();
			trace.close();
			Log.e(TAG, "an error occured while writing report file...+"
					+ fileName);
			return fileName;
		} catch (Exception e) {
			Log.e(TAG, "an error occured while writing report file...", e);
			// The stream is closed after a failure, and any error from closing it is ignored.
			try {
				if (trace != null)
					trace.close();
			} catch (IOException closeError) {
			}
		}
		return null;
	}

	/**
	 * 收集已保存的错误报告, 读取后删除文件
	 */
	private String collectSavedReports(Context context) {
		// Reads every file in the files directory that CrashFileFilter accepts. For each one it
		// appends a "<name> -----" header, its key=value lines and two blank lines, and then
		// deletes the file. It returns an empty string when no file is found.
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		Properties props = new Properties();
		// 查找当前目录下的错误报告文件
		String[] crFiles = context.getFilesDir().list(new CrashFileFilter(this));

		// list returns null when the directory cannot be read; both null and an empty array give
		// an empty result.
		if ((crFiles != null) && (crFiles.length > 0)) {
			// TreeSet orders the names as strings, so crash-<millis>.txt files whose timestamps
			// have the same number of digits come out oldest first.
			TreeSet<String> sortedFiles = new TreeSet<String>();
			sortedFiles.addAll(Arrays.asList(crFiles));

			for (String fileName : sortedFiles) {
				File cr = new File(context.getFilesDir(), fileName);
				try {
					FileInputStream trace = new FileInputStream(cr);
					props.load(trace);
					trace.close();

					printWriter.println(fileName + " -----");
					writeProperties(props, printWriter);

					// props is reused for every file, so clearing it keeps one file's keys from
					// appearing under the next file.
					props.clear();
					printWriter.println();
					printWriter.println();

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The file is deleted after the read attempt whether or not the read succeeded, so
				// a report that cannot be read is dropped.
				cr.delete();
			}

		}

		return stringWriter.toString();
	}

	/**
	 * Prints one key=value line per property name, in the table's hash order; a null value prints
	 * as "unknow.".
	 */
	private static void writeProperties(Properties props, PrintWriter printWriter) {
		Enumeration<?> en = props.propertyNames();
		String key;
		while (en.hasMoreElements()) {
			key = (String) en.nextElement();
			printWriter.print(key);
			printWriter.print('=');
			String value = (String) props.get(key);
			if (value == null)
				value = "unknow.";
			printWriter.println(value);

		}
	}

	/**
	 * Builds a form body with the client id, package name, version name, a secretKey and the
	 * URI-encoded report. The secretKey signs the client id with the first six characters of a
	 * signature of the package name. The body is POSTed with a 10 s connect timeout and a 2 s read
	 * timeout. The result is "0" only when the response code is 200 and the body is exactly "ok";
	 * any other answer or any exception gives "1".
	 */
	final String uploadCrashReport(String content) {
		String ret = HTTP_ERROR_COLLECTION_SUCCESS;
		StringBuffer sbPostContent = new StringBuffer();
		long startTime = System.currentTimeMillis();
		URL connUrl = null;
		// A malformed override leaves connUrl null, so openConnection later throws inside the try
		// and the result is "1".
		try {
			connUrl = new URL(System.getProperty(
					"org.ralvoto.analytics.crashUrl", HTTP_ERROR_COLLECTION_URL));
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}

		String clientId = ServerUtils.getClientId(context);
		// This runs outside the try, so if sign returns fewer than six characters, substring
		// throws straight to the caller.
		String clientIdKey = ServerUtils.sign(
				context.getPackageName(), "YOUR_SIGN_KEY").substring(0, 6);
		String secret_key = ServerUtils.sign(clientId,
				clientIdKey);
		sbPostContent.append("clientID=").append(clientId);

		sbPostContent.append("&").append("packName=")
				.append(context.getPackageName());

		sbPostContent.append("&").append("verName=")
				.append(ServerUtils.getVersionName(context));

		sbPostContent.append("&").append("secretKey=").append(secret_key);

		// Only the report is URI-encoded; the other values go into the body as they are.
		sbPostContent.append("&").append("crashInfo=").append(Uri.encode(content));

		HttpURLConnection urlConnection = null;
		try {

			urlConnection = (HttpURLConnection) connUrl.openConnection();
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			urlConnection.setRequestMethod("POST");
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(2000);
			// On HttpURLConnection, getOutputStream already opens the connection, so the connect
			// call after the write has no further effect.
			urlConnection.getOutputStream().write(
					sbPostContent.toString().getBytes());
			urlConnection.connect();
			urlConnection.getOutputStream().flush();
			urlConnection.getOutputStream().close();
			final String result = readResponse(urlConnection);
			if (DEBUG) {
				System.out.println("HTTP_ERROR_COLLECTION_ACTION--ret--->"
						+ result + urlConnection.getResponseCode());
				Log.d(TAG, result);
			}

			// result is never null because readResponse returns an empty string on error.
			if (urlConnection.getResponseCode() != 200 || !result.equals("ok")) {
				ret = HTTP_ERROR_COLLECTION_FAILE;
				Log.v(TAG,
						"response " + urlConnection.getResponseCode() + " "
								+ result);
				long endTime = System.currentTimeMillis();
				long usedTime = endTime - startTime;
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd-hh-mm-ss");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				String uploadTime = formatter.format(curDate);

				StringBuffer result_content = new StringBuffer();
				result_content.append("Upload time\uff1a");
				result_content.append(uploadTime);
				result_content.append("content\uff1a");
				result_content.append((String) null);
				result_content.append("State:");
				result_content.append(urlConnection.getResponseCode() + " "
						+ urlConnection.getResponseMessage());

				result_content.append("Time-consuming:");
				result_content.append(String.valueOf(usedTime).concat("ms"));

			}
			urlConnection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			ret = HTTP_ERROR_COLLECTION_FAILE;
		}

		return ret;
	}

	/**
	 * Joins all response lines with no separator. getInputStream throws for error statuses, so an
	 * IOException prints the error and returns whatever was read so far, often the empty string.
	 */
	private static String readResponse(HttpURLConnection conn) {
		String result = "";
		try {
			InputStream in = conn.getInputStream();
			BufferedReader rd = new BufferedReader(new InputStreamReader(in));
			String line = "";
			while ((line = rd.readLine()) != null) {
				result += line;
			}
			rd.close();
		} catch (IOException e) {
			System.err.println(e);
		}
		return result;
	}
}
