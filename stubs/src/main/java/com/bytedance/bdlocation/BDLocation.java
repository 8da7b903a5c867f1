// Stand-in for the location SDK's result (com.bytedance.bdlocation.BDLocation): an android Location
// with the address fields the SDK resolves.
package com.bytedance.bdlocation;

import android.location.Location;

/**
 * Plain holder: the address fields start null and are set only by callers; locationMs copies the
 * wrapped fix's time, but stays 0 when built from a provider name.
 */
public class BDLocation extends Location {
    private String address;
    private String country;
    private String administrativeArea;
    private String subAdministrativeArea;
    private String city;
    private String district;
    private String street;
    private String streetNum;
    private String floor;
    private String poi;
    private long locationMs;

    public BDLocation(Location location) {
        super(location);
        locationMs = location.getTime();
    }

    public BDLocation(String provider) {
        super(provider);
    }

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getAdministrativeArea() { return administrativeArea; }
    public void setAdministrativeArea(String area) { this.administrativeArea = area; }
    public String getSubAdministrativeArea() { return subAdministrativeArea; }
    public void setSubAdministrativeArea(String area) { this.subAdministrativeArea = area; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }
    public String getStreetNum() { return streetNum; }
    public void setStreetNum(String streetNum) { this.streetNum = streetNum; }
    public String getFloor() { return floor; }
    public void setFloor(String floor) { this.floor = floor; }
    public String getPoi() { return poi; }
    public void setPoi(String poi) { this.poi = poi; }
    /** When the fix was taken (ms since the epoch). */
    public long getLocationMs() { return locationMs; }
    public void setLocationMs(long ms) { this.locationMs = ms; }
}
