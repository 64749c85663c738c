/*
 * Gson-filled ad group from the catalogue: a network name, matched ignoring case, and the units
 * placed on that network.
 */
package com.galtevik.live.sports.tv.models;

import java.util.List;

public class AdGroup {
    private String network;
    private List<AdUnit> units;

    public String getNetwork() {
        return network;
    }

    public List<AdUnit> getUnits() {
        return units;
    }
}
