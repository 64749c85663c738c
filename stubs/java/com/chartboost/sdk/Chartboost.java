// Stand-in for the Chartboost SDK: an ad service, not rebuilt. It never has a rewarded video, so
// a cache or show request reports a failed load to the delegate; it never takes a back press.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Model.CBError;

public class Chartboost {

    private static ChartboostDelegate delegate;

    public static void startWithAppId(Activity activity, String appId, String signature) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static boolean hasRewardedVideo(String location) {
        return false;
    }

    public static void cacheRewardedVideo(String location) {
        failToLoad(location);
    }

    public static void showRewardedVideo(String location) {
        failToLoad(location);
    }

    /**
     * The delegate hears of the failure inside the calling method, whereas the real SDK reports
     * load results later, after fetching.
     */
    private static void failToLoad(String location) {
        if (delegate != null) {
            delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
        }
    }

    public static boolean onBackPressed() {
        return false;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
