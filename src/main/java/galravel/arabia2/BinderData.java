/*
 * Adapter that fills list_row_ar rows from a list of string maps, showing M_T, M_TOT and M_T1 and
 * highlighting the row whose M_ID equals MainActivity.sel_id. Each row view keeps its ViewHolder
 * as its tag, so recycled views skip the findViewById lookups. The holder field only holds the
 * holder of the most recently bound row.
 */
package galravel.arabia2;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class BinderData extends BaseAdapter {
    public static int pos = 0;

    ImageView thumb_image;

    MainActivity mActivity;
    ViewHolder holder;
    LayoutInflater inflater;
    List<HashMap<String, String>> DataColl;

    public BinderData() {
    }


    static class ViewHolder {
        TextView txt_lb1;
        TextView txt_rep;
        TextView txt_w_tm;
        TextView txt_lb3;
        TextView txt_lb2;
        ImageView img_ply;
        RelativeLayout rel;
    }

    public BinderData(MainActivity activity, List<HashMap<String, String>> ddt) {
        this.mActivity = activity;
        DataColl = ddt;
        this.inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return DataColl.size();
    }

    /**
     * Rows are not exposed as objects: getItem returns null and getItemId returns 0 for every
     * position.
     */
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
            view = inflater.inflate(R.layout.list_row_ar, null);

            holder = new BinderData.ViewHolder();
            holder.txt_lb1 = view.findViewById(R.id.LbT1);
            holder.txt_lb2 = view.findViewById(R.id.LbT2);
            holder.txt_lb3 = view.findViewById(R.id.LbT3);
            holder.img_ply = view.findViewById(R.id.img_play);
            holder.rel = view.findViewById(R.id.lst_top);
            // Fonts are set once, when a view is first inflated, and recycled views keep them.
            Globalvar.overrideFonts(mActivity,holder.rel);
            view.setTag(holder);
        } else {
            holder = (BinderData.ViewHolder) view.getTag();
        }
        try {
            holder.txt_lb1.setText(DataColl.get(position).get("M_T"));
            holder.txt_lb2.setText(DataColl.get(position).get("M_TOT"));
            holder.txt_lb3.setText(DataColl.get(position).get("M_T1"));

            holder.img_ply.setTag(DataColl.get(position).get("M_ID"));

            // A missing or non-numeric M_ID throws here and the exception is swallowed, so a
            // recycled view keeps the background it already had.
            int m_id = Integer.parseInt(DataColl.get(position).get("M_ID"));
            Log.d("BinderData", "m_id:" + m_id + "," + MainActivity.sel_id);
            // Both branches set a colour, so a recycled row does not keep the highlight of the row
            // it showed before. The selected colour is more opaque, with alpha 0x7F against 0x2F.
            if (MainActivity.sel_id == m_id) {
                holder.rel.setBackgroundColor(0x7FDAA520);
            }
            else {
                holder.rel.setBackgroundColor(0x2F005E5E);
            }
        } catch (Exception e) {
        }

        return view;
    }
}
