/*
 * Shows a list of detail entries for the post chosen through glb_getWdata. On view creation it
 * requests a web fetch with a one-minute timer. When cntLoadEnd is called, Reload_lst starts
 * LoadLst, which parses the saved text file for dtl_pst_id off the main thread and posts message
 * 4400 with the entry count. The handler then binds the list or shows a network message. The
 * static bind_lst flag keeps a second LoadLst from starting while one is pending. Tapping an entry
 * stores its URL, title and ids in static globals and opens fragment 50.
 */
package galravel.arabia2;

import android.app.ProgressDialog;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//#################
public class FrgBrsItmDtl extends Fragment implements View.OnClickListener{
	CountDownTimer myCountDownTimer;
	LinearLayout ll;
	MainActivity mActivity;
	ImageView img1,img2;
	ListView mlist;
	Binder_itm_dtl bindingData ;
	List<HashMap<String, String>> DataColl;
	static String TAG = "FrgBrsItmDtl";
	/**
	 * These are static, so they outlive the fragment instance; show_list reuses pos to reselect
	 * the last tapped row.
	 */
	static public int pos,sel_id,rld_typ;
	/**
	 * Reload_lst sets it to 1 before LoadLst starts, and only the 4400 handler sets it back to 0.
	 */
	static public int bind_lst ; // 0:ready, 1: after fill data set0
	//###############
	TextView bt1,bt2;
	Button btn1,btn2;
	RecyclerView rcy_list;
	RefreshLayout mRefreshLayout;
	//#################
	Parcelable lst_state =null;
	/**
	 * Set true when the timer is cancelled or finishes and false when a load or timer starts; here
	 * it is only logged.
	 */
	Boolean dcancel=false;
	//#################
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView ");
		// If the host is not a MainActivity, mActivity stays null.
		if (getActivity() instanceof MainActivity) mActivity = (MainActivity) getActivity();
		return inflater.inflate(R.layout.brsw_itm_dtl, container, false);
	}
	//#################
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.d(TAG, "onViewCreated glb_getWdata.sel_lib_nm:"+glb_getWdata.sel_lib_nm);

		MainActivity.dialog=new ProgressDialog(mActivity);

		ll=view.findViewById(R.id.mn_ly);
		Globalvar.overrideFonts(getContext(), ll);
		mRefreshLayout=view.findViewById(R.id.swiperefresh);

		Globalvar.SetChildrenClickLstner(this , ll);

		mlist=view.findViewById(R.id.ListView1);
		// Add a footer view to the list
		mRefreshLayout.setFooterView(mActivity,mlist,R.layout.listview_footer);

		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.d(TAG, "mRefreshLayout onRefresh: ");
				mActivity.do_vibrate(30);
				LoadWebData();
			} //onRfrsh
		});//Refresh *
		//##########
		mRefreshLayout.setRefreshing(true); //**
		bt1=view.findViewById(R.id.b_title1);
		bt1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d(TAG, "b_title1 onClick: ");
				mRefreshLayout.setRefreshing(false);
			}
		});

		bt2=view.findViewById(R.id.b_title2);
		bt2.setText(glb_getWdata .sel_lib_nm);
		Log.d(TAG, "onViewCreated: bt2:"+bt2.getText().toString());


		// Cleared here and set again from the tapped row's LbT1 text in show_list.
		FrgWeb.post_title="";
		Log.d(TAG, "onCreateView Dtl Globalvar.isOnline(mActivity):"+Globalvar.isOnline(mActivity));
		LoadWebData();
	}//view created
	//#################
	private  void LoadWebData(){
		Log.d(TAG, "LoadWebData: " + glb_getWdata .dtl_pst_id);
		dcancel=false;
		if (Globalvar.isOnline(mActivity) ) {
			// Only when online: a 60 s timer ticking every 3.8 s (about 15 ticks) whose finish
			// stops the spinner if it has not been cancelled first.
			start_CountDown_Timer(1000 * 60, 3800, 1);
		}
		// The fetch is requested even when offline, as request type 3 with the detail URL and post
		// id.
		glb_getWdata.call_getWeb(mActivity, 3, glb_getWdata.sel_dtl_url,glb_getWdata .dtl_pst_id);
	} //LoadWebData

	//#################
	public void  cntLoadEnd (){
		Log.d(TAG, "cntLoadEnd: "+glb_getWdata .dtl_pst_id);
		cancel_CountDown_Timer();
		dcancel=true;
		mRefreshLayout.setRefreshing(false);
		// Passing 1 also makes Reload_lst cancel the timer, which was just cancelled above.
		Reload_lst(1);
	}//cntLoadEnd
	//#################
	private  Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			if(msg.what == 4400) {// task LoadLst end ,tot_rec
				Log.d(TAG, "handleMessage 4400: task LoadLst end ,tot_rec  arg1= "+msg.arg1+", dcancel: "+dcancel);

				mRefreshLayout.setRefreshing(false);


				// Load_SavedData returns -1 on any error, including an empty file, so both 0 and
				// -1 take the network message branch.
				if (msg.arg1  > 0  ) { //normal
					show_list();
				}//msg.arg1 >0
				else{
					Globalvar.showMessage(mActivity,"",getString(R.string.s_open_net));

				}
				//
				bind_lst=0; //ready to trig LoadLst AsyncTask

			}
			//#######
			if(msg.arg1 == 2) {
				Log.d(TAG, "handleMessage arg2");

			}
			//#############
		}//handleMessage

	}; //mHandler
	//####################################################
	@Override
	public void onClick(View v) {
		Log.d(TAG, "onClick: ");
		if (v.getId()==R.id.img_bck){
			mActivity.btnExitClick(1);
		}
	} //onClick
	//###################
	void start_CountDown_Timer(int tot_Tm,int interval,int timer_function) {
		Log.d(TAG, "start_CountDown_Timer: ");
		// Cancelling first keeps a single timer alive; calling again restarts the full period.
		cancel_CountDown_Timer();

		myCountDownTimer = new CountDownTimer(tot_Tm,interval) {
			public void onTick(long millisUntilFinished) {
				Log.d(TAG, "onTick: " + millisUntilFinished  +" , "+ tot_Tm);
			}

			public void onFinish() {
				if (timer_function==1) {
					dcancel=true;
					mRefreshLayout.setRefreshing(false);
				}

			}
		};
		myCountDownTimer.start();
		// Reset after start() because the cancel call above left it true.
		dcancel=false;
	}
	//###################
	public void cancel_CountDown_Timer(){
		Log.d(TAG, "cancel_CountDown_Timer: ");
		dcancel=true;
		if (myCountDownTimer!=null) myCountDownTimer.cancel();
	}
	//###################
	private  int Load_SavedData(){
		Log.d(TAG, "load_DtlData "+glb_getWdata .dtl_pst_id);
		int tot_elem=0;

		try{

			Log.d(TAG, "Load_SavedData: "+glb_getWdata .dtl_pst_id+".txt");
			List<String> lst_ =glb_getWdata .ReadTxt2arr(mActivity , glb_getWdata .dtl_pst_id+".txt");
			// On an empty file get(0) throws, so the method returns -1 rather than 0.
			Log.d(TAG, "Load_SavedData.get(0):"+lst_.get(0)+", sz :"+lst_.size());
			DataColl = new ArrayList<>();
			for (int i=0;i<lst_.size();i++) {
				HashMap<String, String> map = new HashMap<>();
				String[] tmp_str=lst_.get(i).split("::");

				map.put("M_ID", ""+i);
				map.put("M_NM", tmp_str[1]);
				map.put("M_URL", tmp_str[2]);
				map.put("M_FNM", tmp_str[3]);
				map.put("M_F", "0");

				DataColl.add(map);

			}
			tot_elem=DataColl.size();
			//######################

		} catch (Exception e) {
			Log.e(TAG, e.toString()+" ,Load_SavedData");
			// A line with fewer than four fields also lands here; DataColl keeps the rows parsed
			// so far, but -1 stops the handler from showing them.
			tot_elem=-1; //err
		}
		return tot_elem;
	} //Load_SavedData
	//##############
	private  void show_list(){
		// A new adapter is built on each call from the DataColl that Load_SavedData filled.
		bindingData = new Binder_itm_dtl(mActivity, this, DataColl);
		try {
			mlist.setAdapter(bindingData);
		} catch (Exception e) {
			Log.e(TAG, "show_list err" + e.toString());
		}
		// OnClicklistener
		mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
				mActivity.do_vibrate(30);
				pos =position;
				TextView LbT1 = view.findViewById(R.id.LbT1);
				FrgWeb.post_title=LbT1.getText().toString() ;

				// The row's LbT1 tag holds the page URL; '?m=1' is appended before it is stored in
				// Globalvar.web_url.
				Globalvar.web_url=LbT1.getTag().toString()+"?m=1";

				TextView LbT2 = view.findViewById(R.id.LbT2);
				Globalvar.pst_pg_id=LbT2.getText().toString();
				ImageView FimgV = view.findViewById(R.id.img_del);
				// The img_del tag must hold an integer string; trim strips surrounding spaces
				// before parsing.
				sel_id=Integer.parseInt(FimgV.getTag().toString().trim());//current id
				bindingData.notifyDataSetChanged();
				Log.d(TAG, "onItemClick: "+Globalvar.web_url+","+Globalvar.pst_pg_id);


				Globalvar.web_mode=4;  //inner frg1 here
				mActivity.ShowFragment(50,true);

			}
		});
		//##################
		if (lst_state!=null) {
			mlist.onRestoreInstanceState(lst_state);
			lst_state=null;
		}
		mlist.setSelection(pos);
		Log.d(TAG, "show_list pos: "+pos) ;
		mRefreshLayout.setRefreshing(false);
	} //show_list
	//################
	public  void Reload_lst (int sv) {
		Log.d(TAG, "Reload_lst");
		mRefreshLayout.setRefreshing(true); //**
		if (sv==1) cancel_CountDown_Timer();

		// LoadLst starts only when no load is pending; a call while bind_lst is 1 just turns the
		// spinner on.
		if (bind_lst==0){
			bind_lst=1;
			new LoadLst().execute(""+sv);
		}
		// Reset whether or not a load was started.
		rld_typ=0;
	} //Reload_lst *
	//##########################
	private class LoadLst extends AsyncTask<String, Void, String> {
		int tot_rec=0,lev=0,dd=0,arg1=0,arg2=0;
		@Override
		protected void  onPreExecute(){
			super.onPreExecute();
			// arg2 is always 1 and travels in the 4400 message; the handler reads only what and
			// arg1.
			arg2=1;
			Log.d(TAG, "LoadLst : "+bind_lst+" onPreExecute FrgBrsBooks");

		}
		@Override
		protected String doInBackground(String... Sv) {
			try {
				// Checked again in the background; if bind_lst is no longer 1, tot_rec stays 0 and
				// the handler shows the network message.
				if (bind_lst==1) {
					// Runs off the main thread and fills DataColl. show_list reads it
					// only after the 4400 message arrives.
					tot_rec=Load_SavedData();
				}	//bind_lst=1
			} catch (Exception e) { //Catch Error
				Log.e(TAG, "LoadDbQs task Error dd:"+dd+", "+e.toString());  //debug
			}//catch
			//################
			return "";
			//################
		} //Doinback
		//################
		@Override
		protected void onPostExecute(String result) {
			try {
				Message msg = mHandler.obtainMessage();
				msg.what = 4400;  //LoadLst end
				msg.arg2 = arg2; //
				msg.arg1 = tot_rec;
				// The handler, not this method, binds the list and resets bind_lst, so the flag is
				// released only after this message is handled.
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				Log.e(TAG, "onPostExecute err " + e.toString());
			}


		}} //LoadLst

	//##########################

}
