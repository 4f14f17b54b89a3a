package com.ralbevo.vipmobile.phone.app.business.scheduled;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.able.SelectionListener;
import com.ralbevo.vipmobile.phone.app.data.SubscribeClassInfoData.SubscribeClassInfo;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;

import java.util.List;

/**
 * 已选课列表：按天分组，点删除发 ACTION_REMOVE_SELECTED_CLASS
 */
public class SelectClassAdapter extends RecyclerView.Adapter<SelectClassAdapter.Holder> {
    private final List<SubscribeClassInfo> list;
    private SelectionListener<SubscribeClassInfo> selectionListener;

    public SelectClassAdapter(List<SubscribeClassInfo> list) {
        this.list = list;
    }

    public void setSelectionListener(SelectionListener<SubscribeClassInfo> selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_class, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final SubscribeClassInfo info = list.get(position);
        holder.tv_group_date.setVisibility(info.getGroupDateName() == null ? View.GONE : View.VISIBLE);
        holder.tv_group_date.setText(info.getGroupDateName());
        holder.tv_session_time.setText(holder.itemView.getContext().getString(R.string.cap_subscribe_class_time,
                CalendarUtils.getHHmmDateFormat(info.getStartTime()), CalendarUtils.getHHmmDateFormat(info.getEndTime())));
        holder.tv_session_type.setText(info.getSessionValue());
        holder.tv_title.setText(info.getClassDetail() == null ? "" : info.getClassDetail().getTitleLocal());
        holder.v_underline.setVisibility(Boolean.TRUE.equals(info.getIsShowGroupUnderline()) ? View.VISIBLE : View.GONE);
        holder.iv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionListener != null) {
                    info.setIntent(new Intent("ACTION_REMOVE_SELECTED_CLASS"));
                    selectionListener.onSelectionChanged(info, false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tv_group_date, tv_session_time, tv_session_type, tv_title;
        final View iv_remove, v_underline;

        Holder(View v) {
            super(v);
            tv_group_date = (TextView) v.findViewById(R.id.tv_group_date);
            tv_session_time = (TextView) v.findViewById(R.id.tv_session_time);
            tv_session_type = (TextView) v.findViewById(R.id.tv_session_type);
            tv_title = (TextView) v.findViewById(R.id.tv_title);
            iv_remove = v.findViewById(R.id.iv_remove);
            v_underline = v.findViewById(R.id.v_underline);
        }
    }
}
