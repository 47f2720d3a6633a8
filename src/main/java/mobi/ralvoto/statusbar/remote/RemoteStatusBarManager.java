package mobi.ralvoto.statusbar.remote;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import java.lang.ref.WeakReference;

/**
 * Creates the statusBarViews, then broadcasts them.
 */
public final class RemoteStatusBarManager {

    public static final boolean DBG = false;
    private RemoteStatusBar statusBar;
    private Context context;
    private static RemoteStatusBarManager instance;

    /**
     * The time the instance was created; if more than 5 minutes have passed since then,
     * the status bar is recreated on the next refresh.
     */
    private static long lastCreatedTime = 0;
    private RemoteViews statusBarViews;
    private Intent broadcastIntent;

    /**
     * The first context passed is kept until the instance is recreated; later contexts are
     * ignored.
     */
    public static RemoteStatusBarManager getInstance(Context context) {
        if (instance == null) {
            instance = new RemoteStatusBarManager(context);
            lastCreatedTime = System.currentTimeMillis();
        }
        return instance;
    }

    private RemoteStatusBarManager(Context context) {
        this.context = context;
        String packageName = context.getPackageName();
        // initialize statusbar
        statusBar = new RemoteStatusBar(packageName,context);
        statusBarViews = statusBar.getViews();
        // initialize our broadcast intent
        broadcastIntent = new Intent(RemoteReceiver.SEND_REMOTE_STATUSBAR_VIEWS);
        // The extra holds the same RemoteViews that the status bar changes in place, so each send
        // carries the current state.
        broadcastIntent.putExtra("remote_statusbar_views", statusBarViews);
    }

    public synchronized void refresh(boolean forceRefresh,String msg) {
        if (isEnabled()) {
            long now = System.currentTimeMillis();
            // 300000 ms is 5 minutes measured from creation, not from the last refresh.
            if (now - lastCreatedTime < 300000) {
                context.sendBroadcast(broadcastIntent);
            } else {
                // keep a reference to the context to recreate the instance
                WeakReference<Context> cacheContext = new WeakReference<Context>(context);
                context = null;
                statusBar.destroy();
                statusBar = null;
                statusBarViews = null;
                broadcastIntent = null;
                instance = null;
                // recreate the status bar and send the new views
                RemoteStatusBarManager.getInstance(cacheContext.get()).refresh(forceRefresh,msg);
                System.gc();
            }
        }
    }

    /**
     * check if our statusbar should be shown, as stored in the default sharedPreferences.
     */
    public boolean isEnabled() {
        // Defaults to true when the key has never been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_RALVOTO_NOTIFICATION", true);

    }

    /**
     * get remote statusbar instance
     */
    public RemoteStatusBar getStatusBar(){
        return statusBar;
    }

}
