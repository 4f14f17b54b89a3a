/*
 * Shows a vertical strip of material thumbnails and keeps one of them highlighted, tracking that
 * choice in the shared index focusedItem. The highlight can move three ways: the D-pad key
 * listener installed when the adapter is attached, setSelectedItem called from outside, and a tap
 * handled inside each view holder. Each path repaints the old and the new row by calling
 * notifyItemChanged on both indexes. onBindViewHolder then compares every position with
 * focusedItem to pick the frame drawable. Only a tap reports the new index through
 * onChangeCurrentListener; key moves and setSelectedItem do not call it.
 */
package com.ralbevo.vipmobile.phone.app.business.courseDetail.materialPreview.views;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.data.MaterialData;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.lang.ref.WeakReference;

public class MaterialThumbAdapter extends
        RecyclerView.Adapter<MaterialThumbAdapter.MaterialViewHolder> {
    private static final String TAG = MaterialThumbAdapter.class.getSimpleName();
    private Context mContext;
    private MaterialData.DataBean materialData;
    private onChangeCurrentListener onChangeCurrentListener;
    /**
     * Index of the highlighted thumbnail. It is read by onBindViewHolder and written by the key
     * listener, setSelectedItem and the view holder's click handler, so any of them may change
     * which row gets the frame.
     */
    private int focusedItem = 0;
    /**
     * Used by setSelectedItem to scroll. onAttachedToRecyclerView overwrites it with the view the
     * adapter is actually attached to.
     */
    private RecyclerView recyclerView;
    public MaterialThumbAdapter(RecyclerView recyclerView, Context context,MaterialData.DataBean data) {
        super();
        LogUtils.i(TAG, "MaterialThumbAdapter");
        this.materialData = data;
        this.mContext = context;
        this.recyclerView=recyclerView;
    }

    public void setOnChangeCurrentListener(MaterialThumbAdapter.onChangeCurrentListener onChangeCurrentListener) {
        this.onChangeCurrentListener = onChangeCurrentListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        LogUtils.i(TAG, "onAttachedToRecyclerView");
        this.recyclerView=recyclerView;
        // The listener sits on the RecyclerView itself, so it only sees keys sent to that view.
        // Returning false passes the key on to other handlers.
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

                // Only key-down events move the selection. Key-up and repeats with other actions
                // fall through to false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            return tryMoveSelection(lm, 1);
                        case KeyEvent.KEYCODE_DPAD_UP:
                            return tryMoveSelection(lm, -1);
                    }
                }

                return false;
            }
        });
    }
    /**
     * No bounds check and no listener callback happen here. The layout manager must already be
     * set, or the scroll call fails.
     */
    public void setSelectedItem(int selectedItem){
        notifyItemChanged(focusedItem);
        focusedItem = selectedItem;
        notifyItemChanged(focusedItem);
        recyclerView.getLayoutManager().scrollToPosition(focusedItem);
    }
    /**
     * Moves the highlight by direction (+1 or -1) and reports whether the key was used. With 5
     * items and focusedItem 4, DOWN tries 5, which is rejected, so it returns false. With
     * focusedItem 0, UP tries -1 and is also rejected.
     */
    private boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {
        int tryFocusItem = focusedItem + direction;

        // If still within valid bounds, move the selection, notify to redraw, and scroll
        if (tryFocusItem >= 0 && tryFocusItem < getItemCount()) {
            // The previous row is repainted first so it loses its frame. The new row is repainted
            // next to gain it.
            notifyItemChanged(focusedItem);
            focusedItem = tryFocusItem;
            notifyItemChanged(focusedItem);
            lm.scrollToPosition(focusedItem);
            return true;
        }

        return false;
    }
    @Override
    public MaterialViewHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {
        LogUtils.i(TAG, "onCreateViewHolder");

        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_material_thumb, parent, false);
        SimpleDraweeView simpleDraweeView=(SimpleDraweeView)v.findViewById(R.id.img_material_thumb);
        // Each new holder gets its own progress drawable, so a thumbnail shows loading progress
        // while Fresco fetches the image.
        ProgressBarDrawable progressBarDrawable = new ProgressBarDrawable();
        simpleDraweeView.getHierarchy().setProgressBarImage(progressBarDrawable);

        TextView textView=(TextView)v.findViewById(R.id.txt_index);
        MaterialViewHolder materialViewHolder = new MaterialViewHolder(this,v,simpleDraweeView,textView);
        return materialViewHolder;
    }

    @Override
    public void onBindViewHolder(MaterialViewHolder holder,
                                 int position) {
        LogUtils.i(TAG, "onBindViewHolder");

        //显示
        if (holder.simpleDraweeView!=null&&materialData!=null&&materialData.getMaterialUrl()!=null&&materialData.getMaterialNum()>position) {

                // The range check above uses getMaterialNum rather than the size of the URL list,
                // so the two values must agree for this get to stay in range.
                String thumImgUrl=materialData.getMaterialUrl().get(position);
            // An empty URL leaves whatever image the view already had.
            if (!TextUtils.isEmpty(thumImgUrl)) {
                holder.simpleDraweeView.setImageURI(Uri.parse(thumImgUrl));
                LogUtils.i(TAG, "onBindViewHolder setImageURI",thumImgUrl);
            }
            //selected
            if (focusedItem == position) {
                // The row whose position equals focusedItem gets the selected-frame drawable.
                // Every other row is reset to transparent, which matters because holders are
                // recycled.
                holder.simpleDraweeView.setBackground(mContext.getResources().getDrawable(R.drawable.material_seleced_status));
            } else {
                holder.simpleDraweeView.setBackgroundColor(Color.TRANSPARENT);
            }
            //index
            if (holder.txtIndex != null) {
                // The label is 1-based: position 0 shows "1".
                holder.txtIndex.setText(String.valueOf(position + 1));
            }
        }
    }

    @Override
    public int getItemCount() {
        LogUtils.i(TAG, "getItemCount");
        // The count comes from getMaterialNum, not from the URL list. Null data yields an empty
        // strip.
        return materialData == null ? 0 : materialData.getMaterialNum();
    }

    public static class MaterialViewHolder extends
            RecyclerView.ViewHolder {
        /**
         * A weak reference, so a holder cannot keep the adapter reachable on its own. A click
         * after the adapter is gone does nothing.
         */
        private WeakReference<MaterialThumbAdapter> materialThumbAdapterWeakReference;
        private SimpleDraweeView simpleDraweeView;
        private TextView txtIndex;


        public MaterialViewHolder(MaterialThumbAdapter adapter, View itemView, SimpleDraweeView simpleDraweeView, TextView txtIndex) {
            super(itemView);
            this.materialThumbAdapterWeakReference = new WeakReference<MaterialThumbAdapter>(adapter);
            this.simpleDraweeView = simpleDraweeView;
            this.txtIndex = txtIndex;
            this.simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (materialThumbAdapterWeakReference.get() != null) {
                        final MaterialThumbAdapter materialThumbAdapter = materialThumbAdapterWeakReference.get();
                        materialThumbAdapter.notifyItemChanged(materialThumbAdapter.focusedItem);
                        // getLayoutPosition gives the tapped row's current position in the layout,
                        // which becomes the new highlight.
                        materialThumbAdapter.focusedItem = getLayoutPosition();
                        materialThumbAdapter.notifyItemChanged(materialThumbAdapter.focusedItem);
                        // Unlike key navigation, a tap also tells the listener the new index.
                        if (materialThumbAdapter.onChangeCurrentListener != null) {
                            materialThumbAdapter.onChangeCurrentListener.onChangeCurrentItem(materialThumbAdapter.focusedItem);
                        }
                    }
                }
            });
        }
    }

    public interface onChangeCurrentListener {
        void onChangeCurrentItem(int index);
    }
}
