/*
 * Holds a constant resource id for the status bar icon size, kept fixed so code and resources
 * agree.
 */
package mobi.ralvoto.statusbar;

/**
 * Dimension ids, pinned in res/values/public.xml from 2131034112 (0x7f050000).
 */
public final class R$dimen
{
    public static final int status_bar_iconview_size = 2131034112;
}
