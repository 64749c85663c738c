// Stand-in for Facebook Audience Network's banner: an ad service, not rebuilt. Loading reports
// the banner loaded and shows a plain placeholder.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdView extends TextView implements Ad {

    private AdListener listener;

    /**
     * placementId and adSize are dropped; the real banner requests by them.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void a() {
        setText("Facebook banner");
        setBackgroundColor(Color.rgb(59, 89, 152));
        setTextColor(Color.WHITE);
        listener.a(this);
    }
}
