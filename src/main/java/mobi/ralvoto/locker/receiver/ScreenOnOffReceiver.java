/*
 * Forwards screen-on and screen-off broadcasts to onScreenOn and onScreenOff on LockerController.
 * register builds the filter once and registers with the context captured at construction.
 * unregister removes the receiver and clears the filter, so the next register builds it again. The
 * platform delivers these two broadcasts only to receivers registered at runtime like this one,
 * not to receivers declared in a manifest.
 */
package mobi.ralvoto.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import mobi.ralvoto.locker.util.LockerController;

public class ScreenOnOffReceiver extends BroadcastReceiver {

    private LockerController controller = null;
    private Context context = null;

    public ScreenOnOffReceiver(Context context, LockerController controller) {
        this.context = context;
        this.controller = controller;
    }

    private IntentFilter filter = null;

    public final void register() {
        if (filter == null) {
            filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.setPriority(Integer.MAX_VALUE);
        }

        context.registerReceiver(this, filter);
    }

    public final void unregister() {
        context.unregisterReceiver(this);
        filter = null;
    }

    @Override
    public void onReceive(Context context, android.content.Intent intent) {
        // A null controller turns every broadcast into a logged no-op.
        if (controller == null) {
            Log.d("ScreenOnOffReceiver", "onReceiver mLockerController is null, do nothing");
        } else {
            final String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                controller.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                controller.onScreenOff();
            }
        }
    }
}
