/*
 * Fetches blog pages over HTTP with Jsoup on a background AsyncTask and turns each post body into
 * app data chosen by a numeric type: settings stored in preferences, list files written to private
 * storage, or page HTML put in MainActivity.sHtml and cached on disk. call_getWeb is the entry
 * point; it stores the Context in the static mCx, which the helpers and the task read, and uses
 * b_typ as a busy flag per type. The task builds a stamp from the post header and published text
 * and compares it with the stamp saved in preferences. Data is rewritten only when the stamp
 * differs or the target file is absent. Each outcome reaches MainActivity through Snd_mHandlerMsg
 * with code 7000, a status and the type.
 */
package galravel.arabia2;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Html;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import javax.net.ssl.SSLContext;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class glb_getWdata {

    static String TAG = "glb_getWdata";
    /**
     * Context from the latest call_getWeb; sGetPid, file_id2path and the task's file and
     * preference calls read it, so call_getWeb must have run before them.
     */
    static Context mCx;
    public static String sel_lib_nm = "";
    public static String sel_dtl_nm = "";
    public static String sel_dtl_url = "";
    public static String dtl_pst_id = "";
    public static String[] gmWebBlogData;
    /**
     * One busy flag per fetch type, so valid types are 0 to 9; a flag is set by call_getWeb and
     * cleared in onPostExecute.
     */
    public static boolean[] b_typ = new boolean[]{false, false, false, false, false, false, false, false, false, false};
    /**
     * Set true when a type 2 fetch finishes without an exception, whether or not the list file was
     * rewritten, and false when it fails.
     */
    public static boolean rd_lib_lst = false;
    public static boolean chk_cfg = false;
    /**
     * Within this class the static stamp is only logged; the task writes its own field of the same
     * name.
     */
    public static String new_pst_date = "0";
    /**
     * Holds the "libver" preference read by the latest type 2 fetch.
     */
    static String libver_old = "";
    static boolean bOnline = false;

    /**
     * url is the page to fetch and typ picks the branch in doInBackground. For types 3, 4 and 8,
     * id is both the preference key for the stamp and the base of the cache file name.
     */
    public static void call_getWeb(final Context cx, final int typ, final String url, final String id) {
        mCx = cx;
        bOnline = Globalvar.isOnline(mCx);
        Log.d(TAG, "call_getWeb typ:" + typ + "," + new_pst_date + ",buzzy:" + b_typ[typ] + ",bOnline=" + bOnline);

        if (!b_typ[typ] && bOnline) {
            Log.d(TAG, "Start.. :" + typ);
            // Marked busy at once, so a second call before the task starts is refused too.
            b_typ[typ] = true;
            // The thread pool lets fetches of different types run at once instead of queuing on
            // the default serial executor. The arguments are read back in doInBackground as
            // urls[0] url, urls[1] id and urls[2] the type as text.
            new GetBlogData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url, id, typ + ""});
        } else {
            Log.d(TAG, "typ:" + typ + ",,not online or buzyy :" + Arrays.toString(b_typ));
            if (typ == 4) {
                // For type 4 a refused fetch still shows the cached page; ReadTxt gives an empty
                // string when id.html does not exist.
                String inData = ReadTxt(mCx, id + ".html");
                MainActivity.sHtml = inData;
            }

            // Status -2 tells the handler the fetch was refused, either offline or already running
            // for this type.
            MainActivity.Snd_mHandlerMsg(7000, -2, typ);
        }
    }

    public static String[] sGetPid(String id) {
        // ReadTxt joins the file's lines with no separator and prefixes a viewport tag ending in
        // \r\n. The split therefore yields that tag first and the joined text after it, or a
        // single empty string when the file is absent.
        return ReadTxt(mCx, id).split("\n");
    }


    public static void chk_cfg(Context cx) {
        // Nothing in this class resets the flag, so the config fetch starts at most once until
        // other code sets chk_cfg back to false.
        if (chk_cfg == false) {
            chk_cfg = true;
            call_getWeb(cx, 1, cx.getString(R.string.cfg_url), "");
        }

    }

    /**
     * Returns the src of the first img inside the elements, or "" when there is none or selection
     * fails; later images are passed over by the b1stimg check.
     */
    private static String get1stimg(final Elements eElement, final String dirnm) {
        String ret_imgurl = "";
        boolean b1stimg = false;
        try {
            Log.d(TAG, "get1stimg Start");

            Elements eLmg = eElement.select("img");
            for (Element e : eLmg) {
                if (b1stimg == false) {
                    Log.d(TAG, "get1stimg e.attr(src) : " + e.attr("src"));
                    ret_imgurl = e.attr("src");
                    b1stimg = true;
                }
            }
        } catch (Exception err) {
            Log.e(TAG, "get1stimg err: " + err.toString());
        }
        return ret_imgurl;
    }


    private static String down_all_img2local(final Elements eElement, final String dirnm) {

        String ret_imgurl = eElement.html();
        Log.d(TAG, "down_all_img2local1: " + eElement.html());
        try {

            File img_dir = new File(glb_getWdata.mCx.getFilesDir() + "/" + dirnm + "/");
            Log.d(TAG, "down_all_img2local img_dir: " + img_dir.getAbsolutePath());
            if (!img_dir.exists()) {
                img_dir.mkdirs();
            }

            int i = 0;
            Log.d(TAG, "convert_imgUrl Start");
            String fullpath = glb_getWdata.mCx.getFilesDir().getAbsolutePath() + "/" + dirnm + "/";

            Elements eLmg = eElement.select("img");
            for (Element e : eLmg) {
                Log.d(TAG, "convert_imgUrl e.attr(src) : " + e.attr("src"));
                String imgUrl = e.attr("src");
                // The name is the text after the last '/'; with no slash lastIndexOf gives -1, so
                // the whole string is kept.
                String imgName = imgUrl.substring(imgUrl.lastIndexOf('/') + 1, imgUrl.length());
                String nw_imgName = i + getFileExtension(imgName);
                String nw_pth = "file://" + fullpath + nw_imgName;

                File m_file = new File(fullpath + imgName);
                if (!m_file.exists()) {
                    glb_DownloadFile1.call_DnwFile(mCx, imgUrl, fullpath, i);
                }
                e.attr("src", nw_pth);
                Log.d(TAG, " convert_imgUrl2 e.attr(src) : " + e.attr("src"));
                i++;
            }

            ret_imgurl = eElement.html();
            Log.d(TAG, "down_all_img2local: ");
            Log.d(TAG, "down_all_img2local2: " + eElement.html());
        } catch (Exception err) {
            Log.e(TAG, "convert_imgUrl err: " + err.toString());
        }
        return ret_imgurl;
    }


    public static void convertUrl(final Elements eElement, final String path) {
        // Each img src is replaced in place by a fixed host prefix plus the last path segment of
        // the old src; the caller's elements are changed and nothing is returned.
        Elements eLmg = eElement.select("img");
        for (Element e : eLmg) {
            Log.d(TAG, " e.attr(src) : " + e.attr("src"));
            String s = e.attr("src");
            e.attr("src", "http://HERE_IS_MY_DOMAIN.com/" + s.substring(s.lastIndexOf('/') + 1, s.length()));
            Log.d(TAG, " e.attr(src) : " + e.attr("src"));
        }
    }


    private static void chk_new_cfg_data(ArrayList<String> gmWeb) {
        // Only a line containing "lib_ver" has an effect here, and that effect is to log the
        // static stamp.
        for (int i = 0; i < gmWeb.size(); i++) {
            if (gmWeb.get(i).contains("lib_ver")) {
                Log.d(TAG, "new_pst_date : " + new_pst_date);

            } else if (gmWeb.get(i).contains("menu")) {
            } else if (gmWeb.get(i).contains("rdurl")) {
            }
        }
    }

    /**
     * Each line is split on "::" and fields 1 to 4 are kept, so "a :: b :: c :: d :: e" becomes
     * "b::c::d::e". A line with fewer than five fields throws inside the try and is skipped.
     * lib_list.txt is overwritten, and left empty when the list is empty.
     */
    private static void wrt_new_lib_data(ArrayList<String> gmWeb) {
        Log.d(TAG, "wrt_new_lib_data gmWeb.size(): " + gmWeb.size());
        String line = "";
        for (int i = 0; i < gmWeb.size(); i++) {
            try {
                String tem[] = gmWeb.get(i).split("::");
                line += tem[1].trim() + "::" +
                        tem[2].trim() + "::" +
                        tem[3].trim() + "::" +
                        tem[4].trim() +
                        "\n";
            } catch (Exception e) {
                Log.e(TAG, "wrt_new_lib_data err: " + e.toString());
            }
        }
        WriteTxt(mCx, "lib_list.txt", line);

    }

    /**
     * Like wrt_new_lib_data but keeps fields 0, 2, 3 and 4, dropping field 1, so "a::b::c::d::e"
     * becomes "a::c::d::e". The result is written to <lib_element_nm>.txt.
     */
    private static void wrt_new_item_dtl(String lib_element_nm, ArrayList<String> gmWeb) {
        Log.d(TAG, "wrt_new_item_dtl gmWeb.size(): " + gmWeb.size());
        String line = "";
        for (int i = 0; i < gmWeb.size(); i++) {

            Log.d(TAG, "i : " + i + ", " + gmWeb.get(i));
            try {
                String tem[] = gmWeb.get(i).split("::");
                line += tem[0].trim() + "::" +
                        tem[2].trim() + "::" +
                        tem[3].trim() + "::" +
                        tem[4].trim() +
                        "\n";
            } catch (Exception e) {
                Log.e(TAG, "wrt_new_item_dtl err: " + e.toString());
            }
        }
        WriteTxt(mCx, lib_element_nm + ".txt", line);

    }

    /**
     * Each "key::value" line becomes one preference, with both parts trimmed and any further
     * fields ignored. A line without "::" throws and is skipped, and a repeated key keeps the last
     * value.
     */
    private static void save_cfg(ArrayList<String> gmWeb) {
        Log.d(TAG, "save_cfg gmWeb.size(): " + gmWeb.size());
        for (int i = 0; i < gmWeb.size(); i++) {
            try {
                Log.d(TAG, "i : " + i + ", " + gmWeb.get(i));
                String tem[] = gmWeb.get(i).split("::");
                Globalvar.PutPref(mCx, tem[0].trim(), tem[1].trim());

            } catch (Exception e) {
                Log.e(TAG, "save_cfg err: " + e.toString());
            }
        }

    }

    /**
     * Line i fills submenu<i>_vs, _nm and _url from fields 0 to 2. i counts every list position,
     * so a skipped bad line leaves a gap in the numbering.
     */
    private static void save_cfg2(ArrayList<String> gmWeb) {
        Log.d(TAG, "save_cfg gmWeb.size(): " + gmWeb.size());
        for (int i = 0; i < gmWeb.size(); i++) {
            try {
                Log.d(TAG, "i : " + i + ", " + gmWeb.get(i));
                String tem[] = gmWeb.get(i).split("::");
                Globalvar.PutPref(mCx, "submenu" + i + "_vs", tem[0].trim());
                Globalvar.PutPref(mCx, "submenu" + i + "_nm", tem[1].trim());
                Globalvar.PutPref(mCx, "submenu" + i + "_url", tem[2].trim());

            } catch (Exception e) {
                Log.e(TAG, "save_cfg err: " + e.toString());
            }
        }

    }

    /**
     * One instance per fetch; fields hold that fetch's type, status and parsed lists, so parallel
     * fetches share none of them.
     */
    private static class GetBlogData extends AsyncTask<String, Void, String> {
        int qsTyp = 0;
        int dd = 0;
        int typ = 0;
        /**
         * 1 once work starts, 3 when a type 1 fetch saved new settings, and -1 after any
         * exception; onPostExecute forwards it to the handler.
         */
        int status = 0;
        int errCount = 0;
        // Each fetch keeps its own stamp, as fetches of other types run beside it.
        String new_pst_date = "0";
        ArrayList<String> gmWebBlogData_list = new ArrayList<String>();
        ArrayList<String> gmWebBlogData_list2 = new ArrayList<String>();

        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG + "_GetBlogData", "onPreExecute: ");
        }

        // Collects the lines between [s]/[e] into the first list and between [s1]/[e1] into the second
        private void GetList(String val) {
            // The end marker is tested before copying and the start marker after, so marker lines
            // are never copied. For example "[s]","a","","b","[e]" gives ["a","b"]; blank lines
            // are dropped, and a start with no end copies to the last line. Markers are matched
            // trimmed and without regard to case.
            String arr_ss[] = val.split("\n");
            Log.d(TAG, "GetList arr_ss :" + arr_ss.length);
            Log.d(TAG, "GetList arr_ss " + Arrays.toString(arr_ss));

            boolean copy_data = false;
            boolean copy_data2 = false;

            // Clearing the lists first makes each call start from an empty result.
            gmWebBlogData_list.clear();
            gmWebBlogData_list2.clear();
            try {
                for (int i = 0; i < arr_ss.length; i++) {
                    if (arr_ss[i].trim().equalsIgnoreCase("[e]")) {
                        copy_data = false;
                    }
                    if (copy_data == true && !arr_ss[i].trim().equalsIgnoreCase("")) {
                        gmWebBlogData_list.add(arr_ss[i].trim());
                        Log.d(TAG, "GetList:arr_ss[i] " + arr_ss[i].trim() + ", i:" + i);
                    }
                    if (arr_ss[i].trim().equalsIgnoreCase("[s]")) {
                        Log.d(TAG, "GetList: copy_data: " + i + " ," + arr_ss[i].trim());
                        copy_data = true;
                    }

                    if (arr_ss[i].trim().equalsIgnoreCase("[e1]")) {
                        copy_data2 = false;
                    }
                    if (copy_data2 == true && !arr_ss[i].trim().equalsIgnoreCase("")) {
                        // Lines for the second list are stored untrimmed; save_cfg2 trims each
                        // field when it splits them.
                        gmWebBlogData_list2.add(arr_ss[i]);
                    }
                    if (arr_ss[i].trim().equalsIgnoreCase("[s1]")) {
                        copy_data2 = true;
                    }


                }
                Log.d(TAG, "GetList: end " + gmWebBlogData_list.size());

            } catch (Exception e) {
                Log.e(TAG, "GetList err: " + e.toString());
            }

        }

        @Override
        protected String doInBackground(String... urls) {
            Log.d(TAG + "_GetBlogData", "doInBackground: " + Arrays.toString(urls));

            // The type index selects a slot in b_typ, which has ten entries, so typ must be 0 to
            // 9. call_getWeb sets the slot; it stays true until onPostExecute clears it, and
            // call_getWeb refuses a new fetch of that type while it is set.
            typ = Integer.parseInt(urls[2]);
            String sPst_Html = "";
            // Runs before connecting so the TLS provider is prepared; its failures are only logged
            // and the fetch goes on.
            initializeSSLContext(mCx);
            status = 1;
            String constHost = urls[0];

            try {
                Log.d(TAG + "_GetBlogData", "Jsoup : " + constHost + ",typ=" + urls[2]);
                // maxBodySize(0) lifts Jsoup's body size limit and the timeout is 60 seconds. An
                // HTTP error or timeout throws, which ends in status -1.
                Document doc = Jsoup.connect(constHost).header("Accept-Encoding", "gzip, deflate")
                        .userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:23.0) Gecko/20100101 Firefox/23.0")
                        .maxBodySize(0).timeout(60000).get();

                // first() returns null when the class is missing, and the NullPointerException
                // sends the fetch to status -1. The stamp is the header text, "_" and the
                // published text with all whitespace removed, so "A b" and "C d" give "Ab_Cd".
                new_pst_date = doc.getElementsByClass("post-header").first().text().trim();
                Elements eb2 = doc.getElementsByClass("published");
                Log.d(TAG + "_GetBlogData", "published : " + eb2.first().text().trim());
                new_pst_date += "_" + eb2.first().text().trim();
                new_pst_date = new_pst_date.replaceAll("\\s", "");


                Elements eBlgInfo = doc.getElementsByClass("post-body");
                Log.d(TAG + "_GetBlogData", "doInBackground info : " + eBlgInfo.html().toString());

                // Html.fromHtml turns the body into plain text so marker lines such as "[s]" stand
                // on their own lines for GetList.
                sPst_Html = Html.fromHtml(eBlgInfo.first().html()).toString();

                Log.d(TAG, "doInBackground: sPst_Html");
                Log.d(TAG, sPst_Html);
                GetList(sPst_Html);
                Log.d(TAG, "doInBackground: gmWebBlogData_list size " + gmWebBlogData_list.size());


                if (urls[2].equalsIgnoreCase("1")) {
                    String cfg_ver = Globalvar.GetPref(mCx, "cfg_ver");
                    Log.d(TAG, "cfg_ver :" + cfg_ver + ",typ=" + urls[2]);
                    // The stamp is saved before the settings; when it matches the stored one
                    // case-insensitively, nothing is saved and status stays 1.
                    if (!new_pst_date.equalsIgnoreCase(cfg_ver.trim())) {
                        Globalvar.PutPref(mCx, "cfg_ver", new_pst_date);
                        save_cfg(gmWebBlogData_list);
                        save_cfg2(gmWebBlogData_list2);
                        status = 3;
                    } else {
                        Log.d(TAG, " typ=1  no change ");
                    }
                }
                if (urls[2].equalsIgnoreCase("2")) {
                    libver_old = Globalvar.GetPref(mCx, "libver");
                    Log.d(TAG, "libver_old , new_pst_date : " + libver_old + " , " + new_pst_date + "  " + urls[2]);
                    String fname = mCx.getFilesDir() + "/" + "lib_list.txt";
                    File f1 = new File(fname);


                    // A missing lib_list.txt forces a rewrite even when the stamp is unchanged.
                    if (!new_pst_date.equalsIgnoreCase(libver_old.trim()) || (!f1.exists())) {
                        Log.d(TAG, "doInBackground: new_pst_date b_typ=2 " + f1.exists());
                        Globalvar.PutPref(mCx, "libver", new_pst_date);
                        wrt_new_lib_data(gmWebBlogData_list);

                    } else {
                        Log.d(TAG, " typ=2  no change ");
                    }
                }
                if (urls[2].equalsIgnoreCase("3")) {
                    // The id doubles as the preference key for this item's stamp and as the base
                    // of the <id>.txt file.
                    String pst_date = Globalvar.GetPref(mCx, urls[1]);

                    Log.d(TAG, "new_pst_date : " + new_pst_date);
                    Log.d(TAG, "pst_date : " + pst_date);
                    String fname = mCx.getFilesDir() + "/" + urls[1] + ".txt";
                    File f1 = new File(fname);
                    if (!new_pst_date.equalsIgnoreCase(pst_date.trim()) || (!f1.exists())) {
                        Globalvar.PutPref(mCx, urls[1], new_pst_date);
                        Log.d(TAG, "new  _item_dtl: " + gmWebBlogData_list.size());
                        ((MainActivity) mCx).play_snd(R.raw.b2);
                        wrt_new_item_dtl(urls[1], gmWebBlogData_list);
                    } else {
                        Log.d(TAG, " typ=3  no change ");
                    }
                }
                // sHtml first gets the raw body HTML. Both paths below then reload it through
                // ReadTxt, so it ends with the viewport prefix and lines joined. When the file was
                // missing and the stamp is unchanged, the second test passes after the write and
                // the file is read again.
                if (urls[2].equalsIgnoreCase("4")) {
                    MainActivity.sHtml = eBlgInfo.first().html();
                    String pg_date = Globalvar.GetPref(mCx, urls[1]);
                    Log.d(TAG, "date pg_date : " + pg_date);
                    Log.d(TAG, "date new_pst_date : " + new_pst_date);

                    String fname = mCx.getFilesDir() + "/" + urls[1] + ".html";
                    File f1 = new File(fname);
                    Log.d(TAG, "doInBackground: f1.exists():" + fname + " , " + f1.exists());
                    if (!new_pst_date.equalsIgnoreCase(pg_date.trim()) || (!f1.exists())) {
                        Globalvar.PutPref(mCx, urls[1], new_pst_date);
                        Log.d(TAG, "save to textfile ");
                        WriteTxt(mCx, urls[1] + ".html", MainActivity.sHtml);
                        MainActivity.sHtml = ReadTxt(mCx, urls[1] + ".html");

                    }

                    if (new_pst_date.equalsIgnoreCase(pg_date.trim()) && (f1.exists())) {
                        Log.d(TAG, "load text from file ");
                        MainActivity.sHtml = ReadTxt(mCx, urls[1] + ".html");
                    }

                }

                // Type 6 only hands the raw body HTML over, with no stamp check or caching.
                if (urls[2].equalsIgnoreCase("6")) {
                    MainActivity.sHtml = eBlgInfo.first().html();
                    Log.d(TAG, "urls[2] : " + urls[2] + ", ");
                }

                // Type 8 sets sHtml and updates only the stored stamp. The first image src is
                // computed and logged, and no file is written here.
                if (urls[2].equalsIgnoreCase("8")) {
                    MainActivity.sHtml = eBlgInfo.first().html();
                    String pg_date = Globalvar.GetPref(mCx, urls[1]);
                    Log.d(TAG, "date pg_date : " + pg_date);
                    Log.d(TAG, "date new_pst_date : " + new_pst_date);

                    String fname = file_id2path(urls[1]);
                    String s = get1stimg(eBlgInfo, urls[1]);
                    Log.d(TAG, "get1stimg: " + s);

                    File f1 = new File(fname);
                    if (!new_pst_date.equalsIgnoreCase(pg_date.trim()) || (!f1.exists())) {
                        Globalvar.PutPref(mCx, urls[1], new_pst_date);
                        Log.d(TAG, "save to textfile ");
                    }
                }


                if (typ == 2) {
                    rd_lib_lst = true;
                }


            } catch (Exception e) {
                Log.e(TAG + "_GetBlogData", "doInBackground err2:" + e.toString());
                if (typ == 2) {
                    rd_lib_lst = false;
                }
                status = -1;
            }
            // The return value is not used; the outcome travels in status.
            return "";
        }

        protected void onPostExecute(String result) {
            // Cleared before sending so the type can be fetched again even if the message send
            // throws.
            b_typ[typ] = false;
            Log.d(TAG, " onPostExecute:arg1,arg2:" + status + "," + typ);
            try {
                MainActivity.Snd_mHandlerMsg(7000, status, typ);
            } catch (Exception e) {
                Log.e(TAG, "" + e.toString());
            }


        }
    }


    private static String file_id2path(String fid) {
        // Same <filesDir>/<id>.html path that type 4 writes.
        return mCx.getFilesDir() + "/" + fid + ".html";
    }


    /**
     * getInstance only probes that TLSv1.2 exists, and the returned context is discarded.
     * installIfNeeded may update the security provider through Google Play services and can block,
     * so it belongs off the main thread, as doInBackground calls it. Every failure is logged and
     * ignored.
     */
    public static void initializeSSLContext(Context mContext) {
        try {
            SSLContext.getInstance("TLSv1.2");
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "initializeSSLContext err: " + e.toString());
        }
        try {
            ProviderInstaller.installIfNeeded(mContext.getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            Log.e(TAG, "initializeSSLContext err: " + e.toString());
        } catch (GooglePlayServicesNotAvailableException e) {
            Log.e(TAG, "initializeSSLContext err: " + e.toString());
        }
    }

    /**
     * lib_file_ext uses this on a whole path, so "x/é.mp3" becomes "x/.mp3" before the existence
     * check.
     */
    private static String cleanTextContent(String text) {
// strips off all non-ASCII characters
        text = text.replaceAll("[^\\x00-\\x7F]", "");
// erases the ASCII control characters except \r, \n and \t
        text = text.replaceAll("[\\p{Cntrl}&&[^\r\n\t]]", "");
// removes non-printable characters from Unicode
        text = text.replaceAll("\\p{C}", "");
        return text.trim();
    }

    /**
     * Lines are read as UTF-8 and joined with no separator, so lines "x" and "y" become "xy". When
     * the file exists the result is the viewport tag followed by that text; otherwise it is "".
     */
    public static String ReadTxt(Context context, String file) {
        Log.d(TAG, "ReadTxt : " + file);
        String ret = "";
        StringBuffer datax = new StringBuffer("");
        String fname = context.getFilesDir().getPath() + "/" + file;
        File f1 = new File(fname);

        try {
            FileInputStream fIn = context.openFileInput(file);
            BufferedReader buffreader = new BufferedReader(new InputStreamReader(fIn, "UTF-8"));

            String readString = buffreader.readLine();
            while (readString != null) {
                datax.append(readString);
                readString = buffreader.readLine();
            }
            buffreader.close();
        } catch (Exception e) {
            Log.e(TAG, "ReadTxt : " + e.toString());

        }
        // The prefix is added only for an existing file, so "" means no cached copy while an
        // existing empty file gives just the tag.
        if (f1.exists()) {
            String styleSheet = "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; maximum-scale=1.0; minimum-scale=1.0; user-scalable=0;\" />\r\n ";
            ret = styleSheet + datax.toString();
        }

        return ret;
    }


    /**
     * MODE_PRIVATE replaces any earlier content. The writer uses the platform default charset,
     * UTF-8 on Android, which matches ReadTxt. Errors are only logged.
     */
    public static void WriteTxt(Context context, String file, String txt) {
        Log.d(TAG, "WriteTxt : " + file + " ,txt: " + txt);
        try {
            FileOutputStream fOut = context.openFileOutput(file, Context.MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fOut);

            osw.write(txt);

            osw.close();
        } catch (Exception e) {

            Log.e(TAG, "WriteTxt : " + e.toString());
        }

    }

    /**
     * A missing file is first created holding "-", so callers get ["-"] rather than an empty list.
     * Lines are kept untrimmed, and a read error leaves the lines read so far.
     */
    public static ArrayList<String> ReadTxt2arr(Context context, String file) {
        ArrayList<String> aList = new ArrayList<String>();
        String fname = context.getFilesDir().getPath() + "/" + file;
        File f1 = new File(fname);
        Log.d(TAG, "ReadTxt2arr: " + fname + "," + f1.exists());
        if (!f1.exists()) {
            Log.d(TAG, "lib_flie not found,crt it : " + file);
            WriteTxt(context, file, "-");
        }

        Log.d(TAG, "ReadTxt2arr : " + file);

        try {
            File txtFile = new File(fname);
            Scanner sc = new Scanner(txtFile);
            while (sc.hasNextLine()) {
                String s = sc.nextLine();
                aList.add(s);
                Log.d(TAG, "ReadTxt2arr data: " + s);
            }
            sc.close();
        } catch (Exception e) {
            System.out.println("An error occurred.");
        }
        Log.d(TAG, "ReadTxt2arr text: " + aList);

        return aList;
    }

    /**
     * Builds <public Music dir>/<pckg_nm>/<dirnm>/<last URL segment> without checking or creating
     * anything.
     */
    public static String getFileName(String url, String dirnm) {
        String ret_file = "";
        String imgName = url.substring(url.lastIndexOf('/') + 1, url.length());
        ret_file = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MUSIC) + "/" + MainActivity.pckg_nm + "/" + dirnm + "/" + imgName;
        return ret_file;
    }

    /**
     * Same path as getFileName, but passed through cleanTextContent before File.exists, so
     * non-ASCII characters are removed first. Any exception gives false.
     */
    public static boolean lib_file_ext(final String url, final String dirnm) {
        boolean b_ret = false;

        try {
            String imgName = url.substring(url.lastIndexOf('/') + 1, url.length());
            String ret_file = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_MUSIC) + "/" + MainActivity.pckg_nm + "/" + dirnm + "/" + imgName;
            ret_file = cleanTextContent(ret_file);

            File f1 = new File(ret_file);

            Log.d(TAG, "lib_file_ext :" + ret_file + ",f1.exists():" + f1.exists());
            b_ret = f1.exists();
        } catch (Exception e) {
            Log.e(TAG, "lib_file_ext err" + e.toString());
        }

        return b_ret;
    }

    /**
     * Returns the text from the last dot, dot included, so "a.tar.gz" gives ".gz" and a name with
     * no dot gives "".
     */
    public static String getFileExtension(String fname) {
        String ret = "";
        int mid = fname.lastIndexOf(".");
        if (mid == -1) {
            return "";
        }
        ret = fname.substring(mid, fname.length());
        return ret;
    }


}
