/*
 * One key and value pair from the catalogue's settings list, filled by Gson; keys may repeat.
 */
package com.galtevik.live.sports.tv.models;

public class AdSetting {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
