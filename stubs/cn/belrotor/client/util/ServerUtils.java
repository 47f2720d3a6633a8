/*
 * Stand-in for the vendor's client library (not its code): real HTTP to the vendor server, whose
 * base URL the system property cn.belrotor.client.baseUrl sets (default: the vendor's address).
 * A failed request gives an empty answer.
 */
package cn.belrotor.client.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import mobi.ralvoto.wallpaper.util.NetUtils;

public final class ServerUtils {

	private static final String BASE_URL_PROPERTY = "cn.belrotor.client.baseUrl";
	private static final String DEFAULT_BASE_URL = "http://3g.vendor.example/index.php/tools";
	private static final String TAG = "ServerUtils";

	private ServerUtils() {
	}

	/** This install's client id, made and saved on first use. */
	public static synchronized String getClientId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("belrotor_client", Context.MODE_PRIVATE);
		String id = prefs.getString("client_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("client_id", id).commit();
		}
		return id;
	}

	/** HmacMD5 of value under key, in hex. */
	public static String sign(String value, String key) {
		return NetUtils.hmacMd5(value, key);
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** Opens the app's page in the market app. */
	public static void rateApp(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.w(TAG, "no market app", e);
		}
	}

	/** isUpdateFlag ("1" newer version, "0" none), apk_url, ver_change; empty when the request fails. */
	public static Map<String, String> getUpdateInfo(Context context, String appChannel) {
		return toMap(get("/update.php", "pkg", context.getPackageName(), "ver", getVersionName(context),
				"channel", appChannel, "clientID", getClientId(context)));
	}

	/** apk_url of the given app; empty when the request fails. */
	public static Map<String, String> getApkInfo(String app) {
		return toMap(get("/apk.php", "app", app));
	}

	/** GET base URL + path?name=value&...: the answer's body, or null when the request fails. */
	public static String get(String path, String... namesAndValues) {
		StringBuilder url = new StringBuilder(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL)).append(path);
		try {
			for (int i = 0; i < namesAndValues.length; i += 2) {
				url.append(i == 0 ? '?' : '&').append(namesAndValues[i]).append('=')
						.append(URLEncoder.encode(String.valueOf(namesAndValues[i + 1]), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			try (InputStream in = conn.getInputStream()) {
				return conn.getResponseCode() == 200 ? new String(in.readAllBytes(), StandardCharsets.UTF_8) : null;
			} finally {
				conn.disconnect();
			}
		} catch (IOException | RuntimeException e) {
			Log.w(TAG, "request failed: " + url, e);
			return null;
		}
	}

	private static Map<String, String> toMap(String body) {
		Map<String, String> map = new HashMap<>();
		if (body != null) {
			Properties answer = new Properties();
			try {
				answer.load(new StringReader(body));
			} catch (IOException e) {
				return map;
			}
			for (String name : answer.stringPropertyNames()) {
				map.put(name, answer.getProperty(name));
			}
		}
		return map;
	}
}
