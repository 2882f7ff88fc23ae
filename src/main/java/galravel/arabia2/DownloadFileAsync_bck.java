/*
 * Downloads ten randomly chosen background JPEGs off the main thread, first into files/temp and
 * then, through Globalvar.CopyFromTmp2Images, into files/images. The constructor raises
 * MainActivity.get_file_task_bck and builds the ten URLs. doInBackground fetches them one at a
 * time and reports each finished file with message 72000. onPostExecute clears the flag and sends
 * 71000 so the next download task can start.
 */
package galravel.arabia2;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

//##############################################################
/**
 * Background Async Task to download file
 * */
	class DownloadFileAsync_bck extends AsyncTask<String, String, String> {
		private static String TAG="DownloadFileAsync_bck";
		String fNewPath ;
		int current = 0;

		MainActivity mActivity;
		String[] paths=new String[10];
		/**
		 * Set false after each successful download and true on each failure, so at the end it
		 * reflects only the last file attempted.
		 */
		boolean err_=false;

		public DownloadFileAsync_bck(MainActivity activity) {
			super();
			mActivity = activity;

			// Set here and cleared only in onPostExecute, so it stays true for the task's whole
			// life.
			MainActivity.get_file_task_bck=true;

			// GetRnd10bck must return at least 10 entries, or bck_nos.get(i) below throws inside the
			// constructor.
			ArrayList<String> bck_nos = glb_anim.GetRnd10bck(mActivity,"bck"); //10 random bck

			for(int i=0;i<paths.length;i++) {
				paths[i]="http://www.imagehost.example/and_img/bck_img/bck" + bck_nos.get(i) + ".jpg";
			}
		}
		//#########
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		} //onPre
		//#########
		@Override
		protected String doInBackground(String... aurl) {

			int tot = paths.length;
			// The loop reads only this local copy, so changing MainActivity.keep_dwn_loop after
			// the task starts does not stop it; being offline at start skips every download.
			Boolean keep_dwn_loop=MainActivity.keep_dwn_loop;

			if (!Globalvar.isOnline(mActivity)) keep_dwn_loop=false;


			//######### loop to download each unit jpg
			while ((current < tot) && keep_dwn_loop ) {
				// current advances after each file, so a file that fails to download is skipped.
				try {
					Log.d(TAG, "Current:  " + current);

					File folder = new File(mActivity.getFilesDir() + "/temp/");
					if (!folder.exists()) {
						folder.mkdirs();
					}
					File folder2 = new File(mActivity.getFilesDir() + "/images/");
					if (!folder2.exists()) {
						folder2.mkdirs();
					}
					// Temp names are 1-based while final names are 0-based: current 0 downloads to
					// temp/bck1.jpg and ends as images/bck0.jpg.
					String tFile = mActivity.getFilesDir() + "/temp/bck" + (current + 1) + ".jpg"; //get in temp download

					//######## copy from http to local file
					Log.d(TAG, "remote_filr : " + paths[current]);
					URL url = new URL(paths[current]);

					InputStream in = new BufferedInputStream(url.openStream(), 512);
					OutputStream out = new FileOutputStream(tFile);
					Log.d(TAG, "OutputStream  copy to tmpFile: " + tFile);
					byte[] buf = new byte[512];
					int len = 0;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
					err_=false;
					out.flush();
					out.close();
					in.close();
					//#################

					Log.d(TAG, "copy 2 temp : ok : " + tFile + ", keep_loop:" + keep_dwn_loop);
					fNewPath = mActivity.getFilesDir() + "/images/bck" + current + ".jpg";
					Globalvar.CopyFromTmp2Images(mActivity, tFile, fNewPath);

					// The pre-increment sends the count of files handled so far, 1 after the first
					// and 10 after the last; a failed file sends no message.
					MainActivity.Snd_mHandlerMsg(72000, 2, (++current));

				} catch (Exception e) {
					err_=true;
					current++;
					Log.e(TAG, e.toString());
				}
			} //while
			//#################

			return null;
		} //doInBack
		//##################
		@Override
		protected void onProgressUpdate(String... progress) {

		}
		//##################
		@Override
		protected void onPostExecute(String unused) {
			MainActivity.get_file_task_bck=false;

			MainActivity.Snd_mHandlerMsg(71000, 1,0); //enable start next task img/bck downloading

			Log.d(TAG, "onPostExecute : 1 err_: " + err_ );

		} //OnPost
		//##################
	} //dwnload class
//##############################################################
