/*
 * One Robolectric test that calls each Globalvar helper on a started activity and checks the
 * intent it starts, the dialog it shows, the file it copies or the value it returns.
 */
package galravel.arabia2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GlobalvarTest {

    @Test
    public void helpersShareRateListMoreAppsShowMessagesAndCheckTheNetwork() throws Exception {
        MainActivity activity = Rig.start();
        Globalvar.show_google_play_apps(activity);
        // With activity checks off, the more-apps intent is recorded as it stands.
        assertEquals(activity.getString(R.string.cmp_url), shadowOf(activity).getNextStartedActivity().getDataString());
        // With checks on, only registered handlers resolve, so a chooser is registered and the
        // second call's chooser intent can start.
        shadowOf(activity.getApplication()).checkActivities(true);
        ComponentName chooser = new ComponentName("android", "Chooser");
        IntentFilter chooses = new IntentFilter(Intent.ACTION_CHOOSER);
        chooses.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(chooser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(chooser, chooses);
        Globalvar.show_google_play_apps(activity);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        // Checks are turned off again so the rate and share intents are recorded without handlers.
        shadowOf(activity.getApplication()).checkActivities(false);
        Globalvar.rate_app(activity, "galravel.arabia2");
        assertEquals("market://details?id=galravel.arabia2", shadowOf(activity).getNextStartedActivity().getDataString());
        Globalvar.share_ap(activity);
        // Share goes through a chooser, so its text sits in the wrapped EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.app_name) + "\nhttp://play.google.com/store/apps/details?id=galravel.arabia2",
                share.getStringExtra(Intent.EXTRA_TEXT));
        Globalvar.showMessage(activity, "", "Hello");
        assertEquals("Hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The start gave b_title1 a typeface other than the default.
        assertNotEquals(Typeface.DEFAULT, ((TextView) activity.findViewById(R.id.b_title1)).getTypeface());
        // A missing pref reads as an empty string.
        assertEquals("", Globalvar.GetPref(activity, "none"));
        Globalvar.copyFilesToSdCard(activity, "/copy");
        // The bundled assets are copied under the files directory at the given path.
        assertTrue(new File(activity.getFilesDir(), "copy/offline2.htm").exists());
        assertTrue(Globalvar.isOnline(activity));
        Rig.offline();
        assertFalse(Globalvar.isOnline(activity));
    }
}
