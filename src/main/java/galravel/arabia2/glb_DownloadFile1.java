/*
 * Fetches one remote file on a new thread each call and writes it under a numbered name. The call
 * returns at once with no result, so callers can't tell when the file is complete, and any failure
 * is only logged.
 */
package galravel.arabia2;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class glb_DownloadFile1 {
    static String TAG = "glb_DownloadFile1";

    /**
     * Downloads url in the background into folder + index + the url's extension, the name that
     * glb_getWdata points the post's img src at.
     */
    public static void call_DnwFile(Context cx, final String url, final String folder, final int index) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    InputStream in = new BufferedInputStream(new URL(url).openStream(), 512);
                    // The path is folder, then index, then the extension, joined as plain text;
                    // folder must end with a separator for the file to land inside it.
                    OutputStream out = new FileOutputStream(folder + index + glb_getWdata.getFileExtension(url));
                    byte[] buf = new byte[512];
                    int len;
                    while ((len = in.read(buf)) != -1) out.write(buf, 0, len);
                    out.close();
                    in.close();
                } catch (Exception e) {
                    Log.e(TAG, "call_DnwFile err: " + e.toString());
                }
            }
        }).start();
    }
}
