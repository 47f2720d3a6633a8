/*
 * Save-button handler for the operator-name dialog: stores changed text under the preference key
 * read by showOperatorsDialog, then broadcasts the custom-operators action so that status-bar
 * receivers can update.
 */
package mobi.ralvoto.launcher.plugin.screenlocker7;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import mobi.ralvoto.statusbar.a.StatusBarUtils;

final class OperatorsSaveListener implements View.OnClickListener {

    final EditText input;
    final String original;
    final SharedPreferences preferences;

    final Locker7 locker;

    OperatorsSaveListener(Locker7 locker, EditText input, String original,
            SharedPreferences p) {
        this.locker = locker;

        this.input = input;
        this.original = original;
        this.preferences = p;
    }

    @Override
    public final void onClick(View v) {
        String operatorsInEditText = this.input.getText().toString();
        // An unchanged entry writes nothing and sends no broadcast.
        if (operatorsInEditText.equals(this.original))
            return;
        // commit returns only after the write, so the new value is stored before the broadcast is
        // sent; an empty value makes the next dialog fall back to the provider's name.
        this.preferences.edit().putString("key_CUSTOM_OPERATORS", operatorsInEditText).commit();
        this.locker.sendBroadcast(new Intent(StatusBarUtils.ACTION_CUSTOM_OPERATORS));
    }

}
