/*
 * Shows interstitial ads for a named screen location by walking the ad groups that the catalogue
 * left in AppSettings.adGroups. Each group names a network, and every unit in it whose location
 * matches, ignoring case, is shown on that network, so one location can trigger several ads in one
 * call. AdMob units share one static interstitial that preloadAdMob creates and loads, so
 * preloadAdMob has to run before the first showAd. Facebook units get a new interstitial each
 * time.
 */
package com.galtevik.live.sports.tv.common;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.galtevik.live.sports.tv.models.AdGroup;
import com.galtevik.live.sports.tv.models.AdUnit;

/**
 * Interstitials: one per ad unit that the ad set-up places at a location, on that unit's network.
 */
public class AdManager {

    private static InterstitialAd admobInterstitial;

    public static void preloadAdMob(Context context) {
        admobInterstitial = new InterstitialAd(context);
        admobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    public static void showAd(Context context, Activity activity, String location) {
        // Before any catalogue has loaded there are no groups, so no ads are shown.
        if (AppSettings.adGroups == null) {
            return;
        }
        for (AdGroup adGroup : AppSettings.adGroups) {
            for (AdUnit adUnit : adGroup.getUnits()) {
                if (!adUnit.getLocation().equalsIgnoreCase(location)) {
                    continue;
                }
                // A group whose network matches neither label, such as "other" in AdManagerTest,
                // is skipped without any effect.
                if (adGroup.getNetwork().equalsIgnoreCase(AppUtils.AdNetwork.ADMOB.getLabel())) {
                    admobInterstitial.setAdUnitId(adUnit.getUnitId());
                    admobInterstitial.show();
                    // Replaces the shared interstitial with a newly loaded one for the next AdMob
                    // unit or call.
                    preloadAdMob(context);
                } else if (adGroup.getNetwork().equalsIgnoreCase(AppUtils.AdNetwork.FACEBOOK.getLabel())) {
                    com.facebook.ads.InterstitialAd interstitial = new com.facebook.ads.InterstitialAd(activity, adUnit.getUnitId());
                    interstitial.loadAd();
                    interstitial.show();
                }
            }
        }
    }
}
