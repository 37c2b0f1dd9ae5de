package com.valdalix.stick.meecaastickapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Bluetooth device found by a scan, passed along in broadcasts.
 */
public class DeviceInfo implements Parcelable {

    private final String name;
    private final String address;

    protected DeviceInfo(Parcel in) {
        name = in.readString();
        address = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
    }

    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel source) {
            return new DeviceInfo(source);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };
}
