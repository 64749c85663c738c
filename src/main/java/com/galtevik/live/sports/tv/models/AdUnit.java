/*
 * An ad unit ID and the name of the location where it shows, compared ignoring case.
 */
package com.galtevik.live.sports.tv.models;

public class AdUnit {
    private String location;
    private String unitId;

    public String getLocation() {
        return location;
    }

    public String getUnitId() {
        return unitId;
    }
}
