/*
 * Binds a list of words to RecyclerView rows and shows a letter header on the first row of each
 * run of words sharing a first character. setData only stores references to the list and the
 * letter-to-position map and triggers no refresh. The map is exposed through getMapIndex for
 * FastScrollRecyclerViewInterface. In edit mode a row's checkbox writes the selection into its
 * bean and tells the OnItemClickListener. Tapping the speaker plays the word's mp3 through one
 * player shared by all rows, and each bind asks Mp3DownLoader to download that mp3.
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
import com.ralbevo.vipmobile.phone.app.ui.widget.fastScrollRecyclerView.FastScrollRecyclerViewInterface;
import com.ralbevo.vipmobile.phone.app.ui.widget.wordPlayer.MediaPlayerWidget;
import com.ralbevo.vipmobile.phone.app.ui.widget.wordPlayer.Mp3DownLoader;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class VocabuaryAllAdapter extends RecyclerView.Adapter<VocabuaryAllAdapter.VocabuaryViewHolder>
        implements FastScrollRecyclerViewInterface {

    private static final String TAG = VocabuaryRecentAdapter.class.getSimpleName();
    /**
     * 单词集合
     */
    private List<WordData.DataBean> dataBeanList;

    /**
     * 单词开始索引
     */
    public HashMap<String, Integer> mMapIndex;

    /**
     * Created on the first speaker tap and then reused by every row of this adapter.
     */
    private MediaPlayerWidget mediaPlayerWidget;//词宝播放器
    private OnItemClickListener onItemClickListener;//点击接口


    /**
     * Keeps the given list and map by reference; the caller must refresh the adapter itself.
     */
    public void setData(List<WordData.DataBean> dataBeanList, HashMap<String, Integer> mapIndex) {
        this.dataBeanList = dataBeanList;
        this.mMapIndex = mapIndex;
    }

    public List<WordData.DataBean> getData() {
        return dataBeanList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public VocabuaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vocabuary, parent, false);
        return new VocabuaryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final VocabuaryViewHolder holder, int position) {
        LogUtils.i(TAG, " onBindViewHolder position = " + position);
        WordData.DataBean dataBean = dataBeanList.get(position);
        if (dataBean != null) {
            // Row 0 always opens a group. Later rows compare their first character with the
            // previous row, ignoring case: for ant, apple, Bee, row 1 gets only the divider and
            // row 2 gets a header with the divider hidden.
            if (position == 0) {
                holder.viewSpilt.setVisibility(View.GONE);
                holder.layGroup.setVisibility(View.VISIBLE);
                holder.txtGroupName.setText(dataBean.getFirstChar());
            } else {
                holder.viewSpilt.setVisibility(View.VISIBLE);
                WordData.DataBean preDataBean = dataBeanList.get(position - 1);
                if (!preDataBean.getFirstChar().equalsIgnoreCase(dataBean.getFirstChar())) {
                    holder.layGroup.setVisibility(View.VISIBLE);
                    holder.viewSpilt.setVisibility(View.GONE);
                    holder.txtGroupName.setText(dataBean.getFirstChar());
                } else {
                    holder.layGroup.setVisibility(View.GONE);
                    holder.viewSpilt.setVisibility(View.VISIBLE);
                }
            }
            holder.txtName.setText(dataBean.getName());
            holder.texDesc.setText(dataBean.getDesc());
            holder.imgAudio.setTag(dataBean);

            // Tagged before setChecked: the listener that setChecked fires reads this row's bean.
            holder.checkBox.setTag(dataBean);
            // Outside edit mode the checkbox is hidden but its checked state is left as it was.
            if (dataBean.isEditMode()) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(dataBean.isSelected());
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            holder.imgAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean is read from the view's tag at click time, so a recycled view plays
                    // the word it is bound to now.
                    WordData.DataBean dataWord = (WordData.DataBean) v.getTag();
                    if (mediaPlayerWidget == null) {
                        mediaPlayerWidget = new MediaPlayerWidget();
                    }
                    int resultCode = mediaPlayerWidget.start(dataWord.getMp3());
                    // Only when start returns 19 does the icon turn red and get a completion
                    // listener that restores it; any other code leaves the icon unchanged.
                    if (resultCode == 19) {
                        ImageView imageView = (ImageView) v;
                        imageView.setImageResource(R.drawable.red_speaker);
                        mediaPlayerWidget.setOnCompletionListener(new OnCompletionListener((ImageView) v));
                    }
                }
            });
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // With no listener set, a checkbox change is not written to the bean at all.
                    if (onItemClickListener != null) {
                        WordData.DataBean dataBean = (WordData.DataBean) buttonView.getTag();
                        dataBean.setSelected(isChecked);
                        onItemClickListener.onSelectedChange();
                    }
                }
            });
            // Runs on every bind, so each word's mp3 is requested as its row scrolls into view.
            Mp3DownLoader.download(dataBean.getMp3());
        }
    }

    @Override
    public int getItemCount() {
        // A null list, before setData, shows no rows.
        return dataBeanList == null ? 0 : dataBeanList.size();
    }


    @Override
    public HashMap<String, Integer> getMapIndex() {
        // Same map object given to setData; null until setData is called.
        return mMapIndex;
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding does not search the
     * layout again.
     */
    public static class VocabuaryViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgAudio;
        private TextView txtName;
        private TextView texDesc;
        private View viewSpilt;
        private CheckBox checkBox;

        private View layGroup;
        private TextView txtGroupName;


        public VocabuaryViewHolder(View itemView) {
            super(itemView);
            imgAudio = (ImageView) itemView.findViewById(R.id.imgSound);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            texDesc = (TextView) itemView.findViewById(R.id.txtDesc);
            viewSpilt = itemView.findViewById(R.id.viewSpilt);
            checkBox = (CheckBox) itemView.findViewById(R.id.cbSelected);

            layGroup = itemView.findViewById(R.id.layGroup);
            txtGroupName = (TextView) itemView.findViewById(R.id.txtGroupName);
        }
    }


    /**
     * Restores the speaker icon when playback ends; holding the view weakly lets a row that is
     * gone be collected, and then the callback does nothing.
     */
    public static class OnCompletionListener implements MediaPlayerWidget.OnMp3PlayListener {


        //播放完成后换回图片
        public WeakReference<ImageView> imageViewWeakReference;


        public OnCompletionListener(ImageView imageView) {
            imageViewWeakReference = new WeakReference<ImageView>(imageView);
        }

        @Override
        public void onPlayDuration(int currentPosition, int duration) {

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
    }
}
