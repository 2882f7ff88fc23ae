/*
 * Holds process-wide static state for the app's screens, plus static helpers for views, files,
 * intents and preferences. CreateDbDir takes a short name from the package name, makes folders
 * under external storage, and stores the folder and database path in dwn_folder and
 * myDbFileFullName for later readers. Asset copying walks the asset tree recursively, making each
 * folder and copying each leaf file under the internal files directory. The view helpers recurse
 * through view groups to attach a click listener or a font. loadAnm must run before the animation
 * arrays are read, and mResources must be set before getAppNm is called.
 */
package galravel.arabia2;

import androidx.fragment.app.FragmentActivity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Every field and method is static, so values written by one screen are seen by every other screen
 * in the same process.
 */
public class Globalvar extends FragmentActivity {
    static   String  rd_nm="";
    public static String wrd_id ;
    public static int levLstShwtyp=0;
    public static String btn_sel ;
    static   String  pst_pg_id ="",cnt_txt1   ;
    public static Boolean dbCrt=false;
    public static String  wiz_txt1 ;
    public static int pgr_count,pgr_pos =1,rd_fav,itm_id,lst_pos=-1,btn_4ad_clk  ;
    /**
     * myDbFileFullName is assigned only in CreateDbDir, so it stays null until that method has
     * run.
     */
    public static String myDbFileFullName,DB_PATH1 ;
    public static ArrayList<String> mnu_cnt,dnt_cnt;
    public static String[]  menus_ids1;
    /**
     * Must be assigned before getAppNm is called, since that method reads it directly.
     */
    public static Resources mResources;
    public static String web_url ;
    public static Boolean to_day_ad=false;
    public static Cursor   dbhelper_rec;
    public static Boolean snd_=true;
    /**
     * Stays empty until CreateDbDir sets it to "ydev/" plus the short package name, which is
     * relative to the external storage root.
     */
    public static String dwn_folder ="";

    public  static   String cfgFile="wrd1_levels.dat";
    public static int adNo, adCycle ;
    public static  String DB_NAME = "ydev_app.db",quiz_tb_desc;
    public static int rdy2ShwAd;

    public static int wiz_chs=0 ,mnu_pos,word_lett,cur_lett=0,curQsId,menu_no;
    public static int ivar1,web_mode, ivar3;
    /**
     * Each slot holds null until loadAnm fills it.
     */
    public static Animation[] icon_anm_shw=new Animation[20],icon_anm_hide=new Animation[20];
    public static int scrollx,scrolly,web_ad ;
    public static String svar1,svar2 ;
    public static String ring_dir="/rings/Audio/";


    /**
     * Fills both arrays with horizontal slides, showing from -1000 px to 0 and hiding from 0 to
     * 1000 px. Durations grow with the index, for example 100 ms at index 0, 190 ms at index 1 and
     * 1810 ms at index 19, so icons animated in order arrive one after another. setFillAfter keeps
     * each view at its end position.
     */
    public static  void loadAnm(){
        Animation animate ;
        long anm_dur ;
        for(int ii=0;ii<icon_anm_shw.length;ii++) {
            animate = new TranslateAnimation(-1000, 0, 0, 0);
            animate.setFillAfter(true);
            anm_dur=100+ii*90;
            animate.setDuration(anm_dur);
            icon_anm_shw[ii]=animate;
            animate = new TranslateAnimation(0, 1000, 0, 0);
            animate.setFillAfter(true);
            animate.setDuration(anm_dur);
            icon_anm_hide[ii]=animate;
        }
    }

    /**
     * Recurses depth-first through the tree and gives the listener only to clickable leaf views. A
     * clickable ViewGroup is walked but never gets the listener itself.
     */
    public static void SetChildrenClickLstner(View.OnClickListener vc, ViewGroup root){
        for(int i=0; i < root.getChildCount(); i++){
            View  vv=	root.getChildAt(i);
            if (vv instanceof ViewGroup) {

                SetChildrenClickLstner(vc, (ViewGroup)vv);
            }else if (vv !=null){
                if(vv.isClickable())	{	vv.setOnClickListener(vc);	}

            }

        }
    }

    /**
     * Returns "Er" when the package lookup throws NameNotFoundException.
     */
    public static String getSoftwareVersion(Context context){
        String versionName="Er";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException eee) { }
        return versionName;
    }


    /**
     * Encodes org with the charset named by destn_cnverted, then decodes those bytes as
     * srce_cnverted, which reinterprets text read with the wrong charset. An unknown charset name
     * gives a string starting "ERR-" instead of an exception.
     */
    public static String StrCnvrt(String org, String srce_cnverted, String destn_cnverted){
        String out_str;
        try	{	out_str= new String(org.getBytes(destn_cnverted),srce_cnverted );		}
        catch(UnsupportedEncodingException eer){ out_str="ERR-"+eer.toString(); }
        return out_str;
    }

    public static String CreateDbDir(Context context) {

        String[] pkgs = null;
        Log.i("getAppShortNm Start","==== ");
        try{
            pkgs = context.getPackageName().split("\\.");
        }catch (Exception r){   }
        // Takes the third dot-separated segment of the package name, so a package "x.y.words"
        // gives dwn_folder "ydev/words" and a database path ending "/ydev/words/ydev_app.db". A
        // package name with fewer than three segments makes this index throw.
        String short_nm = pkgs[2] ;

        // The assignment inside the argument must come first, because the next two lines and the
        // database path read the new dwn_folder.
        Globalvar.MkDirExtrnl(Globalvar.dwn_folder = "ydev/"+short_nm);
        Globalvar.MkDirExtrnl(Globalvar.dwn_folder+"/images");
        Globalvar.MkDirExtrnl("ydev2") ;
        Globalvar.myDbFileFullName = Environment.getExternalStorageDirectory()	+ "/"+Globalvar.dwn_folder + "/"+Globalvar.DB_NAME;
        return short_nm;
    }

    public static String getAppShortNm1(Context context) {

        String[] pkgs = null;
        try{
            pkgs = context.getPackageName().split("\\.");
        }catch (Exception r){   }

        // Same third-segment rule as CreateDbDir, but with no folders made and no state changed.
        return pkgs[2];
    }

    /**
     * Moves a file by copying it in 1024-byte chunks and then deleting the source. IOExceptions
     * reach the caller, and the nested finally blocks close the output before the input.
     */
    public static void CopyFromTmp2Images(Context context, String srcPath, String dstPath) throws IOException {
        File file_j = new File( srcPath );
        File file_w = new File(dstPath);
        InputStream istr= new FileInputStream(file_j);
        try {

            OutputStream ostr= new FileOutputStream(file_w);
            try {
                byte[] buffer = new byte[1024];
                int read ;
                while ((read = istr.read(buffer)) > 0) {ostr.write(buffer, 0, read);}
            }
            finally {
                ostr.close();
            }
        }
        finally {
            istr.close();
        }
        // Reached only after a complete copy, so a failed copy keeps its source file.
        file_j.delete();
    }

    /**
     * The folder is resolved under the external storage root. The result of mkdirs is not checked,
     * so true means only that the folder already existed or that no exception was thrown.
     */
    public static Boolean MkDirExtrnl(String strFolder) {
        Log.e("MkDirExtrnl 1", ""+strFolder);
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + strFolder );
        if (!file.exists())	        try{	        	Log.e("MkDirExtrnl not exst", file.getAbsolutePath()+":"+ file.exists());
            file.mkdirs();
            Log.e("MkDirExtrnl 2", file.getAbsolutePath()+":"+ file.exists());
            return true;
        }    catch (Exception ee){
            Log.e("MkDirExtrnl Error", ""+ee.toString()+"  : "+strFolder);
            return false;
        }
        else {
            Log.e("MkDirExtrnl Exxit ", "  : "+strFolder);
            return true;
        }
    }

    /**
     * Both branches read the same app_name resource, so the result does not depend on the locale.
     */
    public static String getAppNm(){
        String tmp="";
        if(  Locale.getDefault().getLanguage().toString().equalsIgnoreCase("ar") ){
            tmp=mResources.getString(R.string.app_name) ;
        }else {	tmp=mResources.getString(R.string.app_name) ;	}
        Log.i("getAppNm","ss= "+tmp);
        return tmp;
    }


    public static void showMessage(Context context, String titl, String msg){

        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // Setting Dialog Title
        alertDialog.setTitle(titl);
        // Setting Dialog Message
        alertDialog.setMessage(msg);
        // Setting OK Button
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            // The empty listener still adds an OK button, and clicking it dismisses the dialog by
            // AlertDialog's default behaviour.
            public void onClick(DialogInterface dialog, int which) { }	});
        // Showing Alert Message
        alertDialog.setIcon(R.drawable.ic_launcher );
        alertDialog.show();
    }

    public static  void expand(final View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();
        // Starting at 1 px lets the view grow from nearly nothing once it is made visible.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation()	        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t){
                // Heights scale linearly with time, and the last frame switches to WRAP_CONTENT so
                // later content changes still resize the view. At half time a 300 px target is 150
                // px tall.
                v.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int)(targetHeight * interpolatedTime);
                v.requestLayout();
            }
            @Override
            public boolean willChangeBounds() { return true;		}		};
            // Expansion speed of 1dp/ms
            a.setDuration((int)(targetHeight / v.getContext().getResources().getDisplayMetrics().density));
            v.startAnimation(a);    }

    public static  void collapse(final View v) {
        // Uses the height from the last measure pass, so the view should already be laid out.
        final int initialHeight = v.getMeasuredHeight();
        Animation a = new Animation()	        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t)		            {
                // The final frame hides the view with GONE instead of setting its height to 0.
                if(interpolatedTime == 1){	                    v.setVisibility(View.GONE);	                }
                else{		                    v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    v.requestLayout();			                }		            }
            @Override
            public boolean willChangeBounds() {		                return true;		            }		        };
            // Collapse speed of 1dp/ms
            a.setDuration((int)(initialHeight / v.getContext().getResources().getDisplayMetrics().density));
            v.startAnimation(a);
    }

    public static void delfile(Context context, String file_nm){
        // The name is appended with no separator, so file_nm must start with "/", as in
        // "/cfg.dat".
        new File(context.getFilesDir() + file_nm).delete();
    }

    /**
     * Each recursion level has its own try, so a failure on one TextView is logged there and its
     * siblings are still handled. Buttons and other TextView subclasses get the font too, and a
     * new Typeface is loaded for every TextView.
     */
    public static   void  overrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {    View child = vg.getChildAt(i);   overrideFonts(context, child);  }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets()  , "fonts/Hacen_Sahafa.ttf"   ));
            }	        } catch (Exception e) { Log.d("Globalvar overrideFonts", e.toString());    }}

    public static void show_google_play_apps(Context context){

        // Opens the URL from the cmp_url string resource. If no activity handles it, the same
        // intent is retried through a chooser.
        try { context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse( context.getString(R.string.cmp_url) )));
        } catch (ActivityNotFoundException anfe) {          context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(  context.getString(R.string.cmp_url)   )), null));     }
    }

    public static void share_ap(Context context){
        try{
            Intent shareIntent = new Intent(Intent.ACTION_SEND);

            shareIntent.setType("text/plain");

            shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            // The shared text is the app name, a newline, then the store page link built from this
            // package's name.
            String strng=context.getString(R.string.app_name)+"\n";
            shareIntent.putExtra(Intent.EXTRA_TEXT, strng +"http://play.google.com/store/apps/details?id="+context.getPackageName());
            context.startActivity(Intent.createChooser(shareIntent, "choose one"));
        }catch(Exception ee){  }
    }

    public static void rate_app(Context context, String pkg_nm){
        // Tries the market scheme first and falls back to the store's web page when no app handles
        // it.
        Uri uri = Uri.parse("market://details?id="+pkg_nm);
        Intent browser=new Intent(Intent.ACTION_VIEW, uri);
        try	{	context.startActivity(browser);}
        catch (ActivityNotFoundException e)	{	context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse( "http://play.google.com/store/apps/details?id="+pkg_nm )));}
    }

    private static void createDirectory(String aPath)	    {
        try{
            File file=new File(aPath);
            Log.i ("createDirectory 11","copyFileOrDir() "+aPath+" : "+file.exists());
            // mkdirs also creates any missing parent folders in the path.
            if (!file.exists()){	new File(aPath).mkdirs();	}
        } catch (Exception ee)	{ Log.e("createDirectory 11","I/O Exception", ee); }
    }

    /**
     * Starts the walk at the asset root. Targets go under getFilesDir()+mdir, so mdir should start
     * with "/".
     */
    public static void copyFilesToSdCard(Context context, String mdir)	    {
        copyFileOrDirFromAssest("", context, mdir);
    }

    public static void  copyFileOrDirFromAssest(String path, Context context, String nn) {
        AssetManager assetManager = context.getAssets();
        String assets[];
        try	        {
            assets = assetManager.list(path);
            // A plain asset file (no children) is copied; a folder is made and walked.
            if (assets.length == 0)	 copyFile(context, path,context.getFilesDir()+nn+"/");
            else { createDirectory(context.getFilesDir()+nn+"/"+path);
                // The child path is built relative to the asset root. With nn "/x", the asset
                // "fonts/a.ttf" is written to filesDir/x/fonts/a.ttf after the folder
                // filesDir/x/fonts is made.
                for (String a : assets) copyFileOrDirFromAssest(path.equals("") ? a : path+"/"+a, context, nn); }
        } catch (IOException ex)	        {
            Log.e("copyFileOrDirFromAssest", ex.toString() );	        } 	    }

    /**
     * Writes to outDir plus the asset path. Errors are only logged, so a failed copy can leave a
     * partial or missing file without telling the caller.
     */
    private static void copyFile(Context context, String filename, String outDir)	    {
        AssetManager assetManager = context.getAssets();
        InputStream in = null; String newFileName=null;
        OutputStream out = null;
        try	{

            Log.d ("copyFile","copyFile() " +filename);
            in = assetManager.open(filename);
            newFileName = outDir + filename;
            Log.d ("copyFile","out " +newFileName);
            out = new FileOutputStream(newFileName);
            byte[] buffer = new byte[1024];int read;
            while ((read = in.read(buffer)) != -1)
            {out.write(buffer, 0, read);}
            in.close();
            out.flush();
            out.close();
        }	        catch (Exception ee)	        {Log.e("copyFile","Exception newFileName "+newFileName); Log.e("copyFile","Exception err "+ee.toString())
        ;	        }
        // Closes what an error left open; closing again after a complete copy does nothing.
        finally { try { if (in != null) in.close(); if (out != null) out.close(); } catch (IOException ee) { } }	    }

    /**
     * Both branches apply the same test, so the result is true exactly when an active network
     * exists and is connected or connecting.
     */
    public static boolean isOnline(Context context){ boolean tr=false;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);

        if (wifi.isWifiEnabled()){ if (netInfo != null && netInfo.isConnectedOrConnecting()) {   tr= true; } }
        else{     if (netInfo != null && netInfo.isConnectedOrConnecting()) {    tr=	 true;   }}
        return tr;
    }

    static int db_ver=2;

    public static String GetPref(Context context, String key){
        // Reads the private preferences file named after the package, which is the same file
        // PutPref writes. A missing key returns an empty string.
        SharedPreferences prefs = context.getSharedPreferences(	        context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    public static void PutPref(Context context, String key, String _val){
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, _val);
        // commit writes synchronously, so a following GetPref sees the new value.
        editor.commit();
    }
}
