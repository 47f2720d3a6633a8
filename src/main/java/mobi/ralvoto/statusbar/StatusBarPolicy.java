/*
 * Keeps the bluetooth, alarm, GPS, VPN and rotation icons of the icon views in step with system
 * state. The constructor registers a receiver for alarm, bluetooth, location and SIM actions and a
 * settings observer, reads the bluetooth state, and gives the status bar view its five icons. Each
 * update method reads state from an intent, the adapter or settings and pushes it to every entry
 * in views. A receiverRegistered flag pairs registerListeners with unregisterListeners, so the
 * receiver is registered at most once.
 */
package mobi.ralvoto.statusbar;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public final class StatusBarPolicy {
    public static final String ACTION_ALARM_CHANGED = "android.intent.action.ALARM_CHANGED";
    public static final String ACTION_STATE_CHANGED = "android.bluetooth.headset.action.STATE_CHANGED";
    public static final String EXTRA_STATE = "android.bluetooth.headset.extra.STATE";
    public static final String GPS_FIX_CHANGE_ACTION = "android.location.GPS_FIX_CHANGE";
    public static final String GPS_ENABLED_CHANGE_ACTION = "android.location.GPS_ENABLED_CHANGE";
    public static final String EXTRA_GPS_ENABLED = "enabled";
    public static final String GPS_PROVIDERS_CHANGED = "android.location.PROVIDERS_CHANGED";
    public static final String ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED";
    public static final String ACTION_SINK_STATE_CHANGED = "android.bluetooth.a2dp.action.SINK_STATE_CHANGED";
    public static final String ACTION_CONNECTION_STATE_CHANGED = "android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED";
    public static final String PBAP_STATE_CHANGED_ACTION = "android.bluetooth.pbap.intent.action.PBAP_STATE_CHANGED";
    public static final String PBAP_STATE = "android.bluetooth.pbap.intent.PBAP_STATE";
    public static final int STATE_ERROR = -1;
    private static final String TAG = "NotiStatusBarPolicy";
    public static final int STATE_DISCONNECTED = 0;
    /**
     * STATE_CONNECTED is compared against the connection, headset and PBAP state extras in
     * updateBluetooth.
     */
    public static final int STATE_CONNECTED = 2;
    public static final String EXTRA_CONNECTION_STATE = "android.bluetooth.adapter.extra.CONNECTION_STATE";

    boolean suspended;

    /**
     * 需要更新状态栏icon（Bluetooth,rotate,gps等等）的view
     */
    final List views = new ArrayList();
    private final BroadcastReceiver receiver;
    boolean bluetoothOn = false;
    /**
     * Created on the constructing thread, so the policy must be built on a thread with a Looper,
     * and received broadcasts are delivered on that thread.
     */
    private final Handler handler = new Handler();
    final Context context;
    /**
     * Kept so that registerListeners can register the receiver again with the same actions after
     * an unregister.
     */
    private final IntentFilter filter;
    private boolean receiverRegistered;
    private final ContentResolver resolver;
    private final SettingsObserver settingsObserver;

    /**
     * Reads the GPS provider setting once and applies it to the gps icon of every view.
     */
    final void updateGps() {
        boolean gpsOn = isGpsEnabled();
        int N1 = views.size();
        for (int i = 0; i < N1; i++) {
            ((IconCallback) views.get(i)).setIconVisibility("gps", gpsOn);
        }
    }

    final void updateAlarm(Intent intent) {
        // A missing alarmSet extra hides the alarm icon.
        boolean alarmSet = intent.getBooleanExtra("alarmSet", false);
        int N1 = views.size();
        for (int i = 0; i < N1; i++) {
            ((IconCallback) views.get(i)).setIconVisibility("alarm_clock", alarmSet);
        }
    }

    /**
     * Handles only five bluetooth actions, and any other action returns before touching the views.
     * Visibility always follows bluetoothOn, while the connection, headset and PBAP extras only
     * affect iconId and the content description. For example, a headset broadcast with state 2
     * sets headsetState to 2, leaves pbapState at -1, and passes the connected check below.
     */
    final void updateBluetooth(Intent intent) {
        int headsetState = -1;
        int iconId = R$drawable.stat_sys_data_bluetooth_light;
        String contentDescription = null;
        String action = intent.getAction();
        int pbapState;
        if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
            // Only this action changes bluetoothOn. A missing extra reads as Integer.MIN_VALUE, so
            // it counts as off.
            bluetoothOn = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE) == BluetoothAdapter.STATE_ON;
            pbapState = -1;
        } else if (action.equals("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED")) {
            // A missing connection extra reads as 0, which is STATE_DISCONNECTED, and takes the
            // else branch.
            if (intent.getIntExtra("android.bluetooth.adapter.extra.CONNECTION_STATE", 0) == STATE_CONNECTED) {
                iconId = R$drawable.stat_sys_data_bluetooth_light;
                contentDescription = "";
                pbapState = -1;
            } else {
                contentDescription = "bluettoth";
                pbapState = -1;
            }
        } else if (action.equals("android.bluetooth.headset.action.STATE_CHANGED")) {
            headsetState = intent.getIntExtra("android.bluetooth.headset.extra.STATE", -1);
            pbapState = -1;
        } else if (!action.equals("android.bluetooth.a2dp.action.SINK_STATE_CHANGED")) {
            if (!action.equals("android.bluetooth.pbap.intent.action.PBAP_STATE_CHANGED")) {
                return;
            }
            // Reached only for the PBAP action. A missing extra reads as 0.
            pbapState = intent.getIntExtra("android.bluetooth.pbap.intent.PBAP_STATE", 0);
        } else {
            pbapState = -1;
        }
        if (headsetState == STATE_CONNECTED || pbapState == STATE_CONNECTED) {
            iconId = R$drawable.stat_sys_data_bluetooth_light;
        }
        // On every view, the icon is set before its visibility, the same order the constructor
        // uses.
        int N1 = views.size();
        for (int i = 0; i < N1; i++) {
            IconCallback icons = (IconCallback) views.get(i);
            icons.setIcon("bluetooth", this.context.getPackageName(), iconId, 0, contentDescription);
            icons.setIconVisibility("bluetooth", bluetoothOn);
        }
    }

    public StatusBarPolicy(Context context, PhoneStatusBarView statusBarView) {
        receiver = new StatusReceiver(this);
        this.context = context;
        filter = new IntentFilter();
        filter.addAction("android.intent.action.ALARM_CHANGED");
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        filter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
        filter.addAction("android.bluetooth.headset.action.STATE_CHANGED");
        filter.addAction("android.bluetooth.a2dp.action.SINK_STATE_CHANGED");
        filter.addAction("android.bluetooth.pbap.intent.action.PBAP_STATE_CHANGED");

        filter.addAction("android.location.GPS_ENABLED_CHANGE");
        filter.addAction(GPS_FIX_CHANGE_ACTION);
        filter.addAction(GPS_PROVIDERS_CHANGED);
        filter.addAction("android.intent.action.SIM_STATE_CHANGED");

        // Registered on the field handler, so broadcasts arrive on the constructing thread. The
        // flag lets registerListeners skip a second registration.
        this.context.registerReceiver(this.receiver, filter, null, handler);
        receiverRegistered = true;

        resolver = this.context.getContentResolver();
        settingsObserver = new SettingsObserver(this, new Handler());
        // Watching the whole system settings tree, with descendants, covers the
        // accelerometer_rotation value. The secure tree is added only on the FROYO version code.
        resolver.registerContentObserver(Uri.parse("content://settings/system"), true, this.settingsObserver);
        if (VersionInfo.CURRENT_VERSION == Build.VERSION_CODES.FROYO) {
            resolver.registerContentObserver(Uri.parse("content://settings/secure"), true, this.settingsObserver);
        }

        // A device without a bluetooth adapter keeps bluetoothOn false.
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter != null) {
            bluetoothOn = defaultAdapter.getState() == BluetoothAdapter.STATE_ON;
        }

        // The given view becomes the first entry in views, but the icons below are set on it
        // directly rather than through the list.
        views.add(statusBarView);

        statusBarView.setIcon("bluetooth", this.context.getPackageName(), R$drawable.stat_sys_data_bluetooth_light, 0, null);
        statusBarView.setIconVisibility("bluetooth", bluetoothOn);

        statusBarView.setIcon("alarm_clock", this.context.getPackageName(), R$drawable.stat_sys_orientation_alarm_light, 0, null);
        statusBarView.setIconVisibility("alarm_clock", false);

        statusBarView.setIcon("gps", this.context.getPackageName(), R$drawable.stat_sys_locationserices_light, 0, null);
        statusBarView.setIconVisibility("gps", isGpsEnabled());

        statusBarView.setIcon("vpn", this.context.getPackageName(), R$drawable.stat_sys_data_vpn_light, 0, null);
        statusBarView.setIconVisibility("vpn", false);

        statusBarView.setIcon("rotate", this.context.getPackageName(), R$drawable.stat_sys_orientation_lock_light, 0, null);
        // The rotate icon marks a locked orientation, so it is shown when auto-rotate is off.
        statusBarView.setIconVisibility("rotate", !isAutoRotateOn());
    }

    final void updateIcons() {
        boolean autoRotateOn = isAutoRotateOn();
        int N1 = views.size();
        for (int i = 0; i < N1; i++) {
            ((IconCallback) views.get(i)).setIconVisibility("rotate", !autoRotateOn);
        }
        // GPS visibility is refreshed here only when the running SDK is exactly FROYO.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {// 2.2，显示gps图标显示
            boolean gpsOn = isGpsEnabled();
            for (int i = 0; i < N1; i++) {
                ((IconCallback) views.get(i)).setIconVisibility("gps", gpsOn);
            }
        }
    }

    private boolean isAutoRotateOn() {
        // Auto-rotate counts as on only for the string "1". A missing setting or "0" shows the
        // rotate icon.
        String screenRotation = Settings.System.getString(this.context.getContentResolver(), "accelerometer_rotation");
        return "1".equals(screenRotation);
    }

    final boolean isGpsEnabled() {
        return Settings.Secure.isLocationProviderEnabled(context.getContentResolver(), "gps");
    }

    /**
     * Refreshes the bluetooth, GPS and rotation icons before the registration check, so calling it
     * while already registered still resyncs the views. The early return exits the whole method,
     * so the settings observer is registered again only when the receiver was not.
     */
    public final void registerListeners() {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter != null) {
            bluetoothOn = defaultAdapter.getState() == BluetoothAdapter.STATE_ON;
        }
        int N1 = views.size();
        for (int i = 0; i < N1; i++) {
            IconCallback icons = (IconCallback) views.get(i);
            icons.setIconVisibility("bluetooth", bluetoothOn);
            icons.setIconVisibility("gps", isGpsEnabled());
        }

        updateIcons();

        try {
            // 已经注册过则不再注册广播和设置监听
            if (receiverRegistered) {
                return;
            }
            this.context.registerReceiver(receiver, filter, null, handler);
            receiverRegistered = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            resolver.registerContentObserver(Uri.parse("content://settings/system"), true, settingsObserver);
            if (VersionInfo.CURRENT_VERSION == Build.VERSION_CODES.FROYO) {
                resolver.registerContentObserver(Uri.parse("content://settings/secure"), true, settingsObserver);
            }
        } catch (Exception invSysEx) {
            // do nothing here
        }
    }


    /**
     * Returning early when the receiver is not registered also skips unregistering the settings
     * observer. If unregisterReceiver throws, the flag stays true and the observer is still
     * unregistered.
     */
    public final void unregisterListeners() {
        try {
            // 未注册过则不需要注销广播和设置监听
            if (!receiverRegistered) {
                return;
            }
            this.context.unregisterReceiver(receiver);
            receiverRegistered = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            resolver.unregisterContentObserver(settingsObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
