/*
 * Turns NotificationsClient callbacks into LockerController messages: a package rename becomes
 * message 10009 and a posted notification becomes 10008, each carried in a Bundle. The constructor
 * registers both callbacks with delivery switched off, so nothing reaches the controller until
 * setEnabled or setShowAlerts turns a kind on. Each enabling call first runs ensureConnected.
 * Disabling only clears the flag and does not disconnect. release hands teardown to the client.
 */
package mobi.ralvoto.locker.receiver;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;

import mobi.ralvoto.locker.util.LockerController;
import mobi.ralvoto.notificationsclient.NotificationsClient;
import mobi.ralvoto.notificationsclient.PackageChangeListener;
import mobi.ralvoto.notificationsclient.NotificationListener;

public final class LockerNotificationBridge implements PackageChangeListener, NotificationListener{

    private Context context = null;
    private LockerController controller = null;
    private NotificationsClient notificationsClient = null;

    public LockerNotificationBridge(Context context, LockerController controller) {
        this.context = context;
        this.controller = controller;

        notificationsClient = new NotificationsClient(this.context);

        // The listener is registered while its delivery is off, so the bridge stays silent until a
        // setter enables it.
        notificationsClient.setPackageChangeEnabled(false);
        notificationsClient.setPackageChangeListener(this);

        notificationsClient.setNotificationEnabled(false);
        notificationsClient.setNotificationListener(this);
    }

    public final boolean isActive(){
        // Reports whatever ensureConnected returns, so this check goes through the same connect
        // call that the enabling setters use.
        return notificationsClient.ensureConnected();
    }

    public final void release() {
        notificationsClient.release();
    }

    public final void setEnabled(boolean enabled) {
        if(enabled){
            notificationsClient.ensureConnected();
        }
        notificationsClient.setPackageChangeEnabled(enabled);
    }

    public final void setShowAlerts(boolean showAlerts) {
        if (showAlerts) {
            notificationsClient.ensureConnected();
        }
        notificationsClient.setNotificationEnabled(showAlerts);
    }

    @Override
    public final void onPackageNameChanged(String oldPackageName, String newPackageName) {
        final Bundle bundle = new Bundle();
        bundle.putString("old_package_name_key", oldPackageName);
        bundle.putString("new_package_name_key", newPackageName);
        // The controller receives both names under fixed keys; with zero arguments and zero delay,
        // all of the data travels in the bundle.
        controller.sendMessage(10009, 0, 0, bundle, 0);
    }

    @Override
    public final void onNotificationPosted(String packageName, Notification notification) {
        final Bundle bundle = new Bundle();
        bundle.putString("package_name_key", packageName);
        bundle.putParcelable("notification_key", notification);
        controller.sendMessage(10008, 0, 0, bundle, 0);
    }
}
