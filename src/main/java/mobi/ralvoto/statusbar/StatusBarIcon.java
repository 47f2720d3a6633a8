/*
 * Holds one status bar icon as a plain mutable value that can cross process boundaries in a
 * Parcel. writeToParcel and the Parcel constructor must keep the same field order: package, id,
 * level, number, description, then the visible flag.
 */
package mobi.ralvoto.statusbar;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One status icon: the drawable iconId from iconPackage, its level, a number, a description and
 * whether it is shown. A new icon is visible.
 */
public class StatusBarIcon implements Parcelable {
    public String iconPackage;
    public int iconId;
    public int iconLevel;
    public int number;
    public String contentDescription;
    public boolean visible = true;

    public static final Parcelable.Creator CREATOR = new StatusBarIconCreator();

    public StatusBarIcon(String iconPackage, int iconId, int iconLevel, int number,
            String contentDescription) {
        this.iconPackage = iconPackage;
        this.iconId = iconId;
        this.iconLevel = iconLevel;
        this.number = number;
        this.contentDescription = contentDescription;
    }

    public StatusBarIcon(Parcel in) {
        this(in.readString(), in.readInt(), in.readInt(), in.readInt(), in.readString());
        // Read after the constructor call, because the five-argument constructor leaves visible at
        // true.
        visible = in.readInt() != 0;
    }

    public StatusBarIcon copy() {
        StatusBarIcon copy = new StatusBarIcon(iconPackage, iconId, iconLevel, number, contentDescription);
        // Set separately because the constructor does not take it; without this line a copy of a
        // hidden icon would be visible.
        copy.visible = visible;
        return copy;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(iconPackage);
        out.writeInt(iconId);
        out.writeInt(iconLevel);
        out.writeInt(number);
        out.writeString(contentDescription);
        // Written as 1 or 0 and read back as nonzero.
        out.writeInt(visible ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
