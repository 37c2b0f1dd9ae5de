package com.valdalix.stick.meecaastickapp.model;

/**
 * A pushed message kept in the local DbUtils table; one column per field.
 */
public class JpushData {

    private int id;
    private String title;
    private String content;
    private String crtime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCrtime() {
        return crtime;
    }
}
