/*
 * Holds the integer ids of style resources used where a theme or dialog style is applied; every
 * field is a compile-time constant, so each value is copied into the code that references it.
 */
package mobi.ralvoto.statusbar;

public final class R$style
{
    public static final int AppBaseTheme = 2131165190;
    public static final int AppTheme = 2131165191;
    public static final int IPhoneAlertDialogWindowAnim = 2131165187;
    public static final int IPhoneDialog = 2131165184;
    public static final int WorkspaceIcon = 2131165185;
    public static final int WorkspaceIcon_Portrait = 2131165186;
    public static final int alert_custom_dialog = 2131165192;
    public static final int custom_dialog = 2131165188;
    public static final int main_theme = 2131165193;
    public static final int notification_time_style = 2131165195;
    public static final int notification_title_style = 2131165194;
    public static final int rotation_load_dialog = 2131165189;
}
