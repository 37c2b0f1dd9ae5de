package com.valdalix.stick.meecaastickapp.model.entities;

/**
 * Latest stethoscope firmware: version, MD5 of the file and its URL.
 */
public class OTAData {

    private String version;
    private String md5;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }
}
