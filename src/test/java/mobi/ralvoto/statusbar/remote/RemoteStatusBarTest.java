/*
 * Drives the remote status bar through broadcasts. A call-update broadcast makes the app broadcast
 * a RemoteViews, which each test applies into a FrameLayout and then reads for clock, battery,
 * operator and wifi. Setup stores a custom operator name, resets the bar singletons and sends a
 * 57% battery level, so every test starts from that state. The sent views are found again by
 * filtering Robolectric's record of all broadcasts by action.
 */
package mobi.ralvoto.statusbar.remote;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.ArrayList;
import java.util.List;

import mobi.ralvoto.launcher.plugin.screenlocker7.Locker7;
import mobi.ralvoto.statusbar.R$id;
import mobi.ralvoto.statusbar.StatusBarManager;
import mobi.ralvoto.statusbar.StatusBarTestAccess;
import mobi.ralvoto.statusbar.a.StatusIconDrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemoteStatusBarTest {
    private Application app;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // "My Net" is the operator name the first test expects to see in the remote bar.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("key_CUSTOM_OPERATORS", "My Net").commit();
        StatusBarTestAccess.startStatusBar(app);
        // Plugged 0 means the battery is not charging.
        StatusBarTestAccess.sendBattery(app, 57, 0);
    }

    /**
     * Returns every views broadcast sent so far in this test, not only the new ones, so callers
     * compare counts taken before and after.
     */
    private List<Intent> callUpdate() {
        app.sendBroadcast(new Intent(RemoteReceiver.ACTION_CALL_UPDATE_STATUSBAR));
        StatusBarTestAccess.idle();
        return sentViews();
    }

    private List<Intent> sentViews() {
        List<Intent> sent = new ArrayList<Intent>();
        // The shadow keeps every broadcast this application has sent, including setup's battery
        // broadcast, so only intents with the views action are kept.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (RemoteReceiver.SEND_REMOTE_STATUSBAR_VIEWS.equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        return sent;
    }

    @Test
    public void callUpdateSendsViewsWithClockBatteryAndOperator() {
        List<Intent> sent = callUpdate();
        assertEquals(1, sent.size());
        RemoteViews views = sent.get(0).getParcelableExtra("remote_statusbar_views");
        View bar = views.apply(app, new FrameLayout(app));
        // The pattern takes one or two hour digits, a colon, two minute digits and any suffix, so
        // "9:05 AM" and "21:05" both match.
        assertTrue(((TextView) bar.findViewById(R$id.clock)).getText().toString().matches("\\d{1,2}:\\d\\d.*"));
        assertEquals("57%", ((TextView) bar.findViewById(R$id.battery_text)).getText().toString());
        assertEquals("My Net", ((TextView) bar.findViewById(R$id.operator_name)).getText().toString());
    }

    @Test
    public void remoteBarKeepsGettingBatteryAndClockAfterTheSettingsScreenCloses() {
        // The settings screen is fully started and later torn down; the remote bar must go on
        // updating without it.
        ActivityController<Locker7> screen = Robolectric.buildActivity(Locker7.class).setup();
        int sent = callUpdate().size();
        screen.get().finish();
        screen.pause().stop().destroy();
        StatusBarTestAccess.sendBattery(app, 80, 0);
        // The 80% battery broadcast alone produced exactly one more views broadcast.
        assertEquals(sent + 1, sentViews().size());
        RemoteViews views = sentViews().get(sent).getParcelableExtra("remote_statusbar_views");
        View bar = views.apply(app, new FrameLayout(app));
        assertEquals("80%", ((TextView) bar.findViewById(R$id.battery_text)).getText().toString());
        // The in-app bar still reads 57%, so the 80% level reached only the remote views.
        assertEquals("57%", StatusBarManager.getInstance(app).getBatteryTextView().getText().toString());
        // A time tick also sends a new set of views.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        StatusBarTestAccess.idle();
        assertEquals(sent + 2, sentViews().size());
    }

    @Test
    public void nothingIsSentWhileTheNotificationIsOff() {
        // Setup sends no views (the first test gets exactly one, after callUpdate), so a count of
        // zero here means the call itself was ignored.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("key_RALVOTO_NOTIFICATION", false).commit();
        assertEquals(0, callUpdate().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void remoteWifiIconShowsTheWifiLevel() {
        // A connected wifi network, broadcast so the bar shows its wifi group.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
        ShadowWifiManager.setSignalLevelInPercent(0.4f); // Robolectric's level for any rssi: 1 of 0..3
        app.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_RSSI, -95));
        List<Intent> sent = callUpdate();
        // The last intent is the one sent in reply to this call-update.
        RemoteViews views = sent.get(sent.size() - 1).getParcelableExtra("remote_statusbar_views");
        View bar = views.apply(app, new FrameLayout(app));
        assertEquals(View.VISIBLE, bar.findViewById(R$id.wifi_combo).getVisibility());
        ImageView icon = (ImageView) bar.findViewById(R$id.wifi_signal);
        Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        // The shown bitmap is compared pixel for pixel with a freshly drawn level-1 icon and must
        // differ from the level-3 icon.
        assertTrue(shown.sameAs(StatusIconDrawer.drawWifiIcon(app, 1)));
        assertFalse(shown.sameAs(StatusIconDrawer.drawWifiIcon(app, 3)));
    }
}
