/*
 * RecyclerView adapter that inflates an item_recent_curriculum row for each entry of the list
 * given to its constructor and reports row clicks by position. Binding only stores the position in
 * the row's tag, and the single shared click handler reads that tag back and forwards it to an
 * optional listener.
 */
package com.ralbevo.vipmobile.phone.app.business.contractDetials;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.data.SessionHistoryData;

import java.util.List;

public class RecentCurriculumAdapter extends RecyclerView.Adapter<RecentCurriculumAdapter.RecentCurriculumHolder> implements View.OnClickListener {
    public static final String TAG = RecentCurriculumAdapter.class.getSimpleName();

    private final Context context;
    /**
     * The list passed in is kept as is, not copied, so the row count follows later changes to that
     * list.
     */
    private final List<SessionHistoryData.VideoInfoBean> arrlist;

    private OnItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick((Integer) v.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public RecentCurriculumAdapter(Context context, List<SessionHistoryData.VideoInfoBean> videoInfo) {
        this.context = context;
        arrlist = videoInfo;
    }

    @Override
    public RecentCurriculumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recent_curriculum, parent, false);
        RecentCurriculumHolder recentCurriculumHolder = new RecentCurriculumHolder(view);
        // The adapter itself is the click handler for every row, so onClick tells rows apart only
        // by their tag.
        view.setOnClickListener(this);

        return recentCurriculumHolder;
    }

    @Override
    public void onBindViewHolder(RecentCurriculumHolder holder, int position) {
        // The tag is reset on each bind, so a recycled row reports the position it currently
        // shows.
        holder.itemView.setTag(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor would make this call fail.
        return arrlist.size();
    }

    public static class RecentCurriculumHolder extends RecyclerView.ViewHolder {

        public RecentCurriculumHolder(View itemView) {
            super(itemView);
        }
    }
}
