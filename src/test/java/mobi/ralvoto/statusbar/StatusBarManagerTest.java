/*
 * Robolectric tests of the status bar view inside a plain activity. Before each test, a custom
 * operator name is stored, the bar is started through StatusBarTestAccess, and it is attached to a
 * FrameLayout whose first child is then the bar. Tests change device state through broadcasts, the
 * shadow telephony manager, or listener calls made by hand, and drain the looper before they read
 * the bar's views. The parcel and receiver tests build their objects directly and do not use the
 * attached bar.
 */
package mobi.ralvoto.statusbar;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static mobi.ralvoto.statusbar.StatusBarTestAccess.idle;
import static mobi.ralvoto.statusbar.StatusBarTestAccess.sendBattery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatusBarManagerTest {
    /**
     * The bar's views are looked up under this root.
     */
    private Application app;
    private StatusBarManager manager;
    private View bar;

    @Before
    public void attachBar() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The name is written before the bar starts, so the operator line shows it without any
        // further update.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("key_CUSTOM_OPERATORS", "My Net").commit();
        manager = StatusBarTestAccess.startStatusBar(app);
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // attachTo adds the bar to the container, and draining the looper lets its first updates
        // run.
        manager.attachTo(container);
        idle();
        bar = container.getChildAt(0);
    }

    private TextView text(int id) {
        return (TextView) bar.findViewById(id);
    }

    @Test
    public void barShowsClockBatteryOperatorAndStatusIcons() {
        // Hour and minutes, with any suffix allowed after them.
        assertTrue(text(R$id.clock).getText().toString().matches("\\d{1,2}:\\d\\d.*"));
        assertEquals("My Net", text(R$id.operator_name).getText().toString());

        // Android sets the canvas compatibility to the manifest's target SDK at the app's start.
        ReflectionHelpers.callStaticMethod(Canvas.class, "setCompatibilityVersion",
                ClassParameter.from(int.class, app.getApplicationInfo().targetSdkVersion));
        // Level 57 while plugged into AC shows "57%", a battery image and the charged image. A
        // plug value of 0 hides the charged image again.
        sendBattery(app, 57, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals("57%", text(R$id.battery_text).getText().toString());
        assertNotNull(((ImageView) bar.findViewById(R$id.battery)).getDrawable());
        assertEquals(View.VISIBLE, bar.findViewById(R$id.batteryChargedImage).getVisibility());
        sendBattery(app, 57, 0);
        assertEquals(View.GONE, bar.findViewById(R$id.batteryChargedImage).getVisibility());

        // Slots in StatusBarIconList order: rotate, gps, vpn, alarm_clock, bluetooth.
        ViewGroup icons = (ViewGroup) bar.findViewById(R$id.statusIcons);
        // The rotate slot is visible from the start, and the alarm slot (index 3) starts hidden.
        assertEquals(View.VISIBLE, icons.getChildAt(0).getVisibility());
        View alarm = icons.getChildAt(3);
        assertEquals(View.GONE, alarm.getVisibility());
        // The alarmSet extra alone decides whether slot 3 shows or hides.
        app.sendBroadcast(new Intent("android.intent.action.ALARM_CHANGED").putExtra("alarmSet", true));
        idle();
        assertEquals(View.VISIBLE, icons.getChildAt(3).getVisibility());
        app.sendBroadcast(new Intent("android.intent.action.ALARM_CHANGED").putExtra("alarmSet", false));
        idle();
        assertEquals(View.GONE, icons.getChildAt(3).getVisibility());

        manager.setBatteryTextVisibility(View.GONE);
        assertEquals(View.GONE, text(R$id.battery_text).getVisibility());
        // One setTypeface call reaches the clock, the operator name and the battery text, all with
        // the same instance.
        manager.setTypeface(Typeface.MONOSPACE);
        assertSame(Typeface.MONOSPACE, text(R$id.clock).getTypeface());
        assertSame(Typeface.MONOSPACE, text(R$id.operator_name).getTypeface());
        assertSame(Typeface.MONOSPACE, text(R$id.battery_text).getTypeface());
    }

    @Test
    public void clockFollowsTheSwitchTo24Hours() {
        // The default clock is 12-hour, with non-digits ending in "M" after the minutes.
        assertTrue(text(R$id.clock).getText().toString().matches("\\d{1,2}:\\d\\d\\D+M"));
        // TIME_12_24 set to "24" and a TIME_CHANGED broadcast give a two-digit hour with no
        // suffix, for example "09:05".
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        idle();
        assertTrue(text(R$id.clock).getText().toString().matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void withoutCustomNameTheBarShowsSearchingUntilServiceThenTheNetworkName() {
        // Without a custom name, the operator line comes from telephony.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("key_CUSTOM_OPERATORS").commit();
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setNetworkOperatorName("Carrier");
        ServiceState state = new ServiceState();
        state.setState(ServiceState.STATE_OUT_OF_SERVICE);
        telephony.setServiceState(state);
        // Out of service, the line shows the searching text. The assertion follows with no idle,
        // so the change is applied as the shadow notifies its listeners.
        assertEquals(app.getString(R$string.elp_notification_searching), text(R$id.operator_name).getText().toString());
        assertFalse(OperatorNameProvider.isServiceAvailable(app));

        state = new ServiceState();
        state.setState(ServiceState.STATE_IN_SERVICE);
        telephony.setServiceState(state);
        assertEquals("Carrier", text(R$id.operator_name).getText().toString());
        assertTrue(OperatorNameProvider.isServiceAvailable(app));
    }

    @Test
    public void dataConnectionShowsTheIconOfItsNetworkType() {
        // The listener is built on the manager's network controller and fed callbacks by hand.
        NetworkStateListener telephony = new NetworkStateListener(manager.getNetworkController());
        telephony.onDataConnectionStateChanged(TelephonyManager.DATA_CONNECTED, TelephonyManager.NETWORK_TYPE_LTE);
        ImageView type = (ImageView) bar.findViewById(R$id.mobile_type);
        // LTE shows the lte drawable, EDGE shows the e drawable, and a disconnect clears the
        // image.
        assertEquals(R$drawable.stat_sys_data_connected_lte, shadowOf(type.getDrawable()).getCreatedFromResId());
        telephony.onDataConnectionStateChanged(TelephonyManager.DATA_CONNECTED, TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals(R$drawable.stat_sys_data_connected_e, shadowOf(type.getDrawable()).getCreatedFromResId());
        telephony.onDataConnectionStateChanged(TelephonyManager.DATA_DISCONNECTED, TelephonyManager.NETWORK_TYPE_EDGE);
        assertNull(type.getDrawable());
    }

    @Test
    public void iconListSurvivesParcel() {
        StatusBarIconList list = new StatusBarIconList();
        StatusBarIcon alarm = new StatusBarIcon("pkg", R$drawable.stat_sys_orientation_alarm_light, 0, 0, "alarm");
        alarm.visible = false;
        // Only the alarm_clock slot gets an icon, and it is marked invisible.
        list.setIcon(list.indexOfIcon("alarm_clock"), alarm);
        Parcel parcel = Parcel.obtain();
        list.writeToParcel(parcel, 0);
        // Rewinds the parcel, so that the creator reads from the start.
        parcel.setDataPosition(0);

        StatusBarIconList copy = (StatusBarIconList) StatusBarIconList.CREATOR.createFromParcel(parcel);
        StatusBarIcon icon = copy.getIcon(copy.indexOfIcon("alarm_clock"));
        assertEquals(R$drawable.stat_sys_orientation_alarm_light, icon.iconId);
        assertEquals("alarm", icon.contentDescription);
        assertFalse(icon.visible);
        // A slot that was never set comes back null.
        assertNull(copy.getIcon(copy.indexOfIcon("rotate")));
        // The reader consumed exactly the bytes the writer wrote.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }

    @Test
    public void receiverControllerTakesPowerScreenAndRefreshBroadcasts() {
        // Each action is passed straight to onReceive. The test passes as long as none of them
        // throws, including the work drained afterwards.
        ReceiverController receiver = new ReceiverController();
        for (String action : new String[] { Intent.ACTION_POWER_CONNECTED, Intent.ACTION_POWER_DISCONNECTED,
                Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON,
                "org.ralvoto.notification.action.REFRESH_EXPAND_STATUSBAR_BG" }) {
            receiver.onReceive(app, new Intent(action));
        }
        idle();
    }
}
