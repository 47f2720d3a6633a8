package mobi.ralvoto.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Routes system broadcasts to the matching StatusBarPolicy update; actions not matched here are
 * ignored.
 */
final class StatusReceiver extends BroadcastReceiver {
    final StatusBarPolicy controller;
    
    StatusReceiver(StatusBarPolicy paramStatusBarPolicy) {
        this.controller = paramStatusBarPolicy;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String str = intent.getAction();
        if (str.equals("android.intent.action.ALARM_CHANGED")) {
            // Alarm changes reach the policy only while it is not suspended.
            if (!this.controller.suspended)
                this.controller.updateAlarm(intent);
        } else if (str.equals(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED)    ||
        		str.equals(android.bluetooth.BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
            // Adapter on/off and connection changes both refresh the same Bluetooth state.
            this.controller.updateBluetooth(intent);
        } else if (str.equals("android.media.RINGER_MODE_CHANGED") ||
        		str.equals("android.media.VIBRATE_SETTING_CHANGED")        ||
        		str.equals("android.intent.action.SIM_STATE_CHANGED")) {
        } else if (str.equals("android.location.GPS_ENABLED_CHANGE")    ||
        		str.equals("android.location.GPS_FIX_CHANGE")        ||
        		str.equals(android.location.LocationManager.PROVIDERS_CHANGED_ACTION)){
        	// All three GPS or provider actions trigger one refresh, which does not receive the
        	// intent.
        	this.controller.updateGps();
        }
    }
}
