package com.ralbevo.vipmobile.phone.app.business.dailyEnglish;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralbevo.vipmobile.phone.app.data.DailyEnglishData;

import java.util.List;

/**
 * 每日英语 list: one row per day with its picture, sentence (Title1) and date.
 */
public class DailyEnglishAdapter extends RecyclerView.Adapter<DailyEnglishAdapter.ViewHolder> {
    private final Context context;
    private List<DailyEnglishData.Data.JsonResult> list;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public DailyEnglishAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<DailyEnglishData.Data.JsonResult> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setPadding((int) (16 * density), (int) (8 * density), (int) (16 * density), (int) (8 * density));
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        SimpleDraweeView pic = new SimpleDraweeView(context);
        item.addView(pic, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (160 * density)));
        item.addView(new TextView(context));
        item.addView(new TextView(context));
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DailyEnglishData.Data.JsonResult data = list.get(position);
        LinearLayout item = (LinearLayout) holder.itemView;
        ((SimpleDraweeView) item.getChildAt(0)).setImageURI(data.getPicUri());
        ((TextView) item.getChildAt(1)).setText(data.getTitle1());
        ((TextView) item.getChildAt(2)).setText(data.getActiveDate());
        item.setOnClickListener(v -> {
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
