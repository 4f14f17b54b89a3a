/*
 * Binds a list of WordData.DataBean to rows with a name, a description, a speaker icon and an
 * add/remove icon. Rows report add or remove requests through OnItemClickListener. Each view
 * stores its row's bean as a tag, so the click handlers act on the bean currently bound. One
 * MediaPlayerWidget is created on the first speaker tap and shared by every row.
 * OnCompletionListener restores the speaker icon when playback ends, and destory releases the
 * player.
 */
package com.ralbevo.vipmobile.phone.app.business.courseDetail.word;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.data.WordData;
import com.ralbevo.vipmobile.phone.app.ui.widget.wordPlayer.MediaPlayerWidget;
import com.ralbevo.vipmobile.phone.app.ui.widget.wordPlayer.Mp3DownLoader;
import com.ralbevo.vipmobile.phone.app.utils.AppConfigUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class MaterialWordAdapter extends RecyclerView.Adapter<MaterialWordAdapter.MaterialWordViewHolder> {
    private static final String TAG = MaterialWordAdapter.class.getSimpleName();
    private List<WordData.DataBean> words;
    private OnItemClickListener onItemClickListener;
    /**
     * Created lazily on the first audio tap and reused for all rows, so a new tap goes to the same
     * player.
     */
    private MediaPlayerWidget mediaPlayerWidget;

    @Override
    public MaterialWordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtils.i(TAG, " onCreateViewHolder ");
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_material_word, parent, false);
        MaterialWordViewHolder materialWordViewHolder = new MaterialWordViewHolder(v);
        return materialWordViewHolder;
    }

    @Override
    public void onBindViewHolder(MaterialWordViewHolder holder, int position) {
        LogUtils.i(TAG, " onBindViewHolder ");
        // A null entry leaves the recycled row with whatever it showed before.
        WordData.DataBean dataBean = words.get(position);
        if (dataBean != null) {
            // The divider is hidden only on the first row, so lines appear between rows and never
            // above the top one.
            if (position == 0) {
                holder.viewSpilt.setVisibility(View.GONE);
            } else {
                holder.viewSpilt.setVisibility(View.VISIBLE);
            }

            AppConfigUtils.getConfig();
            // The add-to-word-book button is always hidden here
            holder.imgAdd.setVisibility(View.GONE);
            // A nonzero sn picks the "already added" image and 0 picks the "add" image, matching
            // the onAdd/onRemove choice made in the click handler.
            if (dataBean != null && dataBean.getSn() != 0) {
                holder.imgAdd.setImageResource(R.drawable.word_over);
            } else {
                holder.imgAdd.setImageResource(R.drawable.word_add);
            }

            holder.txtName.setText(dataBean.getName());
            holder.texDesc.setText(dataBean.getDesc());

            // The bean is stored on the views so the handlers read the row's current data from the
            // clicked view, not from a captured variable.
            holder.imgAudio.setTag(dataBean);
            holder.imgAdd.setTag(dataBean);

            holder.imgAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WordData.DataBean dataword = (WordData.DataBean) v.getTag();

                    if (onItemClickListener != null) {
                        // The sn decides the request: 0 asks the listener to add the word, any
                        // other value asks it to remove it.
                        if (dataword.getSn() == 0) {
                            onItemClickListener.onAdd(dataword);
                        } else {
                            onItemClickListener.onRemove(dataword);
                        }
                    }
                }
            });

            holder.imgAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WordData.DataBean dataword = (WordData.DataBean) v.getTag();

                    if (onItemClickListener != null) {
                        // Audio only plays when a listener is set.
                        if (mediaPlayerWidget == null) {
                            mediaPlayerWidget = new MediaPlayerWidget();
                        }
                        int errCode = mediaPlayerWidget.start(dataword.getMp3());
                        // Only a return code of 19 switches the icon to the red speaker and
                        // registers a completion callback. Any other code leaves the icon
                        // unchanged.
                        if (errCode == 19) {
                            ImageView imageView = (ImageView) v;
                            imageView.setImageResource(R.drawable.red_speaker);
                            mediaPlayerWidget.setOnCompletionListener(new MaterialWordAdapter.OnCompletionListener((ImageView) v));
                        }
                    }


                }
            });

            // A download is requested for every bound row, not only when its speaker is tapped.
            Mp3DownLoader.download(dataBean.getMp3());
        }

    }

    public static class MaterialWordViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgAudio;
        private TextView txtName;
        private TextView texDesc;
        private ImageView imgAdd;
        private View viewSpilt;

        public MaterialWordViewHolder(View itemView) {
            super(itemView);
            this.imgAudio = (ImageView) itemView.findViewById(R.id.imgSound);
            this.txtName = (TextView) itemView.findViewById(R.id.txtName);
            this.texDesc = (TextView) itemView.findViewById(R.id.txtDesc);
            this.imgAdd = (ImageView) itemView.findViewById(R.id.imgAdd);
            this.viewSpilt = itemView.findViewById(R.id.viewSpilt);

        }
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position, so ids move whenever the list changes.
        return position;
    }

    @Override
    public int getItemCount() {
        // A list that was never set or is null counts as empty.
        return words == null ? 0 : words.size();
    }

    /**
     * Stores the reference without notifying, so callers must trigger a refresh for the new list
     * to appear.
     */
    public void setWords(List<WordData.DataBean> words) {
        this.words = words;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The host must call this when finished to release the shared player. Nothing is done if no
     * audio was ever played.
     */
    public void destory() {
        if (mediaPlayerWidget != null) {
            mediaPlayerWidget.destory();
        }
    }

    public static class OnCompletionListener implements MediaPlayerWidget.OnMp3PlayListener {
        /**
         * A weak reference, so the player's callback does not keep a recycled or destroyed view
         * reachable. If the view is gone, completion does nothing.
         */
        public WeakReference<ImageView> imageViewWeakReference;

        public OnCompletionListener(ImageView v) {
            this.imageViewWeakReference = new WeakReference<>(v);
        }

        @Override
        public void onCompletion() {
            ImageView imageView = imageViewWeakReference.get();
            if (imageView != null) {
                imageView.setImageResource(R.drawable.speaker);
                imageView.setClickable(true);
            }
        }

        @Override
        public void onPlayDuration(int currentDuration, int totalDuration) {

        }
    }

    public interface OnItemClickListener {
        public void onAdd(WordData.DataBean word);

        public void onRemove(WordData.DataBean word);
    }

}
