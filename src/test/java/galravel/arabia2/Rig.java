/*
 * Test helper shared by every test class. start brings up MainActivity after earlier background
 * work has ended and the statics are reset. The other methods drive Robolectric's main looper, the
 * network state, the log, and the two list screens.
 */
package galravel.arabia2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import blog.BlogServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Test helper: starts the app as the README's start does, against the stand-in blog. */
class Rig {
    /**
     * BlogServer is started only once for all tests in the run.
     */
    static boolean served;

    /**
     * Robolectric keeps the app's statics from test to test: once the last test's background work
     * has ended, they start as in a new process.
     */
    static MainActivity start() throws Exception {
        if (!served) served = BlogServer.start() != null;
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) Thread.sleep(10);
        idle();
        // The check and list flags are reset so the start fetches again, as a new process would.
        glb_getWdata.chk_cfg = false;
        glb_getWdata.rd_lib_lst = false;
        Arrays.fill(glb_getWdata.b_typ, false);
        FrgBrsLib_Data.bind_lst = FrgBrsLib_Data.sel_id = 0;
        FrgBrsItmDtl.bind_lst = FrgBrsItmDtl.sel_id = 0;
        MainActivity.get_file_task_bck = false;
        // setup takes the activity through create, start and resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the first fragment commit and anything else posted during the start.
        idle();
        return activity;
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void offline() {
        // A null active network is what the app reads as offline.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 20 seconds; each pass drains the main looper so results from background
        // threads are delivered.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(1);
        }
        // Fails the test if the condition never became true.
        assertTrue(done.getAsBoolean());
    }

    static long logged(String tag, String msg) {
        // Counts only lines whose message matches exactly.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(msg)).count();
    }

    /** Waits for the screen of type c to show n rows. */
    static <T extends Fragment> T rows(MainActivity activity, Class<T> c, int n) throws InterruptedException {
        waitFor(() -> c.isInstance(activity.shown()) && count(activity.shown()) == n);
        return c.cast(activity.shown());
    }

    static ListView list(Fragment f) {
        // Covers only the two list screens; any other fragment fails the cast to FrgBrsItmDtl.
        return f instanceof FrgBrsLib_Data ? ((FrgBrsLib_Data) f).mlist : ((FrgBrsItmDtl) f).mlist;
    }

    /** The rows the list shows, or -1 before it has any adapter. */
    static int count(Fragment f) {
        ListView list = list(f);
        // Footer views are subtracted so that only data rows are counted.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    static View row(Fragment f, int i) {
        // Builds a new view for row i from the adapter rather than taking the one on screen.
        return list(f).getAdapter().getView(i, null, list(f));
    }

    /** Taps row i of the list on the shown library or detail screen, as a user would. */
    static void tap(Fragment f, int i) {
        ListView list = list(f);
        View row = row(f, i);
        // The row id passed is 0; the screens act on the position.
        list.performItemClick(row, i, 0);
        // Runs the fragment transactions the click posted, so shown() names the new screen.
        idle();
    }
}
