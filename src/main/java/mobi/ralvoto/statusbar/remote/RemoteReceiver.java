/*
 * Receives broadcasts from other apps and routes them to the remote status bar. A touch-event
 * broadcast is accepted if it comes from a package whose name starts with the screen locker
 * prefix, or if the status bar is enabled in preferences; it then reads the MotionEvent extra. An
 * update-request broadcast makes the manager rebroadcast its views.
 */
package mobi.ralvoto.statusbar.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;

import mobi.ralvoto.statusbar.ActiveProvider;

public class RemoteReceiver extends BroadcastReceiver {

    /**
     * Extra keys: the parcelled MotionEvent and the sender's package name.
     */
    public final static String EXTRA_KEY_TOUCHEVENT = "TouchEvent";
    public static final String EXTRA_PACKAGE_NAME = "org.ralvoto.extra.PACKAGE_NAME";

    public final static String ACTION_CALL_UPDATE_STATUSBAR = "mobi.ralvoto.launcher.plugin.notifications.CALL_UPDATE_STATUSBAR";
    public final static String SEND_REMOTE_STATUSBAR_VIEWS = "mobi.ralvoto.launcher.plugin.notifications.SEND_REMOTE_STATUSBAR_VIEWS";
    public final static String RECIVER_REMOTE_TOUCHEVENT = "mobi.ralvoto.launcher.plugin.notifications.RECIVER_REMOTE_TOUCHEVENT";

    /**
     * Holds the most recent touch event read from an accepted broadcast.
     */
    private MotionEvent mEvent;
    private ActiveProvider activeProvider;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("ljx","BroadcastReceiver onReceive... action="+intent.getAction());
        String action = intent.getAction();
        if (action.equals(RemoteReceiver.RECIVER_REMOTE_TOUCHEVENT)) {
            // This may be null if the sender put no package extra; the null check below covers
            // that.
            String packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME);
            // events from the screen locker are handled even when our status bar is disabled
            if (packageName != null && packageName.startsWith("mobi.ralvoto.launcher.plugin.screenlocker")
                    || RemoteStatusBarManager.getInstance(context).isEnabled()) {

                // Because && binds tighter than ||, this branch runs when either the screen locker
                // prefix matches or the manager reports enabled.
                mEvent = intent.getParcelableExtra(EXTRA_KEY_TOUCHEVENT);
                Log.d("ljx","BroadcastReceiver onReceive... mEvent="+mEvent);
                if (mEvent != null && activeProvider != null) {
                    ActiveProvider provider = activeProvider;
                    MotionEvent event = mEvent;
                }
            } else {
                Log.w("reciveRemoteTouchevent", "---returned because ours statusbar is closed");
            }
        } else if (action.equals(RemoteReceiver.ACTION_CALL_UPDATE_STATUSBAR)) {
            // The first getInstance call builds the manager and its RemoteStatusBar. Refresh
            // itself checks isEnabled, so a disabled bar sends nothing.
            RemoteStatusBarManager.getInstance(context).refresh(true, "ACTION_CALL_UPDATE_STATUSBAR");
        }
    }




}
