// Stand-in for Facebook Audience Network's banner sizes: an ad service, not rebuilt.
package com.facebook.ads;

public class AdSize {

    public static final AdSize c = new AdSize();
}
