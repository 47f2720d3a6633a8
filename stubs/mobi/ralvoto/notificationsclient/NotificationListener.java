/*
 * Stand-in for a listener of the launcher's notification service client (see NotificationsClient).
 */
package mobi.ralvoto.notificationsclient;

import android.app.Notification;

public interface NotificationListener {

    void onNotificationPosted(String packageName, Notification notification);
}
