/*
 * Robolectric tests of MainActivity as a whole: what the start leaves in place, how handler
 * messages reach only the screen that matches their type, and how the back key steps through web
 * history before leaving each screen.
 */
package galravel.arabia2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startPreparesTheDatabaseAndShowsTheLibraryList() throws Exception {
        MainActivity activity = Rig.start();
        assertTrue(activity.shown() instanceof FrgBrsLib_Data);
        // After the start, the database copy carries the version the app expects.
        assertEquals(Globalvar.db_ver, new DBHelper(activity).get_dbVer());
        // The static flag shows that the config check ran.
        assertTrue(glb_getWdata.chk_cfg);
        // The list of five libraries comes from the server that Rig starts.
        Rig.rows(activity, FrgBrsLib_Data.class, 5);
    }

    @Test
    public void aFetchEndOfType2ReloadsTheShownLibraryList() throws Exception {
        Rig.offline();
        MainActivity activity = Rig.start();
        // Offline, the list has no adapter yet, which count reports as -1.
        assertEquals(-1, Rig.count(activity.shown()));
        assertEquals(activity.getString(R.string.s_open_net), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Writes the saved list that a finished fetch would leave, holding one library.
        glb_getWdata.WriteTxt(activity, "lib_list.txt", "lib::Poetry::http://blog.example/2026/12/poetry.html::poetry\n");
        // Type 3 is meant for the detail screen, so the shown library list stays as it was.
        MainActivity.Snd_mHandlerMsg(7000, 1, 3);
        Rig.idle();
        assertEquals(-1, Rig.count(activity.shown()));
        // Type 2 matches the library list, which reloads and now shows the saved row.
        MainActivity.Snd_mHandlerMsg(7000, 1, 2);
        Rig.rows(activity, FrgBrsLib_Data.class, 1);
    }

    @Test
    public void backStepsThroughThePageHistoryThenLeavesEachScreen() throws Exception {
        MainActivity activity = Rig.start();
        // Row 3 of the library list opens the web screen with a back-stack entry.
        Rig.tap(Rig.rows(activity, FrgBrsLib_Data.class, 5), 3);
        FrgWeb web = (FrgWeb) activity.shown();
        // While the page can go back, the back key stays inside the web screen.
        shadowOf(web.mWebView).setCanGoBack(true);
        activity.onBackPressed();
        Rig.idle();
        assertEquals(1, shadowOf(web.mWebView).getGoBackInvocations());
        assertTrue(activity.shown() instanceof FrgWeb);
        shadowOf(web.mWebView).setCanGoBack(false);
        activity.onBackPressed();
        Rig.idle();
        assertTrue(activity.shown() instanceof FrgBrsLib_Data);
        // Leaving the web screen through btnExitClick cleared web_frgm.
        assertFalse(MainActivity.web_frgm);
        // The back stack is empty now, so the exit button finishes the activity.
        activity.findViewById(R.id.img_end).performClick();
        assertTrue(activity.isFinishing());
    }
}
