/*
 * Stand-in for the vendor's server (not its code), on 127.0.0.1 at a free port: update info from
 * the client's version against the latest one in a data file, apk urls, the daily data/shortcut
 * requests (recorded), crash reports (stored, answered "ok").
 * startLocal() starts it on the shipped data file and points the app at it; stop() gives the two
 * settings back the values they had before.
 */
package cn.belrotor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class VendorServer {

	/** The data file it ships with: per app id, the latest version, its change notes and apk url. */
	public static final File DATA = new File("stubs/cn/belrotor/server/vendor-data.properties");

	/** Types of the data/shortcut requests received, in order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
	/** Bodies of the crash reports posted, in order. */
	public final List<String> crashReports = Collections.synchronizedList(new ArrayList<>());

	private final File data;
	private final HttpServer http;
	private String earlierBaseUrl;
	private String earlierCrashUrl;

	/** Serves the given data file (read on each request). */
	public VendorServer(File data) throws IOException {
		this.data = data;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts the stand-in on the shipped data file and points the client and the crash upload at it. */
	public static VendorServer startLocal() throws IOException {
		return new VendorServer(DATA).pointAppAtIt();
	}

	/** Sets the client's base URL and CrashHandler's upload URL to this server. */
	public VendorServer pointAppAtIt() {
		String base = "http://127.0.0.1:" + http.getAddress().getPort();
		earlierBaseUrl = System.getProperty("cn.belrotor.client.baseUrl");
		earlierCrashUrl = System.getProperty("org.ralvoto.analytics.crashUrl");
		System.setProperty("cn.belrotor.client.baseUrl", base);
		System.setProperty("org.ralvoto.analytics.crashUrl", base + "/ci.php");
		return this;
	}

	public void stop() {
		http.stop(0);
		restore("cn.belrotor.client.baseUrl", earlierBaseUrl);
		restore("org.ralvoto.analytics.crashUrl", earlierCrashUrl);
	}

	private static void restore(String name, String value) {
		if (value == null) {
			System.clearProperty(name);
		} else {
			System.setProperty(name, value);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		int code = 200;
		String answer = "ok";
		try {
			Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
			Properties data = new Properties();
			try (Reader in = Files.newBufferedReader(this.data.toPath())) {
				data.load(in);
			}
			switch (exchange.getRequestURI().getPath()) {
			case "/update.php":
				String app = query.get("pkg");
				boolean newer = isNewer(data.getProperty(app + ".version"), query.get("ver"));
				Properties info = new Properties();
				info.setProperty("isUpdateFlag", newer ? "1" : "0");
				if (newer) {
					info.setProperty("apk_url", data.getProperty(app + ".apk_url"));
					info.setProperty("ver_change", data.getProperty(app + ".ver_change"));
				}
				answer = text(info);
				break;
			case "/apk.php":
				String url = data.getProperty(query.get("app") + ".apk_url");
				code = url == null ? 404 : 200;
				answer = url == null ? "" : "apk_url=" + url;
				break;
			case "/request.php":
				requests.add(query.get("type"));
				break;
			case "/ci.php":
				crashReports.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				break;
			default:
				code = 404;
				answer = "";
			}
		} catch (IOException | RuntimeException e) {
			code = 500;
			answer = String.valueOf(e);
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Whether dotted version latest is above current ("1.10" > "1.9" > "1"). */
	private static boolean isNewer(String latest, String current) {
		String[] a = latest.split("\\.");
		String[] b = current.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	private static String text(Properties properties) throws IOException {
		StringWriter out = new StringWriter();
		properties.store(out, null);
		return out.toString();
	}

	private static Map<String, String> parse(String rawQuery) {
		Map<String, String> query = new HashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}
}
