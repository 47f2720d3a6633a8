package mobi.ralvoto.statusbar;

/**
 * Drawable ids for the mobile data icon, one table per network type. Each table has exactly four
 * slots, so valid indexes are 0 to 3 and anything else throws ArrayIndexOutOfBoundsException.
 */
public final class DataIconIds
{
    public static final int[] cdma1xIcons;
    public static final int[] edgeIcons;
    public static final int[] gprsIcons;
    public static final int[] hsdpaIcons;
    public static final int[] hspaPlusIcons;
    /**
     * lteIcons and umtsIcons are package-private, unlike the other tables.
     */
    static final int[] lteIcons;
    public static final int[] threeGIcons;
    static final int[] umtsIcons;

    /**
     * All four slots of a table hold the same drawable, so the index never changes the icon; only
     * the choice of table does. Keep every table at length four so that any index valid for one
     * table stays valid for all of them.
     */
    static
    {
        int[] arrayOfInt1 = new int[4];
        arrayOfInt1[0] = R$drawable.stat_sys_data_connected_g;
        arrayOfInt1[1] = R$drawable.stat_sys_data_connected_g;
        arrayOfInt1[2] = R$drawable.stat_sys_data_connected_g;
        arrayOfInt1[3] = R$drawable.stat_sys_data_connected_g;
        gprsIcons = arrayOfInt1;
        int[] arrayOfInt2 = new int[4];
        arrayOfInt2[0] = R$drawable.stat_sys_data_connected_3g;
        arrayOfInt2[1] = R$drawable.stat_sys_data_connected_3g;
        arrayOfInt2[2] = R$drawable.stat_sys_data_connected_3g;
        arrayOfInt2[3] = R$drawable.stat_sys_data_connected_3g;
        threeGIcons = arrayOfInt2;
        int[] arrayOfInt3 = new int[4];
        arrayOfInt3[0] = R$drawable.stat_sys_data_connected_e;
        arrayOfInt3[1] = R$drawable.stat_sys_data_connected_e;
        arrayOfInt3[2] = R$drawable.stat_sys_data_connected_e;
        arrayOfInt3[3] = R$drawable.stat_sys_data_connected_e;
        edgeIcons = arrayOfInt3;
        int[] arrayOfInt4 = new int[4];
        arrayOfInt4[0] = R$drawable.stat_sys_data_connected_h;
        arrayOfInt4[1] = R$drawable.stat_sys_data_connected_h;
        arrayOfInt4[2] = R$drawable.stat_sys_data_connected_h;
        arrayOfInt4[3] = R$drawable.stat_sys_data_connected_h;
        hsdpaIcons = arrayOfInt4;
        int[] arrayOfInt5 = new int[4];
        arrayOfInt5[0] = R$drawable.stat_sys_data_connected_hadd;
        arrayOfInt5[1] = R$drawable.stat_sys_data_connected_hadd;
        arrayOfInt5[2] = R$drawable.stat_sys_data_connected_hadd;
        arrayOfInt5[3] = R$drawable.stat_sys_data_connected_hadd;
        hspaPlusIcons = arrayOfInt5;
        int[] arrayOfInt6 = new int[4];
        arrayOfInt6[0] = R$drawable.stat_sys_data_connected_1x;
        arrayOfInt6[1] = R$drawable.stat_sys_data_connected_1x;
        arrayOfInt6[2] = R$drawable.stat_sys_data_connected_1x;
        arrayOfInt6[3] = R$drawable.stat_sys_data_connected_1x;
        cdma1xIcons = arrayOfInt6;
        int[] arrayOfInt7 = new int[4];
        arrayOfInt7[0] = R$drawable.stat_sys_data_connected_lte;
        arrayOfInt7[1] = R$drawable.stat_sys_data_connected_lte;
        arrayOfInt7[2] = R$drawable.stat_sys_data_connected_lte;
        arrayOfInt7[3] = R$drawable.stat_sys_data_connected_lte;
        lteIcons = arrayOfInt7;
        int[] arrayOfInt8 = new int[4];
        arrayOfInt8[0] = R$drawable.stat_sys_data_connected_u;
        arrayOfInt8[1] = R$drawable.stat_sys_data_connected_u;
        arrayOfInt8[2] = R$drawable.stat_sys_data_connected_u;
        arrayOfInt8[3] = R$drawable.stat_sys_data_connected_u;
        umtsIcons = arrayOfInt8;
    }
}
