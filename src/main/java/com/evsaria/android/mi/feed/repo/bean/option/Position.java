/*
 * Gson-mapped place where an item was posted: a name plus latitude and longitude as doubles.
 */
package com.evsaria.android.mi.feed.repo.bean.option;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.*;

/**
 * Where an item was posted (a named place with coordinates).
 */
public class Position implements Serializable {
    @SerializedName("name")
    private String name;
    /**
     * A missing coordinate stays 0.0, which cannot be told apart from a real zero. Nothing here
     * validates ranges.
     */
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;

    public String getName() { return name; }
    public void setName(String v) { this.name = v; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double v) { this.latitude = v; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double v) { this.longitude = v; }
}
