/*
 * createMedical and toMedical mirror each other column by column, so a field added to one must be
 * added to the other with the same column name. toMedical reads only the row the cursor is on, so
 * the caller moves the cursor first.
 */
package com.valdalix.stick.meecaastickapp.utils;

import android.content.ContentValues;
import android.database.Cursor;

import com.valdalix.stick.meecaastickapp.model.entities.Medical;

/**
 * Maps a Medical to and from a row of the Medical table (see MedicalDatabaseHelper). The row's
 * own "id" is local; Medical.id, the server's card id, is kept in "mid".
 */
public final class DBUtils {

    private DBUtils() {
    }

    /**
     * The local "id" column is never put, so the row's own id comes from the table and never from
     * the Medical.
     */
    public static ContentValues createMedical(Medical medical) {
        ContentValues values = new ContentValues();
        values.put("mid", medical.getId());
        values.put("member", medical.getMemberId());
        values.put("timestamp", medical.getTimestamp());
        values.put("temperature", medical.getTemperature());
        values.put("symptoms", medical.getSymptoms());
        values.put("medical", medical.getMedical());
        values.put("describe", medical.getDescribe());
        values.put("maxtemp", medical.getMaxTemp());
        values.put("type", medical.getType());
        values.put("isuploaded", medical.getIsUploaded());
        return values;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when a column is missing from the
     * cursor, so a query that leaves out any of these ten columns fails here instead of giving
     * default values.
     */
    public static Medical toMedical(Cursor cursor) {
        Medical medical = new Medical();
        medical.setId(cursor.getLong(cursor.getColumnIndexOrThrow("mid")));
        medical.setMemberId(cursor.getString(cursor.getColumnIndexOrThrow("member")));
        medical.setTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")));
        // Temperature goes in and comes back as text, while maxtemp is read as a float; each
        // getter must match the type createMedical put for that column.
        medical.setTemperature(cursor.getString(cursor.getColumnIndexOrThrow("temperature")));
        medical.setSymptoms(cursor.getLong(cursor.getColumnIndexOrThrow("symptoms")));
        medical.setMedical(cursor.getLong(cursor.getColumnIndexOrThrow("medical")));
        medical.setDescribe(cursor.getString(cursor.getColumnIndexOrThrow("describe")));
        medical.setMaxTemp(cursor.getFloat(cursor.getColumnIndexOrThrow("maxtemp")));
        medical.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
        medical.setIsUploaded(cursor.getInt(cursor.getColumnIndexOrThrow("isuploaded")));
        return medical;
    }
}
