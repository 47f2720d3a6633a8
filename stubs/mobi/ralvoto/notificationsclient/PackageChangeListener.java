/*
 * Stand-in for a listener of the launcher's notification service client (see NotificationsClient).
 */
package mobi.ralvoto.notificationsclient;

public interface PackageChangeListener {

    void onPackageNameChanged(String oldPackageName, String newPackageName);
}
