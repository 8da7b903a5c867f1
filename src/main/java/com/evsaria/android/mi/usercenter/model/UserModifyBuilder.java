/*
 * Gathers one profile edit through chained setters, each storing a single field and returning
 * this; the request code then reads the fields back through the getters and sends only those that
 * differ from their unset values.
 */
package com.evsaria.android.mi.usercenter.model;

/**
 * The profile fields a user edits, sent to bds/user/modify_user/. Unset text stays null, gender
 * -1 and geoname id 0, so those are left out of the request.
 */
public class UserModifyBuilder {
    /** The user whose profile is edited; the reply is delivered to that user's callback. */
    private long id;
    private String name;
    private String description;
    /**
     * The only field with a non-default start value; -1 keeps an untouched gender apart from 0,
     * which setGender may store.
     */
    private int gender = -1;
    /**
     * Text and image fields stay null until set, so a setter call with null takes a field back out
     * of the request.
     */
    private String headImageUri;
    private String backgroundUri;
    private String city;
    private String birthday;
    /**
     * The two hide flags have no unset state: they start false, so an untouched flag and
     * setHideAge(false) give the same builder.
     */
    private boolean hideAge;
    private boolean hideLocation;
    private long geoNameId;

    public long getId() {
        return id;
    }

    public UserModifyBuilder setId(long id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public UserModifyBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public UserModifyBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Values are stored unchecked; setGender(-1) or setGeoNameId(0) after an earlier set undoes
     * it, because those are the unset values.
     */
    public UserModifyBuilder setGender(int gender) {
        this.gender = gender;
        return this;
    }

    public String getHeadImageUri() {
        return headImageUri;
    }

    public UserModifyBuilder setHeadImageUri(String headImageUri) {
        this.headImageUri = headImageUri;
        return this;
    }

    public String getBackgroundUri() {
        return backgroundUri;
    }

    public UserModifyBuilder setBackgroundUri(String backgroundUri) {
        this.backgroundUri = backgroundUri;
        return this;
    }

    public String getCity() {
        return city;
    }

    public UserModifyBuilder setCity(String city) {
        this.city = city;
        return this;
    }

    public String getBirthday() {
        return birthday;
    }

    public UserModifyBuilder setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    public boolean isHideAge() {
        return hideAge;
    }

    public UserModifyBuilder setHideAge(boolean hideAge) {
        this.hideAge = hideAge;
        return this;
    }

    public boolean isHideLocation() {
        return hideLocation;
    }

    public UserModifyBuilder setHideLocation(boolean hideLocation) {
        this.hideLocation = hideLocation;
        return this;
    }

    public long getGeoNameId() {
        return geoNameId;
    }

    public UserModifyBuilder setGeoNameId(long geoNameId) {
        this.geoNameId = geoNameId;
        return this;
    }
}
