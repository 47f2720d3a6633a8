/*
 * Listens for battery, power, phone, alarm, clock, volume and unlock broadcasts and passes each on
 * to LockerController, either as a numbered message or as a direct call. register builds the
 * filter once and registers it. It then pushes the current battery level and plug state from the
 * returned battery intent and starts a call-state listener. unregister undoes both and clears the
 * filter. Calls must be paired, because the platform rejects unregistering a receiver that is not
 * registered.
 */
package mobi.ralvoto.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import mobi.ralvoto.locker.util.LockerController;

public class LockerReceiver extends BroadcastReceiver {

    /**
     * When this is null, onReceive drops every broadcast.
     */
    LockerController controller = null;
    private Context context = null;

    public LockerReceiver(Context context, LockerController controller) {
        this.context = context;
        this.controller = controller;
    }

    private IntentFilter filter = null;
    private TelephonyManager telephonyManager = null;
    /**
     * Created once and reused, so register and unregister pass the same listener object to
     * TelephonyManager.listen.
     */
    private final PhoneStateListener phoneListener=new PhoneStateHandler(this);

    public final void register() {
        if (filter == null) {
            filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_BATTERY_OKAY);
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            // On this one device model the phone-state action is left out of the filter, so
            // onReceive never sends 10007 there; the call-state listener below is still
            // registered.
            if( "MI 2A".equals(android.os.Build.MODEL)){
                Log.d("mode", "android.os.Build.MODEL="+android.os.Build.MODEL);
                Log.d("mode", "Phone is MI2A not add ACTION: TelephonyManager.ACTION_PHONE_STATE_CHANGED");
            }else{
                filter.addAction("android.intent.action.PHONE_STATE");
            }
            filter.addAction("com.android.deskclock.ALARM_ALERT");
            filter.addAction("org.ralvoto.clock.ALARM_ALERT");
            filter.addAction("org.ralvoto.reminder.broadcast.ReminderReciver");
            filter.addAction("com.ralvoto.TIME_ACTION");
            filter.addAction("android.media.VOLUME_CHANGED_ACTION");
            filter.addAction("org.ralvoto.action.SCREENLOCKER_UNLOCK");
            filter.setPriority(Integer.MAX_VALUE);
        }

        // ACTION_BATTERY_CHANGED is sticky, so registering returns its last value, which seeds the
        // controller before any live broadcast arrives.
        final Intent intent = context.registerReceiver(this, filter);

        // send battery status
        if (intent != null) {
            final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // With these defaults, missing extras reach the controller as level 0 out of scale
            // 100.
            final int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            controller.sendMessage(10001, level, scale, null, 0);

            // check if plugged in
            final int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            if (plugged != 0) {
                Log.i("LockerReceiver", "when regist extra_plugged is not 0 plugged = "+plugged);
                // This sends code 10003 with argument 0, while a live ACTION_POWER_CONNECTED sends
                // the same code with argument 1, so the two sources stay distinguishable.
                controller.sendMessage(10003, 0, 0, null, 0);
            }
        }

        // check phone state!
        if (telephonyManager == null) {
            telephonyManager=(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public final void unregister() {
        context.unregisterReceiver(this);
        // Clearing the filter makes the next register build it again.
        filter = null;
        // unregist phone state..
        if (telephonyManager != null) {
            // LISTEN_NONE stops call-state callbacks for this listener; the manager object is kept
            // for the next register.
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    public void onReceive(Context context, android.content.Intent intent) {
        final String action = intent.getAction();
        if (controller == null) {
            Log.d("LockerReceiver",
                    "mController is null do nothing");
        } else {
            Log.e("onReceive", " action  " + action);
            if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                final int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                controller.sendMessage(10001, level, scale, null, 0);
            } else if (action.equals(Intent.ACTION_BATTERY_OKAY)) {
                String data = intent.getDataString();
                controller.sendTextMessage(10002, data);
            } else if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
                controller.sendMessage(10003, 1, 0, null, 0);
            } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                controller.sendMessage(10004, 0, 0, null, 0);
            } else if (action.equals("android.intent.action.PHONE_STATE")) {
                // The call state itself is not read here; only the fact of a change is passed on
                // as 10007.
                controller.sendMessage(10007, 0, 0, null, 0);
            } else if(action.equals("com.android.deskclock.ALARM_ALERT") ||
                    action.equals("org.ralvoto.clock.ALARM_ALERT") ||
                    action.equals("org.ralvoto.reminder.broadcast.ReminderReciver")){
                // The alarm and reminder actions all lead to the same direct controller call
                // rather than a numbered message.
                controller.onAlarmAlert();
            } else if(action.equals("com.ralvoto.TIME_ACTION")){
                controller.sendMessage(10013, 0, 0, null, 0);
            } else if(action.equals("android.media.VOLUME_CHANGED_ACTION")){
                Bundle bundle = intent.getExtras();
                if(bundle != null ){
                    // The stream volume from the extras becomes the first argument of 10012; an
                    // intent with no extras at all sends nothing.
                    int currentVolume = (Integer) bundle.get("android.media.EXTRA_VOLUME_STREAM_VALUE");
                    controller.sendMessage(10012, currentVolume, 0, null, 0);
                }
            } else if(action.equals("org.ralvoto.action.SCREENLOCKER_UNLOCK")){
                // getStringExtra gives null when the extra is absent, and that null is forwarded
                // as the text of 10014.
                String pckName = intent.getStringExtra("org.ralvoto.extra.PACKAGE_NAME");
                controller.sendTextMessage(10014, pckName);
            }
        }
    }
}
