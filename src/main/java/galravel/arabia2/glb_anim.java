/*
 * Chooses and shows background images. mnth_passed decides whether a new batch is due, GetRnd10bck
 * chooses which ten image numbers to fetch, and load_rnd_bck puts one stored file on main_bck
 * through MainActivity.mAct. The stamp and the count are kept as prefs through Globalvar.
 */
package galravel.arabia2;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * The rotating backgrounds: DownloadFileAsync_bck stores them as files/images/bck0..9.jpg.
 */
public class glb_anim {
    static String TAG = "glb_anim";

    /**
     * True when no background download was made yet or 30 days have passed since the last one;
     * a true answer stamps the pref bck_date, as the caller then starts the download.
     */
    public static boolean mnth_passed(MainActivity mA) {
        String s = Globalvar.GetPref(mA, "bck_date");
        long now = System.currentTimeMillis();
        // Example: a stamp 31 days old differs by more than 30 × 86,400,000 ms, so the stamp is
        // renewed and true is returned. An empty stamp skips the parse and also gives true.
        if (!s.equals("") && now - Long.parseLong(s) < 30L * 24 * 60 * 60 * 1000) return false;
        Globalvar.PutPref(mA, "bck_date", "" + now);
        return true;
    }

    /**
     * 10 random image numbers from 1 to the count the config post gives under key (10 when it
     * gives none, or no number above 0): distinct when the count is 10 or more, else shuffled
     * rounds of 1..count, so a number repeats only after all are used.
     */
    public static ArrayList<String> GetRnd10bck(MainActivity mA, String key) {
        int n = 10;
        try {
            n = Integer.parseInt(Globalvar.GetPref(mA, key).trim());
        } catch (Exception e) {
            Log.d(TAG, "GetRnd10bck no count: " + e.toString());
        }
        // A count of zero or below would give an empty round and the loop below would never end,
        // so it is replaced by 10.
        if (n <= 0) n = 10;
        ArrayList<String> round = new ArrayList<>();
        for (int i = 1; i <= n; i++) round.add("" + i);
        ArrayList<String> all = new ArrayList<>();
        // Example: a count of 5 gives two shuffled rounds, so each of 1..5 appears exactly twice;
        // a count of 12 gives one round cut to its first 10, all distinct.
        while (all.size() < 10) {
            Collections.shuffle(round);
            all.addAll(round);
        }
        return new ArrayList<>(all.subList(0, 10));
    }

    public static void load_rnd_bck() {
        // nextInt(10) picks one of bck0 to bck9; a missing file leaves the current background as
        // it is.
        File f = new File(MainActivity.mAct.getFilesDir() + "/images/bck" + new Random().nextInt(10) + ".jpg");
        Log.d(TAG, "load_rnd_bck: " + f + "," + f.exists());
        if (f.exists()) {
            ImageView bck = MainActivity.mAct.findViewById(R.id.main_bck);
            bck.setImageDrawable(Drawable.createFromPath(f.getPath()));
        }
    }
}
