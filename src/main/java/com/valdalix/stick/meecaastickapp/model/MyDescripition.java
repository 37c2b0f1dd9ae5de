package com.valdalix.stick.meecaastickapp.model;

/**
 * One picture of a record's grid.
 */
public class MyDescripition {

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
