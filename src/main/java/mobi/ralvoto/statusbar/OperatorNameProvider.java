/*
 * Static helpers that choose the operator text for the status bars and report the shared service
 * flag. Each name getter first writes the flight-frame visibility into its optional array. It then
 * falls back through the custom name, the network operator name, the SIM operator name and the
 * searching text, and stops at the first non-empty one.
 */
package mobi.ralvoto.statusbar;

import android.content.Context;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;

import mobi.ralvoto.statusbar.a.AirplaneModeChecker;
import mobi.ralvoto.statusbar.a.StatusBarUtils;

/**
 * The operator name the status bars show. The custom name the settings store under
 * StatusBarUtils.KEY_CUSTOM_OPERATORS always wins. An int[] passed in gets, in its first slot,
 * the visibility of the signal frame that holds the flight icon: VISIBLE in airplane mode, else GONE.
 */
public final class OperatorNameProvider {
    /** Whether the phone has service, as ServiceStateListener last saw it. */
    public static boolean inService;

    public static boolean isServiceAvailable(Context context) {
        // Returns the static flag only, which is false until something sets it.
        return inService;
    }

    public static CharSequence getOperatorName(Context context) {
        return getOperatorName(context, null);
    }

    /**
     * The custom name, else the network operator's name, else the default name.
     */
    public static CharSequence getOperatorName(Context context, int[] frameVisibility) {
        putFrameVisibility(context, frameVisibility);
        CharSequence name = getCustomName(context);
        // A stored empty string counts as no custom name, the same as an absent key.
        if (name.length() == 0) {
            name = telephony(context).getNetworkOperatorName();
        }
        // Example: no custom name and an empty network name and SIM name give the searching text
        // via getDefaultOperatorName.
        return name == null || name.length() == 0 ? getDefaultOperatorName(context) : name;
    }

    /**
     * The SIM operator's name, else the searching text.
     */
    public static CharSequence getDefaultOperatorName(Context context) {
        String name = telephony(context).getSimOperatorName();
        return name == null || name.length() == 0 ? context.getText(R$string.elp_notification_searching) : name;
    }

    /**
     * The name shown while the phone searches for a network: the custom name, else the searching
     * text.
     */
    public static CharSequence getNetworkName(Context context, int[] frameVisibility) {
        putFrameVisibility(context, frameVisibility);
        CharSequence name = getCustomName(context);
        // Unlike getOperatorName, this never falls back to the network or SIM name.
        return name.length() == 0 ? context.getText(R$string.elp_notification_searching) : name;
    }

    public static CharSequence getOperatorNameWithIndicator(Context context, int[] frameVisibility) {
        return getOperatorName(context, frameVisibility);
    }

    private static void putFrameVisibility(Context context, int[] frameVisibility) {
        if (frameVisibility != null) {
            boolean airplaneMode = AirplaneModeChecker.getAirplaneMode(context.getContentResolver()) != 0;
            // The array needs at least one slot; only slot 0 is written.
            frameVisibility[0] = airplaneMode ? View.VISIBLE : View.GONE;
        }
    }

    private static CharSequence getCustomName(Context context) {
        // Defaults to an empty string, so callers never see null here.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(StatusBarUtils.KEY_CUSTOM_OPERATORS, "");
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
