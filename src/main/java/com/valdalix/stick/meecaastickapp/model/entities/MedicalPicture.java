/*
 * Carries one picture URL between Android components as a Parcelable: writeToParcel writes the
 * single string, and the Parcel constructor, reached through CREATOR, reads it back in the same
 * order.
 */
package com.valdalix.stick.meecaastickapp.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * URL of one uploaded picture of a record.
 */
public class MedicalPicture implements Parcelable {

    private String imgUrl;

    /**
     * Must read fields in the same order that writeToParcel writes them.
     */
    protected MedicalPicture(Parcel in) {
        imgUrl = in.readString();
    }

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgUrl);
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparcelling.
     */
    public static final Creator<MedicalPicture> CREATOR = new Creator<MedicalPicture>() {
        @Override
        public MedicalPicture createFromParcel(Parcel source) {
            return new MedicalPicture(source);
        }

        @Override
        public MedicalPicture[] newArray(int size) {
            return new MedicalPicture[size];
        }
    };
}
