package com.ralbevo.vipmobile.phone.app.business.freeLecture.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.app.data.FreeVideoListData;

import java.util.List;

/**
 * 免费讲座 list: one row per video with its title and introduction.
 */
public class FreeLectureListAdapter extends RecyclerView.Adapter<FreeLectureListAdapter.ViewHolder> {
    private final Context context;
    private List<FreeVideoListData.Videos> list;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public FreeLectureListAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<FreeVideoListData.Videos> list) {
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
        item.addView(new TextView(context));
        item.addView(new TextView(context));
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FreeVideoListData.Videos data = list.get(position);
        LinearLayout item = (LinearLayout) holder.itemView;
        ((TextView) item.getChildAt(0)).setText(data.getTitleLocal());
        ((TextView) item.getChildAt(1)).setText(data.getIntroLocal());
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
