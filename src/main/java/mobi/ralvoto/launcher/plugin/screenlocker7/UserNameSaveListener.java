/*
 * Save-button handler for the custom-text dialog: stores whatever the field holds through
 * LockerPlugin, including empty or unchanged text.
 */
package mobi.ralvoto.launcher.plugin.screenlocker7;

import android.view.View;
import android.widget.EditText;

import mobi.ralvoto.locker.util.LockerPlugin;

final class UserNameSaveListener implements View.OnClickListener {

    final EditText input;

    final Locker7 locker;

    UserNameSaveListener(Locker7 locker, EditText input) {
        this.locker = locker;

        this.input = input;
    }

    @Override
    public final void onClick(View v) {
        String name = this.input.getText().toString();
        LockerPlugin.setCustomText(locker.getApplicationContext(), name);
    }

}
