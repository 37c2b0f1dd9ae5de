/*
 * Parcelable holder for one sound URL; the Parcel constructor and writeToParcel handle only that
 * string, so adding a field means changing both in step.
 */
package com.valdalix.stick.meecaastickapp.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * URL of one uploaded sound of a record.
 */
public class MedicalSound implements Parcelable {

    private String sound;

    /**
     * No other constructor is declared, so instances come from CREATOR or from something that sets
     * the private field directly.
     */
    protected MedicalSound(Parcel in) {
        sound = in.readString();
    }

    public String getSound() {
        return sound;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sound);
    }

    public static final Creator<MedicalSound> CREATOR = new Creator<MedicalSound>() {
        @Override
        public MedicalSound createFromParcel(Parcel source) {
            return new MedicalSound(source);
        }

        @Override
        public MedicalSound[] newArray(int size) {
            return new MedicalSound[size];
        }
    };
}
