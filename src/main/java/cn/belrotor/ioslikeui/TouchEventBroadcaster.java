/*
 * Forwards touches as broadcasts: each MotionEvent is put as the "TouchEvent" extra into the
 * status intent owned by the holder's activity, that intent is sent, and returning true marks the
 * touch consumed.
 */
package cn.belrotor.ioslikeui;

import android.view.MotionEvent;
import android.view.View;

final class TouchEventBroadcaster implements View.OnTouchListener {

    final StatusBarHolder statusBarHolder;

    TouchEventBroadcaster(StatusBarHolder holder) {
        this.statusBarHolder = holder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.statusBarHolder.activity.statusIntent.putExtra(
                "TouchEvent", event);
        this.statusBarHolder.activity.context
                .sendBroadcast(this.statusBarHolder.activity.statusIntent);
        return true;
    }

}
