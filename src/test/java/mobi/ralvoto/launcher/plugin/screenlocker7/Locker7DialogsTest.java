/*
 * Robolectric tests of the settings screen's text dialogs against a local VendorServer. Each test
 * stores a value, starts the screen, opens a dialog by tapping its title, edits the EditText and
 * presses the positive button. It then checks the stored value and what the dialog offers next.
 * The operator dialog cuts to 16 characters, the device-name dialog to 8, and the custom-text
 * dialog limits new input to 30.
 */
package mobi.ralvoto.launcher.plugin.screenlocker7;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.List;

import cn.belrotor.server.VendorServerRule;
import mobi.ralvoto.licence.dialog.DialogBuilder;
import mobi.ralvoto.locker.util.LockerPlugin;
import mobi.ralvoto.statusbar.OperatorNameProvider;
import mobi.ralvoto.statusbar.R$id;
import mobi.ralvoto.statusbar.remote.RemoteReceiver;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static mobi.ralvoto.launcher.plugin.screenlocker7.Locker7Screen.idle;
import static mobi.ralvoto.launcher.plugin.screenlocker7.Locker7Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The operator, device-name and custom-text dialogs of the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class Locker7DialogsTest {

    @ClassRule
    public static final VendorServerRule vendor = new VendorServerRule();
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void preferences() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // inService is static and survives between tests, so each test starts with no service.
        OperatorNameProvider.inService = false;
    }

    @Test
    public void operatorDialogShowsTheStoredNameCutTo16AndSaveStoresAChangedName() throws Exception {
        // Twenty characters are stored; the dialog must show only the first 16.
        prefs.edit().putString("key_CUSTOM_OPERATORS", "ABCDEFGHIJKLMNOPQRST").commit();
        Locker7 screen = Locker7Screen.start();
        app.sendBroadcast(new Intent(RemoteReceiver.ACTION_CALL_UPDATE_STATUSBAR));
        tap(screen, R.string.hide_status_settings);
        assertEquals(screen.getString(R.string.operators_title),
                shadowOf((AlertDialog) DialogBuilder.getDialog()).getTitle().toString());
        assertEquals("ABCDEFGHIJKLMNOP", field().getText().toString());
        // The cursor sits at the end of the cut text.
        assertEquals(16, field().getSelectionEnd());
        field().setText("My Net");
        save();
        // The edited name replaces the stored one under the same key.
        assertEquals("My Net", prefs.getString("key_CUSTOM_OPERATORS", null));
        assertFalse(DialogBuilder.getDialog().isShowing());
        // Both status bars show the saved name at once.
        assertEquals("My Net", ((TextView) screen.findViewById(R$id.operator_name)).getText().toString());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast carries the remote bar as RemoteViews; applying them in a FrameLayout
        // rebuilds the views, so the shown name can be read.
        RemoteViews remote = sent.get(sent.size() - 1).getParcelableExtra("remote_statusbar_views");
        View bar = remote.apply(app, new FrameLayout(app));
        assertEquals("My Net", ((TextView) bar.findViewById(R$id.operator_name)).getText().toString());
    }

    @Test
    public void operatorDialogOffersTheDefaultOrNetworkNameStoredOnlyWhenChangedAndEmptiedIsStored() throws Exception {
        // Computed before any custom name exists: the SIM name, else the searching text.
        String defaultName = OperatorNameProvider.getDefaultOperatorName(app).toString();
        Locker7 screen = Locker7Screen.start();
        tap(screen, R.string.hide_status_settings);
        assertEquals(defaultName, field().getText().toString());
        save();
        // Saving the offered name unchanged stores nothing.
        assertFalse(prefs.contains("key_CUSTOM_OPERATORS"));

        OperatorNameProvider.inService = true;
        // With service, the dialog offers the network name; this 20-character name is cut to its
        // first 16.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setNetworkOperatorName("Vodafone Deutschland");
        tap(screen, R.string.hide_status_settings);
        assertEquals("Vodafone Deutsch", field().getText().toString());
        save();
        assertFalse(prefs.contains("key_CUSTOM_OPERATORS"));
        // Reset so the later steps run without service again.
        OperatorNameProvider.inService = false;

        prefs.edit().putString("key_CUSTOM_OPERATORS", "My Net").commit();
        tap(screen, R.string.hide_status_settings);
        // Clearing a stored name is a change, so an empty string is stored rather than the key
        // removed.
        field().setText("");
        save();
        assertEquals("", prefs.getString("key_CUSTOM_OPERATORS", null));
        tap(screen, R.string.hide_status_settings);
        // The stored empty string counts as no custom name, so the default is offered again.
        assertEquals(defaultName, field().getText().toString());
    }

    @Test
    public void deviceNameDialogShowsTheNameCutTo8AndSaveStoresAChangedName() throws Exception {
        LockerPlugin.setDeviceName(app, "Living room");
        Locker7 screen = Locker7Screen.start();
        tap(screen, R.string.title_set_device_name);
        // "Living room" has 11 characters; the dialog shows the first 8.
        assertEquals("Living r", field().getText().toString());
        field().setText("Kitchen");
        save();
        assertEquals("Kitchen", LockerPlugin.getDeviceName(app));
        tap(screen, R.string.title_set_device_name);
        assertEquals("Kitchen", field().getText().toString());
    }

    @Test
    public void customTextDialogShowsTheWholeTextCutsNewInputTo30AndSaveStoresIt() throws Exception {
        String stored = "Good morning! Have a nice day today.";
        LockerPlugin.setCustomText(app, stored);
        Locker7 screen = Locker7Screen.start();
        tap(screen, R.string.custom_text_settings);
        // The stored text has 36 characters and is shown whole; the 30-character limit applies to
        // new input only.
        assertEquals(stored, field().getText().toString());
        field().setText(stored + "!");
        // Setting 37 characters keeps the first 30.
        assertEquals(stored.substring(0, 30), field().getText().toString());
        save();
        assertEquals(stored.substring(0, 30), LockerPlugin.getCustomText(app));
        tap(screen, R.string.custom_text_settings);
        field().setText("");
        save();
        // An empty text is stored as an empty string.
        assertEquals("", LockerPlugin.getCustomText(app));
    }

    private static EditText field() {
        // The EditText is the first child of the dialog's custom view.
        return (EditText) ((ViewGroup) shadowOf((AlertDialog) DialogBuilder.getDialog()).getView()).getChildAt(0);
    }

    private static void save() {
        ((AlertDialog) DialogBuilder.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs posted work, so the save's effects are in place before the checks.
        idle();
    }
}
