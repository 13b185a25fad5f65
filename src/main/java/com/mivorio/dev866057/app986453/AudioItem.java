/*
 * A Parcelable whose describeContents reports no special contents such as file descriptors.
 */
package com.mivorio.dev866057.app986453;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The item that a paused AudioPlayer broadcast carries.
 */
public class AudioItem implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
