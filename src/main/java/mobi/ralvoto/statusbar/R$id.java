/*
 * Holds the integer ids that views in the app's layouts are looked up by, such as the findViewById
 * calls in SignalClusterView that pass wifi_combo, mobile_signal, operator_name and the other
 * cluster ids. Most fields are compile-time constants given in their declarations, while a second
 * group is declared blank and assigned in the static initializer at the end. Those blank finals
 * are not constant variables in the Java sense. A reference to one is therefore read from this
 * class at run time instead of being copied into the calling class, and none of them can be used
 * as a case label in a switch.
 */
package mobi.ralvoto.statusbar;

/**
 * Final and holding only static fields, so it is never subclassed and has no instance state;
 * callers only read its fields.
 */
public final class R$id
{
    /**
     * Its value sits far below every other id in this table, so it does not share their numeric
     * range, but like most fields here it is a constant given in place.
     */
    public static final int SecondaryProgress = 16842752;
    /**
     * Declared without a value: the static initializer below assigns it, as it does
     * batteryChargedImage, battery_text and the other blank fields, and the compiler requires each
     * blank static final to be assigned exactly once there.
     */
    public static final int battery;
    public static final int batteryChargedImage;
    public static final int batteryLevelText = 2131492936;
    public static final int battery_layout = 2131493010;
    public static final int battery_text;
    public static final int bg_layout = 2131492943;
    public static final int body_image = 2131493040;
    public static final int body_seekbar = 2131493039;
    public static final int body_spring = 2131493038;
    public static final int body_text = 2131493041;
    public static final int bottle_image = 2131492988;
    public static final int bottle_text = 2131492989;
    public static final int bottom = 2131492933;
    public static final int bottom_layout = 2131492946;
    public static final int bt_delete = 2131492948;
    public static final int bt_emergency = 2131492947;
    public static final int bt_groups = 2131492866;
    public static final int bt_hot = 2131492864;
    public static final int bt_imglist = 2131492867;
    public static final int bt_latest = 2131492865;
    public static final int btn_category = 2131492968;
    public static final int btn_hot_seat = 2131492967;
    public static final int button1 = 2131492994;
    public static final int button2 = 2131492995;
    public static final int button4 = 2131493052;
    public static final int button5 = 2131493053;
    public static final int buttonLeft = 2131492956;
    public static final int buttonRight = 2131492957;
    public static final int button_layout = 2131492963;
    public static final int camera = 2131492934;
    public static final int cancel = 2131493034;
    public static final int category = 2131492971;
    public static final int category_list = 2131492970;
    public static final int center_layout = 2131492997;
    public static final int chargedBattery = 2131492935;
    public static final int clock;
    public static final int content_txt_view = 2131492965;
    public static final int custom_alert_btn_0k = 2131492876;
    public static final int custom_alert_icon = 2131492873;
    public static final int custom_alert_title = 2131492874;
    public static final int custom_icon = 2131492966;
    public static final int date = 2131492921;
    public static final int eight = 2131493032;
    public static final int elp_screenlocker_password_error_message = 2131492887;
    public static final int et_input = 2131492869;
    public static final int et_show = 2131492868;
    public static final int first_temp_view = 2131492903;
    public static final int five = 2131493029;
    public static final int flight_signal;
    public static final int fm_lock_notification = 2131492923;
    public static final int four = 2131493028;
    public static final int frame_container = 2131492962;
    public static final int header = 2131493037;
    public static final int highlight = 2131492932;
    public static final int hot_grid = 2131492890;
    public static final int hotseat_list = 2131492969;
    public static final int icon_designer_new = 2131492993;
    public static final int icon_designer_origin = 2131492992;
    public static final int icons = 2131492996;
    public static final int img_volume_max = 2131493023;
    public static final int img_volume_min = 2131493022;
    public static final int info_category = 2131492975;
    public static final int info_content = 2131492900;
    public static final int info_description = 2131492977;
    public static final int info_resolution = 2131492979;
    public static final int info_size = 2131492980;
    public static final int info_tag = 2131492976;
    public static final int info_time = 2131492899;
    public static final int info_title = 2131492898;
    public static final int info_type = 2131492978;
    public static final int information = 2131492974;
    public static final int iphone_dlg = 2131492958;
    public static final int iphone_dlg_top_layout = 2131492959;
    public static final int item_info = 2131492897;
    public static final int item_layout = 2131492895;
    public static final int item_slide = 2131492902;
    public static final int keyPad = 2131492888;
    public static final int label_footer = 2131493044;
    public static final int layout_main = 2131492871;
    public static final int layout_preview = 2131492872;
    public static final int linearContainer = 2131492955;
    public static final int list_container_header_content = 2131492991;
    public static final int list_container_header_text = 2131492990;
    public static final int list_view = 2131492961;
    public static final int listview_bottom_line = 2131492924;
    public static final int listview_top_line = 2131492922;
    public static final int load_progress_imageview = 2131493020;
    public static final int load_progress_textview = 2131493021;
    public static final int lock_pages = 2131492919;
    /**
     * The m-prefixed digit ids form their own run: mOne is 2131492909, each next digit adds one up
     * to mNine at 2131492917, and mZero follows at 2131492918, so none of them equals an id in the
     * one-to-zero set further down.
     */
    public static final int mEight = 2131492916;
    public static final int mFive = 2131492913;
    public static final int mFour = 2131492912;
    public static final int mNine = 2131492917;
    public static final int mOne = 2131492909;
    public static final int mSeven = 2131492915;
    public static final int mSix = 2131492914;
    public static final int mThree = 2131492911;
    public static final int mTwo = 2131492910;
    public static final int mZero = 2131492918;
    public static final int mainContainer = 2131492954;
    public static final int main_layout = 2131492942;
    public static final int menu_apply = 2131492984;
    public static final int menu_bar = 2131492981;
    public static final int menu_container = 2131492973;
    public static final int menu_infomation = 2131492985;
    public static final int menu_preview = 2131492983;
    public static final int menu_revert = 2131492982;
    public static final int menu_save = 2131492986;
    public static final int message = 2131492964;
    public static final int message_content = 2131492875;
    /**
     * mobile_combo, mobile_combo_frame, mobile_signal, mobile_type, mobile_type_layout,
     * operator_name and operator_name_layout are blank fields that SignalClusterView resolves in
     * onFinishInflate and again in onAttachedToWindow; their values come from the static block.
     */
    public static final int mobile_combo;
    public static final int mobile_combo_frame;
    public static final int mobile_signal;
    public static final int mobile_type;
    public static final int mobile_type_layout;
    public static final int moreLayout = 2131492951;
    public static final int more_layout = 2131493013;
    public static final int my_wallpapers_cutline = 2131492892;
    public static final int my_wallpapers_grid = 2131492894;
    public static final int my_wallpapers_text = 2131492893;
    public static final int navigationbar = 2131492952;
    public static final int nine = 2131493033;
    public static final int ok = 2131493036;
    /**
     * one to nine hold 2131493025 to 2131493033 in order, cancel holds 2131493034 and zero holds
     * 2131493035, so mapping a digit to its key must use the named fields: one plus 9 gives
     * cancel, not zero.
     */
    public static final int one = 2131493025;
    public static final int operator_name;
    public static final int operator_name_layout;
    public static final int pad_id = 2131492949;
    public static final int pageMain = 2131492937;
    public static final int page_center = 2131492931;
    public static final int pass_ed_1 = 2131492938;
    public static final int pass_ed_2 = 2131492939;
    public static final int pass_ed_3 = 2131492940;
    public static final int pass_ed_4 = 2131492941;
    public static final int passcode_edits_layout = 2131492945;
    /**
     * password01 and password02 are 2131492880 and 2131492881, but textview_right takes
     * 2131492882, so password03 and password04 are 2131492883 and 2131492884; stepping from
     * password01 by index would reach textview_right.
     */
    public static final int password01 = 2131492880;
    public static final int password02 = 2131492881;
    public static final int password03 = 2131492883;
    public static final int password04 = 2131492884;
    public static final int password_edittext_layout = 2131492877;
    public static final int password_layout = 2131492885;
    public static final int password_title = 2131492886;
    public static final int phone_retry = 2131492930;
    public static final int phone_stop = 2131492929;
    public static final int progress_bar = 2131492987;
    public static final int realtime = 2131492889;
    public static final int scrollView = 2131492953;
    public static final int scroller_notification = 2131492896;
    public static final int seek = 2131493024;
    public static final int seekbar = 2131492928;
    public static final int seven = 2131493031;
    public static final int signal_battery_cluster = 2131493049;
    public static final int signal_cluster;
    public static final int signal_wifi_cluster = 2131492999;
    public static final int sild_to_view = 2131492901;
    public static final int singleLayout = 2131492950;
    public static final int single_content = 2131492907;
    public static final int single_info = 2131492904;
    public static final int single_slide = 2131492908;
    public static final int single_time = 2131492906;
    public static final int single_title = 2131492905;
    public static final int six = 2131493030;
    public static final int spacer;
    /**
     * statusIcons and the statusIcon fields get the consecutive values 2131493014 through
     * 2131493019 in the static block, in the order statusIcons, statusIconRotate, statusIconGps,
     * statusIconVpn, statusIconAlarmclock, statusIconBluetooth, which is not the alphabetical
     * order of these declarations.
     */
    public static final int statusIconAlarmclock;
    public static final int statusIconBluetooth;
    public static final int statusIconGps;
    public static final int statusIconRotate;
    public static final int statusIconVpn;
    public static final int statusIcons;
    public static final int statusbar = 2131492870;
    public static final int statusbar_layout = 2131492920;
    public static final int text = 2131493046;
    public static final int text_footer = 2131493043;
    public static final int textview01 = 2131492878;
    public static final int textview_left = 2131492879;
    public static final int textview_right = 2131492882;
    public static final int three = 2131493027;
    public static final int time = 2131492925;
    public static final int title = 2131492944;
    public static final int title_view = 2131492960;
    public static final int today_grid = 2131492891;
    public static final int toggleButton1 = 2131493045;
    public static final int toggle_footer = 2131493042;
    public static final int two = 2131493026;
    public static final int viewPager = 2131492972;
    public static final int widget_content_layout = 2131492926;
    public static final int widget_layout = 2131492927;
    /**
     * SignalClusterView finds wifi_combo and wifi_signal and casts them to ViewGroup and
     * Ios7WifiSignalView, so the views carrying these ids must be of those types or the cast
     * throws ClassCastException.
     */
    public static final int wifi_combo;
    public static final int wifi_inout = 2131493048;
    public static final int wifi_signal;
    public static final int zero = 2131493035;

    /**
     * Runs once when the class is initialised, before any of these fields can be read, and gives
     * each blank final above its only value; dropping an assignment here is a compile error, not a
     * zero at run time.
     */
    static
    {
        battery = 2131493012;
        batteryChargedImage = 2131493051;
        battery_text = 2131493011;
        clock = 2131492998;
        flight_signal = 2131493047;
        mobile_combo = 2131493001;
        mobile_combo_frame = 2131493000;
        mobile_signal = 2131493002;
        mobile_type = 2131493006;
        mobile_type_layout = 2131493005;
        operator_name = 2131493004;
        operator_name_layout = 2131493003;
        signal_cluster = 2131493050;
        spacer = 2131493007;
        statusIconAlarmclock = 2131493018;
        statusIconBluetooth = 2131493019;
        statusIconGps = 2131493016;
        statusIconRotate = 2131493015;
        statusIconVpn = 2131493017;
        statusIcons = 2131493014;
        wifi_combo = 2131493008;
        wifi_signal = 2131493009;
    }
}
