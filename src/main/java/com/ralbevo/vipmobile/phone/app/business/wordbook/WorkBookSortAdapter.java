/*
 * Shows word-book entries in a RecyclerView grouped by first pinyin letter, with a letter header
 * on the first row of each group, a tick image for multi-selection and a button that streams the
 * word's audio. A tap on a row's tick goes through ContactHolder.onClick to the adapter's
 * onSelectionChanged. That method keeps checkedData in step with each item's image state and then
 * passes the change to an outside listener. checkedAllSelectClass and removeSelectClass drive the
 * same path for code that selects or clears items directly. getPositionForSelection and
 * getScrollPosition map a letter to the first row of its group, for header placement and for
 * jumping the list.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tutormobile.utils.SDKLog;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.able.SelectionListener;
import com.ralbevo.vipmobile.phone.app.data.WorkBookAZInfo;
import com.ralbevo.vipmobile.phone.app.data.WorkBookInfo;
import com.ralbevo.vipmobile.phone.app.model.retrofit.DownloadNetFile;
import com.ralbevo.vipmobile.phone.app.ui.adapter.MultiSelectAdapter;
import com.ralbevo.vipmobile.phone.app.ui.widget.audio.FileManager;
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

/**
 * 生词本排序Adapter
 */
public class WorkBookSortAdapter extends MultiSelectAdapter<WorkBookAZInfo.DataBean, WorkBookSortAdapter.ContactHolder>
        implements SelectionListener<WorkBookAZInfo.DataBean> {

    /**
     * Replaced in the constructor by the caller's list itself, so binding, counting and letter
     * lookups all read that list's positions.
     */
    private List<WorkBookAZInfo.DataBean> sortArrayList = new ArrayList<>();
    private File fileSDResoures;
    private Context mContext;
    private String lastPath;
    private LayoutInflater mLayoutInflater;
    public static final String ACTION_SESSION_SELECT = "ACTION_SESSION_SELECT_SORT"; //指定Action的名字
    private SelectionListener<WorkBookAZInfo.DataBean> mSelectionListener;
    private String mp3;
    private ArrayList<WorkBookAZInfo.DataBean> checkedData = new ArrayList<>(); //保存选中状态的数据
    private List<String> characterList = new ArrayList<>(); //首字母字符列表集合

    /**
     * Rows of one letter must sit next to each other, since only the first row found for a letter
     * shows a header.
     */
    public WorkBookSortAdapter(Context context, List<WorkBookAZInfo.DataBean> wordBookInfoList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        sortArrayList = wordBookInfoList;
    }

    //返回存储选中数据的集合
    public ArrayList<WorkBookAZInfo.DataBean> getSelectItemList() {
        // Returns the live list rather than a copy, so callers see later additions and removals.
        return checkedData;
    }

    @Override
    public WorkBookAZInfo.DataBean getMultiSelectItem(int position) {
        return sortArrayList.get(position);
    }

    @Override
    public void onSelectionChanged(WorkBookAZInfo.DataBean item, boolean selected) {
        // Only items tagged with this adapter's action are handled, and all others are ignored.
        // The item must already carry an intent, which each calling path here sets first.
        if (item.getIntent().getAction().equals(ACTION_SESSION_SELECT)) {//如果操作界面是当前页面，更新刷新显示界面
            notifyDataSetChanged();
            super.setSelected(item, selected);//更新数据的状态
            if (selected) {
                // Adding needs both the selected flag and a set image state. The contains check
                // keeps an item from being listed twice when it is selected again, for example by
                // checkedAllSelectClass after a tap.
                if (item.getImgState() && !checkedData.contains(item)) {
                    Log.d("tag2", "排序添加:" + item.getName());
                    checkedData.add(item);
                }
            } else {
                // Removal is keyed on the image state, so checkedData follows what the tick shows.
                if (!item.getImgState()) {
                    Log.d("tag2", "排序移除:" + item.getName());
                    checkedData.remove(item);
                }
            }
            // The outside listener hears every handled change, whether or not checkedData changed.
            if (mSelectionListener != null) {
                mSelectionListener.onSelectionChanged(item, selected);
            } else {
                Log.d("tag2", "mSelectionListener为空");
            }
        }

    }

    /**
     * 全选
     *
     * @param item
     */
    public void checkedAllSelectClass(WorkBookAZInfo.DataBean item) {
        // The action intent is what lets onSelectionChanged accept the item, and setting both flag
        // and image state true makes it join checkedData.
        item.setIntent(new Intent(ACTION_SESSION_SELECT));
        item.setIsMultiSelect(true);
        item.setImgState(true);
        onSelectionChanged(item, true);
    }

    /**
     * 移除选中的
     *
     * @param item
     */
    public void removeSelectClass(WorkBookAZInfo.DataBean item) {
        // Mirror of checkedAllSelectClass: both states set false so onSelectionChanged drops the
        // item from checkedData.
        item.setIntent(new Intent(ACTION_SESSION_SELECT));
        item.setIsMultiSelect(false);
        item.setImgState(false);
        onSelectionChanged(item, false);
    }

    @Override
    public void setSelectionListener(SelectionListener<WorkBookAZInfo.DataBean> mListener) {
        mSelectionListener = mListener;
    }

    @Override
    public WorkBookSortAdapter.ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wordbook_sort, parent, false);
        WorkBookSortAdapter.ContactHolder contactHolder = new WorkBookSortAdapter.ContactHolder(view);
        // Makes the adapter the holder's listener, so a tick tap reaches onSelectionChanged.
        contactHolder.setSelectionListener(this);
        return contactHolder;
    }

    @Override
    public void onBindViewHolder(final WorkBookSortAdapter.ContactHolder holder, final int position) {
        final WorkBookAZInfo.DataBean dataBean = sortArrayList.get(position);
        int selection = dataBean.getFirstPinYin().charAt(0);
        int positionForSelection = getPositionForSelection(selection);

        // Example: with first pinyins A, A, B, rows 0 and 2 are group starts and show headers,
        // while row 1 maps back to 0 and hides its header.
        if (position == positionForSelection) {
            holder.tv_tag.setVisibility(View.VISIBLE);
            holder.tv_item_title.setText(dataBean.getFirstPinYin());
            // Each header row bound adds its letter here.
            characterList.add(dataBean.getFirstPinYin());
        } else {
            holder.tv_tag.setVisibility(View.GONE);
        }
        holder.tv_En.setText(dataBean.getName());
        //解决输出词性重复
        List<WorkBookAZInfo.DataBean.DefineBean> define_List = dataBean.getDefine();
        // Speeches are gathered in definition order and passed, with the definitions copied into
        // the interface-typed list the utility takes, to TutorUtils.removeDuplicate, whose result
        // is the translation text.
        ArrayList<String> speech = new ArrayList<>();
        for (WorkBookAZInfo.DataBean.DefineBean definebean : define_List) {
            speech.add(definebean.getSpeech());
        }
        List<WorkBookInfo.IDefineBean> items = new ArrayList<>();
        items.addAll(dataBean.getDefine());
        String speechSb = TutorUtils.removeDuplicate(speech, items);
        holder.tv_translate.setText(speechSb);

        //保存到处理类
        holder.wordBookInfo = dataBean;

        //显示选中的UI
        boolean edit = dataBean.getEdit();
        // The tick is shown only in edit mode. Its picture follows the image state, not the
        // multi-select flag.
        holder.cb_select.setVisibility(edit ? View.VISIBLE : View.GONE);
        if (dataBean.getImgState()) {
            holder.cb_select.setImageResource(R.drawable.lessons_selected);
        } else {
            holder.cb_select.setImageResource(R.drawable.lessons_item_unselect);
        }

        holder.audioPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the playing icon and blocks further taps. setMediaPlayer's error path or
                // the completion listener restores the idle icon and clickability.
                holder.audioPlayView.setImageResource(R.drawable.word_play_red);
                holder.audioPlayView.setClickable(false);
                holder.setMediaPlayer(String.valueOf(Uri.parse(sortArrayList.get(position).getMp3())), holder.audioPlayView);
            }
        });
        holder.itemView.setTag(mp3);
    }

    /**
     * Copies in 5,120-byte chunks (1024 * 5), writing only the len bytes each read returned. It
     * then flushes, and finally closes whichever streams were opened, input first.
     */
    private static void copyFile(InputStream is, File targetFile) throws IOException {
        BufferedInputStream inBuff = null;
        BufferedOutputStream outBuff = null;
        try {
            // 新建文件输入流并对它进行缓冲
            inBuff = new BufferedInputStream(is);
            // 新建文件输出流并对它进行缓冲
            outBuff = new BufferedOutputStream(new FileOutputStream(targetFile));

            // 缓冲数组
            byte[] b = new byte[1024 * 5];
            int len;
            while ((len = inBuff.read(b)) != -1) {
                outBuff.write(b, 0, len);
            }
            // 刷新此缓冲的输出流
            outBuff.flush();
        } finally {
            if (inBuff != null) {
                inBuff.close();
            }
            if (outBuff != null) {
                outBuff.close();
            }
        }
    }

    /**
     * Row holder: finds its views once, reports tick taps to the adapter, and owns the MediaPlayer
     * for its row's audio.
     */
    public static class ContactHolder extends MultiSelectAdapter.MultiSelectViewHolder<WorkBookAZInfo.DataBean> implements View.OnClickListener {
        private final View view_bottom_line;
        private final LinearLayout tv_tag;
        private final TextView tv_item_title;
        private final TextView tv_En;
        private final TextView tv_translate;
        private final ImageView cb_select;
        public MediaPlayer mediaPlayer;
        private File fileSDResoures;
        private String lastPath;
        private final ImageView audioPlayView;
        public WorkBookAZInfo.DataBean wordBookInfo;
        private SelectionListener<WorkBookAZInfo.DataBean> mSortListener;

        ContactHolder(View view) {
            super(view);
            view_bottom_line = view.findViewById(R.id.view_bottom_line);
            tv_tag = (LinearLayout) view.findViewById(R.id.tv_lv_item_tag);
            tv_item_title = (TextView) view.findViewById(R.id.tv_lv_item_title);
            tv_En = (TextView) view.findViewById(R.id.en_name);
            tv_translate = (TextView) view.findViewById(R.id.tv_translate);
            audioPlayView = (ImageView) view.findViewById(R.id.img_but);
            cb_select = (ImageView) view.findViewById(R.id.img_checked);
            // Only the tick is wired to onClick; the audio button is wired in onBindViewHolder.
            cb_select.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_checked:
                    if (mSortListener != null) {
                        // Toggles the flag, then copies it into the image state so
                        // onSelectionChanged adds or removes the item. With no listener set, the
                        // tap changes nothing.
                        wordBookInfo.setIsMultiSelect(!wordBookInfo.getIsMultiSelect());
                        wordBookInfo.setIntent(new Intent(ACTION_SESSION_SELECT));
                        wordBookInfo.setImgState(wordBookInfo.getIsMultiSelect());
                        mSortListener.onSelectionChanged(wordBookInfo, wordBookInfo.getIsMultiSelect());
                        Log.d("tag2", "排序IsMultiSelect()：" + wordBookInfo.getImgState());
                    }
                    break;
                default:

                    break;
            }

        }

        /**
         * Left empty; the tick's look comes from onBindViewHolder reading the image state.
         */
        @Override
        public void setSelectable(boolean selectable) {

        }

        @Override
        public void setXSelected(boolean selected) {

        }

        public void setMediaPlayer(final String url, final ImageView soundImage) {
            // Keeps one player per holder by stopping and releasing the previous one first.
            releaseMediaPlayer();//在创建新的之前释放原来的资源
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mediaPlayer.setDataSource(url);
            } catch (IOException e) {
                e.printStackTrace();
                // On a bad data source the new player is released and the icon reset, so the
                // button can be tapped again.
                mediaPlayer.release();
                mediaPlayer = null;
                soundImage.setImageResource(R.drawable.word_play_gray);
                soundImage.setClickable(true);
                return;
            }
            // Preparation runs in the background; playback starts in the prepared listener.
            mediaPlayer.prepareAsync();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Resets the holder's own play view, which is the same view passed as
                    // soundImage from onBindViewHolder.
                    audioPlayView.setImageResource(R.drawable.word_play_gray);
                    audioPlayView.setClickable(true);
                    Log.d("tag2", "完成");
                }
            });

        }

        /**
         * Does nothing when no player exists. Errors from stop or release are logged and not
         * rethrown.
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
         * Requests the file named by the tail of the mp3 path. When a body arrives, it marks the
         * entry as downloaded and writes the file under VocabularyVoice_mp3 on the storage path
         * from FileManager.
         */
        private void DownLoadNetFile(final String mp3, final WorkBookAZInfo.DataBean dataBean) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HostManager.local("http://www.lessons.example/"))
                    .build();
            DownloadNetFile downloadNetFile = retrofit.create(DownloadNetFile.class);
            //使用DownloadNetFile接口的getNetData()方法下载文件
            //得到最后下载的文件路径
            //求索引下标
            int index = mp3.indexOf("_mp3");
            // Example: for ".../word_mp3/ab/cat.mp3" the text after "_" is "mp3/ab/cat.mp3", its
            // first "/" is at 3, so lastPath is "ab/cat.mp3". Without "_mp3" the index is -1 and
            // the scan starts from the whole string.
            String fromMp3Dir = mp3.substring(index + 1);
            int slashIndex = fromMp3Dir.indexOf("/");
            lastPath = fromMp3Dir.substring(slashIndex + 1);
            Call<ResponseBody> call = downloadNetFile.getNetData(lastPath);
            //异步执行
            call.enqueue(new Callback<ResponseBody>() {
                private File targetFile;

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // The flag is set as soon as a body arrives, ahead of the write.
                        dataBean.setFinshDown(true);
                        //获取输入流对象
                        InputStream is = body.byteStream();

                        //求索引下标
                        int index = mp3.indexOf("_mp3");
                        // Same tail derivation as above, recomputed from the mp3 string the
                        // callback captured.
                        String fromMp3Dir = mp3.substring(index + 1);
                        int slashIndex = fromMp3Dir.indexOf("/");
                        String lastPath = fromMp3Dir.substring(slashIndex + 1);

                        //向磁盘写入文件
                        try {
                            String presPath = "VocabularyVoice_mp3";
                            String sdPath = FileManager.getSDPath() + File.separator + presPath;
                            targetFile = new File(sdPath);
                            // mkdir creates only the last folder and its result is not checked; an
                            // existing folder is left as is.
                            targetFile.mkdir();
                            fileSDResoures = new File(targetFile, File.separator + lastPath);
                            fileSDResoures.createNewFile();

                            // Write errors are printed and dropped, and onFailure only logs, so
                            // the caller learns of neither.
                            copyFile(is, fileSDResoures);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.d("tag", "网络请求失败");
                }
            });
        }

        @Override
        public void setSelectionListener(SelectionListener<WorkBookAZInfo.DataBean> selectionListener) {
            this.mSortListener = selectionListener;
        }
    }

    /**
     * Returns the first row whose upper-cased first pinyin character equals selection, or -1.
     * onBindViewHolder uses it to choose which row shows a header.
     */
    public int getPositionForSelection(int selection) {
        for (int i = 0; i < sortArrayList.size(); i++) {
            String Fpinyin = sortArrayList.get(i).getFirstPinYin();
            char first = Fpinyin.toUpperCase().charAt(0);
            if (first == selection) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return sortArrayList.size();
    }

    /**
     * The contains test admits rows and equals picks the exact one. For "B" with first pinyins A,
     * B, B the result is 1, and -1 when no row matches.
     */
    public int getScrollPosition(String character) {
        for (int i = 0; i < sortArrayList.size(); i++) {
            if (sortArrayList.get(i).getFirstPinYin().contains(character)) {
                if (sortArrayList.get(i).getFirstPinYin().equals(character)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
