/*
 * Gson mapping of the catalogue response: a success flag plus the settings, events, categories and
 * ad groups that AppSettings then holds. A false success makes the home screen offer Refresh or
 * Exit, and any list missing from the JSON comes back null.
 */
package com.galtevik.live.sports.tv.models;

import java.util.List;

public class ChannelListResponse {
    private boolean success;
    private List<AdSetting> settings;
    private List<Event> events;
    private List<Category> categories;
    private List<AdGroup> adGroups;

    public boolean isSuccess() {
        return success;
    }

    public List<AdSetting> getSettings() {
        return settings;
    }

    public List<Event> getEvents() {
        return events;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<AdGroup> getAdGroups() {
        return adGroups;
    }
}
