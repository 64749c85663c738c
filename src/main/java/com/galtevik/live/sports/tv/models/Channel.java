/*
 * A catalogue channel filled by Gson. EventsTest shows inactive channels left out of channel
 * lists. sortKey orders channels in CategoriesFragment and must be non-null there. selected is the
 * only field with a setter, used to mark the picked row.
 */
package com.galtevik.live.sports.tv.models;

public class Channel {
    private String name;
    private String imageUrl;
    private String streamUrl;
    private Integer sortKey;
    private boolean active;
    private boolean selected;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public Integer getSortKey() {
        return sortKey;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
