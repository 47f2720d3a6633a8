/*
 * Tables of drawable resource IDs for the mobile data indicator, one array per data connection
 * type. Each array holds four entries that are all the same drawable, so any index from 0 to 3
 * gives the same icon, and an index of 4 or more throws ArrayIndexOutOfBoundsException. Six of the
 * tables are public, while lteIcons and umtsIcons are visible only within the package.
 */
package mobi.ralvoto.statusbar;

public final class DataIconIds
{
    public static final int[] cdma1xIcons;
    public static final int[] edgeIcons;
    public static final int[] gprsIcons;
    public static final int[] hsdpaIcons;
    public static final int[] hspaPlusIcons;
    static final int[] lteIcons;
    public static final int[] threeGIcons;
    static final int[] umtsIcons;

    static
    {
        gprsIcons = new int[] { R$drawable.stat_sys_data_connected_g, R$drawable.stat_sys_data_connected_g,
                R$drawable.stat_sys_data_connected_g, R$drawable.stat_sys_data_connected_g };
        threeGIcons = new int[] { R$drawable.stat_sys_data_connected_3g, R$drawable.stat_sys_data_connected_3g,
                R$drawable.stat_sys_data_connected_3g, R$drawable.stat_sys_data_connected_3g };
        edgeIcons = new int[] { R$drawable.stat_sys_data_connected_e, R$drawable.stat_sys_data_connected_e,
                R$drawable.stat_sys_data_connected_e, R$drawable.stat_sys_data_connected_e };
        hsdpaIcons = new int[] { R$drawable.stat_sys_data_connected_h, R$drawable.stat_sys_data_connected_h,
                R$drawable.stat_sys_data_connected_h, R$drawable.stat_sys_data_connected_h };
        hspaPlusIcons = new int[] { R$drawable.stat_sys_data_connected_hadd, R$drawable.stat_sys_data_connected_hadd,
                R$drawable.stat_sys_data_connected_hadd, R$drawable.stat_sys_data_connected_hadd };
        cdma1xIcons = new int[] { R$drawable.stat_sys_data_connected_1x, R$drawable.stat_sys_data_connected_1x,
                R$drawable.stat_sys_data_connected_1x, R$drawable.stat_sys_data_connected_1x };
        lteIcons = new int[] { R$drawable.stat_sys_data_connected_lte, R$drawable.stat_sys_data_connected_lte,
                R$drawable.stat_sys_data_connected_lte, R$drawable.stat_sys_data_connected_lte };
        umtsIcons = new int[] { R$drawable.stat_sys_data_connected_u, R$drawable.stat_sys_data_connected_u,
                R$drawable.stat_sys_data_connected_u, R$drawable.stat_sys_data_connected_u };
    }
}
