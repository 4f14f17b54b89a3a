/*
 * Subclasses supply only bind. The adapter builds each row in code as a vertical LinearLayout and
 * counts items from the list given to setList. Rows are created per view holder and then reused,
 * so bind must set every child each time. setList does not notify the RecyclerView, so callers
 * must call notifyDataSetChanged after it.
 */
package com.ralbevo.vipmobile.phone.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Plain rows, one per item: an optional picture (child 0) over some lines of text. A tap reports
 * the row's position.
 */
public abstract class RowsAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final boolean withPicture;
    private final int lines;
    private List<T> list;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    protected RowsAdapter(Context context, boolean withPicture, int lines) {
        this.context = context;
        this.withPicture = withPicture;
        this.lines = lines;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Fills the row's picture and text lines from the item.
     */
    protected abstract void bind(LinearLayout item, T data);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Sizes are in dp converted to pixels. On a density 2 screen the padding is 32 by 16 px
        // and the picture is 320 px tall.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setPadding((int) (16 * density), (int) (8 * density), (int) (16 * density), (int) (8 * density));
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (withPicture) {
            item.addView(new SimpleDraweeView(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (160 * density)));
        }
        for (int i = 0; i < lines; i++) {
            item.addView(new TextView(context));
        }
        return new RecyclerView.ViewHolder(item) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bind((LinearLayout) holder.itemView, list.get(position));
        // getAdapterPosition is read at click time, so a row that has moved since binding reports
        // its current place. It can be NO_POSITION (-1) during layout changes.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        // Before setList, or with a null list, no rows are shown.
        return list == null ? 0 : list.size();
    }
}
