/*
 * A clock that keeps itself current only while attached. Attaching registers ClockReceiver for
 * time, zone and configuration broadcasts and draws the time at once; detaching unregisters it.
 * updateClock formats the current moment with the user's time format in the calendar's zone.
 */
package mobi.ralvoto.statusbar;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The status bar clock: the time in the user's 12 or 24 hour format. While attached, ClockReceiver
 * follows time, zone and configuration changes.
 */
public class Clock extends TextView {
    Calendar calendar = Calendar.getInstance();
    DateFormat timeFormat;
    /**
     * Renewed by ClockReceiver on configuration changes; the clock itself shows only the time.
     */
    SimpleDateFormat dateFormat;
    private final ClockReceiver receiver = new ClockReceiver(this);

    public Clock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        // Each attach registers once and each detach unregisters once, so the two must stay
        // paired.
        getContext().registerReceiver(receiver, filter);
        updateClock();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(receiver);
    }

    /** The format is made anew each time, so a switch between 12 and 24 hours shows at once. */
    final void updateClock() {
        timeFormat = android.text.format.DateFormat.getTimeFormat(getContext());
        // The zone comes from calendar, so the text follows whatever zone calendar holds.
        timeFormat.setTimeZone(calendar.getTimeZone());
        // Without this step the calendar's earlier moment would be shown again.
        calendar.setTimeInMillis(System.currentTimeMillis());
        setText(timeFormat.format(calendar.getTime()));
    }
}
