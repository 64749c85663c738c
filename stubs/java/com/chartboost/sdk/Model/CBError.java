// Stand-in for Chartboost's error type: an ad service, not rebuilt.
package com.chartboost.sdk.Model;

public class CBError {

    public enum CBImpressionError {
        NO_AD_FOUND
    }
}
