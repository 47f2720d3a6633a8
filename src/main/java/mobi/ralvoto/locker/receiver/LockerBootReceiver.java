/*
 * Receives its broadcast, which the log calls boot, and only writes a log line; nothing is started
 * or changed.
 */
package mobi.ralvoto.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class LockerBootReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("LockBootReceiver", "boot do nothing for application do works");
    }
}
