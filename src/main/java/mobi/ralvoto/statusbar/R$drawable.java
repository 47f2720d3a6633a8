/*
 * Constant drawable ids for status bar icons, the data network-type icons among them.
 */
package mobi.ralvoto.statusbar;

/**
 * Drawable ids, pinned in res/values/public.xml. They rise by one per name in name order from
 * 2130837504 (0x7f020000).
 */
public final class R$drawable
{
    public static final int stat_sys_data_bluetooth_light = 2130837504;
    /**
     * Ids follow name order, so inserting a new name before these shifts every later id by one;
     * for example, stat_sys_data_connected_1x is the base plus 1.
     */
    public static final int stat_sys_data_connected_1x = 2130837505;
    public static final int stat_sys_data_connected_3g = 2130837506;
    public static final int stat_sys_data_connected_e = 2130837507;
    public static final int stat_sys_data_connected_g = 2130837508;
    public static final int stat_sys_data_connected_h = 2130837509;
    public static final int stat_sys_data_connected_hadd = 2130837510;
    public static final int stat_sys_data_connected_lte = 2130837511;
    public static final int stat_sys_data_connected_u = 2130837512;
    public static final int stat_sys_data_vpn_light = 2130837513;
    public static final int stat_sys_locationserices_light = 2130837514;
    public static final int stat_sys_orientation_alarm_light = 2130837515;
    public static final int stat_sys_orientation_lock_light = 2130837516;
}
