/*
 * Stand-in for the vendor's client library (not its code): sends one daily request ("data" or
 * "shortcut") to the vendor server on a background thread and posts its status to the Handler as
 * msg.obj: "3"/"4" data sent/failed, "1"/"2" shortcut sent/failed.
 */
package cn.belrotor.client;

import android.content.Context;
import android.os.Handler;

import cn.belrotor.client.util.DeviceUtils;
import cn.belrotor.client.util.ServerUtils;

public final class RequestTask {

	private final Context context;
	private final Handler handler;
	private final String type;
	private final String appChannel;

	public RequestTask(Context context, Handler handler, String type, String appChannel) {
		this.context = context;
		this.handler = handler;
		this.type = type;
		this.appChannel = appChannel;
	}

	public void execute(String... params) {
		new Thread(() -> {
			boolean ok = "ok".equals(ServerUtils.get("/request.php", "type", type,
					"pkg", context.getPackageName(), "ver", ServerUtils.getVersionName(context),
					"channel", appChannel, "clientID", ServerUtils.getClientId(context),
					"locale", DeviceUtils.getLocale()));
			String status = "shortcut".equals(type) ? (ok ? "1" : "2") : (ok ? "3" : "4");
			handler.sendMessage(handler.obtainMessage(0, status));
		}, "RequestTask-" + type).start();
	}
}
