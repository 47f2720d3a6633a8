/*
 * Stand-in for the client of the launcher's notification service (the service is a host program,
 * not shipped here). Connected, it receives what the host broadcasts:
 *   ACTION_PACKAGE_CHANGED   "mobi.ralvoto.notificationsclient.PACKAGE_CHANGED",
 *                            extras "old_package", "new_package" (Strings);
 *   ACTION_NOTIFICATION_POSTED "mobi.ralvoto.notificationsclient.NOTIFICATION_POSTED",
 *                            extras "package" (String), "notification" (Notification).
 * Each goes to its listener only while that kind is enabled.
 */
package mobi.ralvoto.notificationsclient;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class NotificationsClient extends BroadcastReceiver {

    public static final String ACTION_PACKAGE_CHANGED = "mobi.ralvoto.notificationsclient.PACKAGE_CHANGED";
    public static final String ACTION_NOTIFICATION_POSTED = "mobi.ralvoto.notificationsclient.NOTIFICATION_POSTED";

    private final Context context;
    private boolean connected;
    private boolean packageChangeEnabled;
    private boolean notificationEnabled;
    private PackageChangeListener packageChangeListener;
    private NotificationListener notificationListener;

    public NotificationsClient(Context context) {
        this.context = context;
    }

    public boolean ensureConnected() {
        if (!connected) {
            IntentFilter filter = new IntentFilter(ACTION_PACKAGE_CHANGED);
            filter.addAction(ACTION_NOTIFICATION_POSTED);
            context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
            connected = true;
        }
        return connected;
    }

    public void release() {
        if (connected) {
            context.unregisterReceiver(this);
            connected = false;
        }
    }

    public void setPackageChangeEnabled(boolean enabled) {
        packageChangeEnabled = enabled;
    }

    public void setNotificationEnabled(boolean enabled) {
        notificationEnabled = enabled;
    }

    public void setPackageChangeListener(PackageChangeListener listener) {
        packageChangeListener = listener;
    }

    public void setNotificationListener(NotificationListener listener) {
        notificationListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_PACKAGE_CHANGED.equals(intent.getAction())) {
            if (packageChangeEnabled) {
                packageChangeListener.onPackageNameChanged(intent.getStringExtra("old_package"),
                        intent.getStringExtra("new_package"));
            }
        } else if (notificationEnabled) {
            notificationListener.onNotificationPosted(intent.getStringExtra("package"),
                    (Notification) intent.getParcelableExtra("notification"));
        }
    }
}
