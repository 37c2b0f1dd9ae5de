/*
 * Holds a measurement record in plain fields with matching getters and setters. Gson fills it
 * through the SerializedName keys, and Parcel carries it between components. writeToParcel and the
 * Parcel constructor must handle the fields in the same order with the same types, or later fields
 * are read from the wrong bytes.
 */
package com.valdalix.stick.meecaastickapp.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One measurement record, read by Gson and passed between components as a Parcelable. The
 * SerializedName keys match the form fields that ValdalixDataSource sends. timestamp is in
 * milliseconds and doubles as local_id. For type 1, temperature holds comma-separated readings;
 * for other types it holds a single value.
 */
public class Medical implements Parcelable{
    @SerializedName("card_id")
    private long id;
    @SerializedName("local_id")
    private long timestamp;
    /**
     * With no SerializedName, Gson uses the field name "temperature" as its key.
     */
    private String temperature;
    private long symptoms;
    @SerializedName("symptom_type")
    private long medical;
    @SerializedName("description")
    private String describe;
    private int type;
    @SerializedName("member_id")
    private String memberId;
    @SerializedName("max_temp")
    private float maxTemp;
    /**
     * None of ValdalixDataSource's requests read this flag. With no annotation, Gson maps it to
     * "isUploaded".
     */
    private int isUploaded;
    @SerializedName("pics")
    private List<MedicalPicture> picList;
    @SerializedName("sounds")
    private List<MedicalSound> soundList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public long getSymptoms() {
        return symptoms;
    }

    public void setSymptoms(long symptoms) {
        this.symptoms = symptoms;
    }

    public long getMedical() {
        return medical;
    }

    public void setMedical(long medical) {
        this.medical = medical;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public float getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(float maxTemp) {
        this.maxTemp = maxTemp;
    }

    public int getIsUploaded() {
        return isUploaded;
    }

    public void setIsUploaded(int isUploaded) {
        this.isUploaded = isUploaded;
    }

    public List<MedicalPicture> getPicList() {
        return picList;
    }

    public void setPicList(List<MedicalPicture> picList) {
        this.picList = picList;
    }

    public List<MedicalSound> getSoundList() {
        return soundList;
    }

    public void setSoundList(List<MedicalSound> soundList) {
        this.soundList = soundList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in Medical(Parcel) one for one.
        dest.writeLong(this.id);
        dest.writeLong(this.timestamp);
        dest.writeString(this.temperature);
        dest.writeLong(this.symptoms);
        dest.writeLong(this.medical);
        dest.writeString(this.describe);
        dest.writeInt(this.type);
        dest.writeString(this.memberId);
        dest.writeFloat(this.maxTemp);
        dest.writeInt(this.isUploaded);
        // A null list is written as a null marker and comes back as an empty list, not as null.
        dest.writeList(this.picList);
        dest.writeList(this.soundList);
    }

    /**
     * No-argument constructor that Gson and callers can use to create an empty record.
     */
    public Medical() {
    }

    protected Medical(Parcel in) {
        this.id = in.readLong();
        this.timestamp = in.readLong();
        this.temperature = in.readString();
        this.symptoms = in.readLong();
        this.medical = in.readLong();
        this.describe = in.readString();
        this.type = in.readInt();
        this.memberId = in.readString();
        this.maxTemp = in.readFloat();
        this.isUploaded = in.readInt();
        // The lists are created here before filling, because readList adds to an existing list.
        this.picList = new ArrayList<MedicalPicture>();
        // Each element type's class loader is passed so readList can rebuild it.
        in.readList(this.picList, MedicalPicture.class.getClassLoader());
        this.soundList = new ArrayList<MedicalSound>();
        in.readList(this.soundList, MedicalSound.class.getClassLoader());
    }

    /**
     * Parcelable requires this static CREATOR field to rebuild records and arrays.
     */
    public static final Creator<Medical> CREATOR = new Creator<Medical>() {
        @Override
        public Medical createFromParcel(Parcel source) {
            return new Medical(source);
        }

        @Override
        public Medical[] newArray(int size) {
            return new Medical[size];
        }
    };
}
