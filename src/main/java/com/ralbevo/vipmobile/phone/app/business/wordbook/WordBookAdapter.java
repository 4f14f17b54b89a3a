/*
 * Shows word entries in a RecyclerView: the word name, a translation string built from its
 * definitions, a play button that streams the entry's mp3 through MediaPlayer, and a selection
 * image that is visible only when the entry's edit flag is set. A tap on the selection image
 * reaches onSelectionChanged because onCreateViewHolder registers the adapter as each holder's
 * listener. The holder toggles the item's flags and tags it with an ACTION_SESSION_SELECT intent
 * before the call. onSelectionChanged then updates checkedData and forwards the change to the
 * external listener. checkedAllSelectClass and removeSelectClass drive the same path from code,
 * and in preview mode an extra button sends add or remove requests to ItemActionListener.
 */
package com.ralbevo.vipmobile.phone.app.business.wordbook;

import com.ralbevo.androidcore.apisdk.net.retrofit.HostManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tutormobile.utils.SDKLog;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.able.SelectionListener;
import com.ralbevo.vipmobile.phone.app.data.AppConfigData;
import com.ralbevo.vipmobile.phone.app.data.WorkBookInfo;
import com.ralbevo.vipmobile.phone.app.model.retrofit.DownloadNetFile;
import com.ralbevo.vipmobile.phone.app.ui.adapter.MultiSelectAdapter;
import com.ralbevo.vipmobile.phone.app.ui.widget.audio.FileManager;
import com.ralbevo.vipmobile.phone.app.utils.AppConfigUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class WordBookAdapter extends MultiSelectAdapter<WorkBookInfo.DataBean, WordBookAdapter.ViewHolder> implements SelectionListener<WorkBookInfo.DataBean> {
    /**
     * Intent action that marks an item as coming from the selection path; onSelectionChanged
     * ignores items whose intent carries any other action, and it calls getAction() on the item's
     * intent, so the item must already have one.
     */
    public static final String ACTION_SESSION_SELECT = "ACTION_SESSION_SELECT";
    /**
     * Backing list for every position lookup; the constructor replaces this empty list with the
     * caller's list by reference, so getData hands back that same list.
     */
    private List<WorkBookInfo.DataBean> arrayList = new ArrayList<>();
    /**
     * Items currently counted as selected, maintained only by onSelectionChanged;
     * getSelectItemList returns this live list rather than a copy.
     */
    private ArrayList<WorkBookInfo.DataBean> checkedData = new ArrayList<>();
    private ItemActionListener itemActionListener;
    private Context context;
    private String mp3;

    /**
     * When true, onBindViewHolder shows and wires the add button; rows already bound keep their
     * state until they are bound again.
     */
    private boolean isPreview;
    /**
     * Outside listener, told of each selection change after checkedData has been updated.
     */
    private SelectionListener<WorkBookInfo.DataBean> mSelectionListener;

    public void setIsPreview(boolean isPreview) {
        this.isPreview = isPreview;
    }

    public WordBookAdapter(List<WorkBookInfo.DataBean> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }


    public List<WorkBookInfo.DataBean> getData() {
        return arrayList;
    }



    public void setItemActionListener(ItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    public ArrayList<WorkBookInfo.DataBean> getSelectItemList() {
        return checkedData;
    }


    /**
     * Position must be within arrayList's bounds; no range check is made here.
     */
    @Override
    public WorkBookInfo.DataBean getMultiSelectItem(int position) {
        return arrayList.get(position);
    }

    /**
     * Runs in a fixed order: notifyDataSetChanged so rows rebind their check image from imgState,
     * then the base class's selection state, then checkedData, then the outside listener. For
     * example, a tap on an unselected row arrives with selected true and imgState true, so the
     * item is appended once and the listener sees (item, true).
     */
    @Override
    public void onSelectionChanged(WorkBookInfo.DataBean item, boolean selected) {
        if (item.getIntent().getAction().equals(ACTION_SESSION_SELECT)) {
            notifyDataSetChanged();
            super.setSelected(item, selected);
            if (selected) {
                // checkedData follows imgState, not just the selected flag: an item is added only
                // if imgState is true and removed only if it is false. An item already present is
                // not added again, so remove drops its only entry.
                if (item.getImgState() && !checkedData.contains(item)) {
                    checkedData.add(item);
                }
            } else {
                if (!item.getImgState()) {
                    checkedData.remove(item);
                }
            }
            if (mSelectionListener != null) {
                mSelectionListener.onSelectionChanged(item, selected);
            }
        }
    }


    /**
     * Marks one item selected through the same path a tap uses: it sets the intent, isMultiSelect
     * and imgState to match, so the imgState checks in onSelectionChanged agree with the flag
     * passed.
     */
    public void checkedAllSelectClass(WorkBookInfo.DataBean item) {
        Intent intent = new Intent(ACTION_SESSION_SELECT);
        item.setIntent(intent);
        item.setIsMultiSelect(true);
        item.setImgState(true);
        onSelectionChanged(item, true);
    }

    /**
     * Reverse of checkedAllSelectClass: clearing imgState before the call is what lets
     * onSelectionChanged drop the item from checkedData.
     */
    public void removeSelectClass(WorkBookInfo.DataBean item) {
        Intent intent = new Intent(ACTION_SESSION_SELECT);
        item.setIntent(intent);
        item.setIsMultiSelect(false);
        item.setImgState(false);
        onSelectionChanged(item, false);
    }


    @Override
    public void setSelectionListener(SelectionListener<WorkBookInfo.DataBean> mListener) {
        mSelectionListener = mListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_workbook_recycler, parent, false);
        ViewHolder mViewHolder = new ViewHolder(view);
        // This registration is the only link from a row tap to onSelectionChanged.
        mViewHolder.setSelectionListener(this);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        WorkBookInfo.DataBean word =arrayList.get(position);

        holder.tv_En.setText(word.getName());

        // items holds the same define entries typed as IDefineBean, and speech holds each define's
        // speech in the same order; removeDuplicate receives both lists.
        List<WorkBookInfo.IDefineBean> items=new ArrayList<>();

        items.addAll(word.getDefine());

        List<WorkBookInfo.DataBean.DefineBean> define_List = word.getDefine();
        ArrayList<String> speech = new ArrayList<>();
        for (WorkBookInfo.DataBean.DefineBean defineBean : define_List) {
            speech.add(defineBean.getSpeech());
        }
        // TutorUtils.removeDuplicate turns the two lists into the single string shown as the
        // translation.
        String speechSb = TutorUtils.removeDuplicate(speech,items);
        LogUtils.i(speechSb);
        holder.tv_translate.setText(speechSb);

        // Holders are reused across positions, so the bound item is replaced on every bind;
        // onClick in the holder toggles whichever item was bound last.
        holder.wordBookInfo = arrayList.get(position);

        // The edit flag only controls visibility; the image is still set from imgState on every
        // bind, so a hidden check keeps its state.
        final boolean edit = holder.wordBookInfo.getEdit();
        if (edit) {
            holder.cb_select.setVisibility(View.VISIBLE);
        } else {
            holder.cb_select.setVisibility(View.GONE);
        }
        if (holder.wordBookInfo.getImgState()) {
            holder.cb_select.setImageResource(R.drawable.lessons_selected);
        } else {
            holder.cb_select.setImageResource(R.drawable.lessons_item_unselect);
        }

        // The click turns the icon red and disables further clicks. Either completion or a
        // setDataSource failure in setMediaPlayer restores the gray icon and clickability.
        holder.audioPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.audioPlayView.setImageResource(R.drawable.word_play_red);
                holder.audioPlayView.setClickable(false);
                // position is captured at bind time, so the URL is read from arrayList at that
                // index when the click happens.
                holder.setMediaPlayer(String.valueOf(Uri.parse(arrayList.get(position).getMp3())), holder.audioPlayView);
            }
        });

        if (isPreview) {
            holder.imgAdd.setVisibility(View.VISIBLE);
            // The app config flag overrides the VISIBLE set just above, hiding the button when
            // getIsShowWords is false.
            AppConfigData.JsonResultBean appConfigData = AppConfigUtils.getConfig();
            if (appConfigData.getIsShowWords()){
                holder.imgAdd.setVisibility(View.VISIBLE);
            }else{
                holder.imgAdd.setVisibility(View.GONE);
            }
            // A nonzero sn shows word_over and makes a click call remove; sn of 0 shows word_add
            // and makes a click call add.
            if (word != null && word.getSn() != 0) {
                holder.imgAdd.setImageResource(R.drawable.word_over);
            } else {
                holder.imgAdd.setImageResource(R.drawable.word_add);
            }
            // The tag carries the word to the click listener, and each bind replaces it, so a
            // reused row acts on its current item.
            holder.imgAdd.setTag(word);
            holder.imgAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WorkBookInfo.DataBean optionWord = (WorkBookInfo.DataBean) v.getTag();
                    if (itemActionListener != null && optionWord != null) {
                        if (optionWord.getSn() == 0) {
                            itemActionListener.add(optionWord);
                        } else {
                            itemActionListener.remove(optionWord);
                        }
                    }
                }
            });
        }

        holder.itemView.setTag(mp3);
    }

    /**
     * Streams is into targetFile in 8 KB chunks (1024 * 8 = 8192 bytes), flushing before the
     * finally block closes both wrappers; closing the BufferedInputStream also closes is.
     */
    private static void copyFile(InputStream is, File targetFile)
            throws IOException {
        BufferedInputStream inBuff = null;
        BufferedOutputStream outBuff = null;
        try {
            inBuff = new BufferedInputStream(is);
            outBuff = new BufferedOutputStream(new FileOutputStream(targetFile));

            byte[] buffer = new byte[1024 * 8];
            int len;
            // read returns -1 at end of stream, and only len bytes are written, so a short final
            // read writes no stale data; a 20000-byte body is written as 8192, 8192 and 3616
            // bytes.
            while ((len = inBuff.read(buffer)) != -1) {
                outBuff.write(buffer, 0, len);
            }
            outBuff.flush();
        } finally {
            if (inBuff != null)
                inBuff.close();
            if (outBuff != null)
                outBuff.close();
        }
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class ViewHolder extends MultiSelectViewHolder<WorkBookInfo.DataBean> implements View.OnClickListener {

        /**
         * Set by onBindViewHolder; onClick reads it, so the holder must be bound before the
         * selection image is tapped.
         */
        public WorkBookInfo.DataBean wordBookInfo;
        /**
         * Player for this row, or null when none is active; setMediaPlayer releases any previous
         * one before creating the next.
         */
        public MediaPlayer mediaPlayer;
        private final TextView tv_En;
        private final TextView tv_translate;
        private final ImageView audioPlayView;
        private final ImageView cb_select;
        private SelectionListener<WorkBookInfo.DataBean> mSelectionListener;
        private String lastPath;
        private File fileSDResoures;
        private ImageView imgAdd;

        public ViewHolder(View view) {
            super(view);
            tv_En = (TextView) view.findViewById(R.id.en_name);
            tv_translate = (TextView) view.findViewById(R.id.tv_translate);
            audioPlayView = (ImageView) view.findViewById(R.id.img_but);
            cb_select = (ImageView) view.findViewById(R.id.img_select);
            cb_select.setOnClickListener(this);
            imgAdd = (ImageView) view.findViewById(R.id.img_add);
        }

        @Override
        public void setXSelected(boolean xSelected) {

        }

        @Override
        public void setSelectionListener(SelectionListener<WorkBookInfo.DataBean> mListener) {
            this.mSelectionListener = mListener;
        }

        @Override
        public void setSelectable(boolean selectable) {

        }

        /**
         * Only the selection image is registered with this listener in the constructor; the tap
         * inverts isMultiSelect and copies it into imgState so the flag and imgState agree when
         * the adapter receives them.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_select:
                    if (mSelectionListener != null) {
                        wordBookInfo.setIsMultiSelect(!wordBookInfo.getIsMultiSelect());   //取反
                        // The intent action is what lets the adapter's onSelectionChanged accept
                        // this item.
                        Intent intent = new Intent(ACTION_SESSION_SELECT);
                        wordBookInfo.setIntent(intent);
                        wordBookInfo.setImgState(wordBookInfo.getIsMultiSelect());
                        mSelectionListener.onSelectionChanged(wordBookInfo, wordBookInfo.getIsMultiSelect());
                        Log.d("tag2", "最新加入MultiSelect()：" + wordBookInfo.getImgState());
                    }
                    break;
            }
        }




        /**
         * Releases any earlier player, then creates one for url on the music stream. If
         * setDataSource throws, the player is released and the icon goes back to gray and
         * clickable. Otherwise preparation runs asynchronously, onPrepared starts playback and
         * onCompletion restores the icon.
         */
        public void setMediaPlayer(String url, final ImageView soundImage) {

            releaseMediaPlayer();

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mediaPlayer.setDataSource(url);
            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
                soundImage.setImageResource(R.drawable.word_play_gray);
                soundImage.setClickable(true);
                return;
            }
            mediaPlayer.prepareAsync();



            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.d("tag2", "开始");
                    audioPlayView.setClickable(false);
                    mediaPlayer.start();

                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    audioPlayView.setImageResource(R.drawable.word_play_gray);
                    audioPlayView.setClickable(true);
                    Log.d("tag2", "完成");
                }
            });

        }

        /**
         * stop is called before release; if either throws, the error is logged and mediaPlayer
         * keeps its old reference.
         */
        public void releaseMediaPlayer() {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                } catch (Exception e) {
                    SDKLog.e("tag2", "Release mediaPlayer error: " + e.toString());
                    e.printStackTrace();
                }
            }
        }

        /**
         * Builds a Retrofit client on HostManager.local of the download host, derives a relative
         * path from mp3, and enqueues the request. A response with a body marks dataBean as
         * finished and copies the body into a VocabularyVoice_mp3 folder under
         * FileManager.getSDPath().
         */
        private void DownLoadNetFile(final String mp3, final WorkBookInfo.DataBean dataBean) {

            //1.配置Retrofit
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HostManager.local("http://downloads.example/"))
                    .build();

            //2.获取接口
            DownloadNetFile downloadNetFile = retrofit.create(DownloadNetFile.class);
            //3.创建 call 对象
            int index = mp3.indexOf("_mp3");
            String fromMp3Dir = mp3.substring(index + 1);
            int slashIndex = fromMp3Dir.indexOf("/");
            lastPath = fromMp3Dir.substring(slashIndex + 1);
            Call<ResponseBody> call = downloadNetFile.getNetData(lastPath);

            //4.同步或异步请求网络数据
            //异步
            //4.1默认后台子线程获取返回数据，onResponse()方法默认 返回在主线程，请求成功时调用
            //onFailure()方法默认 返回在主线程
            call.enqueue(new Callback<ResponseBody>() {

                private File targetFile;

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        dataBean.setFinshDown(true);
                        InputStream is = body.byteStream();
                        // Repeats the same derivation from the captured mp3, yielding the same
                        // relative path used for the request.
                        int index = mp3.indexOf("_mp3");
                        String fromMp3Dir = mp3.substring(index + 1);
                        int slashIndex = fromMp3Dir.indexOf("/");
                        String lastPath = fromMp3Dir.substring(slashIndex + 1);
                        String presPath = "VocabularyVoice_mp3";
                        try {
                            String sdPath = FileManager.getSDPath() + File.separator + presPath;
                            targetFile = new File(sdPath);
                            // mkdir creates only the last folder level and returns false without
                            // error when it already exists.
                            targetFile.mkdir();
                            fileSDResoures = new File(targetFile, File.separator + lastPath);
                            fileSDResoures.createNewFile();
                            copyFile(is, fileSDResoures);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // A failed request is only logged; no file is written and dataBean's finished flag
                // is left unchanged.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.d("tag", "网络请求失败");
                }
            });


        }
    }

    /**
     * Receives the preview button's clicks: add for an entry whose sn is 0, remove otherwise.
     */
    public interface ItemActionListener {

        void add(WorkBookInfo.DataBean data);

        void remove(WorkBookInfo.DataBean data);
    }


}
