// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry here serves:
// only the members glb_facebookAd1 calls; no network, a load reports the ad loaded on the main thread.
package com.facebook.ads;

/**
 * Holds only a message; the SDK's AdError also carries an error code.
 */
public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
