/*
 * Lists one start time per bookable session and reports taps. The caller supplies the list with
 * setData and the listener with setOnSelectedItemListener. selected remembers the last tapped
 * item, and onBindViewHolder styles each row from it.
 */
package com.ralbevo.vipmobile.phone.app.business.demo.reservation.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.data.demo.DemoPlanData;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;

import java.util.List;

/**
 * 某天可预约的体验课时段(开始时间)，点选一个
 */
public class DemoReservationSessionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnSelectedItemListener {
        void onSelectedItemChanged(DemoPlanData.DataBean currentSessionItem);
    }

    private final Context context;
    /**
     * Held by reference. getItemCount treats null as empty, so the adapter can be attached before
     * any data arrives.
     */
    private List<DemoPlanData.DataBean> data;
    private DemoPlanData.DataBean selected;
    private OnSelectedItemListener listener;

    public DemoReservationSessionAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<DemoPlanData.DataBean> data) {
        this.data = data;
    }

    public void setOnSelectedItemListener(OnSelectedItemListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // view, which onBindViewHolder casts to TextView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.demo_date_textview, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DemoPlanData.DataBean item = data.get(position);
        TextView textView = (TextView) holder.itemView;
        textView.setText(CalendarUtils.getHHmmDateFormat(item.getStartTime()));
        // Selection compares references, so a row shows as selected only when it is the very
        // object last tapped. The selected cell gets a #FF4B59 background with white text; the
        // others get a transparent background with #FF4B59 text.
        boolean isSelected = item == selected;
        textView.setSelected(isSelected);
        textView.setBackgroundColor(isSelected ? Color.parseColor("#FF4B59") : Color.TRANSPARENT);
        textView.setTextColor(isSelected ? Color.WHITE : Color.parseColor("#FF4B59"));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the tapped item even when it was already the selected one.
                selected = item;
                if (listener != null) {
                    listener.onSelectedItemChanged(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
