/*
 * Gson-filled catalogue category with a name, two image URLs, a sort key and its channels. The
 * Integer sortKey is null when the JSON omits it. Sorting the list returned by getChannels
 * reorders this category's own channels.
 */
package com.galtevik.live.sports.tv.models;

import java.util.List;

public class Category {
    private String name;
    private String backgroundImageUrl;
    private String thumbnailUrl;
    private Integer sortKey;
    private List<Channel> channels;

    public String getName() {
        return name;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public Integer getSortKey() {
        return sortKey;
    }

    public List<Channel> getChannels() {
        return channels;
    }
}
