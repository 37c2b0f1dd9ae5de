/*
 * A mutable bean in which every field is a String with a plain getter and setter. Nothing is
 * validated or converted, so an unset field reads as null and callers must parse birth or compare
 * isDefault themselves.
 */
package com.valdalix.stick.meecaastickapp.model;

/**
 * One family member of the account, as the login reply's member list carries it.
 */
public class UserInfoData {

    private String id;
    private String name;
    private String sex;
    private String birth;
    private String city;
    private String logo;
    /**
     * Held as text rather than a boolean, so any check on it is a string comparison.
     */
    private String isDefault;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
