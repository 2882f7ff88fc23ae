package galravel.arabia2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import blog.BlogServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start, not a test: launches MainActivity under Robolectric, its host here, against
 * the stand-in blog, and runs the main looper while the app's background work finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // Sends Android log calls to standard output.
        ShadowLog.stream = System.out;
        BlogServer.start();
        Robolectric.buildActivity(MainActivity.class).setup();
        // A thousand rounds of idle and a 10 ms sleep give background threads about ten seconds,
        // with each idle running what they posted.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
