/*
 * Places every screen's content under a shared status bar. setContentView puts the requested
 * layout into the frame of a wrapper layout that also holds the bar's container. onResume then
 * moves the single bar of StatusBarManager into that container and hangs a TouchEventBroadcaster
 * on it. onCreate prepares context and statusIntent, which carries this package's name.
 */
package cn.belrotor.ioslikeui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import mobi.ralvoto.statusbar.StatusBarManager;
import mobi.ralvoto.statusbar.remote.RemoteReceiver;

/**
 * A screen with the iOS-like status bar of StatusBarManager on top of its content. A touch on the
 * bar is broadcast with statusIntent to the launcher's notification centre.
 */
public class NewStatusBarActivity extends Activity {

    Context context;
    Intent statusIntent;
    private ViewGroup statusBarContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        statusIntent = new Intent(RemoteReceiver.RECIVER_REMOTE_TOUCHEVENT);
        statusIntent.putExtra(RemoteReceiver.EXTRA_PACKAGE_NAME, getPackageName());
    }

    /** Shows the layout below the status bar. */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.new_status_bar);
        statusBarContainer = (ViewGroup) findViewById(R.id.statusbar);
        // A subclass must go through this overload before onResume, which needs
        // statusBarContainer.
        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.frame_container));
    }

    /** The one status bar moves to the screen that shows. */
    @Override
    protected void onResume() {
        super.onResume();
        StatusBarManager manager = StatusBarManager.getInstance(getApplicationContext());
        manager.inflateStatusBar();
        manager.attachTo(statusBarContainer);
        // A new listener is set on every resume, replacing the earlier one on that child.
        statusBarContainer.getChildAt(0).setOnTouchListener(
                new TouchEventBroadcaster(new StatusBarHolder(this)));
    }
}
