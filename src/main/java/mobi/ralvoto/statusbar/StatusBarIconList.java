/*
 * Fixed table of named icon slots that can be sent through a Parcel. indexOfIcon turns a name into
 * the slot index used by setIcon, removeIcon and getIcon, and an empty slot holds null. Writing
 * and reading use the same layout: the name array, then the icon count or -1, then a presence flag
 * before each icon.
 */
package mobi.ralvoto.statusbar;

import android.os.Parcel;
import android.os.Parcelable;

public class StatusBarIconList implements Parcelable {
    private String[] iconNames = { "rotate", "gps", "vpn", "alarm_clock", "bluetooth" };
    private StatusBarIcon[] icons;

    public static final Parcelable.Creator CREATOR = new StatusBarIconListCreator();

    /**
     * The default names from the field initializer are replaced by whatever the parcel holds.
     */
    public StatusBarIconList(Parcel in) {
        readFromParcel(in);
    }

    public StatusBarIconList() {
        icons = new StatusBarIcon[iconNames.length];
    }

    private void readFromParcel(Parcel in) {
        int N = in.readInt();
        // A negative count means the names were written as a null array, and the loop then does
        // not run.
        iconNames = N < 0 ? null : new String[N];
        for (int i = 0; i < N; i++) {
            iconNames[i] = in.readString();
        }
        // The icon count follows the names. A null array is marked by -1, and each icon is
        // preceded by a 0/1 presence flag.
        N = in.readInt();
        if (N < 0) {
            icons = null;
        } else {
            icons = new StatusBarIcon[N];
            for (int i = 0; i < N; i++) {
                if (in.readInt() != 0) {
                    icons[i] = new StatusBarIcon(in);
                }
            }
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeStringArray(iconNames);
        if (icons == null) {
            out.writeInt(-1);
        } else {
            final int N = icons.length;
            out.writeInt(N);
            for (int i = 0; i < N; i++) {
                StatusBarIcon icon = icons[i];
                if (icon == null) {
                    out.writeInt(0);
                } else {
                    out.writeInt(1);
                    icon.writeToParcel(out, flags);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Linear search that returns the first matching slot, or -1 when the name is absent. The name
     * must be non-null unless the table is empty.
     */
    public final int indexOfIcon(String name) {
        int N = iconNames.length;
        int i = 0;

        for (;;) {
            if (i>=N) {
                return -1;
            } else if (name.equals(iconNames[i])) {
                return i;
            }
            i++;
        }
    }

    /**
     * 设置指定位置的icon
     * @param index icon的位置
     * @param icon 要设置的icon
     */
    public final void setIcon(int index, StatusBarIcon icon) {
        icons[index] = icon.copy();
    }

    public final void removeIcon(int slot) {
        icons[slot] = null;
    }

    public final String getIconName(int index) {
        return iconNames[index];
    }

    public final StatusBarIcon getIcon(int slot) {
        return icons[slot];
    }

    /**
     * Counts the occupied slots strictly below slot. For example, with slot 0 empty and slot 1
     * filled, countIconsBefore(2) is 1. The slot must not exceed the array length.
     */
    public final int countIconsBefore(int slot) {
        int count = 0;
        for (int i=0; i<slot; i++) {
            if (icons[i] != null) {
                count++;
            }
        }
        return count;
    }
}
