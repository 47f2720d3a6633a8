/*
 * Broadcast receiver that keeps a Clock's time zone and date format current and then asks it to
 * redraw. It writes the Clock's calendar, timeFormat and dateFormat fields directly.
 */
package mobi.ralvoto.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

final class ClockReceiver extends BroadcastReceiver {
    final Clock clock;

    ClockReceiver(Clock clock) {
        this.clock = clock;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.intent.action.TIMEZONE_CHANGED")) {
            String tz = intent.getStringExtra("time-zone");
            // Builds a calendar in the zone named by the extra, and the time format below is set
            // to that same zone.
            this.clock.calendar = Calendar.getInstance(TimeZone.getTimeZone(tz));
            if (this.clock.timeFormat != null) {
                this.clock.timeFormat.setTimeZone(this.clock.calendar.getTimeZone());
            }
        } else if ("android.intent.action.CONFIGURATION_CHANGED".equals(action)) {
            this.clock.dateFormat = null;
            this.clock.dateFormat = new SimpleDateFormat();
        }

        // Runs for every received action, so the clock redraws even when neither branch matched.
        this.clock.updateClock();
    }
}
