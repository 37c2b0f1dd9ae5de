package com.valdalix.stick.meecaastickapp.model;

/**
 * One recording kept on the stethoscope: its length text, recording mode and packet count.
 */
public class StethoscopeRecord {

    private String length;
    private String model;
    private short pack;

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public short getPack() {
        return pack;
    }

    public void setPack(short pack) {
        this.pack = pack;
    }
}
