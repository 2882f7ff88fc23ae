/*
 * Robolectric tests of DBHelper against the file that MainActivity.myDbFileFullName names, with
 * rows inserted by raw SQL. They cover the bundled copy being kept or replaced according to its
 * version, the filters and order of the query methods, and the row colours BinderData gives for
 * sel_id.
 */
package galravel.arabia2;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    static void insert(String sql) {
        // Opens the file directly and closes it after each statement, so a DBHelper opened
        // afterwards sees the rows.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(MainActivity.myDbFileFullName, null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL(sql);
        db.close();
    }

    @Test
    public void startCopiesTheBundledDatabaseAndKeepsItUntilItsVersionChanges() throws Exception {
        MainActivity activity = Rig.start();
        // A fresh start copies the bundled database, which the check reports as 11.
        assertEquals(1, Rig.logged("MainActivity", "checkDataBase: 11"));
        insert("INSERT INTO cnt(_id, ans1) VALUES (1, 'u1')");
        // With the version unchanged the file is kept (20), and the inserted row survives.
        assertEquals(20, new DBHelper(activity).checkDataBase(activity, false));
        assertEquals("u1", new DBHelper(activity).id2url("1"));
        // Raising db_ver makes the next check replace the file, so the inserted row is gone and
        // id2url gives "err".
        Globalvar.db_ver = 3;
        try {
            assertEquals(11, new DBHelper(activity).checkDataBase(activity, false));
            assertEquals(3, new DBHelper(activity).get_dbVer());
            assertEquals("err", new DBHelper(activity).id2url("1"));
        } finally {
            // Put back in finally because statics carry over between tests.
            Globalvar.db_ver = 2;
        }
    }

    @Test
    public void queriesAnswerFromTheDatabase() throws Exception {
        MainActivity activity = Rig.start();
        // Hidden has its flag set to 0 and Empty has its last column set to 0; getMenu leaves both
        // out and orders the rest by the last column: Stories (1) comes before Poems (2).
        insert("INSERT INTO mn_mnu VALUES (1, 'Poems', 1, 2), (2, 'Stories', 1, 1), (3, 'Hidden', 0, 0), (4, 'Empty', 1, 0)");
        insert("INSERT INTO cnt(_id, cnt_txt, nm, mnu_id, sts, rnk, pass, ans1, ans2) VALUES (1, 't1', 'Rose', 1, 0, 1, 0, 'u1', 'a'),"
                + " (2, 't2', 'river', 1, 1, 2, 1, 'u2', 'b'), (3, 't3', 'Night', 2, 0, 1, 2, 'u3', 'c'), (4, 't4', 'Rain', 3, 0, 1, 0, 'u4', 'd')");
        DBHelper db = new DBHelper(activity);
        assertEquals(List.of("2,Stories,1", "1,Poems,2"), db.getMenu());
        // Of menu 1's two rows only t1 comes back; getAllCnt2 returns both, t2 first.
        assertEquals(List.of("t1"), db.getAllCnt("1"));
        assertEquals(List.of("t2", "t1"), db.getAllCnt2("1"));
        // The name filter "r" matches both Rose and river, so case is ignored, and a last argument
        // of "0" keeps both pass values 0 and 1.
        assertEquals(List.of("1 | Rose | u1 | a | 0", "2 | river | u2 | b | 1"), db.getAllRadioData("1", "r", "0"));
        assertEquals(List.of("2 | river | u2 | b | 1"), db.getAllRadioData("1", "", "1"));
        // Sets row 1's pass to 5 and reports one changed row; the query after it matches on "os"
        // and 5.
        assertEquals(1, db.updatevRdDb_Fav(1, 5));
        assertEquals(List.of("1 | Rose | u1 | a | 5"), db.getAllRadioData("1", "os", "5"));
        assertEquals("u3", db.id2url("3"));
        // An id with no row gives "err".
        assertEquals("err", db.id2url("99"));
    }

    @Test
    public void binderDataBindsRowsAndHighlightsTheSelectedOne() throws Exception {
        MainActivity activity = Rig.start();
        // BinderData reads the static sel_id, so it is set here and put back to 0 at the end.
        MainActivity.sel_id = 1;
        BinderData rows = new BinderData(activity, List.of(row("0", "Rose"), row("1", "Night")));
        View row = rows.getView(1, null, null);
        assertEquals("Night", ((TextView) row.findViewById(R.id.LbT1)).getText().toString());
        // The selected row (index 1) and the other row get different top colours.
        assertEquals(0x7FDAA520, ((ColorDrawable) row.findViewById(R.id.lst_top).getBackground()).getColor());
        assertEquals(0x2F005E5E, ((ColorDrawable) rows.getView(0, null, null).findViewById(R.id.lst_top).getBackground()).getColor());
        MainActivity.sel_id = 0;
    }

    static HashMap<String, String> row(String id, String title) {
        // Builds a row map with the four keys used here; only the id and the title vary.
        return new HashMap<>(Map.of("M_ID", id, "M_T", title, "M_TOT", "", "M_T1", ""));
    }
}
