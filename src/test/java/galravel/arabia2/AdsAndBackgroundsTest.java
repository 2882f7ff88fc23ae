/*
 * Robolectric tests for ads and backgrounds, each starting the app through Rig. The ad timer pref
 * makes an interstitial show once the main looper's clock is advanced, and ad prefs of "0" load no
 * ad. The background download fills files/images and is gated by a 30-day stamp, and GetRnd10bck
 * follows its count rules.
 */
package galravel.arabia2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsAndBackgroundsTest {
    /**
     * Both ad classes write this line after a successful interstitial load, so counting it per tag
     * tells how many loads finished.
     */
    static final String LOADED = "Interstitial ad is loaded and ready to be displayed!";

    static void runOutAdTimer() {
        // Moves the main looper's clock forward far enough for the timed ad post to fire; no real
        // time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(56));
    }

    @Test
    public void whenTheAdTimerRunsOutInFrontAnInterstitialIsShownAndANewOneLoaded() throws Exception {
        Rig.offline();
        // Written before the start so the start reads it.
        Globalvar.PutPref(Rig.app(), "ad_tmr", "1");
        MainActivity activity = Rig.start();
        // One child means the banner view was added.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.banner_container)).getChildCount());
        assertTrue(glb_facebookAd1.full_rdy && glb_admobAd.full_rdy);
        runOutAdTimer();
        assertEquals(1, Rig.logged("face_ad_", "Interstitial ad displayed."));
        // Two loads: the one at start and the one that replaces the interstitial just shown.
        assertEquals(2, Rig.logged("face_ad_", LOADED));
        assertTrue(glb_facebookAd1.full_rdy);
    }

    @Test
    public void adPrefsOfZeroLoadNoAd() throws Exception {
        Rig.offline();
        Globalvar.PutPref(Rig.app(), "ad1", "0");
        Globalvar.PutPref(Rig.app(), "ad2", "0");
        MainActivity activity = Rig.start();
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.banner_container)).getChildCount());
        assertFalse(glb_facebookAd1.full_rdy || glb_admobAd.full_rdy);
        // Neither tag logs a load, so no request succeeded.
        assertEquals(0, Rig.logged("face_ad_", LOADED) + Rig.logged("admob_ad_", LOADED));
    }

    @Test
    public void aMonthAfterTheLastDownloadTenBackgroundsLandAndOneIsShown() throws Exception {
        // This test stays online, so the config check sets bck to "12" and the download has a
        // count to use.
        Globalvar.PutPref(Rig.app(), "ad_tmr", "1");
        MainActivity activity = Rig.start();
        runOutAdTimer();
        File images = new File(activity.getFilesDir(), "images");
        // Ten files and a cleared flag mean the batch has ended; the message the download sends at
        // its end then puts one image on main_bck.
        Rig.waitFor(() -> images.list() != null && images.list().length == 10 && !MainActivity.get_file_task_bck);
        assertNotNull(((ImageView) activity.findViewById(R.id.main_bck)).getDrawable());
        Rig.waitFor(() -> Globalvar.GetPref(activity, "bck").equals("12"));
        // A count far above the stored images, to show that a second download still ends and
        // clears get_file_task_bck.
        Globalvar.PutPref(activity, "bck", "1000");
        activity.Start_Get_Images();
        Rig.waitFor(() -> !MainActivity.get_file_task_bck);
        // The first download stamped bck_date, so less than 30 days have passed.
        assertFalse(glb_anim.mnth_passed(activity));
        // A stamp 31 days back passes the 30-day limit.
        Globalvar.PutPref(activity, "bck_date", "" + (System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000));
        assertTrue(glb_anim.mnth_passed(activity));
    }

    @Test
    public void tenRandomBackgroundsFromTheConfigCountOrTen() throws Exception {
        MainActivity activity = Rig.start();
        Globalvar.PutPref(activity, "bck", "12");
        List<String> picked = glb_anim.GetRnd10bck(activity, "bck");
        // A count of 12 is 10 or more, so all ten numbers are distinct.
        assertEquals(10, new HashSet<>(picked).size());
        assertTrue(picked.stream().allMatch(s -> Integer.parseInt(s) >= 1 && Integer.parseInt(s) <= 12));
        // A key with no pref falls back to a count of 10, which gives exactly 1 to 10.
        assertEquals(new HashSet<>(List.of("1", "2", "3", "4", "5", "6", "7", "8", "9", "10")),
                new HashSet<>(glb_anim.GetRnd10bck(activity, "none")));
        Globalvar.PutPref(activity, "bck", "5");
        picked = glb_anim.GetRnd10bck(activity, "bck");
        assertEquals(10, picked.size());
        // A count of 5 gives each of 1 to 5, each used twice.
        assertEquals(new HashSet<>(List.of("1", "2", "3", "4", "5")), new HashSet<>(picked));
    }
}
