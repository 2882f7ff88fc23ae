/*
 * Adapter that fills item_dtl_lst cards from a list of string maps: M_NM as the name, M_FNM as the
 * full name, M_ID and M_URL kept as view tags, and M_F deciding the name colour and whether the
 * delete icon shows. The card whose M_ID equals FrgBrsItmDtl.sel_id gets the sel colour, and every
 * other card gets cDetail. Views are recycled through a ViewHolder kept as each view's tag. Any
 * binding error is only logged and leaves that row partly bound.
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

public class Binder_itm_dtl extends BaseAdapter {

    static class ViewHolder {
        CardView crd;
        TextView lb2;
        TextView tvNm;
          ProgressBar prg1;
         View tv1;
        ImageView tvImg;
         ImageView img_del;
    }

    Drawable draw;
    ImageView thumb_image;

    List<HashMap<String, String>> DataColl;
    ViewHolder holder;
    LayoutInflater inflater;
    MainActivity mActv;
    FrgBrsItmDtl Fra;
    private static String TAG = "Binder_itm_dtl";
    public Binder_itm_dtl(){}

    /**
     * Any exception during construction is only logged, leaving the fields after the failing step
     * unset.
     */
    public Binder_itm_dtl(MainActivity a, FrgBrsItmDtl frg, List<HashMap<String, String>> ddt) {
        try {
            DataColl = ddt;
            Fra = frg;
            mActv = a;

            inflater =  (LayoutInflater) mActv.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }catch (Exception g){
            Log.e("Binder_itm_dtl err",g.toString());
        }
    }


    @Override
    public int getCount() {
        // A null list is reported as zero rows instead of throwing.
        int i=0;
        try{
            i=DataColl.size();}
        catch (Exception g){

        }
            return  i;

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

        if (view == null){
            view = inflater.inflate(R.layout.item_dtl_lst, null);
            holder = new Binder_itm_dtl.ViewHolder();

            holder.crd = view.findViewById(R.id.crd);
            // Fonts are applied to the whole card once, when the view is first inflated.
            Globalvar.overrideFonts(mActv,holder.crd);
            holder.lb2 = view.findViewById(R.id.LbT2); //full name
            holder.tvNm = view.findViewById(R.id.LbT1);
            holder.tvImg = view.findViewById(R.id.img_dwn1);
            holder.img_del = view.findViewById(R.id.img_del);

            view.setTag(holder);
        }

        else{
            holder = (Binder_itm_dtl.ViewHolder) view.getTag();
        }
        try{
            holder.crd.setVisibility(View.VISIBLE);
            holder.tvNm.setText(DataColl.get(position).get("M_NM"));
            holder.lb2.setText(DataColl.get(position).get("M_FNM"));

            // The delete icon carries the row's M_ID and the name carries its M_URL as tags, both
            // as the strings stored in the map.
            holder.img_del.setTag(DataColl.get(position).get("M_ID"));
            holder.tvNm.setTag(DataColl.get(position).get("M_URL"));

        // A missing M_F key throws here and skips the rest of the binding. Rows with M_F "1" get
        // the header colour and the delete icon; others lose the delete icon.
        if (DataColl.get(position).get("M_F").equalsIgnoreCase("1")){
            holder.tvNm.setTextColor(mActv.getResources().getColor(R.color.cHeader2));
            holder.img_del.setVisibility(View.VISIBLE);
        }
        else{
            holder.tvNm.setTextColor(mActv.getResources().getColor(R.color.color_bTxt));
            holder.img_del.setVisibility(View.INVISIBLE );
        }

            // A new listener replaces the old one on each bind. It climbs from the icon to its
            // parent row, then that row's LinearLayout, then the ListView, reads the row's
            // position and the LbT2 label, and only logs the label's text. It relies on that exact
            // nesting; any other layout makes the casts throw.
            holder.img_del.setOnClickListener(new View.OnClickListener() {

                @Override
            public void onClick(View v){
                    View rowView = (View) v.getParent();
                    LinearLayout item_ly = (LinearLayout)  rowView.getParent();
                    ListView lst = (ListView) item_ly.getParent();
                    TextView lb1 = item_ly.findViewById(R.id.LbT2);
                    int position = lst.getPositionForView(rowView);
                    Log.d(TAG, "onClick lb1.getTag(): " + lb1.getText().toString());
                }
            });

            // A non-numeric M_ID throws here, and because the card colour is set after this, a
            // recycled card keeps its previous background colour.
            int m_id = Integer.parseInt(DataColl.get(position).get("M_ID"));
                if (FrgBrsItmDtl.sel_id == m_id) {
                    holder.crd.setCardBackgroundColor(mActv.getResources().getColor(R.color.sel));
                } else {
                    holder.crd.setCardBackgroundColor(mActv.getResources().getColor(R.color.cDetail));
                }
            } catch (Exception g) {
                Log.e("Binder_itm_dtl err",g.toString());}
        return view;
    }
}
