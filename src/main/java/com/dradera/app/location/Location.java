/*
 * Holds one geographic position with optional place details, and can be serialized. Latitude and
 * longitude are kept as strings. The double overloads turn numbers into that text with
 * String.valueOf, so a latitude of 31.5 is stored as "31.5". The string overloads keep the text
 * exactly as given.
 */
package com.dradera.app.location;

import java.io.Serializable;

public class Location implements Serializable {
    /**
     * Every constructor takes latitude before longitude, although this field is declared first.
     * Swapping the arguments gives a valid but wrong position.
     */
    public String lng;
    public String lat;
    public String province;
    public String city;
    public String cityCode;
    public String address;
    /**
     * No constructor sets this flag, so it is false unless it is assigned directly.
     */
    public boolean fromSp;

    public Location() {
    }

    public Location(String lat, String lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public Location(String lat, String lng, String cityCode) {
        this.lat = lat;
        this.lng = lng;
        this.cityCode = cityCode;
    }

    public Location(double lat, double lng) {
        this.lat = String.valueOf(lat);
        this.lng = String.valueOf(lng);
    }

    public Location(double lat, double lng, String cityCode) {
        this.lat = String.valueOf(lat);
        this.lng = String.valueOf(lng);
        this.cityCode = cityCode;
    }

    public Location(String lat, String lng, String city, String province) {
        this.lat = lat;
        this.lng = lng;
        this.city = city;
        this.province = province;
    }

    public Location(double lat, double lng, String city, String province) {
        this.lat = String.valueOf(lat);
        this.lng = String.valueOf(lng);
        this.city = city;
        this.province = province;
    }

    public Location(String lat, String lng, String city, String province, String address) {
        this.lat = lat;
        this.lng = lng;
        this.city = city;
        this.province = province;
        this.address = address;
    }

    /**
     * All four trailing arguments are strings, in the order city, cityCode, province, address.
     * Misplaced arguments still compile and land silently in the wrong fields.
     */
    public Location(double lat, double lng, String city, String cityCode, String province, String address) {
        this.lat = String.valueOf(lat);
        this.lng = String.valueOf(lng);
        this.city = city;
        this.cityCode = cityCode;
        this.province = province;
        this.address = address;
    }

    @Override
    public String toString() {
        // Only the coordinates are printed, and a null field appears as "null". Place names and
        // cityCode are left out.
        return String.format("latitude:%s, longitude:%s", lat, lng);
    }
}
