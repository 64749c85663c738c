// Stand-in for Facebook Audience Network's ad listener: an ad service, not rebuilt.
package com.facebook.ads;

public interface AdListener {

    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);

    void onError(Ad ad, AdError adError);
}
