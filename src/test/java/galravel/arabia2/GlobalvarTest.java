package galravel.arabia2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.widget.TextView;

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
        assertEquals(activity.getString(R.string.cmp_url), shadowOf(activity).getNextStartedActivity().getDataString());
        Globalvar.rate_app(activity, "galravel.arabia2");
        assertEquals("market://details?id=galravel.arabia2", shadowOf(activity).getNextStartedActivity().getDataString());
        Globalvar.share_ap(activity);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.app_name) + "\nhttp://play.google.com/store/apps/details?id=galravel.arabia2",
                share.getStringExtra(Intent.EXTRA_TEXT));
        Globalvar.showMessage(activity, "", "Hello");
        assertEquals("Hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNotEquals(Typeface.DEFAULT, ((TextView) activity.findViewById(R.id.b_title1)).getTypeface());
        assertEquals("", Globalvar.GetPref(activity, "none"));
        assertTrue(Globalvar.isOnline(activity));
        Rig.offline();
        assertFalse(Globalvar.isOnline(activity));
    }
}
