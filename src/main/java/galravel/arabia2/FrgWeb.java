/*
 * Hosts one WebView whose source LoadWebData picks from Globalvar.web_mode, and keeps a
 * pull-to-refresh spinner in step with loading. onViewCreated configures the WebView and its
 * client, then calls LoadWebData once; a swipe sets mode 4 and calls it again. Each load starts a
 * 60 s timer held in a static field shared by all instances. The spinner stops at whichever comes
 * first: onPageFinished, display_html, or timer expiry. Load errors swap in the bundled offline
 * asset, and onClick uses bck_pressed to walk back through history before asking the activity to
 * exit.
 */
package galravel.arabia2;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Shows one page in a WebView, with Globalvar.web_mode choosing the source. Mode 4 fetches through
 * call_getWeb, mode 6 shows a saved post HTML file, and any other value loads Globalvar.web_url.
 */
public class FrgWeb extends Fragment implements View.OnClickListener{
    private static String TAG="web_frag_";
    private static CountDownTimer myCountDownTimer =null;
    static String d_tag="FrgWeb";
    public static String post_title;
    private static Boolean getWebBuzzy = false;
    public static MainActivity mActivity;
    WebView mWebView;
    String mCurrentUrl;Button b1,btn3,bSnd;
    RelativeLayout ll;
    TextView txt_web_title;
    String mUrl="",sOffline;
    private SwipeRefreshLayout refreshLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() instanceof MainActivity)
            mActivity = (MainActivity) getActivity();
        return inflater.inflate(R.layout.activity_web, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated post_title: "+ post_title);
        MainActivity.web_frgm =true;
        ll=view.findViewById(R.id.parent_lay);
        Globalvar.overrideFonts(getContext(),ll);
        txt_web_title=view.findViewById(R.id.txt_web_title);
        Globalvar.SetChildrenClickLstner(this,ll);
        refreshLayout =view.findViewById(R.id.swiperefresh);mWebView=view.findViewById(R.id.webView1);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.d(TAG, "refreshLayout onRefresh: ");
                // Mode 4 routes the reload through call_getWeb instead of loading web_url
                // directly.
                Globalvar.web_mode = 4;mActivity.do_vibrate(30);
                LoadWebData();
            }
        });refreshLayout.setRefreshing(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        sOffline="file:///android_asset/offline2.htm";
        Log.d(TAG, "onViewCreated Globalvar.web_mode: "+Globalvar.web_mode);
        Log.d(TAG, "Globalvar.web_url:"+ Globalvar.web_url);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d(TAG, "onPageFinished: ");
                // Clears the cache after every finished page, then stops the spinner and the timer
                // so the 60 s fallback does not fire late.
                view.clearCache(true);
                refreshLayout.setRefreshing(false);
                cancel_CountDown_Timer();

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.d(TAG, "onReceivedError: "+description+", "+errorCode);
                // Any load error shows the offline asset and drops history, so back cannot return
                // to the failed page.
                mWebView.loadUrl(sOffline);
                mWebView.clearHistory();
            }

            public void onProgressChanged(WebView webView, int i) {
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // To stop backward -------------------------------------------------------------------------
                if (mCurrentUrl != null && url != null
                        && url.equals(mCurrentUrl)) {
                    mWebView.goBack();
                    return true; // means: intercepted by the application; stop normal loading
                }
                // Returning true after loadUrl keeps links inside this WebView; the URL is kept so
                // a repeat request for it goes back a page instead.
                view.loadUrl(url);
                mCurrentUrl = url;
                return true;
            }
        });
        LoadWebData();
    }

    /**
     * Clears cache and history first so each load starts fresh, and starts the 60 s timer, which
     * ticks every 3.7 s only to log.
     */
    private void LoadWebData() {
        Log.d(TAG, "LoadWebData: ");
        mWebView.clearCache(true);
        mWebView.clearHistory();
        start_CountDown_Timer(60000,3700,1);
        if (Globalvar.web_mode == 4) {
            glb_getWdata.call_getWeb(mActivity, 4, Globalvar.web_url,Globalvar.pst_pg_id);
        } else if (Globalvar.web_mode == 6) {
            Log.d(TAG, "onViewCreated: sHtml  Globalvar.pst_pg_id: "+Globalvar.pst_pg_id);
            display_html();
        } else {
            Log.d(TAG, "onViewCreated web_url: "+Globalvar.web_url);
            mWebView.loadUrl(Globalvar.web_url);
            txt_web_title.setText(post_title);
        }
    }

    /**
     * Returns false after stepping back one page with a 50 ms vibration, and true when there is no
     * history, which onClick takes as the signal to exit.
     */
    public boolean bck_pressed(){
        Log.d(TAG, "bck_pressed: ");
        if (mWebView.canGoBack()){
            mWebView.goBack();
            Vibrator v = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(50);
            return false;
        }else{
            return true;
        }
    }
    /**
     * Stops the shared timer and destroys the WebView; mWebView is null afterwards, so this must
     * be the last call that touches the page.
     */
    public void free_res(){
        cancel_CountDown_Timer();
        myCountDownTimer =null;
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearView();
        mWebView.destroy();
        mWebView =null;
    }
    @Override
    public void onClick(View view) {
        Log.d(TAG, "onClick: "+view.getId());
        if ((view.getId() == R.id.img_bck)) {
            Log.d(TAG, "onClick: img_bck ");
            if (bck_pressed()) mActivity.btnExitClick(1);
        }
    }
    /**
     * Cancels any earlier timer first, since the static field would otherwise lose track of it;
     * the spinner is shown as the timer starts and hidden by onFinish after tot_Tm ms.
     */
    void start_CountDown_Timer(int tot_Tm,int Tick_ms,int mode){
        Log.d(d_tag, "start_CountDown_Timer");
        cancel_CountDown_Timer();
        MainActivity.dcancel=false;
        myCountDownTimer = new CountDownTimer(tot_Tm, Tick_ms) {
            public void onTick(long millisUntilFinished) {
                Log.d(TAG, "onTick: "+millisUntilFinished+" , "+tot_Tm);
            }
            public void onFinish() {
                refreshLayout.setRefreshing(false);
            }
        };
        myCountDownTimer.start();refreshLayout.setRefreshing(true);
    }
    /**
     * Exceptions from cancel are logged and swallowed so the caller carries on.
     */
    public void cancel_CountDown_Timer() {
        try {
            if (myCountDownTimer!= null) {
                myCountDownTimer.cancel();
            }
        } catch(Exception ex) {
            Log.e("FrgWeb free_res", "cancel_CountDown_Timer:" + ex.toString());
        }
    }
    /**
     * Reads "<pst_pg_id>.html" from the app files, and blank content falls back to the offline
     * asset. web_mode is reset to 0, so the next load uses web_url unless the mode is set again.
     */
    public void display_html() {
        MainActivity.sHtml = glb_getWdata.ReadTxt(mActivity, Globalvar.pst_pg_id+".html");
        Log.d(TAG, "GetBlogData processFinish ss:"+MainActivity.sHtml);
        txt_web_title.setText(post_title);
        refreshLayout.setRefreshing(false);
        if (MainActivity.sHtml.trim().equalsIgnoreCase("")){
            mWebView.loadUrl(sOffline);
        }else {
            mWebView.loadDataWithBaseURL("", MainActivity.sHtml, "text/html", "UTF-8", "");
        }
        cancel_CountDown_Timer();Globalvar.web_mode=0;
    }
   }
