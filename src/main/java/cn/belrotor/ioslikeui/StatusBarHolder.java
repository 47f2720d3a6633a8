/*
 * Wraps the activity whose status bar is touched; NewStatusBarActivity.onResume hands it to
 * TouchEventBroadcaster.
 */
package cn.belrotor.ioslikeui;

/** Holds the screen whose status bar is touched, for TouchEventBroadcaster. */
final class StatusBarHolder {

    final NewStatusBarActivity activity;

    StatusBarHolder(NewStatusBarActivity activity) {
        this.activity = activity;
    }
}
