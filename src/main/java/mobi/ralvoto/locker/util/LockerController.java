/*
 * Created by LockerManager when the lock is switched on and released when it is switched off. The
 * constructor registers the locker, screen and notification receivers. onScreenOn, onScreenOff and
 * onAlarmAlert are called directly. The handler runs on the main looper, so handleMessage updates
 * the state fields on the main thread. Locking is a flag in LockerUtil plus a disabled keyguard;
 * unlock undoes both and drops the collected notifications.
 */
package mobi.ralvoto.locker.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import mobi.ralvoto.locker.receiver.LockerNotificationBridge;
import mobi.ralvoto.locker.receiver.LockerReceiver;
import mobi.ralvoto.locker.receiver.ScreenOnOffReceiver;

/**
 * Runs the locker while the lock is enabled: screen off locks (the system keyguard is disabled),
 * the unlock broadcast and an alarm unlock. The receivers' other events arrive as messages and keep
 * the state a lock screen shows.
 */
public final class LockerController implements Handler.Callback {

    private static final String TAG = "LockerController";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    private final LockerReceiver lockerReceiver;
    private final ScreenOnOffReceiver screenReceiver;
    private final LockerNotificationBridge notificationBridge;

    /**
     * Apart from screenOn, which onScreenOn and onScreenOff write, these fields change only in
     * handleMessage.
     */
    int batteryLevel;
    int batteryScale = 100;
    boolean charging;
    int callState;
    int volume;
    long timeUpdated;
    boolean screenOn = true;
    String foregroundPackage;
    final List<Bundle> notifications = new ArrayList<Bundle>();

    LockerController(Context context) {
        this.context = context;
        lockerReceiver = new LockerReceiver(context, this);
        lockerReceiver.register();
        screenReceiver = new ScreenOnOffReceiver(context, this);
        screenReceiver.register();
        notificationBridge = new LockerNotificationBridge(context, this);
        // The bridge follows the stored switch and the alerts preference, which stays off unless
        // stored.
        notificationBridge.setEnabled(LockerPlugin.isPluginEnabled(context));
        notificationBridge.setShowAlerts(PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("key_SHOW_ALERTS", false));
    }

    void release() {
        // Receivers go first so that no new messages arrive, then pending ones are dropped, and
        // unlock leaves the keyguard enabled.
        lockerReceiver.unregister();
        screenReceiver.unregister();
        notificationBridge.release();
        handler.removeCallbacksAndMessages(null);
        unlock();
    }

    public void sendMessage(int what, int arg1, int arg2, Object obj, long delay) {
        // delay is in milliseconds; 0 queues the message behind those already due.
        handler.sendMessageDelayed(handler.obtainMessage(what, arg1, arg2, obj), delay);
    }

    public void sendTextMessage(int what, String text) {
        sendMessage(what, 0, 0, text, 0);
    }

    public void onScreenOn() {
        screenOn = true;
    }

    public void onScreenOff() {
        screenOn = false;
        LockerUtil.locked = true;
        // Every screen-off locks, whatever the previous state was.
        LockerUtil.disableKeyguard(context);
    }

    public void onAlarmAlert() {
        unlock();
    }

    private void unlock() {
        LockerUtil.locked = false;
        notifications.clear();
        LockerUtil.reenableKeyguard();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10001:
                batteryLevel = msg.arg1;
                // Level and scale are kept raw and separately; batteryScale stays 100 until the
                // first such message.
                batteryScale = msg.arg2;
                break;
            case 10003:
                charging = true;
                break;
            case 10004:
                charging = false;
                break;
            case 10007:
                // the broadcast carries no state: both senders' news is read from the service
                callState = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getCallState();
                break;
            case 10008:
                // Collected until the next unlock clears them.
                notifications.add((Bundle) msg.obj);
                break;
            case 10009:
                foregroundPackage = ((Bundle) msg.obj).getString("new_package_name_key");
                break;
            case 10012:
                volume = msg.arg1;
                break;
            case 10013:
                // Only the time of receipt is kept; nothing the message carries is used.
                timeUpdated = System.currentTimeMillis();
                break;
            case 10014:
                Log.i(TAG, "unlocked by " + msg.obj);
                unlock();
                break;
            default:
                // 10002 (battery okay) changes nothing kept here
                break;
        }
        // Returning true marks every message as handled, unknown codes included.
        return true;
    }
}
