/*
 * Runs a repeating countdown that, when it ends while the main activity is active, shows one
 * full-screen ad from one of two providers, reloads any ad that is not ready and starts the next
 * countdown. Initi reads the provider switches from preferences, sets up both providers and starts
 * the first countdown. It must run before any countdown ends, since onFinish uses mAct. All state
 * is static, so one timer is shared across the process.
 */
package galravel.arabia2;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

public class AdUtil {

    public static String admob_fc_bnr="2";
    public static String show_admob="1";
    public static String show_fc="1";

    public static String admb_fc="2";
    static MainActivity mAct;

    private static String TAG = "AdUtil_ad_";
    /**
     * Countdown multiplier: the timer lasts this × 55 000 ms, so the default 5 gives 275 000 ms.
     * Being static, a value read from preferences stays until a later valid one replaces it.
     */
    private static int ad_tmr_intrv = 5;
    private static CountDownTimer ad_Timer=null;
    /**
     * Cycles 1 to 5 on each tick and wraps back to 1 on reaching 6.
     */
    private static int bnr_cnt= 0;
    private static int bnr_no = 2;


    public static void Initi(final MainActivity mA) {
        mAct = mA;

        //get ads show ads control variables from prefernce
        show_fc = Globalvar.GetPref(mAct, "ad1");
        show_admob = Globalvar.GetPref(mAct, "ad2");
        Log.d(TAG, "GetPref admb_fc:" + admob_fc_bnr + ","  + show_fc + "," + show_admob  );

        glb_admobAd.IntAdmob(mAct,true);
        glb_facebookAd1.IntFacebook(mAct,false);
        start_adFull_Timer(mAct);
    }


    private static void Load_Interstitial_Ads(){
        Log.d(TAG, "Load_Interstitial_Ads: " );
        if (glb_admobAd.full_rdy==false) glb_admobAd.LoadfullAd();
        if (glb_facebookAd1.full_rdy==false)  glb_facebookAd1.LoadfullAd();
    }

    /**
     * True while either provider reports its full-screen ad as showing, which blocks showing a
     * second one.
     */
    private static Boolean fullAdShown(){
        return (glb_admobAd.full_shown || glb_facebookAd1.full_shown);
    }

    private static void ShowAdLoop(){
        Log.d(TAG, "ShowAdLoop:" + "glb_admobAd.full_shown: " + glb_admobAd.full_shown + " ,glb_facebookAd1.full_shown: " + glb_facebookAd1.full_shown);
        if (!fullAdShown()){
            // The second provider is preferred, and the first is tried only when the second has no
            // ad ready.
            if (glb_facebookAd1.full_rdy) glb_facebookAd1.ShowAd();
            else {
                if (glb_admobAd.full_rdy) glb_admobAd.showInterstitial();
            }
        }
    }

    public static void ShowFullAd(Context c) {
        Log.d(TAG, "ShowFullAd: " + "active ");
        ShowAdLoop();
        Load_Interstitial_Ads();
        start_adFull_Timer(c);
    }


    private static void read_ad_timer_interval(Context mA){
        String  ss = Globalvar.GetPref(mA, "ad_tmr");
        Log.d(TAG, "read_ad_timer_interval: Pref ad_tmr:" + ss );
        // An empty, zero, negative or unparseable value keeps the current interval. For example,
        // "3" gives 3 × 55 000 = 165 000 ms.
        if (!ss.equalsIgnoreCase("")){
            try{
                int i = Integer.parseInt(ss);
                if (i>0)  ad_tmr_intrv = i;
            }catch (Exception ex){
                Log.e(TAG, "ad_tmr_intrv = Integer.parseInt(ss):" + ex.toString());
            }
        }
    }


    public static void start_adFull_Timer(final Context cx) {
        // Cancelling first keeps a single countdown alive when this is called while one is
        // running.
        cancel_ad_Timer();
        read_ad_timer_interval(cx);
        int tm_slice=18000;
        Log.d(TAG, "start_ad_Timer ad_tmr_intrv: " + ad_tmr_intrv + " ,tm_slice: " + tm_slice);
        ad_Timer = new CountDownTimer(ad_tmr_intrv * 1000 * 55, tm_slice) {
        @Override
        public void onTick(long millisUntilFinished) {
                bnr_cnt=bnr_cnt +1;
                if (bnr_cnt>=6) bnr_cnt=1;
                Log.d(TAG, "onTick millisUntilFinished: " + millisUntilFinished + ",bnr_cnt:" + bnr_cnt + " ,active:" + MainActivity.active );
        }
        @Override
        public void onFinish() {
                Log.d(TAG, "onFinish: " + MainActivity.active);
                // When the activity is not active, no ad is shown and no new countdown starts
                // here, so the cycle waits for another start_adFull_Timer or ShowFullAd call. The
                // two steps below run either way.
                if (MainActivity.active) ShowFullAd(cx);
                glb_anim.load_rnd_bck();
                if (glb_anim.mnth_passed(mAct)) mAct.Start_Get_Images();
        }
        }.start();
    }

    private static void cancel_ad_Timer(){
        if (ad_Timer != null) ad_Timer.cancel();
    }
}
