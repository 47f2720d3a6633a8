/*
 * Holds the integer ids of the app's layout resources, the values passed when a layout is inflated
 * or set as content. All but two are constants given in place. remote_status_bar and status_bar
 * are blank finals assigned in the static initializer, so references to them are resolved from
 * this class at run time and they cannot serve as switch case labels.
 */
package mobi.ralvoto.statusbar;

public final class R$layout
{
    /**
     * The values rise by one per field in declaration order, from 2130903040 for activity_apitest
     * to 2130903096 for test_main, so each layout has a distinct id; the two blank fields fill
     * their slots in that run.
     */
    public static final int activity_apitest = 2130903040;
    public static final int activity_main = 2130903041;
    public static final int category = 2130903042;
    public static final int category_item = 2130903043;
    public static final int category_list = 2130903044;
    public static final int category_list_item = 2130903045;
    public static final int custom_alert_dialog = 2130903046;
    public static final int fm_keyguard_screen_password = 2130903047;
    public static final int fmdigitalclock = 2130903048;
    public static final int hotseat_list = 2130903049;
    public static final int ios6_theme_contact_notification_listview_item = 2130903050;
    public static final int ios6_theme_contact_notification_single_item = 2130903051;
    public static final int ios7_keypad_layout = 2130903052;
    public static final int ios7_main = 2130903053;
    public static final int ios7_page_center = 2130903054;
    public static final int ios7_page_main = 2130903055;
    public static final int ios7_pages = 2130903056;
    public static final int ios7_passcode_edits_layout = 2130903057;
    public static final int ios7_passcode_page = 2130903058;
    public static final int ios7_theme_contact_notification = 2130903059;
    public static final int ios_abs_setting_activity = 2130903060;
    public static final int ios_like_navigation_bar = 2130903061;
    public static final int iphone_alert_dlg = 2130903062;
    public static final int iphone_alert_dlg_item = 2130903063;
    public static final int iphone_dlg = 2130903064;
    public static final int iphone_dlg_ex = 2130903065;
    public static final int iphone_dlg_message = 2130903066;
    public static final int iphone_dlg_middle_noicon_view = 2130903067;
    public static final int iphone_dlg_middle_view = 2130903068;
    public static final int layout_main = 2130903069;
    public static final int layout_preview = 2130903070;
    public static final int list_container_descliption = 2130903071;
    public static final int list_container_header = 2130903072;
    public static final int list_container_listview = 2130903073;
    public static final int list_container_title_icon_design = 2130903074;
    public static final int main = 2130903075;
    public static final int new_status_bar = 2130903076;
    /**
     * Left blank here and set to 2130903077 in the static block, the slot between new_status_bar
     * and rotation_load_dialog.
     */
    public static final int remote_status_bar;
    public static final int rotation_load_dialog = 2130903078;
    public static final int seekbar_layout = 2130903079;
    public static final int seekbar_style = 2130903080;
    public static final int set_passcode_twelve_key_entry = 2130903081;
    public static final int setting_line = 2130903082;
    public static final int setting_line_body_image = 2130903083;
    public static final int setting_line_body_seekbar = 2130903084;
    public static final int setting_line_body_spring = 2130903085;
    public static final int setting_line_body_text = 2130903086;
    public static final int setting_line_footer_label = 2130903087;
    public static final int setting_line_footer_text = 2130903088;
    public static final int setting_line_footer_toggle = 2130903089;
    public static final int setting_line_header = 2130903090;
    public static final int settings_delete_list = 2130903091;
    public static final int settings_restore = 2130903092;
    public static final int settings_restore_list = 2130903093;
    public static final int signal_cluster_view = 2130903094;
    /**
     * Blank like remote_status_bar; its value 2130903095 falls between signal_cluster_view and
     * test_main.
     */
    public static final int status_bar;
    public static final int test_main = 2130903096;

    /**
     * Assigns both blank fields once when the class initialises; each must be assigned exactly
     * once or the class does not compile.
     */
    static
    {
        remote_status_bar = 2130903077;
        status_bar = 2130903095;
    }
}
