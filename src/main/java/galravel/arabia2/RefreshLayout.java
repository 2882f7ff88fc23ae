/*
 * A SwipeRefreshLayout that layout XML can inflate through its two-argument constructor, with a
 * helper that gives a list a footer row.
 */
package galravel.arabia2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RefreshLayout extends SwipeRefreshLayout {

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates layout and adds it to the list as its footer, which no row click reaches.
     */
    public void setFooterView(MainActivity a, ListView list, int layout) {
        // Inflating with list as parent and attach false gives the footer the list's row layout
        // params without adding it; addFooterView then adds it once.
        list.addFooterView(a.getLayoutInflater().inflate(layout, list, false), null, false);
    }
}
