/*
 * Binds word beans to rows showing a name, a description, an audio button and a selection
 * checkbox. Each row's button and checkbox carry their bean as a tag, so the handlers act on the
 * bean bound at click time. Checkbox changes set the bean's selected flag and then call the
 * OnItemClickListener, whose owner recounts selections. A single media player, created on the
 * first audio tap, is shared by all rows.
 */
package com.ralbevo.vipmobile.phone.app.business.vocabularys.views;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.data.WordData;
import com.ralbevo.vipmobile.phone.app.ui.widget.wordPlayer.MediaPlayerWidget;
import com.ralbevo.vipmobile.phone.app.ui.widget.wordPlayer.Mp3DownLoader;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * word本地学习区 recent  数据展示列表页adapter
 */
public class VocabuaryRecentAdapter extends RecyclerView.Adapter<VocabuaryRecentAdapter.VocabuaryViewHolder> {

    private static final String TAG = VocabuaryRecentAdapter.class.getSimpleName();
    /**
     * Holds the same list object the caller passes in, not a copy, so changes made to it outside
     * show after a notify.
     */
    private List<WordData.DataBean> dataBeanList;
    private MediaPlayerWidget mediaPlayerWidget;

    public void setData(List<WordData.DataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }

    public List<WordData.DataBean> getData() {
        return dataBeanList;
    }


    @Override
    public VocabuaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vocabuary, parent, false);
        return new VocabuaryViewHolder(v);
    }

    /**
     * Hides the divider for the first row only. The checkbox is shown and set from the bean only
     * in edit mode; outside edit mode it is hidden and its checked state is left as is. Every bind
     * also hands the bean's MP3 to the downloader.
     */
    @Override
    public void onBindViewHolder(VocabuaryViewHolder holder, int position) {
        LogUtils.i(TAG, " onBindViewHolder position = " + position);
        WordData.DataBean dataBean = dataBeanList.get(position);
        if (dataBean == null) {
            return;
        }
        if (position == 0) {
            holder.viewSpilt.setVisibility(View.GONE);
        } else {
            holder.viewSpilt.setVisibility(View.VISIBLE);
        }
        holder.txtName.setText(dataBean.getName());
        holder.texDesc.setText(dataBean.getDesc());
        holder.imgAudio.setTag(dataBean);
        // Detach the recycled holder's listener so setChecked doesn't change the previous item
        holder.checkBox.setOnCheckedChangeListener(null);
        if (dataBean.isEditMode()) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(dataBean.isSelected());
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        holder.checkBox.setTag(dataBean);
        holder.imgAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WordData.DataBean dataWord = (WordData.DataBean) v.getTag();
                if (mediaPlayerWidget == null) {
                    mediaPlayerWidget = new MediaPlayerWidget();
                }
                int ret = mediaPlayerWidget.start(dataWord.getMp3());
                // Only when start returns 19 does the icon turn red and get a completion listener
                // to reset it; any other result leaves the icon unchanged.
                if (ret == 19) {
                    ImageView imageView = (ImageView) v;
                    imageView.setImageResource(R.drawable.red_speaker);
                    mediaPlayerWidget.setOnCompletionListener(new OnCompletionListener((ImageView) v));
                }
            }
        });
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without a listener, the toggle is not written to the bean either.
                if (onItemClickListener == null) {
                    return;
                }
                WordData.DataBean dataBean = (WordData.DataBean) buttonView.getTag();
                dataBean.setSelected(isChecked);
                onItemClickListener.onSelectedChange();
            }
        });

        Mp3DownLoader.download(dataBean.getMp3());
    }

    /**
     * Resets an audio icon when playback finishes. The icon is held weakly so the player does not
     * keep a row's view alive; if the view is gone, completion does nothing.
     */
    public static class OnCompletionListener implements MediaPlayerWidget.OnMp3PlayListener {
        public WeakReference<ImageView> imageViewWeakReference;

        public OnCompletionListener(ImageView imageView) {
            imageViewWeakReference = new WeakReference<>(imageView);
        }

        @Override
        public void onCompletion() {
            LogUtils.i(TAG, " onCompletion ");
            ImageView imageView = imageViewWeakReference.get();
            if (imageView != null) {
                imageView.setImageResource(R.drawable.speaker);
                imageView.setClickable(true);
            }
        }

        @Override
        public void onPlayDuration(int currentPosition, int duration) {

        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Gives zero rows before setData or when the list is null.
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    /**
     * Looks up the row's child views once per holder, so binding does no lookups.
     */
    public static class VocabuaryViewHolder extends RecyclerView.ViewHolder {

        private View viewSpilt;
        private ImageView imgAudio;
        private TextView txtName, texDesc;
        private CheckBox checkBox;

        public VocabuaryViewHolder(View itemView) {
            super(itemView);
            imgAudio = (ImageView) itemView.findViewById(R.id.imgSound);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            texDesc = (TextView) itemView.findViewById(R.id.txtDesc);
            viewSpilt = itemView.findViewById(R.id.viewSpilt);
            checkBox = (CheckBox) itemView.findViewById(R.id.cbSelected);
        }
    }

}
