/*
 * Save-button handler for the device-name dialog: reads the text field and stores it through
 * LockerPlugin unless it still equals the name the dialog was opened with.
 */
package mobi.ralvoto.launcher.plugin.screenlocker7;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import mobi.ralvoto.locker.util.LockerPlugin;

final class DeviceNameSaveListener implements View.OnClickListener {

    final EditText input;
    final String original;
    final Context context;
    
    final Locker7 locker;

    DeviceNameSaveListener(Locker7 locker, EditText input, String original, Context context) {
        this.locker = locker;

        this.input = input;
        this.original = original;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        String name = this.input.getText().toString();
        // When original is null, equals returns false, so any entry, including an empty one, is
        // stored.
        if (name.equals(this.original))
            return;
        LockerPlugin.setDeviceName(context, name);
    }

}
