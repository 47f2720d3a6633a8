/*
 * Builds the RemoteViews for the remote status bar layout and keeps it current. It registers a
 * RemoteSignalCluster with the network controller, and registers itself as battery listener and
 * clock text callback with the battery controller. The bluetooth icon is set once, at
 * construction. Every listener writes into the same RemoteViews and, once construction is
 * finished, asks RemoteStatusBarManager to rebroadcast it. destroy must run before the object is
 * discarded, so that the controllers drop their references to it.
 */
package mobi.ralvoto.statusbar.remote;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Color;
import android.os.Build.VERSION_CODES;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import java.lang.reflect.Method;

import mobi.ralvoto.statusbar.BatteryController;
import mobi.ralvoto.statusbar.BatteryListener;
import mobi.ralvoto.statusbar.NetworkController;
import mobi.ralvoto.statusbar.R$drawable;
import mobi.ralvoto.statusbar.R$id;
import mobi.ralvoto.statusbar.R$layout;
import mobi.ralvoto.statusbar.R$string;
import mobi.ralvoto.statusbar.StatusBarManager;
import mobi.ralvoto.statusbar.TextCallback;
import mobi.ralvoto.statusbar.VersionInfo;
import mobi.ralvoto.statusbar.a.StatusIconDrawer;

public final class RemoteStatusBar implements BatteryListener, TextCallback {

    private static final boolean DBG = false;

    // View IDs
    private static final int ID_STATUS_ICONS = R$id.statusIcons;
    private static final int ID_STATUS_ICON_ROTATE = R$id.statusIconRotate;
    private static final int ID_STATUS_ICON_GPS = R$id.statusIconGps;
    private static final int ID_STATUS_ICON_VPN = R$id.statusIconVpn;
    private static final int ID_STATUS_ICON_ALARMCLOCK = R$id.statusIconAlarmclock;
    private static final int ID_STATUS_ICON_BLUETOOTH = R$id.statusIconBluetooth;

    private static final int ID_STATUS_BATTERY = R$id.battery;
    private static final int ID_STATUS_BATTERY_TEXT = R$id.battery_text;

    private final RemoteViews views;
    private final Context context;
    private final StatusBarManager statusBarController;

    /**
     * True only inside the constructor. The manager creates this object from inside getInstance
     * before assigning its instance, so a refresh from a callback fired during registration would
     * build a second manager.
     */
    private boolean initializing;

    private NetworkController networkController;
    private RemoteSignalCluster signalCluster;
    private BatteryController batteryController;
    /**
     * These start at level 0 and not charging, so an initial updateBattery(0, status, false)
     * matches them and draws nothing.
     */
    private int lastBatteryLevel = 0;
    private boolean lastCharging;

    private boolean bluetoothEnabled = false;
    private boolean bluetoothConnected = false;
    private boolean batteryTextShown = false;

    public RemoteStatusBar(String packageName,Context context) {
        views = new RemoteViews(packageName, R$layout.remote_status_bar);
        // (int)(255 * 0.75) is 191, which gives white at about 75% opacity for the operator,
        // battery and clock text.
        views.setTextColor(R$id.operator_name, Color.argb((int) (255*0.75), 255, 255, 255));
        views.setTextColor(R$id.battery_text, Color.argb((int) (255*0.75), 255, 255, 255));
        views.setTextColor(R$id.clock, Color.argb((int) (255*0.75), 255, 255, 255));
        this.context = context;

        initializing = true;

        statusBarController = StatusBarManager.getInstance(context);

        networkController = statusBarController.getNetworkController();
        signalCluster = new RemoteSignalCluster(this.context, views);
        // This suppresses refreshes from callbacks that addCallback delivers during registration.
        signalCluster.initializing = true;
        networkController.addCallback(signalCluster);
        signalCluster.initializing = false;
        // This is set after registration, so updateResources calls made during addCallback treat
        // data wifi as off.
        signalCluster.setNetworkController(networkController);
        // Copies the battery text visibility from the StatusBarManager's own view. Passing false
        // avoids a refresh during construction.
        setBatteryTextVisibility(statusBarController.getBatteryTextView().getVisibility(), false);

        batteryController = statusBarController.getBatteryController();
        batteryController.addBatteryListener(this);
        batteryController.addTextCallback(this);

        // Returns null on devices without bluetooth. The icon then stays GONE.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean bluetoothOn = false;
        int bluetoothImage = R$drawable.stat_sys_data_bluetooth_light;
        if (adapter != null) {
            bluetoothOn = adapter.getState() == BluetoothAdapter.STATE_ON;
            if (VersionInfo.CURRENT_VERSION >= VERSION_CODES.ICE_CREAM_SANDWICH) {
                int bluetoothConnectionState = getBluetoothConnectionState(adapter);
                if (bluetoothConnectionState == BluetoothAdapter.STATE_CONNECTED) {
                    bluetoothImage = R$drawable.stat_sys_data_bluetooth_light;
                }
            }
        }
        // The icon's visibility depends only on whether the adapter is in STATE_ON.
        int vis = bluetoothOn ? View.VISIBLE : View.GONE;
        views.setImageViewResource(ID_STATUS_ICON_BLUETOOTH, bluetoothImage);
        views.setViewVisibility(ID_STATUS_ICON_BLUETOOTH, vis);

        initializing = false;
    }

    /**
     * Unregisters from both controllers and drops the references. The manager calls this before it
     * recreates the status bar.
     */
    final void destroy() {
        networkController.removeCallback(signalCluster);
        networkController = null;
        batteryController.removeBatteryListener(this);
        batteryController.removeTextCallback(this);
        batteryController = null;
        signalCluster = null;
    }

    public final RemoteViews getViews() {
        return views;
    }

    /**
     * Looks up getConnectionState by reflection and returns -1 if the lookup or the call throws.
     */
    private static int getBluetoothConnectionState(BluetoothAdapter adapter) {
        Class<BluetoothAdapter> c = BluetoothAdapter.class;
        Method method = null;
        int connectionState = -1;
        try {
            method = c.getMethod("getConnectionState");
            connectionState = (Integer) method.invoke(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connectionState;
    }

    @Override
    public void setText(CharSequence s) {
        views.setTextViewText(R$id.clock, s);
        // The clock text is always written, but a rebroadcast is requested only after
        // construction.
        if (!initializing) {
            RemoteStatusBarManager.getInstance(context).refresh(false, "time changed update clock,time = " + s);
        }
    }

    @Override
    public void updateBattery(int level, int status, boolean pluggedIn) {
        // Redraws only when the level or the plugged state changed. A status-only change is
        // ignored.
        if (level != lastBatteryLevel || pluggedIn != lastCharging) {
            views.setTextViewText(ID_STATUS_BATTERY_TEXT, context.getString(R$string.elp_notification_status_bar_settings_battery_meter_format, level));
            views.setImageViewBitmap(ID_STATUS_BATTERY, StatusIconDrawer.drawBatteryIcon(context, level, pluggedIn));
            lastBatteryLevel = level;
            lastCharging = pluggedIn;
            if (!initializing) {
                RemoteStatusBarManager.getInstance(context).refresh(false, "batterylevel changed, level=" + level);
            }
        }
    }

    /**
     * visibility is a View visibility constant; update requests a rebroadcast.
     */
    public void setBatteryTextVisibility(int visibility, boolean update) {
        Log.d("BatteryTextVisibility","remote setBatteryTextVisibility()=============  update="+update);
        // Only the remote copy changes here. The update flag decides whether it is broadcast now
        // or with the next refresh.
        views.setViewVisibility(ID_STATUS_BATTERY_TEXT, visibility);
        if (update) {
            RemoteStatusBarManager.getInstance(context).refresh(false, "show or hit batterytext!");
        }
    }
}
