/*
 * Adapter that fills lib_lst cards from a list of string maps: M_NM as the name with M_URL as its
 * tag, M_PID in the second label, and M_ID on the icon. Rows whose M_URL is "url" get a distinct
 * look. The icon shows only for M_ID 0 while new_item0 is 1, and the card matching
 * FrgBrsLib_Data.sel_id gets the sel_lib colour. A ViewHolder kept as each view's tag lets
 * recycled views skip the lookups, and binding errors are only logged.
 */
package galravel.arabia2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.HashMap;
import java.util.List;

public class Binder_lib_list extends BaseAdapter {

    static class ViewHolder {
        CardView crd;
        TextView lb2;
        TextView tvNm;
        ProgressBar prg1;
        View tv1;
        ImageView tvImg;
        Drawable crdBck;
    }

    List<HashMap<String, String>> DataColl;
    ViewHolder holder;
    LayoutInflater inflater;
    MainActivity mActv;
    /**
     * When 1, the icon shows on the row whose M_ID is 0. Any other value hides the icon on every
     * row.
     */
    public int new_item0 = 0;

    public Binder_lib_list() {
    }

    public Binder_lib_list(MainActivity a, List<HashMap<String, String>> ddt) {
        try {
            DataColl = ddt;
            mActv = a;
            inflater = (LayoutInflater) mActv.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception g) {
            Log.e("Binder_lib_list err", g.toString());
        }
    }


    @Override
    public int getCount() {
        // The list given to the constructor must not be null, or this throws.
        return DataColl.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            view = inflater.inflate(R.layout.lib_lst, null);
            holder = new Binder_lib_list.ViewHolder();

            holder.crd = view.findViewById(R.id.crd);
            holder.lb2 = view.findViewById(R.id.LbT2); //full name
            holder.tvNm = view.findViewById(R.id.LbT1);
            holder.tvImg = view.findViewById(R.id.img_fav);
            // The card's own background, put back when a "url" row's view is reused.
            holder.crdBck = holder.crd.getBackground();
            // Hidden by default; only the M_ID check further down shows the icon.
            holder.tvImg.setVisibility(View.GONE);
            Globalvar.overrideFonts(mActv,holder.crd);

            view.setTag(holder);
        } else {
            holder = (Binder_lib_list.ViewHolder) view.getTag();
        }
        try {
            holder.crd.setVisibility(View.VISIBLE);
            holder.tvNm.setText(DataColl.get(position).get("M_NM"));
            holder.tvNm.setTag(DataColl.get(position).get("M_URL"));
            holder.lb2.setText(DataColl.get(position).get("M_PID"));
            holder.tvImg.setTag(DataColl.get(position).get("M_ID"));

            // The listener climbs from the icon to its row, the row's LinearLayout and the
            // ListView, and reads the position and the LbT1 label. It changes nothing, and it
            // depends on that exact nesting.
            holder.tvImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    View rowView = (View) v.getParent();
                    LinearLayout item_ly = (LinearLayout) rowView.getParent();
                    ListView lst = (ListView) item_ly.getParent();
                    TextView lb1 = item_ly.findViewById(R.id.LbT1);
                    int position = lst.getPositionForView(rowView);
                }
            });


            // Rows whose M_URL is "url" in any case get white text and the shape_list2_sel
            // background, other rows the layout's text colour and the card's own background. A
            // null M_URL throws and skips the remaining steps.
            if (DataColl.get(position).get("M_URL").equalsIgnoreCase("url")){
                holder.tvNm.setTextColor(mActv.getResources().getColor(R.color.white));
                holder.crd.setBackground(mActv.getResources().getDrawable(R.drawable.shape_list2_sel));
            } else {
                holder.tvNm.setTextColor(mActv.getResources().getColor(R.color.color_bTxt));
                holder.crd.setBackground(holder.crdBck);
            }

            // Example: with new_item0 = 1, a row with M_ID "0" shows the icon and a row with "5"
            // hides it. A non-numeric M_ID throws, so neither the icon nor the selection colour
            // below is updated for that row.
            int m_id = Integer.parseInt(DataColl.get(position).get("M_ID"));
            if ((m_id==0) && (new_item0==1)) {
                holder.tvImg.setVisibility(View.VISIBLE );
            } else {
                holder.tvImg.setVisibility(View.GONE);
            }

            // The selection colour is applied last, after the background chosen above, on every
            // bind, so a recycled card never keeps another row's highlight.
            if (FrgBrsLib_Data.sel_id == m_id) {
                holder.crd.setCardBackgroundColor(mActv.getResources().getColor(R.color.sel_lib));
            } else {
                holder.crd.setCardBackgroundColor(mActv.getResources().getColor(R.color.btn_grd1));
            }
        } catch (Exception g) {
            Log.e("Binder_lib_list err", g.toString());
        }
        return view;
    }
}
