package com.valdalix.stick.meecaastickapp.model.entities;

import java.util.List;

/**
 * Reply of package_temperature: the page of the packaged records, its picture and the sounds.
 */
public class MedicalUrl {

    private String url;
    private String imageUrl;
    private List<MedicalSound> sounds;

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<MedicalSound> getSounds() {
        return sounds;
    }
}
