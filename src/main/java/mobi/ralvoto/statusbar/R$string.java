/*
 * Constant string ids; elp_notification_searching is the last fallback operator text in
 * OperatorNameProvider.
 */
package mobi.ralvoto.statusbar;

/**
 * String ids, pinned in res/values/public.xml from 2131099904 (0x7f060100).
 */
public final class R$string
{
    public static final int elp_notification_searching = 2131099904;
    public static final int elp_notification_status_bar_settings_battery_meter_format = 2131099905;
}
