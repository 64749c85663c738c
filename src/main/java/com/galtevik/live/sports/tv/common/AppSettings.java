/*
 * Holds the catalogue data and the navigation state as public static fields that the screens read
 * and write directly, with no locking and no change notification. The lists stay null until a
 * catalogue response fills them.
 */
package com.galtevik.live.sports.tv.common;

import com.galtevik.live.sports.tv.models.AdGroup;
import com.galtevik.live.sports.tv.models.AdSetting;
import com.galtevik.live.sports.tv.models.Category;
import com.galtevik.live.sports.tv.models.Channel;
import com.galtevik.live.sports.tv.models.Event;

import java.util.List;

/**
 * State shared by the screens. bannerLoaded is set once a banner ad has loaded, and returnTo
 * names the list that a channel list returns to ("EVENTS" or "CHANNELS", empty on a tab).
 */
public class AppSettings {
    public static boolean bannerLoaded;
    public static String currentTab = "";
    public static String returnTo = "";
    public static List<AdSetting> settings;
    public static List<Event> events;
    public static List<Category> categories;
    public static List<AdGroup> adGroups;
    /**
     * CategoriesFragment sets this to the tapped category's sorted channels just before it opens
     * ChannelListFragment.
     */
    public static List<Channel> channels;
    public static String channelListTitle;
    /**
     * PlayerScreen reads this once when it starts.
     */
    public static String playLink = "";
}
