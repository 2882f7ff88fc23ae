/*
 * Each test starts the app with Rig against the local BlogServer and follows one path: the config
 * post turned into prefs and skipped while its version stamp stays the same, what each library row
 * opens, how rows mark new, link and selected entries when views are reused, refresh fetching the
 * list again, the detail screen and its saved pages, and the offline fallback to saved files or a
 * message.
 */
package galravel.arabia2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The jobs that read the blog's posts, through the app as it starts, against the stand-in blog. */
@RunWith(RobolectricTestRunner.class)
public class BlogTest {

    @Test
    public void theConfigPostBecomesPrefsAndIsNotRedoneWhileItsStampStays() throws Exception {
        ConnectivityManager net = (ConnectivityManager) Rig.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // The first start runs offline; the second, with the saved network info restored, is the
        // one that reads the config.
        Rig.offline();
        Rig.start();
        shadowOf(net).setActiveNetworkInfo(online);
        MainActivity activity = Rig.start();
        Rig.rows(activity, FrgBrsLib_Data.class, 5);
        // The config is read in the background, so the test waits for its last pref to appear.
        Rig.waitFor(() -> Globalvar.GetPref(activity, "submenu1_url").equals("http://blog.example/p/about.html"));
        // cfg_ver keeps the post's stamp, which a later check compares against.
        assertEquals("Config_2026-12-0110:00", Globalvar.GetPref(activity, "cfg_ver"));
        assertEquals("Libraries_2026-12-0209:00", Globalvar.GetPref(activity, "libver"));
        assertEquals("12", Globalvar.GetPref(activity, "bck"));
        assertEquals("1", Globalvar.GetPref(activity, "submenu0_vs"));
        assertEquals("Blog", Globalvar.GetPref(activity, "submenu0_nm"));
        // A changed pref and a cleared chk_cfg make the check run again; with cfg_ver unchanged it
        // logs no change and leaves bck at "20", so prefs are rewritten only when the stamp
        // changes.
        Globalvar.PutPref(activity, "bck", "20");
        glb_getWdata.chk_cfg = false;
        glb_getWdata.chk_cfg(activity);
        Rig.waitFor(() -> Rig.logged("glb_getWdata", " typ=1  no change ") == 1);
        assertEquals("20", Globalvar.GetPref(activity, "bck"));
    }

    @Test
    public void libraryRowsOpenTheWebScreenTheStorePageOrTheDetailScreen() throws Exception {
        MainActivity activity = Rig.start();
        // Row 4 starts the store page for the app's own package.
        Rig.tap(Rig.rows(activity, FrgBrsLib_Data.class, 5), 4);
        assertEquals("market://details?id=galravel.arabia2", shadowOf(activity).getNextStartedActivity().getDataString());
        // Row 3 opens the web screen on the page saved as submenu1_url.
        Rig.tap(activity.shown(), 3);
        FrgWeb web = (FrgWeb) activity.shown();
        assertEquals("http://blog.example/p/about.html", shadowOf(web.mWebView).getLastLoadedUrl());
        // img_bck returns to the library list, on which row 0 opens the detail screen.
        activity.findViewById(R.id.img_bck).performClick();
        Rig.tap(Rig.rows(activity, FrgBrsLib_Data.class, 5), 0);
        assertTrue(activity.shown() instanceof FrgBrsItmDtl);
    }

    @Test
    public void rowsMarkUrlRowsTheNewItemAndTheSelection() throws Exception {
        // Set before the start so the list marks row 0 as new.
        Globalvar.PutPref(Rig.app(), "new_rss", "1");
        MainActivity activity = Rig.start();
        FrgBrsLib_Data list = Rig.rows(activity, FrgBrsLib_Data.class, 5);
        assertEquals(View.VISIBLE, Rig.row(list, 0).findViewById(R.id.img_fav).getVisibility());
        assertEquals(View.GONE, Rig.row(list, 1).findViewById(R.id.img_fav).getVisibility());
        assertEquals(activity.getColor(R.color.white), ((TextView) Rig.row(list, 2).findViewById(R.id.LbT1)).getCurrentTextColor());
        // Reusing row 0's view for row 1 must hide img_fav again, so getView resets each mark
        // rather than only setting it.
        View reused = list.bindingData.getView(1, Rig.row(list, 0), list.mlist);
        assertEquals(View.GONE, reused.findViewById(R.id.img_fav).getVisibility());
        // Reusing row 2's view for row 1 must restore the plain text colour and the usual card
        // background.
        reused = list.bindingData.getView(1, Rig.row(list, 2), list.mlist);
        assertEquals(activity.getColor(R.color.color_bTxt), ((TextView) reused.findViewById(R.id.LbT1)).getCurrentTextColor());
        assertEquals(Rig.row(list, 1).findViewById(R.id.crd).getBackground().getClass(), reused.findViewById(R.id.crd).getBackground().getClass());
        // The first row starts selected because Rig resets sel_id to 0.
        assertEquals(activity.getColor(R.color.sel_lib), color(Rig.row(list, 0)));
        // A tap moves the highlight from row 0 to the tapped row.
        Rig.tap(list, 4);
        assertEquals(activity.getColor(R.color.btn_grd1), color(Rig.row(list, 0)));
        assertEquals(activity.getColor(R.color.sel_lib), color(Rig.row(list, 4)));
    }

    static int color(View row) {
        return ((CardView) row.findViewById(R.id.crd)).getCardBackgroundColor().getDefaultColor();
    }

    @Test
    public void refreshFetchesTheListAgain() throws Exception {
        MainActivity activity = Rig.start();
        FrgBrsLib_Data list = Rig.rows(activity, FrgBrsLib_Data.class, 5);
        // The exact log line for a type-2 fetch of the list page; it appears once after the start.
        String fetch = "Jsoup : http://blog.example/p/libraries.html,typ=2";
        assertEquals(1, Rig.logged("glb_getWdata_GetBlogData", fetch));
        // Refresh replaces the list with a new instance, and that instance fetches again.
        activity.findViewById(R.id.img_ref).performClick();
        Rig.idle();
        assertTrue(activity.shown() instanceof FrgBrsLib_Data);
        assertNotSame(list, activity.shown());
        Rig.waitFor(() -> Rig.logged("glb_getWdata_GetBlogData", fetch) == 2);
    }

    @Test
    public void aLibraryShowsItsItemsAndAnItemItsPageWhichIsCached() throws Exception {
        MainActivity activity = Rig.start();
        Rig.tap(Rig.rows(activity, FrgBrsLib_Data.class, 5), 0);
        // The first library has two items.
        FrgBrsItmDtl items = Rig.rows(activity, FrgBrsItmDtl.class, 2);
        assertEquals("The second poem", ((TextView) Rig.row(items, 1).findViewById(R.id.LbT1)).getText().toString());
        assertEquals(View.INVISIBLE, Rig.row(items, 0).findViewById(R.id.img_del).getVisibility());
        // img_del shows when M_F is "1"; the value is put back to "0" afterwards so the later taps
        // see the row as it was.
        items.bindingData.DataColl.get(0).put("M_F", "1");
        assertEquals(View.VISIBLE, items.bindingData.getView(0, Rig.row(items, 1), items.mlist).findViewById(R.id.img_del).getVisibility());
        items.bindingData.DataColl.get(0).put("M_F", "0");
        Rig.tap(items, 1);
        FrgWeb web = (FrgWeb) activity.shown();
        // The page loads in the background, so the test waits for the WebView to get data.
        Rig.waitFor(() -> shadowOf(web.mWebView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web.mWebView).getLastLoadDataWithBaseURL().data.contains("The night is long"));
        // The page is saved under the item's last field plus ".html", the file the offline path
        // reads.
        assertTrue(new File(activity.getFilesDir(), "poem_2.html").exists());
    }

    @Test
    public void offlineEachScreenFallsBackToItsSavedFileOrItsMessage() throws Exception {
        Rig.offline();
        // Saved files in the layouts the fetches write: libraries as lib::name::url::key, and
        // items as number::title::url::key, read from key.txt.
        glb_getWdata.WriteTxt(Rig.app(), "lib_list.txt", "lib::Poetry::http://blog.example/2026/12/poetry.html::poetry\n"
                + "lib::Stories::http://blog.example/2026/12/stories.html::stories\n");
        glb_getWdata.WriteTxt(Rig.app(), "stories.txt", "1::The first story::http://blog.example/2026/12/story-1.html::story_1\n"
                + "2::The second story::http://blog.example/2026/12/story-2.html::story_2\n");
        glb_getWdata.WriteTxt(Rig.app(), "story_1.html", "<p>Once a merchant</p>");
        MainActivity activity = Rig.start();
        Rig.tap(Rig.rows(activity, FrgBrsLib_Data.class, 2), 0);
        // Poetry has no saved poetry.txt, so tapping it offline shows the network message.
        Rig.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activity.getString(R.string.s_open_net), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        activity.onBackPressed();
        Rig.tap(Rig.rows(activity, FrgBrsLib_Data.class, 2), 1);
        // story_1.html is saved, so the first story opens from that file.
        Rig.tap(Rig.rows(activity, FrgBrsItmDtl.class, 2), 0);
        FrgWeb web = (FrgWeb) activity.shown();
        assertTrue(shadowOf(web.mWebView).getLastLoadDataWithBaseURL().data.contains("Once a merchant"));
        activity.onBackPressed();
        Rig.tap(Rig.rows(activity, FrgBrsItmDtl.class, 2), 1);
        // The second story has no saved page, so the offline asset page loads.
        assertEquals("file:///android_asset/offline2.htm", shadowOf(((FrgWeb) activity.shown()).mWebView).getLastLoadedUrl());
    }
}
