/*
 * Content observer that calls StatusBarPolicy.updateIcons on every change it is notified of, with
 * delivery on the Handler passed in.
 */
package mobi.ralvoto.statusbar;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 设置项监测
 *
 */
final class SettingsObserver extends ContentObserver {
    final StatusBarPolicy controller;
    private final String tag;

    public SettingsObserver(StatusBarPolicy controller,
			Handler handler) {
		super(handler);
		this.controller = controller;
		tag = "SettingsSystemObserver";
	}

	@Override
	public final void onChange(boolean selfChange)
	 {
		 super.onChange(selfChange);
		 // selfChange is ignored, so every change triggers a full icon refresh.
		 this.controller.updateIcons();
	 }
}
