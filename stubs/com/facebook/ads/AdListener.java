// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry here serves:
// only the members glb_facebookAd1 calls; no network, a load reports the ad loaded on the main thread.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
