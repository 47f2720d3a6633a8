/*
 * Reacts to broadcast intents by matching the action string in onReceive. Power connect and
 * disconnect set mPowerConnected and then walk mReceivers from the last entry to the first in
 * updatePowerState. Screen off and on post message codes to a handler on the main looper. Screen
 * off clears both codes and queues the unregister code after five seconds, while screen on clears
 * both and queues the register code at once. Each broadcast also replaces the stored context.
 */
package mobi.ralvoto.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ReceiverController extends BroadcastReceiver
{
    private static final boolean DBG = false;
    private static final int HANDLER_REGISTER = 1000;
    private static final int HANDLER_UN_REGISTER = 1001;
    private static final String TAG = "ReceiverController";
    private ActiveProvider mController;
    private Context mContext;
    /**
     * Bound to the main looper, so its messages run on the UI thread whichever thread builds this
     * object; removeMessages only drops messages queued on this handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mPowerConnected;
    private List mReceivers = new ArrayList();

    @Override
	public void onReceive(Context context, Intent intent) {
        ActiveProvider localActiveProvider;
        String action = intent.getAction();
        this.mContext = context;

        // intent.getAction() must not be null here, since this first test calls equals on the
        // returned value.
        if (action.equals("android.intent.action.ACTION_POWER_CONNECTED"))
        {
            this.mPowerConnected = true;
            updatePowerState();

        }
        else if (action.equals("android.intent.action.ACTION_POWER_DISCONNECTED"))
        {
            this.mPowerConnected = false;
            updatePowerState();
        }
        else if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(action))
        {
            if (this.mController != null) {

                localActiveProvider = this.mController;
            }


        } else if ("android.intent.action.CONFIGURATION_CHANGED".equals(action)) {
            if (this.mController != null) {

                localActiveProvider = this.mController;
            }


        } else if ("android.intent.action.SCREEN_OFF".equals(action)) {
            if (this.mController != null) {

                localActiveProvider = this.mController;
            }

            // Unregister after a delay once the screen goes off
            this.mHandler.removeMessages(HANDLER_REGISTER);
            this.mHandler.removeMessages(HANDLER_UN_REGISTER);
            // Both codes (register, unregister) are cleared first, so only one of them
            // is queued at a time. A SCREEN_ON within 5000 ms cancels this unregister.
            this.mHandler.sendEmptyMessageDelayed(HANDLER_UN_REGISTER, 5000L);

        } else if ("android.intent.action.SCREEN_ON".equals(action)) {
            // Example: screen off at 0 ms queues an unregister for 5000 ms; screen on at 2000 ms
            // removes it and queues a register, so only the register runs.
            this.mHandler.removeMessages(HANDLER_REGISTER);
            this.mHandler.removeMessages(HANDLER_UN_REGISTER);
            this.mHandler.sendEmptyMessage(HANDLER_REGISTER);
        } else if ("org.ralvoto.notification.action.REFRESH_EXPAND_STATUSBAR_BG".equals(action)) {

            for (int i = mReceivers.size() - 1; i >= 0; i--) {
                this.mReceivers.get(i);

            }

        }
    }

    private void updatePowerState()
    {
        // Counts down from the last index; with an empty list the first check sees -1 and returns
        // at once.
        for (int i = this.mReceivers.size() - 1; ; i--)
        {
            if (i < 0)
                return;
            this.mReceivers.get(i);
            boolean powerConnected = this.mPowerConnected;
        }
    }
}
