/*
 * Keeps the AdMob banner and interstitial state in statics. IntAdmob stores the activity, adds a
 * banner to banner_container and starts an interstitial load. LoadfullAd requests an ad and sets
 * full_rdy only when one arrives, and showInterstitial puts it on screen. The shared callback
 * tracks full_shown and clears full_rdy on dismissal, so a new load is needed before the next
 * show.
 */
package galravel.arabia2;

import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class glb_admobAd {

    private static String TAG = "admob_ad_";
    public static boolean full_rdy = false;
    public static boolean full_shown = false;

    private static MainActivity mActvity;

    private static String bnr_ad_id = "YOUR_ADMOB_BANNER_ID";
    private static String full_ad_id = "YOUR_ADMOB_INTERSTITIAL_ID";

    static public InterstitialAd interstitialAd;

    /**
     * One callback shared by every loaded interstitial; onAdLoaded attaches it.
     */
    static FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdShowedFullScreenContent() {
            full_shown = true;
            Log.d(TAG, "Interstitial ad displayed.");
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            full_shown = false;
            // An interstitial can be shown only once, so full_rdy stays false until LoadfullAd's
            // next load succeeds.
            full_rdy = false;
            Log.d(TAG, "Interstitial ad dismissed.");
        }
    };

    /**
     * Must run before LoadfullAd or showInterstitial. The banner loads only when bnr_not_inted is
     * true and ad2 is not "0".
     */
    public static void IntAdmob(MainActivity activity, Boolean bnr_not_inted) {
        mActvity = activity;
        try {
            if (bnr_not_inted && !AdUtil.show_admob.equalsIgnoreCase("0")) {
                AdView adViewBnr = new AdView(mActvity);
                adViewBnr.setAdSize(AdSize.BANNER);
                adViewBnr.setAdUnitId(bnr_ad_id);
                LinearLayout bnr_container = mActvity.findViewById(R.id.banner_container);
                bnr_container.addView(adViewBnr);
                adViewBnr.loadAd(new AdRequest.Builder().build());
            }
            // The interstitial is requested even when the banner is skipped; LoadfullAd checks ad2
            // on its own.
            LoadfullAd();
        } catch (Exception ex2) {
            Log.e(TAG, "loadAd err:" + ex2.toString());
        }
    }

    public static void LoadfullAd() {
        // Cleared first so a pending or failed load never leaves an earlier ready flag standing.
        full_rdy = false;
        Log.d(TAG, "LoadfullAd ad2:" + AdUtil.show_admob);
        if (AdUtil.show_admob.equalsIgnoreCase("0")) {
            return;
        }
        // Only onAdLoaded is overridden, so a failed load leaves full_rdy false and interstitialAd
        // holding its earlier value.
        InterstitialAd.load(mActvity, full_ad_id, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                full_rdy = true;
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }
        });
    }

    public static void showInterstitial() {
        // Cleared before showing so the same ad is not offered twice; interstitialAd is set only
        // by a successful load, so callers check full_rdy first.
        full_rdy = false;
        interstitialAd.show(mActvity);
    }
}
