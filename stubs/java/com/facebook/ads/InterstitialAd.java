// Stand-in for Facebook Audience Network's interstitial: an ad service, not rebuilt. Showing it
// shows a plain placeholder dialog.
package com.facebook.ads;

import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd {

    private final Context context;
    private final String placementId;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /**
     * Requests nothing, unlike the real loadAd.
     */
    public void loadAd() {
    }

    public void show() {
        new AlertDialog.Builder(context).setMessage("Facebook interstitial " + placementId).show();
    }
}
