// Stand-in for AdMob's ad listener: an ad service, not rebuilt. b() is the banner's "loaded".
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
