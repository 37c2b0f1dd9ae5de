package com.valdalix.stick.meecaastickapp.model;

/**
 * One temperature diary row: date, "h:mm AM" time, temperatures and the symptom bit mask.
 */
public class DiaryData {

    private int id;
    private String dateStr;
    private String dateTimeStr;
    private String temperature;
    private String maxtemp;
    private long symptoms;

    public int getId() {
        return id;
    }

    public String getDateStr() {
        return dateStr;
    }

    public String getDateTimeStr() {
        return dateTimeStr;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getMaxtemp() {
        return maxtemp;
    }

    public long getSymptoms() {
        return symptoms;
    }
}
