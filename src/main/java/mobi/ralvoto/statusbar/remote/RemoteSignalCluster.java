/*
 * Receives wifi, mobile and airplane-mode callbacks from the network controller and writes them
 * into a RemoteViews it shares with RemoteStatusBar, setting visibilities, icon bitmaps drawn by
 * StatusIconDrawer and the operator name text. The last* fields record the values already shown,
 * so it asks RemoteStatusBarManager to rebroadcast only when something changed. The owner sets
 * initializing around callback registration to suppress those rebroadcasts. Until
 * setNetworkController is called, updateResources treats data wifi as off.
 */
package mobi.ralvoto.statusbar.remote;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import mobi.ralvoto.statusbar.NetworkController;
import mobi.ralvoto.statusbar.OperatorNameProvider;
import mobi.ralvoto.statusbar.R$id;
import mobi.ralvoto.statusbar.StatusBarPolicyCallback;
import mobi.ralvoto.statusbar.a.AirplaneModeChecker;
import mobi.ralvoto.statusbar.a.StatusIconDrawer;

public final class RemoteSignalCluster implements StatusBarPolicyCallback {
    static final boolean DEBUG = false;
    static final String TAG = "RemoteSignalClusterView";

    // View IDs
    private static final int ID_WIFI = R$id.wifi_signal;
    private static final int ID_WIFI_GROUP = R$id.wifi_combo;
    private static final int ID_MOBILE_COMBO_LAYOUT = R$id.mobile_combo_frame;
    private static final int ID_MOBILE = R$id.mobile_signal;
    private static final int ID_MOBILE_GROUP = R$id.mobile_combo;
    private static final int ID_MOBILE_TYPE = R$id.mobile_type;
    private static final int ID_MOBILE_TYPE_LAYOUT = R$id.mobile_type_layout;
    private static final int ID_OPERATOR_NAME_LAYOUT = R$id.operator_name_layout;
    private static final int ID_OPERATOR_NAME = R$id.operator_name;
    private static final int ID_SPACER = R$id.spacer;

    private final RemoteViews views;
    private final Context context;

    /**
     * Package-private so RemoteStatusBar can set it while registering this callback. While it is
     * true, changes are recorded but never trigger a refresh.
     */
    boolean initializing;

    private boolean wifiVisible = false;
    private int wifiLevel = 0;
    private boolean mobileVisible = false;
    private int mobileSignalLevel;
    private int mobileTypeIcon;
    private boolean airplaneMode = false;
    private boolean lastAirplaneMode = false;
    private NetworkController networkController;

    /**
     * Set when applyWifi or applyMobile detects a change, but it is only acted on and cleared at
     * the end of applyMobile. A wifi-only change therefore waits for the next mobile callback
     * before it is broadcast.
     */
    private boolean needsUpdate = false;
    /**
     * Starts at -1 so the first comparison differs from any real level. For example, the
     * constructor's applyWifi compares -1 with 0 and sets needsUpdate.
     */
    private int lastWifiLevel = -1;
    private boolean lastWifiVisible = false;
    private int lastMobileLevel = -1;
    private boolean lastMobileVisible = false;

    /**
     * The first applyWifi runs with wifiVisible false, so the wifi group starts out GONE.
     */
    public RemoteSignalCluster(Context context, RemoteViews views) {
        this.context = context;
        this.views = views;
        applyWifi();
    }

    public final void setNetworkController(NetworkController networkController) {
        this.networkController = networkController;
    }

    // StatusBarPolicyCallbacks
    @Override
    public final void setWifiIndicators(boolean enable, int drawableId, int stringId, String summary) {
        Log.e(TAG, " setWifiIndicators ");
        wifiVisible = enable;
        // The drawable id is stored as the level that drawWifiIcon renders.
        wifiLevel = drawableId;
        applyWifi();
    }


    @Override
    public final void setMobileDataIndicators(boolean phoneVisible, int phoneSignalLevel, int phoneNetworkLevel, int drawableTypeId, String description, String typeDescription) {
        Log.d(TAG, " setMobileDataIndicators ");

        mobileVisible = phoneVisible;
        mobileSignalLevel = phoneSignalLevel;
        // This is a drawable resource id, applied directly to the mobile type ImageView.
        mobileTypeIcon = drawableTypeId;
        applyMobile();

    }

    @Override
    public final void setIsAirplaneMode(final boolean enable) {
        airplaneMode = enable;
        // Turning airplane mode on forces the mobile combo frame visible. Turning it off leaves
        // the frame as updateResources last set it.
        if (enable) {
            views.setViewVisibility(ID_MOBILE_COMBO_LAYOUT, View.VISIBLE);
        }
        // lastAirplaneMode only advances outside initialization. A value set during registration
        // is therefore still reported as a change by the next matching call.
        if (!initializing && (lastAirplaneMode != airplaneMode)) {
            RemoteStatusBarManager.getInstance(context).refresh(false, "airplanemode changed!");
            lastAirplaneMode = airplaneMode;
        }
    }

    private void applyWifi() {
        Log.d(TAG, " applyWifi()... ");
        // The comparison uses the level passed to setWifiIndicators, which drawWifiIcon draws.
        if (lastWifiVisible != wifiVisible || lastWifiLevel != wifiLevel) {
            needsUpdate = true;
            lastWifiVisible = wifiVisible;
            lastWifiLevel = wifiLevel;
        }

        if (wifiVisible) {
            views.setViewVisibility(ID_WIFI_GROUP, View.VISIBLE);
            Bitmap wifiBitmap = StatusIconDrawer.drawWifiIcon(context, wifiLevel);
            views.setImageViewBitmap(ID_WIFI, wifiBitmap);
            // When wifi is shown, the mobile type layout is hidden. applyMobile repeats this
            // through its wifiVisible check.
            views.setViewVisibility(ID_MOBILE_TYPE_LAYOUT, View.GONE);

        } else {
            views.setViewVisibility(ID_WIFI_GROUP, View.GONE);
        }

    }

    private void applyMobile() {
        Log.e(TAG, " applyMobile()... ");
        int networkLevel = mobileSignalLevel;

        Log.e(TAG, "applyMobile  phoneIdd  mMobileVisible " + mobileVisible
                + " mIsAirplaneMode " + airplaneMode + " mWifiVisible " + wifiVisible);
        if (lastMobileLevel != mobileSignalLevel || lastMobileVisible != mobileVisible) {
            needsUpdate = true;
            lastMobileVisible = mobileVisible;
            lastMobileLevel = mobileSignalLevel;
        }
        if (mobileVisible) {
            views.setViewVisibility(ID_OPERATOR_NAME, View.VISIBLE);
            views.setViewVisibility(ID_OPERATOR_NAME_LAYOUT, View.VISIBLE);
            views.setViewVisibility(ID_MOBILE_GROUP, View.VISIBLE);
            // The network type badge is shown only when wifi is not.
            views.setViewVisibility(ID_MOBILE_TYPE_LAYOUT, wifiVisible ? View.GONE : View.VISIBLE);
            Bitmap iconSignal = StatusIconDrawer.drawSignalIcon(context, networkLevel);

            views.setImageViewBitmap(ID_MOBILE, iconSignal);
            views.setImageViewResource(ID_MOBILE_TYPE, mobileTypeIcon);

            boolean isAirplane =false;
            // The system airplane setting is read directly here, not taken from the airplaneMode
            // field. On API 17 and later a nonzero value means on. Older releases use
            // Settings.System, where 1 means on.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                isAirplane =  AirplaneModeChecker.getAirplaneMode(context.getContentResolver()) !=0;
            } else {
                isAirplane =  Settings.System.getInt(context.getContentResolver(),Settings.System.AIRPLANE_MODE_ON, 0) ==1;
            }
            // In airplane mode the signal bars stay visible, but the operator name and type badge
            // are hidden.
            if (isAirplane) {

                views.setViewVisibility(ID_OPERATOR_NAME, View.GONE);
                views.setViewVisibility(ID_OPERATOR_NAME_LAYOUT, View.GONE);
                views.setViewVisibility(ID_MOBILE_TYPE_LAYOUT, View.GONE);
            } else {
                views.setViewVisibility(ID_MOBILE_GROUP, View.VISIBLE);
            }

        } else {
            views.setViewVisibility(ID_MOBILE_GROUP, View.GONE);
            views.setViewVisibility(ID_OPERATOR_NAME, View.GONE);
            views.setViewVisibility(ID_OPERATOR_NAME_LAYOUT, View.GONE);
            views.setViewVisibility(ID_MOBILE_TYPE_LAYOUT, View.GONE);
        }

        // INVISIBLE keeps the spacer's width only when mobile, wifi and airplane mode are all
        // true. In every other case it takes no space.
        if (mobileVisible && wifiVisible && airplaneMode) {
            views.setViewVisibility(ID_SPACER, View.INVISIBLE);
        } else {
            views.setViewVisibility(ID_SPACER, View.GONE);
        }
        // This runs whatever mobileVisible is, so the type image follows wifi alone.
        views.setViewVisibility(ID_MOBILE_TYPE, wifiVisible ? View.GONE : View.VISIBLE);
        // The operator text and combo frame are updated before the refresh below, so the broadcast
        // carries them.
        updateResources();

        // A single refresh covers both the wifi and mobile changes recorded in needsUpdate.
        if (!initializing && needsUpdate) {
            RemoteStatusBarManager.getInstance(context).refresh(false, "single changed");
            needsUpdate = false;
        }
    }

    private void updateResources() {
        Log.d("ljx","updateResources()...  ================ ");
        // A null controller, as before setNetworkController is called, counts as data wifi off.
        boolean dataWifiOn = networkController != null ? networkController.isDataWifiOn() : false;
        if (dataWifiOn) {


            // The one-element array is an out parameter filled by the provider. Its value is then
            // used unchanged as a View visibility constant for the combo frame.
            int[] simIndicator = new int[1];
            views.setTextViewText(ID_OPERATOR_NAME, OperatorNameProvider.getOperatorNameWithIndicator(context, simIndicator));
            views.setViewVisibility(ID_MOBILE_COMBO_LAYOUT, simIndicator[0]);
        } else {
            views.setTextViewText(ID_OPERATOR_NAME, OperatorNameProvider.getOperatorName(context));
            views.setViewVisibility(ID_MOBILE_COMBO_LAYOUT, View.GONE);
        }
    }

}
