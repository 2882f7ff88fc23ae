/*
 * Wraps Facebook Audience Network banner and interstitial ads for one MainActivity, keeping all
 * state in static fields. IntFacebook must run first: it stores the activity, initializes the SDK,
 * builds the interstitial and its listener, then loads an interstitial and, if asked, a banner.
 * LoadBnr picks the banner size from bnr_no, and an AdBnrLstn puts the loaded banner into the
 * activity's banner container. Callbacks set full_rdy, full_shown and bnr_fail for other code to
 * poll. No new load starts while AdUtil.show_fc is "0".
 */
package galravel.arabia2;

import android.util.Log;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class glb_facebookAd1 {


    private static String TAG = "face_ad_";
    public static boolean full_rdy = false;
    public static boolean full_shown = false;

    public static AdView adViewBnr;
    public static AdListener adLstnr1, adLstnr2, adLstnr3;

    public static boolean rewShown = false, rewRdy = false;

    public static boolean bnr_fail = false;


    /**
     * IncBnrNo cycles this through 1, 2, 3 and back to 1; LoadBnr reads it to choose the ad size.
     */
    public static int bnr_no = 1; // 3-> box (250), 2->btn(90) , 1-> nrml (50)
    public static String bnr_typ2 = "1";


    static InterstitialAdListener interstitialAdListener;
    static AdListener adListener;
    private static MainActivity mActvity;


    private static String bnr_ad_id = "YOUR_BANNER_PLACEMENT_ID";
    private static String full_ad_id = "YOUR_INTERSTITIAL_PLACEMENT_ID";
    private static String rect_ad_id = "YOUR_RECTANGLE_PLACEMENT_ID";

    static public InterstitialAd interstitialAd;


    /**
     * When bnr_not_inted is true a banner is loaded too; otherwise only the interstitial loads.
     * Load exceptions are logged here and not rethrown.
     */
    public static void IntFacebook(MainActivity activity, Boolean bnr_not_inted) {

        mActvity = activity;

        AudienceNetworkAds.initialize(mActvity);


        interstitialAd = new InterstitialAd(mActvity, full_ad_id);
        Log.d(TAG, "IntFacebook: bnr_typ " + bnr_no);


        interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                full_shown = true;
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                full_shown = false;
                full_rdy = false;
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback

                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                full_rdy = true;
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");

            }
        };
        adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d(TAG, "AdView onError: " + adError.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {
            }


            @Override
            public void onAdClicked(Ad ad) {
            }


            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };


        try {

            if (bnr_not_inted)
                LoadBnr();

            LoadfullAd();

        } catch (Exception ex2) {
            Log.e(TAG, "loadAd err:" + ex2.toString());
        }


    }


    /**
     * Only changes the size for the next LoadBnr call; for example 3 becomes 4, which wraps to 1.
     */
    public static void IncBnrNo() {

        bnr_no += 1;
        if (bnr_no >= 4)
            bnr_no = 1;
    }

    private static void ShowBnrAd() {

        // Clearing the container first keeps only one banner in it when a reload finishes.
        LinearLayout bnr_container = mActvity.findViewById(R.id.banner_container);
        bnr_container.removeAllViews();
        bnr_container.addView(adViewBnr);

    }


    public static void LoadBnr() {

        bnr_fail = false;

        Log.d(TAG, " LoadBnr : " + bnr_no);
        // The previous banner view is destroyed before a new one is made, even when the show_fc
        // check below then returns.
        if (null != adViewBnr) adViewBnr.destroy();

        if (AdUtil.show_fc.equalsIgnoreCase("0")) {
            return;
        }

        try {
            // At most one of the three branches matches; for a bnr_no outside 1 to 3 none runs and
            // no new banner is created.
            if ((bnr_no == 3) && (AdUtil.show_fc.equalsIgnoreCase("1"))) {

                adLstnr3 = new AdBnrLstn();


                // Only the 250-high rectangle uses rect_ad_id; sizes 2 and 1 share bnr_ad_id.
                adViewBnr = new AdView(mActvity, rect_ad_id, AdSize.RECTANGLE_HEIGHT_250);
                adViewBnr.loadAd(adViewBnr.buildLoadAdConfig().withAdListener(adLstnr3)
                        .build());

            }

            if ((bnr_no == 2) && (AdUtil.show_fc.equalsIgnoreCase("1"))) {
                adLstnr2 = new AdBnrLstn();

                adViewBnr = new AdView(mActvity, bnr_ad_id, AdSize.BANNER_HEIGHT_90);
                adViewBnr.loadAd(adViewBnr.buildLoadAdConfig().withAdListener(adLstnr2)
                        .build());

            }

            if ((bnr_no == 1) && (AdUtil.show_fc.equalsIgnoreCase("1"))) {
                adLstnr1 = new AdBnrLstn();

                adViewBnr = new AdView(mActvity, bnr_ad_id, AdSize.BANNER_HEIGHT_50);
                adViewBnr.loadAd(adViewBnr.buildLoadAdConfig().withAdListener(adLstnr1)
                        .build());

            }

        } catch (Exception ex) {
            Log.e(TAG, "IntiBnr err:" + ex.toString());
        }
    }


    public static void LoadfullAd() {
        // Cleared before the request so a previous ad is not reported ready while this load is in
        // flight; onAdLoaded sets it back to true.
        full_rdy = false;

        try {
            Log.d(TAG, "LoadfullAd ad1:" + AdUtil.show_fc);

            if (AdUtil.show_fc.equalsIgnoreCase("0")) {
                return;
            }

            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());

        } catch (Exception ex) {
            Log.d(TAG, "LoadfullAd err:" + ex.toString());
        }


    }

    public static void ShowAd() {
        // Readiness is not checked here; full_rdy is the flag that tracks whether a loaded ad is
        // waiting.
        full_rdy = false;

        interstitialAd.show();
    }

    /**
     * One instance is made per banner load; errors set bnr_fail, and a successful load clears it
     * and shows the view.
     */
    static class AdBnrLstn implements AdListener {
        @Override
        public void onError(Ad ad, AdError adError) {

            Log.d(TAG, "LoadBnr onError: bnr_typ: " + bnr_no + " ," + adError.getErrorMessage());
            bnr_fail = true;
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Log.d(TAG, "LoadBnr onAdLoaded: " + bnr_no);
            bnr_fail = false;
            // ShowBnrAd adds the static adViewBnr, not the ad passed to this callback.
            ShowBnrAd();
        }


        @Override
        public void onAdClicked(Ad ad) {

        }


        @Override
        public void onLoggingImpression(Ad ad) {
        }


    }

}
