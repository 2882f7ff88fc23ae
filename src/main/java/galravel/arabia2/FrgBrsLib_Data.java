/*
 * Shows the library list saved in the app file lib_list.txt as a ListView, and sends a tapped row
 * to a web page, an app-rating link or a detail screen. When online with glb_getWdata.rd_lib_lst
 * false, onViewCreated starts a web download under a 60 s timer; otherwise it goes straight to
 * Reload_lst(1), and cntLoadEnd reloads once a download ends. Reload_lst runs LoadLst, which
 * parses the file into DataColl in the background and then signals mHandler. mHandler calls
 * show_list to build the adapter and then clears the static bind_lst flag, so only one load runs
 * at a time.
 */
package galravel.arabia2;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FrgBrsLib_Data extends Fragment implements View.OnClickListener{
    static String TAG="FrgBrsLib_Data";
    LinearLayout ll;CountDownTimer myCountDownTimer;
    MainActivity mActivity;
    TextView bt1,bt2;
    /**
     * Static, so these outlive this fragment instance; sel_id holds the tag of the last tapped
     * row's favourite image, and bind_lst is 1 while a LoadLst is in flight.
     */
    public static int sel_id=0,pos,bind_lst;
    Binder_lib_list bindingData;
    ListView mlist;RecyclerView rcy_list;
    LinearLayout lin_hd;
    private SwipeRefreshLayout swipeRefreshLayout;
    RefreshLayout mRefreshLayout;
    Parcelable lst_state=null;
    Boolean dcancel=false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG,"onCreateView ");
        if (getActivity() instanceof MainActivity)
            mActivity=(MainActivity)getActivity();
        return inflater.inflate(R.layout.brsw_lib_list, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll=view.findViewById(R.id.mn_ly);
        mlist=view.findViewById(R.id.ListView1);
        mRefreshLayout= view.findViewById(R.id.swiperefresh);
        mRefreshLayout.setFooterView(mActivity,mlist, R.layout.listview_footer);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               Log.d(TAG, "mRefreshLayout onRefresh: ");
                // Pull-to-refresh reuses the refresh-icon handler, passing the activity's img_ref
                // view so the switch in onClick matches it.
                onClick(mActivity.findViewById(R.id.img_ref));
            }
        });mRefreshLayout.setRefreshing(true);
        Globalvar.SetChildrenClickLstner(this,ll);

        bt1=view.findViewById(R.id.b_title1);bt2=view.findViewById(R.id.b_title2);
        FrgBrsItmDtl.sel_id=0;FrgBrsItmDtl.pos=0;
        Globalvar.overrideFonts(getContext(),ll);
        Log.d(TAG, "Globalvar.isOnline(mActivity):"+Globalvar.isOnline(mActivity)+","+
                glb_getWdata.rd_lib_lst);

        // Three cases: online with rd_lib_lst false downloads and meanwhile reads the file with
        // mode 0, leaving the timer running; online with rd_lib_lst true only reads the saved
        // file; offline reads the file if it exists, else asks the user to go online.
        if (Globalvar.isOnline(mActivity)){
            if (!glb_getWdata.rd_lib_lst) {
                glb_getWdata.call_getWeb(mActivity, 2,mActivity.getString(R.string.mn_link),"");
                // Caps the spinner at 60 s: if cntLoadEnd never comes, the timer's onFinish still
                // hides it.
                start_CountDown_Timer(60000,500,1);
                Reload_lst(0);
            }else {
                Reload_lst(1);
            }
        }else {
            String fnm=mActivity.getFilesDir().getPath()+"/lib_list.txt";
            File mfile=new File(fnm);
            Log.d(TAG, "onViewCreated: not online "+ mfile.exists());
            if(!mfile.exists()) {
                Log.d(TAG, "lib_flie not found");
                String msg=getString(R.string.s_open_net);
                Globalvar.showMessage(mActivity,"",msg);
            }else{
                Reload_lst(1);
            }
        }
        Log.d(TAG, "onViewCreated: end  mn_actv_ ");
    }
    /**
     * Redraws rows from the existing adapter without rebuilding it; does nothing until show_list
     * has created one.
     */
    public void RefList() {
        try {
            if (bindingData != null)
                bindingData.notifyDataSetChanged();
        }catch (Exception ex){
            Log.e(TAG, "RefList err:"+ex.toString());
        }
    }
    /**
     * End of a download: stops the timer and spinner, then rereads the freshly saved file with
     * mode 1.
     */
    public void cntLoadEnd() {
        Log.d(TAG, "cntLoadEnd: ");
        cancel_CountDown_Timer();
        dcancel=true;
        mRefreshLayout.setRefreshing(false);
        Reload_lst(1);
    }
    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick: ");
        switch (v.getId()){
            case R.id.img_end:
                mActivity.btnExitClick(1);
                break;
            case R.id.img_ref:
                mActivity. do_vibrate(30);
                // Clearing the flag makes onViewCreated take the download branch when nav_lib is
                // shown again.
                glb_getWdata.rd_lib_lst=false;
                Log.d(TAG, "onClick img_ref: "+ glb_getWdata.rd_lib_lst);
                mActivity.ShowFragment(R.id.nav_lib, true);
                break;
        }

    }
    /**
     * Any running timer is cancelled first so only one is live; onTick does nothing, so only
     * expiry matters. Example: (60000, 500, 1) hides the spinner after 60 s unless cancelled
     * earlier.
     */
    void start_CountDown_Timer(int tm,int intervl,int var_){
        cancel_CountDown_Timer();
        dcancel=false;
        myCountDownTimer = new CountDownTimer(tm, intervl) {
            public void onTick(long millisUntilFinished) {   }
            public void onFinish() {
                mRefreshLayout.setRefreshing(false);
            }
        };
        myCountDownTimer.start();
    }
    public void cancel_CountDown_Timer() {
        Log.d(TAG, "cancel_CountDown_Timer: ");
        mRefreshLayout.setRefreshing(false);
        dcancel=true;
        if (myCountDownTimer!= null) {
            myCountDownTimer.cancel();
        }
    }
    /**
     * One map per file line with keys M_ID, M_NM, M_URL and M_PID; each loadMenuArrayList call
     * replaces the whole list.
     */
    List<HashMap<String, String>> DataColl;
    private void loadMenuArrayList(){
        Log.d(TAG, "loadMenuArrayList");
        try {
            Log.d(TAG, "ReadTxt2arr:");
            List<String> LibList=glb_getWdata.ReadTxt2arr(mActivity,"lib_list.txt");
            Log.d(TAG, "UpdateLibList LibList.length:"+LibList.size());
            DataColl = new ArrayList<>();
            Log.d(TAG, "loadMenuArrayList:"+" LibList.get(j):"+LibList.get(0));
            for (int j = 0; j < LibList.size(); j++) {
                HashMap< String, String > map = new HashMap<>();
                // Field 0 is ignored: a line "a::Name::u::web_url" gives M_NM Name, M_URL u and
                // M_PID web_url, with M_ID the row index j.
                String[]arr_ss=LibList.get(j).split("::");
                Log.d(TAG, "loadMenuArrayList arr_ss: "+ Arrays.toString(arr_ss));
                map.put("M_ID", ""+(j));
                // A line with fewer than four fields throws here, and the catch below ends the
                // loop, so DataColl keeps only the rows parsed before it.
                map.put("M_NM",""+arr_ss[1]);
                map.put("M_URL",""+arr_ss[2]);
                map.put("M_PID",""+arr_ss[3]);
                DataColl.add(map);
            }
        } catch(Exception ex) {
            Log.e(TAG, "load_LevColl exception "+ex.toString());
        }
        Log.d(TAG, "load_LevColl end sz: "+DataColl.size()+"");
    }
    /**
     * Always builds a new adapter from DataColl. new_item0 is set to 1 only when the
     * new_rss pref is "1".
     */
    private void show_list(){
        bindingData = new Binder_lib_list(mActivity,DataColl);
        String s=Globalvar.GetPref(mActivity,"new_rss");
        if (s.trim().equalsIgnoreCase("1")){
            bindingData.new_item0=1;
        }
        try {
            mlist.setAdapter(bindingData);
        }catch (Exception e){
            Log.e(TAG, "mHandler 1"+e.toString());
        }
        mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                mActivity. do_vibrate(30);
                // Row data is read back from the row's views, not from DataColl: LbT1's text is
                // the name and its tag the URL, LbT2's text is the kind tested below, and
                // img_fav's tag is the row id.
                TextView txv=v.findViewById(R.id.LbT1);
                glb_getWdata.sel_lib_nm =txv.getText().toString();
                Log.d(TAG, "onItemClick:  glb_getWdata.sel_lib_nm "+glb_getWdata.sel_lib_nm);
                glb_getWdata.sel_dtl_url=txv.getTag().toString();
                Log.d(TAG, "onItemClick: "+glb_getWdata.sel_dtl_url);
                txv=v.findViewById(R.id.LbT2);
                glb_getWdata.dtl_pst_id=txv.getText().toString();
                ImageView iview=v.findViewById(R.id.img_fav);
                sel_id=Integer.parseInt(iview.getTag().toString().trim());
                bindingData.notifyDataSetChanged();

                // The kind picks the target, ignoring case: "web_url" opens the blog web screen,
                // "app_url" hands the URL to rate_app, and anything else opens the detail screen.
                if (glb_getWdata.dtl_pst_id.equalsIgnoreCase("web_url")){
                    // Opening a web row resets new_rss. Setting web_mode to 0 makes FrgWeb load
                    // web_url directly.
                    Globalvar.PutPref(mActivity, "new_rss", "0");
                    Globalvar.web_mode =0;
                    Globalvar.web_url=glb_getWdata.sel_dtl_url;
                    FrgWeb.post_title= glb_getWdata.sel_lib_nm;
                    Log.d(TAG, "onItemClick  web_url : "+glb_getWdata.sel_dtl_url);
                    mActivity.ShowFragment(R.id.nav_blog,true);
                }else  if (glb_getWdata.dtl_pst_id.equalsIgnoreCase("app_url")){
                    Log.d(TAG, "onItemClick  app_url : "+glb_getWdata.sel_dtl_url);
                    Globalvar.rate_app(mActivity,glb_getWdata.sel_dtl_url);
                }else{
                    Log.d(TAG, "onItemClick  detail content   ");
                    mActivity.ShowFragment(R.id.nav_dtl,true);
                }
            }
        });
        // The saved scroll position is applied once; clearing it keeps later rebuilds from jumping
        // back.
        if(lst_state != null){
            mlist.onRestoreInstanceState(lst_state);
            lst_state=null;
        }
        mRefreshLayout.setRefreshing(false);
        Log.d(TAG, "FrgBrsBookLevs");
    }
    /**
     * Shows the spinner and, when i_ is 1, cancels the timer. A new LoadLst starts only if
     * bind_lst is 0, so a call made while a load is in flight is dropped, not queued. i_ reaches
     * mHandler as msg.arg1.
     */
    public void Reload_lst(int i_) {
        Log.d(TAG, "FrgBrsLib_Data:"+ bind_lst+"Reload_lst:"+i_);
        mRefreshLayout.setRefreshing(true);
        if (i_==1) cancel_CountDown_Timer();
        if (bind_lst==0) {
            bind_lst=1;
            new LoadLst().execute(""+i_);
        }
    }
    private class LoadLst extends AsyncTask<String, Void, String> {
        int mode=0,lev=0,dd=0;
        int arg1=0,arg2 = 0;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            arg2=1;
            Log.d(TAG, "LoadLst : "+ bind_lst+" onPreExecute FrgBrsBooks");
        }
        protected String doInBackground(String... urls) {
            try { mode=Integer.parseInt(urls[0]);
                if(bind_lst==1) loadMenuArrayList();
            } catch(Exception ex) {
                Log.e(TAG, "LoadDbQs task Error dd:"+dd+" , "+ex.toString());
            }
            return "";
        }
        protected void onPostExecute(String dname) {
            try {
                Message msg = mHandler.obtainMessage();
                msg.what=4400;
                msg.arg2 = arg2;
                msg.arg1 = mode;
                // Mode 1 means the file is already final, so the timer is cancelled here as well.
                mHandler.sendMessage(msg);if(mode==1) cancel_CountDown_Timer();
            }catch (Exception er){ Log.e(TAG, "onPostExecute Error"+ er.toString());
            }
        }
    }
    /**
     * Only what 4400 does work: it shows the list, then resets bind_lst to 0 so the next
     * Reload_lst may start a load.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==4400) {
                Log.d(TAG, "mHandler 1handleMessage");
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        show_list();
                    }
                });
                bind_lst=0;
            }
            if (msg.arg1 == 2) {
                Log.d("mHandler 2", "handleMessage");
            }
        }
    };

}
