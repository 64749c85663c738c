/*
 * A catalogue event filled by Gson, with its own channel list. EventsTest shows inactive events
 * kept off the Events tab, and the events ordered by name at launch but by sortKey after a
 * refresh.
 */
package com.galtevik.live.sports.tv.models;

import java.util.List;

public class Event {
    private String name;
    private String label;
    private String status;
    private String iconUrl;
    private Integer sortKey;
    private boolean active;
    private List<Channel> channels;

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getStatus() {
        return status;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Integer getSortKey() {
        return sortKey;
    }

    public boolean isActive() {
        return active;
    }

    public List<Channel> getChannels() {
        return channels;
    }
}
