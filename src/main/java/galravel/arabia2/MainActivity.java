/*
 * Hosts every screen in one container. onCreate sets the database path and runs the
 * bundled-database check, starts the config check and the ads, then shows the library list.
 * ShowFragment swaps screens into frg_container and can put them on the back stack; btnExitClick
 * and onBackPressed pop that stack or finish. Background work reports through the static
 * Snd_mHandlerMsg, whose handler runs on the main looper and hands each message to whichever
 * screen shown() returns, so a message meant for a screen that is no longer in front is dropped.
 * mAct, set in onCreate, is how the static handler and glb_anim reach the activity.
 */
package galravel.arabia2;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * The start: prepares the bundled database, asks for the config post, starts the ads and shows
 * the library list. Screens are swapped in frg_container; messages from background work reach
 * the shown screen through mHandler.
 */
public class MainActivity extends Globalvar {
    static String TAG = "MainActivity";
    public static String sHtml = "", pckg_nm = "";
    public static boolean active = false, dcancel = false, web_frgm = false;
    /**
     * get_file_task_bck marks a background image download as running; Start_Get_Images checks it
     * before starting another.
     */
    public static boolean get_file_task_bck = false, keep_dwn_loop = true;
    public static ProgressDialog dialog;
    public static int sel_id = 0;
    /**
     * Set in onCreate and read by the static mHandler and by glb_anim, so it must be set before
     * any message is handled.
     */
    static MainActivity mAct;
    public Boolean bCopy_new_images = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mAct = this;
        mResources = getResources();
        pckg_nm = getPackageName();
        // copyFileOrDirFromAssest writes the asset to getFilesDir() + dwn_folder + "/" + name.
        myDbFileFullName = getFilesDir() + dwn_folder + "/" + DB_NAME;
        // Called for its effect of copying the bundled database when it is missing or out of date;
        // the returned code is only logged, and the tests read it from this log line.
        Log.d(TAG, "checkDataBase: " + new DBHelper(this).checkDataBase(this, false));
        glb_getWdata.chk_cfg(this);
        AdUtil.Initi(this);
        ShowFragment(R.id.nav_lib, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
    }

    /**
     * findFragmentById gives null until the first commit from ShowFragment has run, because commit
     * is carried out later on the main looper.
     */
    Fragment shown() {
        return getSupportFragmentManager().findFragmentById(R.id.frg_container);
    }

    /**
     * nav_lib shows the library list, nav_dtl the detail screen, nav_blog and 50 the web screen.
     * With bck true, the back key and btnExitClick return to the screen shown before.
     */
    public void ShowFragment(int id, boolean bck) {
        // Any id other than nav_lib and nav_dtl gives the web screen, which is how 50 reaches it.
        Fragment f = id == R.id.nav_lib ? new FrgBrsLib_Data() : id == R.id.nav_dtl ? new FrgBrsItmDtl() : new FrgWeb();
        FragmentTransaction tr = getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, f);
        // Without this entry the back stack stays empty, so btnExitClick would finish the activity
        // instead of returning to the earlier screen.
        if (bck) tr.addToBackStack(null);
        tr.commit();
    }

    /**
     * Leaves the shown screen for the previous one, or finishes on the first screen.
     */
    public void btnExitClick(int i) {
        // The web screen frees its resources while it is still the shown fragment, before the pop
        // replaces it.
        if (shown() instanceof FrgWeb) {
            ((FrgWeb) shown()).free_res();
            web_frgm = false;
        }
        // popBackStackImmediate applies the pop at once, so shown() names the previous screen as
        // soon as this returns.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) getSupportFragmentManager().popBackStackImmediate();
        else finish();
    }

    @Override
    public void onBackPressed() {
        // The web screen decides first: when bck_pressed returns false it has used the key itself
        // (the tests show it going back in its page history), and the screen is left only when it
        // returns true.
        if (!(shown() instanceof FrgWeb) || ((FrgWeb) shown()).bck_pressed()) btnExitClick(1);
    }

    public void do_vibrate(int ms) {
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(ms);
    }

    public void play_snd(int snd) {
        MediaPlayer mp = MediaPlayer.create(this, snd);
        if (mp != null) {
            // Each call builds its own player and the player releases itself when its sound ends,
            // so overlapping calls do not share state.
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        }
    }

    public void Start_Get_Images() {
        // Starts nothing while a download is marked running, so repeated calls start one download
        // at most.
        if (!get_file_task_bck) new DownloadFileAsync_bck(this).execute();
    }

    /**
     * 7000: a fetch ended (arg1 status, arg2 type) and goes to the screen that waits for that
     * type; 71000: the background download ended. 72000 (download progress) is only logged.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "handleMessage: " + msg.what + "," + msg.arg1 + "," + msg.arg2);
            // May be null before the first screen is committed; the instanceof checks below then
            // match nothing.
            Fragment f = mAct.shown();
            if (msg.what == 7000) {
                if (msg.arg2 == 2 && f instanceof FrgBrsLib_Data) ((FrgBrsLib_Data) f).cntLoadEnd();
                if (msg.arg2 == 3 && f instanceof FrgBrsItmDtl) ((FrgBrsItmDtl) f).cntLoadEnd();
                if (msg.arg2 == 4 && f instanceof FrgWeb) ((FrgWeb) f).display_html();
            }
            // Acts whichever screen is shown, because the background belongs to the activity's
            // layout.
            if (msg.what == 71000) glb_anim.load_rnd_bck();
        }
    };

    public static void Snd_mHandlerMsg(int what, int arg1, int arg2) {
        // obtainMessage takes a pooled Message bound to mHandler, so a call from any thread is
        // handled on the main thread.
        mHandler.sendMessage(mHandler.obtainMessage(what, arg1, arg2));
    }
}
