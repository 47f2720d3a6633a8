/*
 * Keeps one snapshot of the phone's mobile, wifi and airplane state and pushes it to every
 * registered StatusBarPolicyCallback. The constructor reads airplane mode, registers two telephony
 * listeners and registers this object for wifi, airplane and custom-operator broadcasts; every
 * received broadcast ends in notifyStatusChanged. The package-private telephony fields are raw
 * inputs, and the refresh methods derive signalLevel, dataIcons and dataTypeIcon from them.
 * refreshDataState must run before refreshDataActivity, because the icon is taken from the table
 * the first one picks. Every push goes through update, so a callback always gets airplane, wifi
 * and mobile state together.
 */
package mobi.ralvoto.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import mobi.ralvoto.statusbar.a.AirplaneModeChecker;
import mobi.ralvoto.statusbar.a.StatusBarUtils;
import mobi.ralvoto.statusbar.remote.RemoteStatusBarManager;

/**
 * Follows telephony (through NetworkStateListener and ServiceStateListener), wifi and airplane
 * mode, and hands the state to every StatusBarPolicyCallback: the signal level (-1 without
 * service, else 0 to 4), the data type icon from the DataIconIds table of the data network type
 * (0 while no data connection), and the wifi level (0 to 3), shown while wifi is connected. A
 * callback gets the state at once when it is added, and again when the custom operator name is
 * saved (StatusBarUtils.ACTION_CUSTOM_OPERATORS).
 */
public final class NetworkController extends BroadcastReceiver {
    private final Context context;
    private final TelephonyManager telephonyManager;
    /**
     * Kept in insertion order with no duplicate check: a callback added twice is updated twice per
     * change, and removeCallback drops only its first entry.
     */
    private final List<StatusBarPolicyCallback> callbacks = new ArrayList<StatusBarPolicyCallback>();

    // Set by NetworkStateListener.
    SignalStrength signalStrength;
    ServiceState serviceState;
    /**
     * Starts disconnected, so dataTypeIcon stays 0 and isDataWifiOn depends on wifi alone until a
     * data connection is reported.
     */
    int dataState = TelephonyManager.DATA_DISCONNECTED;
    /**
     * Defaults to 0, TelephonyManager.NETWORK_TYPE_UNKNOWN, which refreshDataState maps to no
     * table.
     */
    int dataNetworkType;
    /**
     * Used both as the slot into dataIcons and, unchanged, as the activity passed to
     * setMobileDataIndicators.
     */
    int dataActivity;

    /**
     * Stays -1 until refreshSignal runs with service and a strength.
     */
    private int signalLevel = -1;
    private int[] dataIcons;
    private int dataTypeIcon;
    private boolean airplaneMode;
    private boolean wifiConnected;
    private int wifiLevel;

    public NetworkController(Context context) {
        this.context = context;
        // Read once here; afterwards only ACTION_AIRPLANE_MODE_CHANGED in onReceive reads it
        // again.
        airplaneMode = AirplaneModeChecker.getAirplaneMode(context.getContentResolver()) != 0;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The listener receives this controller, whose package-private telephony fields it sets.
        telephonyManager.listen(new NetworkStateListener(this), PhoneStateListener.LISTEN_SERVICE_STATE
                | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_CALL_STATE
                | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE | PhoneStateListener.LISTEN_DATA_ACTIVITY);
        telephonyManager.listen(new ServiceStateListener(), PhoneStateListener.LISTEN_SERVICE_STATE);

        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        filter.addAction(StatusBarUtils.ACTION_CUSTOM_OPERATORS);
        // Registered without a handler, so onReceive runs on the main thread of the context's
        // process.
        context.registerReceiver(this, filter);
    }

    public void addSignalCluster(SignalClusterView cluster) {
        addCallback(cluster);
    }

    public void addCallback(StatusBarPolicyCallback callback) {
        callbacks.add(callback);
        // Only the new callback is updated here; the others see nothing until the next
        // notifyStatusChanged.
        update(callback);
    }

    public void removeCallback(StatusBarPolicyCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * The phone looks for a network: no service, and not in airplane mode.
     */
    public boolean isSearching() {
        // Example: airplane mode off and serviceState still null before any report gives true;
        // airplane mode on always gives false.
        return !airplaneMode && !hasService();
    }

    public boolean isDataWifiOn() {
        return wifiConnected || dataState == TelephonyManager.DATA_CONNECTED;
    }

    boolean isInCall() {
        return telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    private boolean hasService() {
        // A null serviceState, before the first report, counts as no service.
        return serviceState != null && serviceState.getState() == ServiceState.STATE_IN_SERVICE;
    }

    void refreshSignal() {
        // Example: in service with a strength whose level is 3 gives 3; out of service gives -1
        // even when a strength is still cached. Callbacks are not notified from here.
        signalLevel = hasService() && signalStrength != null ? signalStrength.getLevel() : -1;
    }

    void refreshDataState() {
        // Maps the data network type to its icon table. Several types share one table, such as
        // HSDPA, HSUPA and HSPA, and any type not listed, unknown included, leaves dataIcons null.
        switch (dataNetworkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                dataIcons = DataIconIds.gprsIcons;
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                dataIcons = DataIconIds.edgeIcons;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                dataIcons = DataIconIds.umtsIcons;
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                dataIcons = DataIconIds.hsdpaIcons;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                dataIcons = DataIconIds.hspaPlusIcons;
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                dataIcons = DataIconIds.cdma1xIcons;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                dataIcons = DataIconIds.threeGIcons;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                dataIcons = DataIconIds.lteIcons;
                break;
            default:
                dataIcons = null;
        }
    }

    /**
     * A table's slot is the data activity (none, in, out, in and out); dormant takes slot 0.
     */
    void refreshDataActivity() {
        boolean connected = dataState == TelephonyManager.DATA_CONNECTED && dataIcons != null;
        // Example: connected with the four-slot table, activity 2 reads slot 2, and dormant (4) is
        // out of range so it reads slot 0; when disconnected or with no table the icon is 0.
        dataTypeIcon = connected ? dataIcons[dataActivity < dataIcons.length ? dataActivity : 0] : 0;
    }

    /**
     * Callbacks are called from a copy of the list, because a remote status bar that is rebuilt
     * while it is called removes and adds callbacks.
     */
    void notifyStatusChanged() {
        // A callback added during the loop is not in the snapshot; it gets its state from
        // addCallback instead.
        for (Object callback : callbacks.toArray()) {
            update((StatusBarPolicyCallback) callback);
        }
    }

    /**
     * Wifi goes before mobile: the remote cluster sends a wifi change with the mobile update.
     */
    private void update(StatusBarPolicyCallback callback) {
        callback.setIsAirplaneMode(airplaneMode);
        callback.setWifiIndicators(wifiConnected, wifiLevel, 0, null);
        // False only on a device without a phone radio (PHONE_TYPE_NONE).
        boolean mobileVisible = telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
        callback.setMobileDataIndicators(mobileVisible, signalLevel, dataActivity, dataTypeIcon, null, null);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            wifiConnected = info != null && info.isConnected();
        } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
            // Maps RSSI to 4 levels, 0 to 3; a missing extra defaults to -200, which gives level
            // 0.
            wifiLevel = WifiManager.calculateSignalLevel(intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, -200), 4);
        } else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
            airplaneMode = AirplaneModeChecker.getAirplaneMode(this.context.getContentResolver()) != 0;
        }
        // Runs for every action, the custom-operator one included, so any of these broadcasts
        // re-sends the full state.
        notifyStatusChanged();
        // Checked after notifyStatusChanged, so the local callbacks are updated before the remote
        // bar is refreshed.
        if (StatusBarUtils.ACTION_CUSTOM_OPERATORS.equals(action)) {
            // The callbacks above put the stored name in both bars; the remote bar is sent anew.
            RemoteStatusBarManager.getInstance(this.context).refresh(true, "custom operators changed");
        }
    }
}
