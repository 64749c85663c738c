// Stand-in for AdMob's banner: an ad service, not rebuilt. Loading reports the banner loaded and
// shows a plain placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    /**
     * Ignores the request and answers at once; real AdMob loads over the network.
     */
    public void loadAd(AdRequest request) {
        setText("AdMob banner");
        setBackgroundColor(Color.rgb(66, 133, 244));
        setTextColor(Color.WHITE);
        listener.b();
    }
}
