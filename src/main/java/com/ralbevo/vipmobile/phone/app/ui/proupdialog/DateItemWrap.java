/*
 * Drives a GridView of text cells and tracks one selected position in lastIndex. initGridview
 * installs the adapter and click listener. A tap on an enabled, not yet selected cell stores its
 * position, redraws the grid and reports the position to the callback. Each cell is drawn in one
 * of three states: disabled (noClickArray true), selected (equal to lastIndex) or unselected. Each
 * state sets a text color and a matching background drawable. The public style fields are read
 * when cells are drawn, so callers set them before initGridview.
 */
package com.ralbevo.vipmobile.phone.app.ui.proupdialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.utils.DimensionUtils;

public class DateItemWrap {
    Context ctx;
    GridView gridView;
    String [] attrs;
    BaseAdapter adapter;
    JrDateDialog.SeleCallback seleCallback;
    /**
     * Per-position flag, parallel to attrs; true marks a cell that ignores taps and is drawn grey.
     * null enables every cell.
     */
    boolean [] noClickArray;

    int color_sele = Color.parseColor("#ffffff");
    public int color_un_sele = Color.parseColor("#ff4b59");
    int color_not_sele = Color.parseColor("#999999");

    /**
     * Public so a caller can restyle the grid. viewId, tvWidth and tvHeight are used only when a
     * cell is first inflated, so recycled cells keep earlier values.
     */
    public int bg_sele = R.drawable.date_bg_sele;
    int bg_notsele = R.drawable.date_bg_notsele;
    public int bg_unsele = R.drawable.date_bg_unsele;

    public int viewId = R.layout.data_textview;

    public int tvWidth;
    public int tvHeight;
    /**
     * Selected position, or -1 for none. Callers may set it before initGridview to preselect a
     * cell without firing the callback.
     */
    public int lastIndex = -1;

    public DateItemWrap(Context ctx, GridView gridView, String[] attrs, boolean[] noClickArray, JrDateDialog.SeleCallback seleCallback) {
        this.ctx = ctx;
        this.gridView = gridView;
        this.attrs = attrs;
        this.seleCallback = seleCallback;
        this.noClickArray = noClickArray;

        tvWidth = tvHeight =DimensionUtils.dp2px(ctx, 25);
    }

    public void initGridview() {
        adapter = new AttrsAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ClickListener());
    }

    /**
     * Clears the selection, because an old position has no meaning in the new data. With no
     * selection the grid shows every cell as unselected.
     */
    public void refresh(String[] attrs) {
        lastIndex = -1;
        this.attrs = attrs;
        adapter.notifyDataSetChanged();
    }

    class ClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            if(position < 0 || (noClickArray != null && noClickArray[position])){
                return;
            }
            // A repeat tap on the selected cell neither deselects it nor reports it again, so the
            // callback fires only on a change.
            if(position == lastIndex){
                return;
            }
            lastIndex = position;
            adapter.notifyDataSetChanged();
            if(seleCallback != null){
                // The second argument is always -1 here; only the first carries the grid position.
                seleCallback.callback(position, -1);
            }

        }

    }

    class AttrsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return attrs == null ? 0 : attrs.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = null;
            // Cells are recycled, so every branch below must set both text and style, or a reused
            // cell keeps the previous cell's look.
            if(convertView == null){
                tv = (TextView) View.inflate(ctx, viewId, null);
                tv.setLayoutParams(new AbsListView.LayoutParams(tvWidth, tvHeight));
                convertView = tv;
            }else{
                tv = (TextView) convertView;
            }
            tv.setText(attrs[position]);
            // The disabled state wins over selection, so a disabled cell never shows as selected
            // even if lastIndex points at it.
            if (noClickArray != null && noClickArray[position]) {
                setBackgroundColor(tv, color_not_sele);
            } else {
                if (position == lastIndex) {
                    setBackgroundColor(tv, color_sele);
                } else {
                    setBackgroundColor(tv, color_un_sele);
                }
            }
           return convertView;
        }
    }

    /**
     * Picks the background by comparing the color with the three state colors in order. If two
     * state colors were equal, the first match decides the drawable.
     */
    void setBackgroundColor(TextView v, int colorNotSele) {
        v.setTextColor(colorNotSele);
        if (colorNotSele == color_sele) {
            v.setBackgroundResource(bg_sele);
        } else if(colorNotSele == color_not_sele){
            v.setBackgroundResource(bg_notsele);
        }else if(colorNotSele == color_un_sele){
            v.setBackgroundResource(bg_unsele);
        }
    }
}
