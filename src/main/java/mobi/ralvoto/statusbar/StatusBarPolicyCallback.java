/*
 * Receives airplane mode and the mobile and wifi indicator states as visibility, icon resource ids
 * and description text.
 */
package mobi.ralvoto.statusbar;

public interface StatusBarPolicyCallback {
    void setIsAirplaneMode(boolean airplaneMode);

    void setMobileDataIndicators(boolean visible, int signalIcon,
            int activityIcon, int typeIcon, String description, String typeDescription);

    void setWifiIndicators(boolean visible, int signalIcon,
            int activityIcon, String description);
}
