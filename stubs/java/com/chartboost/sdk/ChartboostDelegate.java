// Stand-in for Chartboost's delegate: an ad service, not rebuilt.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/**
 * The real delegate has further callbacks, such as didCacheRewardedVideo; only this one exists
 * here.
 */
public abstract class ChartboostDelegate {

    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
    }
}
