// Stand-in for AdMob's interstitial: an ad service, not rebuilt. Showing it shows a plain
// placeholder dialog.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd {

    private final Context context;
    private String adUnitId;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    /**
     * Loads nothing, unlike AdMob's, which fetches an ad.
     */
    public void loadAd(AdRequest request) {
    }

    public void show() {
        new AlertDialog.Builder(context).setMessage("AdMob interstitial " + adUnitId).show();
    }
}
