/*
 * Holds three mutable values (a long time, a checked flag and an int symptom) with plain accessors
 * and no validation or other behavior.
 */
package com.valdalix.stick.meecaastickapp.model.entities;

public class SoundTag {
    private long soundTime;
    private boolean isChecked;
    private int symptom;

    public long getSoundTime() {
        return soundTime;
    }

    public void setSoundTime(long soundTime) {
        this.soundTime = soundTime;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getSymptom() {
        return symptom;
    }

    public void setSymptom(int symptom) {
        this.symptom = symptom;
    }
}
