/*
 * Drives the app's daily server requests and related user actions. checkUpdate sends a "data" and
 * a "shortcut" RequestTask at most once per calendar day, tracking the day in the "analytics"
 * preferences. startUpdateRequest fetches update info on a new thread through
 * UpdateRequestRunnable. Results arrive as Messages on checkHandler, which UpdateCallback serves,
 * and on dialogHandler, which ShortcutCallback serves. Both handlers are created in the
 * constructor on the calling thread's Looper, so the constructor must run on a thread that has
 * one. The worker fills apkUrl and verChange before it sends VERSION_UPDATE.
 */
package org.ralvoto.analytics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import cn.belrotor.client.RequestTask;
import cn.belrotor.client.util.DeviceUtils;
import cn.belrotor.client.util.ServerUtils;

import java.util.Date;

public final class UpdateChecker {
	final Context context;

	public static final String LAST_CHECK_TIME_KEY = "last_check_time";
	public static final String FIRST_INSTALL_KEY = "first_install";
	public static final String PREF_FILE = "analytics";

	private static final String TAG = "UserUtils";

	/**
	 * These are the what codes UpdateRequestRunnable sends to checkHandler: VERSION_UPDATE when
	 * the server reports an update, and NO_UPDATE otherwise.
	 */
	static final int VERSION_UPDATE = 2;
	static final int NO_UPDATE = 3;
	private static final int NO_UPDATE_BY_HAND=4;
	Handler checkHandler;
	AlertDialog alertDialog;

	private Handler dialogHandler;
	private final String serverUrl = "http://3g.vendor.example/index.php/tools/vendor_apps.php?";

	String apkUrl, verChange;
	final static String HTTP_SHORTCUT_DATA_STATUS_FAILE = "2";
	final static String HTTP_SHORTCUT_DATA_STATUS_SUCCESS = "1";

	final static String HTTP_DATA_STATUS_FAILE = "4";
	final static String HTTP_DATA_STATUS_SUCCESS = "3";
	boolean cancelled = false;

	public UpdateChecker(Context context) {
		this.context = context;

		this.checkHandler = new Handler(new UpdateCallback(this, context));
		this.dialogHandler = new Handler(new ShortcutCallback(this));
	}

	/**
	 * 提示没有可用的更新
	 */
	final void showNoUpdateToast() {
		Toast.makeText(context,
				context.getResources().getString(R.string.no_update),
				Toast.LENGTH_SHORT).show();
	}

	final String getAppChannel() {
		// Reads APP_FLAG and CHANNELID from the manifest meta-data and joins them as flag-channel,
		// so "A" and "B" give "A-B". A missing key shows up as "null" in the result. The method
		// returns null only when the package lookup fails; when the manifest declares no
		// meta-data, metaData is null and the call throws NullPointerException.
		String appFlag = null;
		try {
			ApplicationInfo applicationInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			String appChannel = applicationInfo.metaData
					.getString("CHANNELID");

			appFlag = applicationInfo.metaData
					.getString("APP_FLAG");

			appFlag = appFlag + "-" + appChannel;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appFlag;
	}

	/**
	 * 每天一次向服务器发送 data 与 shortcut 请求
	 */
	public final void checkUpdate() {
		// 首次安装时记录标志
		if (context.getSharedPreferences(PREF_FILE,
				Context.MODE_PRIVATE).getBoolean(FIRST_INSTALL_KEY, true)) {

			Log.i(TAG, "first install create short cut");
			SharedPreferences.Editor editor = context.getSharedPreferences(
					PREF_FILE, Context.MODE_PRIVATE).edit();
			editor.putBoolean(FIRST_INSTALL_KEY, false);
			editor.commit();

		}

		// The default of 0 compares against 1970, so the first run always sends the requests.
		long lastCheckTime = context.getSharedPreferences(PREF_FILE,
				Context.MODE_PRIVATE).getLong(LAST_CHECK_TIME_KEY,

				0l);

		Date lastCheckDate = new Date(lastCheckTime);
		Date todayDate = getTodayDate();
		Log.i(TAG, "last = " + lastCheckDate);
		Log.i(TAG, "today = " + todayDate);
		// getTodayDate is local midnight of today, and the stored value is the midnight of the
		// last day a check ran. On that same day the two dates are equal and nothing is sent. On
		// the next day the later midnight makes after() true. If the clock is set back, no request
		// goes out until the date passes the stored day again.
		boolean isNeed = todayDate.after(lastCheckDate);
		if (isNeed) {
			Log.i(TAG, "today need check");

			new RequestTask(context, this.checkHandler, "data",
					getAppChannel()).execute(new String[0]);

			new RequestTask(context, this.dialogHandler, "shortcut",
					getAppChannel()).execute(new String[0]);

			SharedPreferences.Editor editor = context.getSharedPreferences(
					PREF_FILE, Context.MODE_PRIVATE).edit();
			// Storing today's midnight rather than the current time makes every later run on the
			// same day compare equal.
			editor.putLong(LAST_CHECK_TIME_KEY, getTodayDate().getTime());
			editor.commit();

		} 
	}

	public final void rateApp() {

		final String packageName = context.getPackageName();

		ServerUtils.rateApp(context, packageName);
	}

	/**
	 * 向服务器请求升级信息
	 */
	public final void startUpdateRequest() {
		// The request runs off the calling thread, and its result arrives on checkHandler's
		// looper.
		new Thread(new UpdateRequestRunnable(this)).start();
	}

	private static Date getTodayDate() {
		java.util.Date date = new java.util.Date(System.currentTimeMillis());
		// getYear returns the year minus 1900, which is what this constructor expects, so the
		// result is 00:00 local time today.
		return new Date(date.getYear(), date.getMonth(), date.getDate());
	}

	public final void openAboutPage() {
		// Appends clientID=<id>&channelID=<channel>&locale=<locale> to serverUrl, keeping the
		// angle brackets literally, and opens the result with ACTION_VIEW. serverUrl already ends
		// in '?'. If no activity can handle the intent, the exception is printed and nothing else
		// happens.
		StringBuilder sb = new StringBuilder();

		sb.append(serverUrl);

		StringBuilder sbClientId = new StringBuilder();
		sbClientId.append("clientID=");
		sbClientId.append("<");
		sbClientId.append(ServerUtils.getClientId(context));
		sbClientId.append(">");

		StringBuilder sbChannelId = new StringBuilder();
		sbChannelId.append("channelID=");
		sbChannelId.append("<");
		sbChannelId.append(getAppChannel());
		sbChannelId.append(">");

		StringBuilder sbLocal = new StringBuilder();
		sbLocal.append("locale=");
		sbLocal.append("<");
		sbLocal.append(DeviceUtils.getLocale());
		sbLocal.append(">");

		sb.append(sbClientId);
		sb.append("&");
		sb.append(sbChannelId);
		sb.append("&");
		sb.append(sbLocal);

		Log.i("AboutUsActivity", "uri=" + sb.toString());
		Intent aboutIntent = new Intent();
		aboutIntent.setAction(Intent.ACTION_VIEW);
		aboutIntent.setData(Uri.parse(sb.toString()));
		try {
			context.startActivity(aboutIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void cancel() {
		this.cancelled = true;
	}

}
