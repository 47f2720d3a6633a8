/*
 * Static helpers for network access and hashing. They read a whole stream into one string, open a
 * URL with an optional query string, produce an HMAC-MD5 hex signature, and give an MD5 hex hash
 * of the device's Wi-Fi MAC address. The methods share no state, and getMacHash depends on the
 * private md5 helper.
 */
package mobi.ralvoto.wallpaper.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class NetUtils {

	static final boolean DEBUG = false;

	/** 程序的调试 Tag **/
	static final String DBG_TAG = NetUtils.class.getName();
	private static final int SET_CONNECTION_TIMEOUT = 50000;
	private static final int SET_SOCKET_TIMEOUT = 200000;

	/**
	 * readLine drops line terminators, so lines are joined with nothing between them: "a\nb" gives
	 * "ab". The given stream is closed in finally even when reading throws.
	 */
	protected static String readStream(InputStream content) throws IOException {
		StringBuilder buffer = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				content), 1000);
		try {
			String line = reader.readLine();
			while (line != null) {
				buffer.append(line);
				line = reader.readLine();
			}
		} finally {
			content.close();
		}
		return buffer.toString();
	}

	/**
	 * 打开Url, 如果指定了参数, 则将参数附加到url后面
	 * 
	 * @param url base Url
	 * @param query paramers
	 */
	static InputStream openUrlWithQuery(String url, String query)
			throws IOException {
		// A null query leaves the url unchanged; otherwise the query is appended after a '?'.
		if (query != null) {
			url = url + "?" + query;
		}
		return openUrl(url);
	}

	/**
	 * 打开一个URL, 读取该内容的输入流
	 */
	static InputStream openUrl(String url) throws IOException {
		return new URL(url).openStream();
	}

	/**
	 * 使用md5， 基于secret_key对内容进行加密
	 */
	public static String hmacMd5(String time, String secret_key) {
		// The key and the message are both turned into bytes with the platform default charset.
		// Each of the 16 digest bytes becomes two lower-case hex digits, giving a 32-character
		// result. On NoSuchAlgorithmException or InvalidKeyException the trace is printed and an
		// empty string is returned instead of null.
		try {
			Mac mac = Mac.getInstance("HmacMD5");
			SecretKeySpec secret = new SecretKeySpec(secret_key.getBytes(),
					mac.getAlgorithm());
			mac.init(secret);
			byte[] digest = mac.doFinal(time.getBytes());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// %02x pads each byte to two digits and formats a negative byte as its unsigned
				// value, so -1 becomes "ff".
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 获得登录mac地址的hash
	 */
	public static String getMacHash(final Context context) {
		// A null context, a null address or the placeholder address all lead to null.
		if (null != context) {
			final String macString = ((WifiManager) context
					.getSystemService(Context.WIFI_SERVICE))
					.getConnectionInfo().getMacAddress();

			// From Android 6 on every device answers the same placeholder address, which gives
			// no hash of its own.
			if (macString != null && !"02:00:00:00:00:00".equals(macString)) {
				// md5 returns null if hashing throws, and that case also falls through to return
				// null.
				final String macHash = md5(macString);
				if(macHash != null)
					return macHash;
			}
		}
		return null;
	}

	/**
	 * Returns the 32-character lower-case hex MD5 of the string's default-charset bytes, or null
	 * if hashing throws.
	 */
	private static String md5(String s) {
		String mString = null;
		if (s.length() >= 0) {
			try {
				// Create MD5 Hash
				MessageDigest digest = java.security.MessageDigest
						.getInstance("MD5");
				digest.update(s.getBytes());
				byte messageDigest[] = digest.digest();

				// Create Hex String
				StringBuffer hexString = new StringBuffer();
				for (int i = 0; i < messageDigest.length; i++) {
					// Masking with 0xff turns the signed byte into 0..255, so -16 becomes 240,
					// which is "f0". Values below 16 give a single hex digit and get a leading
					// zero, so 10 becomes "0a".
					int number = (messageDigest[i] & 0xff);
					String parseNumber = Integer.toHexString(number);
					if (parseNumber.length() == 1)
						hexString.append("0" + parseNumber);
					else
						hexString.append(parseNumber);
				}
				mString = hexString.toString();

			} catch (Exception e) {
				// 出错时返回 null
			}
		}
		return mString;
	}


}
