/*
 * Handles a plugin-control broadcast and acts only when the package named in its extras equals
 * this app's own package. Message type 1 turns the lock on through LockerManager, 2 turns it off,
 * and 3 asks LockerPlugin to report the plugin state; any other type is ignored.
 */
package mobi.ralvoto.locker.launcherplugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import mobi.ralvoto.locker.util.LockerManager;
import mobi.ralvoto.locker.util.LockerPlugin;

public class LockerPluginReceiver extends BroadcastReceiver {

    private static final String TAG = "LockerPluginReceiver";
    private static final int OPEN = 1;
    private static final int CLOSE = 2;
    private static final int STATUS = 3;

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        // Broadcasts with any other action return here, before the extras are read.
        if (!"com.fm.lock.ReceiverBroadcastTest".equals(action)) {
            return;
        }

        Bundle bundle = intent.getExtras();
        int msg = bundle.getInt("NoticeTypeFlag");
        String pkgName = bundle.getString("PluginPkgFlag");

        Log.i(TAG, "Package : " + context.getPackageName() + " Bundle : " + bundle);

        // A null package, or one naming a different package, leaves this app unchanged, so a
        // broadcast aimed at another plugin has no effect here.
        if (pkgName != null && context.getPackageName().equals(pkgName)) {
            switch(msg) {
                case OPEN:
                    LockerManager.getInstance(context).setLockEnabled(true);
                    Log.i(TAG, "open plugin");
                    break;
                case CLOSE:
                    LockerManager.getInstance(context).setLockEnabled(false);
                    Log.i(TAG, "close plugin");
                    break;
                case STATUS:
                    LockerPlugin.notifyPluginState(context);
                    Log.i(TAG, "plugin state : " + LockerPlugin.isPluginEnabled(context));
                    break;
                default:
                    break;
            }
        }
    }
}
