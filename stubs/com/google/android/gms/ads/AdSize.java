// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here serves:
// only the members glb_admobAd calls; no network, a load reports the ad loaded on the main thread.
package com.google.android.gms.ads;

/**
 * Height only; the SDK's BANNER is also 320 wide.
 */
public class AdSize {
    public static final AdSize BANNER = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
