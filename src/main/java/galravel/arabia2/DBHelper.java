/*
 * Manages a SQLite file at MainActivity.myDbFileFullName. It checks the version stored in table
 * cfg against Globalvar.db_ver, replaces the file with the copy bundled in assets when needed, and
 * reads or updates menu and content rows. Although the class extends SQLiteOpenHelper, every
 * method opens the file directly with openOrCreateDatabase into the shared db field, first closing
 * whatever that field held. checkDataBase should run before the query methods so the file holds
 * the expected tables. getAllCnt2 and getAllRadioData leave their cursors in
 * Globalvar.dbhelper_rec.
 */
package galravel.arabia2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class DBHelper  extends SQLiteOpenHelper {
    MainActivity mActivity;
    String TAG = "DBHelper";

    private final Context context;
    private SQLiteDatabase db;


    public DBHelper(MainActivity a ) {
        // Registered under DB_NAME with version 1, but onCreate and onUpgrade do nothing, so the
        // schema comes only from the bundled file.
        super(a, MainActivity.DB_NAME, null, 1);
        Log.d(TAG, "DBHelper myDbFileFullName: " + MainActivity.myDbFileFullName);

        this.context = a;
        mActivity=a;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }




    /**
     * Returns a sum of two parts: 1 if the stored version differed (the file is then deleted and
     * bCopy_new_images set), plus 20 if the file was kept or 10 if it was copied again from
     * assets. For example, matching versions with delOldDB false give 20, and a mismatch gives 11.
     * delOldDB true gives 10 or 11. If File.delete leaves the file in place after a mismatch and
     * delOldDB is false, the result is 21.
     */
    public int checkDataBase(Context cx, Boolean delOldDB) {

        File dbFile = new File(MainActivity.myDbFileFullName);
        int Res = 0;
        int dbVer = get_dbVer();
        Log.d(TAG, "checkDataBase get_dbVer(): " + dbVer );

        if (dbVer != Globalvar.db_ver) {
            //DB version differs, replace it with the bundled one
            Res = 1;
            mActivity.bCopy_new_images = true; //change to true for new db
            try {
                dbFile.delete();
            } catch (Exception b){  Log.e(TAG, "checkDataBase: " + b.toString());};
        }


        if ((dbFile.exists()) && (delOldDB==false)) {
            Res = Res + 20;
            Log.d(TAG, "checkDataBase dbFile.exists =true and dbVer = get_dbVer()" + MainActivity.myDbFileFullName);
        } else {
            Globalvar.dbCrt = true;
            Res = Res + 10;
            Globalvar.copyFileOrDirFromAssest(MainActivity.DB_NAME, context, MainActivity.dwn_folder);
            Log.d(TAG, "checkDataBase copy new db file from assest:" + MainActivity.DB_NAME);
            Log.d(TAG, " checkDataBase set ver : " + Globalvar.db_ver + ",f: " +MainActivity.myDbFileFullName);
            // The fresh copy is stamped with the current version, so the next check finds a match.
            setDbVer(Globalvar.db_ver);
        }
        return Res;
    }


    /**
     * Reads db_ver from the cfg row whose _id is 1 and returns -1 on any failure, including a
     * missing row or a missing cfg table. A missing file is created empty by openOrCreateDatabase,
     * its query then fails, and -1 results. On success the db stays open until the next method
     * closes it.
     */
    public int get_dbVer(){
        Cursor c = null;
        int r=0;
        Log.d(TAG, "get_dbVer myDbFileFullName: " + MainActivity.myDbFileFullName );
        try{db.close();}catch (Exception g){}
        try {
            db = SQLiteDatabase.openOrCreateDatabase(MainActivity.myDbFileFullName,  null);
            c = db.rawQuery("SELECT _id, db_ver FROM cfg WHERE cast(_id as INTEGER) = ? ",
                    new String[]{"1"});
            if (c != null ) {
                c.moveToFirst();}
            r = Integer.parseInt(c.getString(1));
            c.close();
            return r;
        } catch (Exception g) {
            Log.e(TAG + " Err : ",  g.toString() + " ,db: " + MainActivity.myDbFileFullName);
            return -1;
        }
    }


    /**
     * Returns the number of cfg rows changed, which is 0 when no row has _id 1 or when the update
     * throws.
     */
    public int setDbVer(int verNo){
        int ver_up =0;
        try{db.close();}catch (Exception g){}
        db = SQLiteDatabase.openOrCreateDatabase(MainActivity.myDbFileFullName,  null);
        ContentValues contentValues = new ContentValues();
        contentValues.put("db_ver", verNo);
        try {
            ver_up= db.update("cfg",
                    contentValues, "cast(_id as INTEGER) = ?", new String[] { "1" });
        }catch (Exception g){}
        return ver_up;
    }



    public ArrayList<String> getMenu() {
        ArrayList<String> array_list;
        array_list = new ArrayList<String>();
        Log.e("getMenu","Start");
        try{db.close();}catch (Exception g){}

        Cursor c = null;
        db = SQLiteDatabase.openOrCreateDatabase(MainActivity.myDbFileFullName, null);
        // Only menus with sts 1 that have at least one cnt row appear, because of the inner join.
        // Each entry reads "id,name,count", such as "3,abc,12" for menu 3 with 12 content rows, in
        // rnk order. If the query fails, an empty list is returned.
        try {
            c = db.rawQuery(
                    "select mn_mnu._id , mn_mnu.nm ,count(cnt.mnu_id) as cc from mn_mnu " +
                            "inner join cnt on cnt.mnu_id=mn_mnu._id  group by  mn_mnu._id  " +
                            "having   cast(mn_mnu.sts as INTEGER) = ?  " +
                            "order by mn_mnu.rnk "
                    , new String[]{"1"});
            if (c == null) {Log.d(TAG+".getMenu ", "Globalvar.dbhelper_rec == null");}
        }
        catch (Exception g){Log.e("getMenu: ",g.toString());}
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    array_list.add(c.getString(0) + "," + c.getString(1) + "," + c.getString(2));
                    // then add it to the ArrayList
                } while (c.moveToNext());
            }
            c.close();
        }
        return array_list;
    }

    /**
     * Returns the cnt_txt values of rows in menu mnu_dx whose sts is 0, highest rnk first. A query
     * error here is not caught.
     */
    public ArrayList<String> getAllCnt(String mnu_dx) {
        try{db.close();}catch (Exception g){}

        ArrayList<String> array_list;
        array_list = new ArrayList<String>();
        db = SQLiteDatabase.openOrCreateDatabase(MainActivity.myDbFileFullName, null);
        Cursor c =
            db.rawQuery(
                "SELECT _id, cnt_txt,nm,mnu_id,sts,rnk FROM cnt WHERE cast(mnu_id as INTEGER) = ?  and  cast(sts as INTEGER) = ? ORDER BY rnk desc"
                , new String[]{mnu_dx, "0"});

            if ( c.moveToFirst()) {
                do {
                    // get the value from the database in column 1
                    array_list.add(c.getString(1));
                    // then add it to the ArrayList
                } while (c.moveToNext());
            }
            c.close();

        return array_list;
    }


    public ArrayList<String> getAllCnt2(String mnu_dx) {
        try{db.close();}catch (Exception g){}

        ArrayList<String> array_list;
        array_list = new ArrayList<String>();
        db = SQLiteDatabase.openOrCreateDatabase(MainActivity.myDbFileFullName, null);
        // Returns the same rows as getAllCnt but without the sts filter. The cursor stays open in
        // Globalvar.dbhelper_rec, positioned past the last row, after this returns.
        Globalvar.dbhelper_rec =
                db.rawQuery(
                        "SELECT _id, cnt_txt,nm,mnu_id,sts,rnk FROM cnt WHERE cast(mnu_id as INTEGER) = ?  " +
                                "ORDER BY rnk desc"
                        , new String[]{mnu_dx});
        if (Globalvar.dbhelper_rec.moveToFirst()) {
            do {
                // get the value from the database in column 1
                array_list.add(Globalvar.dbhelper_rec.getString(1));
                // then add it to the ArrayList
            } while (Globalvar.dbhelper_rec.moveToNext());
        }

        return array_list;
    }


    public int updatevRdDb_Fav(int id,int v){
        Log.i("updatevRd_Fav", "res");
        try{db.close();}catch (Exception g){}
        db = SQLiteDatabase.openOrCreateDatabase(MainActivity.myDbFileFullName, null);

        ContentValues contentValues = new ContentValues();
        contentValues.put("pass", v);
        Log.i("updatevRd_Fav", "id= " + id + ",v=" + v);
        int cnt = -1;
        // The int id is joined directly into the WHERE clause. Returns the number of rows changed,
        // or -1 if the update throws, and closes the db only on success.
        try{cnt = db.update("cnt",contentValues, "cast(_id as INTEGER) = " + id, null);
            db.close();}
        catch (Exception g){Log.i("updatevRd_Fav Exception",g.toString());}
        return cnt;
    }


    /**
     * Returns the ans1 column of the cnt row with that _id, or "err" when no row matches or
     * anything throws.
     */
    public String id2url(String id) {
        try{db.close();}catch (Exception g){}
        String res = "err";

        try{
            db = SQLiteDatabase.openOrCreateDatabase(MainActivity.myDbFileFullName, null);
            Cursor c =
                    db.rawQuery(
                            "SELECT _id, ans1, ans2 FROM cnt WHERE cast(_id as INTEGER) = ? "
                            , new String[]{"" + id});
            if (c != null ) {c.moveToFirst();}
            if (c.getCount() > 0) res = c.getString(1);
            c.close();
        }
        catch (Exception g){}
        return res;
    }


    public ArrayList<String> getAllRadioData(String m, String srh,String typ) {
        try{db.close();}catch (Exception g){}

ArrayList<String> array_list;
        array_list = new ArrayList<String>();
    db = SQLiteDatabase.openOrCreateDatabase(MainActivity.myDbFileFullName, null);

      String qry;

        // typ "0" matches any pass above -1, and any other typ must equal pass. For example, typ
        // "0" is rewritten to "-1", so the clause reads pass > -1.
        if (typ.equalsIgnoreCase("0")){
            qry = " and cast(pass as INTEGER) > ? " ;
            typ = "-1";}
        else

            qry= " and cast(pass as INTEGER) = ? " ;

            Log.i("getAllRadioData typ:" + typ,"res");
        // srh is upper-cased and wrapped in %, so names that contain it match in any case. An
        // empty srh matches every non-null name, and a % or _ inside srh acts as a wildcard. Each
        // entry reads "id | nm | ans1 | ans2 | pass", lowest rnk first, and the cursor stays in
        // Globalvar.dbhelper_rec.
        Globalvar.dbhelper_rec =
            db.rawQuery(
                "SELECT _id, cnt_txt,nm,rnk,ans1,ans2," +
                        "ans3,ans4,ans5,ans6,pass FROM cnt WHERE " +
                        "cast(mnu_id as INTEGER) = ?  and UPPER(nm) LIKE ? " + qry +
                        " ORDER BY rnk asc"
                , new String[]{m, "%" + srh.toUpperCase() + "%",typ});

        if (Globalvar.dbhelper_rec.moveToFirst()) {
            do {
                array_list.add(
                        Globalvar.dbhelper_rec.getString(0) + " | " +
                        Globalvar.dbhelper_rec.getString(2)
                        + " | " +  Globalvar.dbhelper_rec.getString(4)
                        + " | " +  Globalvar.dbhelper_rec.getString(5)
                        + " | " +  Globalvar.dbhelper_rec.getString(10)
                );
                // then add it to the ArrayList
            } while (Globalvar.dbhelper_rec.moveToNext());
        }
        return array_list;
    }

}
