/*
 * Dispatches broadcasts to a StatusBarPolicy by their action string. Alarm changes go to
 * updateAlarm, Bluetooth adapter state and connection changes go to updateBluetooth, and GPS and
 * location-provider changes go to updateGps. Actions that match no branch are ignored. Every
 * intent must carry an action, because equals is called on it directly.
 */
package mobi.ralvoto.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class StatusReceiver extends BroadcastReceiver {
    final StatusBarPolicy controller;
    
    StatusReceiver(StatusBarPolicy policy) {
        this.controller = policy;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.intent.action.ALARM_CHANGED")) {
            // Alarm changes reach the policy only while it is not suspended.
            if (!this.controller.suspended)
                this.controller.updateAlarm(intent);
        } else if (action.equals(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED)    ||
        		action.equals(android.bluetooth.BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
            // Adapter on/off and connection changes share one update, and the intent is passed
            // along unchanged.
            this.controller.updateBluetooth(intent);
        } else if (action.equals("android.media.RINGER_MODE_CHANGED") ||
        		action.equals("android.media.VIBRATE_SETTING_CHANGED")        ||
        		action.equals("android.intent.action.SIM_STATE_CHANGED")) {
        } else if (action.equals("android.location.GPS_ENABLED_CHANGE")    ||
        		action.equals("android.location.GPS_FIX_CHANGE")        ||
        		action.equals(android.location.LocationManager.PROVIDERS_CHANGED_ACTION)){
        	// All three location actions lead to the same refresh, and no intent is passed.
        	this.controller.updateGps();
        }
    }
}
