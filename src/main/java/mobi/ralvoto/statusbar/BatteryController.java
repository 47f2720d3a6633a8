/*
 * Keeps the last battery reading and hands it, and the clock text, to registered listeners and
 * callbacks. onReceive stores each battery broadcast and then calls every listener. Any of the
 * three time broadcasts refreshes every callback. Battery values stay unset until the first
 * broadcast, so early listeners wait for it.
 */
package mobi.ralvoto.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.format.DateFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Turns battery broadcasts into BatteryListener calls (level in percent, status, plugged in) and
 * time broadcasts into the clock text of every TextCallback. A listener or callback added later
 * gets the last values at once. The receiver is registered from construction; the status bar
 * view unregisters its own controller when detached and registers it again when attached, while
 * the one that StatusBarManager hands to the remote status bar stays registered.
 */
public final class BatteryController extends BroadcastReceiver {
    private final Context context;
    private final List<BatteryListener> listeners = new ArrayList<BatteryListener>();
    private final List<TextCallback> textCallbacks = new ArrayList<TextCallback>();
    /**
     * Guards against registering twice and against unregistering a receiver that is not
     * registered, which Context rejects.
     */
    private boolean registered;
    /** -1 until the first battery broadcast. */
    private int level = -1;
    private int status;
    private boolean plugged;

    public BatteryController(Context context) {
        this.context = context;
        registerListener();
    }

    public void addBatteryListener(BatteryListener listener) {
        listeners.add(listener);
        // Before the first battery broadcast there is nothing to report; the listener then gets
        // the first values along with everyone else.
        if (level >= 0) {
            listener.updateBattery(level, status, plugged);
        }
    }

    public void removeBatteryListener(BatteryListener listener) {
        listeners.remove(listener);
    }

    public void addTextCallback(TextCallback callback) {
        textCallbacks.add(callback);
        // The clock text needs no broadcast, so a new callback always gets it at once.
        callback.setText(getClockText());
    }

    public void removeTextCallback(TextCallback callback) {
        textCallbacks.remove(callback);
    }

    public void registerListener() {
        if (!registered) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            // The battery broadcast is sticky, so registering delivers the current reading soon
            // after instead of waiting for the next change.
            context.registerReceiver(this, filter);
            registered = true;
        }
    }

    public void unregisterListener() {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    private CharSequence getClockText() {
        return DateFormat.getTimeFormat(context).format(new Date());
    }

    /**
     * Listeners are called from a copy of the list, because a remote status bar that is rebuilt
     * while it is called removes and adds listeners.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // A percentage by integer division: level 150 of scale 200 gives 75, and level 1 of
            // scale 3 gives 33. A missing level counts as 0.
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale;
            status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            // Any nonzero plug type, such as AC or USB, counts as plugged.
            plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
            for (Object listener : listeners.toArray()) {
                ((BatteryListener) listener).updateBattery(level, status, plugged);
            }
        } else {
            // Tick, time and zone changes all end here; the text is formatted once and shared by
            // every callback.
            CharSequence text = getClockText();
            for (Object callback : textCallbacks.toArray()) {
                ((TextCallback) callback).setText(text);
            }
        }
    }
}
