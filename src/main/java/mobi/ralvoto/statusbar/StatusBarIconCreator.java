/*
 * Parcelable creator that rebuilds a StatusBarIcon from a Parcel and allocates StatusBarIcon
 * arrays.
 */
package mobi.ralvoto.statusbar;

import android.os.Parcel;
import android.os.Parcelable;

final class StatusBarIconCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in)
    {
        return new StatusBarIcon(in);
    }

    @Override
    public final Object[] newArray(int size) {
       return new StatusBarIcon[size];
    }
}
