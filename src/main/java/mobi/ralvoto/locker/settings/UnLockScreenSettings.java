/*
 * A settings screen with only its title and return button; initSettings adds no sections.
 */
package mobi.ralvoto.locker.settings;

import cn.belrotor.ioslikeui.AbsSettingsActivity;

import mobi.ralvoto.launcher.plugin.screenlocker7.R;

/** The screen of the locker's own unlock, opened from the settings screen. */
public class UnLockScreenSettings extends AbsSettingsActivity {

    @Override
    protected void initSettings() {
        enableReturnButton(true);
        setTitle(R.string.self_unlock);
    }
}
