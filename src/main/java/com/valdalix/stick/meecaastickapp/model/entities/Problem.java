package com.valdalix.stick.meecaastickapp.model.entities;

/**
 * One item of a consultation: type "text" with text, or "image"/"audio" with a file URL. doctor
 * only marks, on screen, who wrote it and is not sent.
 */
public class Problem {

    private String type;
    private String text;
    private String file;
    private transient boolean doctor;

    private Problem(Builder builder) {
        type = builder.type;
        text = builder.text;
        file = builder.file;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getFile() {
        return file;
    }

    public boolean isDoctor() {
        return doctor;
    }

    public void setDoctor(boolean doctor) {
        this.doctor = doctor;
    }

    public static class Builder {
        private final String type;
        private String text;
        private String file;

        public Builder(String type) {
            this.type = type;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder file(String file) {
            this.file = file;
            return this;
        }

        public Problem build() {
            return new Problem(this);
        }
    }
}
