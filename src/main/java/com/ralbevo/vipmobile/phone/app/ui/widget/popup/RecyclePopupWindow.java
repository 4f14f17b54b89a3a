/*
 * A PopupWindow whose content is a RecyclerView of strings, one text row per entry. Callers go
 * through create, which inflates the layout and stores the context, and then init, which stores
 * the list and listener and wires up the adapter; only then should the window be shown. The inner
 * adapter reads the outer window's list, context and listener directly, so the list given to init
 * must not be null, since getItemCount calls size on it.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget.popup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.ui.widget.NoBugLinearLayoutManager;

import java.util.List;

/**
 * @Description 自定义性popupwindow，使用recyclelview
 */
public class RecyclePopupWindow extends PopupWindow {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 显示内容
     */
    private RecyclerView rc_popup;

    /**
     * 数据
     */
    private List<String> stringList;

    /**
     * contentview
     */
    private View contentView;

    public static RecyclePopupWindow create(Context context, int width, int height) {

        // Inflating with a null root drops the layout root's own size params, so the width and
        // height passed here decide the window's size.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_list_popup, null);

        final RecyclePopupWindow recyclePopupWindow = new RecyclePopupWindow(contentView, width, height);

        // init depends on this context for the layout manager, the item decoration and row
        // inflation, so it has to be set before init runs.
        recyclePopupWindow.setContext(context);

        return recyclePopupWindow;
    }

    public RecyclePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);

        this.contentView = contentView;


    }

    public void setContext(Context context) {
        this.context = context;

    }


    /**
     * Each call creates a new adapter and adds one more item decoration to the same RecyclerView.
     */
    public void init(final List<String> stringList, final onItemClickListener onItemClickListener) {

        this.stringList = stringList;
        this.onItemClickListener = onItemClickListener;
        initRecycleview(context);

    }

    private void initRecycleview(Context context) {

        rc_popup = (RecyclerView) contentView.findViewById(R.id.rc_popup);
        RecycleAdapter recycleAdapter = new RecycleAdapter();
        rc_popup.setLayoutManager(new NoBugLinearLayoutManager(context));
        rc_popup.setAdapter(recycleAdapter);
        rc_popup.addItemDecoration(new RecycleItemDecoration(context, 0));

    }


    public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.RecycleViewHolder> {
        @Override
        public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecycleViewHolder recycleViewHolder = new RecycleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list_popupwindow, parent, false));
            return recycleViewHolder;
        }

        @Override
        public void onBindViewHolder(RecycleViewHolder holder, final int position) {

            // The position is captured when the row is bound, so a click reports the index that
            // row had at bind time.
            holder.tv.setText(stringList.get(position));
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, v);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return stringList.size();
        }

        public class RecycleViewHolder extends RecyclerView.ViewHolder {
            TextView tv;

            public RecycleViewHolder(View itemView) {
                super(itemView);
                tv = (TextView) itemView.findViewById(R.id.tv_item_year);

            }
        }
    }

    /**
     * Set by init and read on every row click; when it is null, clicks do nothing.
     */
    private onItemClickListener onItemClickListener;

    public interface onItemClickListener {

        void onItemClick(int position, View view);
    }
}
