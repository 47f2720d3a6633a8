package mobi.ralvoto.statusbar;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds StatusBarIconList objects from a parcel and allocates typed
 * arrays of them.
 */
final class StatusBarIconListCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(Parcel paramParcel)
	{
	    return new StatusBarIconList(paramParcel);
	}

	@Override
	public final Object[] newArray(int paramInt){
	    return new StatusBarIconList[paramInt];
	}
}
