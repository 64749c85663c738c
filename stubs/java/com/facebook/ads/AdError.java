// Stand-in for Facebook Audience Network's error: an ad service, not rebuilt.
package com.facebook.ads;

public class AdError {

    public String b() {
        return "No fill";
    }
}
