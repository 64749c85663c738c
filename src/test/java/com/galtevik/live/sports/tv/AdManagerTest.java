/*
 * Checks AdManager.showAd by recording which interstitial texts newly appear on the home screen
 * for each location. It covers a catalogue with no ad groups, location and network names in mixed
 * case, a network with no handler, and a location that no unit uses.
 */
package com.galtevik.live.sports.tv;

import com.galtevik.live.sports.tv.common.AdManager;
import com.galtevik.live.sports.tv.common.AppSettings;
import com.galtevik.live.sports.tv.models.AdGroup;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class AdManagerTest extends ScreenTestBase {

    /**
     * Idles first so that pending work lands in the baseline. removeAll drops every copy of an
     * earlier text, so an ad text already on screen would not count a second time.
     */
    private List<String> interstitials(String location) {
        Screens.idleUntil(() -> true);
        List<String> before = texts();
        AdManager.showAd(home, home, location);
        List<String> after = texts();
        after.removeAll(before);
        return after;
    }

    @Test
    public void showsAnInterstitialForEachUnitAtTheLocationOnItsNetwork() {
        adGroups = "null";
        startOnEvents();
        assertEquals(Arrays.asList(), interstitials("LOCATION_START"));

        // a1's lowercase location and the mixed-case AdMob network still match, a2 belongs to
        // LOCATION_START, and o1 matches but its network has no handler, so only a1 and f1 appear.
        AppSettings.adGroups = Arrays.asList(new Gson().fromJson(("[{'network':'AdMob','units':[{'location':'location_middle','unitId':'a1'},"
                + "{'location':'LOCATION_START','unitId':'a2'}]},{'network':'facebook','units':[{'location':'LOCATION_MIDDLE','unitId':'f1'}]},"
                + "{'network':'other','units':[{'location':'LOCATION_MIDDLE','unitId':'o1'}]}]").replace('\'', '"'), AdGroup[].class));
        assertEquals(Arrays.asList("AdMob interstitial a1", "Facebook interstitial f1"), interstitials("LOCATION_MIDDLE"));
        assertEquals(Arrays.asList(), interstitials("LOCATION_1"));
    }
}
