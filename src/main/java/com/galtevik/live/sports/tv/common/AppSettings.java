package com.galtevik.live.sports.tv.common;

import com.galtevik.live.sports.tv.models.AdGroup;
import com.galtevik.live.sports.tv.models.AdSetting;
import com.galtevik.live.sports.tv.models.Category;
import com.galtevik.live.sports.tv.models.Channel;
import com.galtevik.live.sports.tv.models.Event;

import java.util.List;

/**
 * State shared by the screens. sessionToken holds the tab shown, deviceId the list that a channel
 * list returns to, userName the title of the channel list and userId the link that plays.
 */
public class AppSettings {
    public static boolean debugMode;
    public static String sessionToken = "";
    public static String deviceId = "";
    public static List<AdSetting> programs;
    public static List<Event> categories;
    public static List<Category> schedules;
    public static List<AdGroup> adProviders;
    public static List<Channel> channels;
    public static String userName;
    public static String userId = "";
}
