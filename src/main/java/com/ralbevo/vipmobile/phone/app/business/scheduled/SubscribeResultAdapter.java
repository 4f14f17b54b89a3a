package com.ralbevo.vipmobile.phone.app.business.scheduled;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.data.ReserveResultData.ReserveResult;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;

import java.util.List;

/**
 * 预约结果：按天分组，每节课显示成功或服务器给的失败原因
 */
public class SubscribeResultAdapter extends RecyclerView.Adapter<SubscribeResultAdapter.Holder> {
    private final List<ReserveResult> list;

    public SubscribeResultAdapter(List<ReserveResult> list) {
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscribe_result, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ReserveResult result = list.get(position);
        holder.tv_group_title.setVisibility(Boolean.TRUE.equals(result.isShowGroupTitle()) ? View.VISIBLE : View.GONE);
        holder.tv_group_title.setText(result.getGroupTitle());
        holder.tv_session_time.setText(CalendarUtils.getHHmmDateFormat(result.getStartTime()) + " " + result.getSessionValue());
        holder.tv_result.setText(result.getIsSuccess() ? "✔" : result.getCustomMsg());
        holder.tv_result.setTextColor(result.getIsSuccess() ? Color.parseColor("#2DB84B") : Color.parseColor("#FF4B59"));
        holder.v_underline.setVisibility(Boolean.TRUE.equals(result.getIsShowGroupUnderline()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tv_group_title, tv_session_time, tv_result;
        final View v_underline;

        Holder(View v) {
            super(v);
            tv_group_title = (TextView) v.findViewById(R.id.tv_group_title);
            tv_session_time = (TextView) v.findViewById(R.id.tv_session_time);
            tv_result = (TextView) v.findViewById(R.id.tv_result);
            v_underline = v.findViewById(R.id.v_underline);
        }
    }
}
