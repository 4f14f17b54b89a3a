/*
 * Shows a voice message's play button and plays its audio through the AudioUtils singleton,
 * downloading the file first when no local copy exists. setData and startAudio pick a red or gray
 * icon from Message.getIsOwn, and setData also aligns the content right or left. playAudio marks
 * the Message for playback, then either plays the cached file at once or calls loadAudioResource.
 * That method swaps the icon for a spinner until FileLoader reports back. The Message object
 * carries the state between these steps: its play flag and its local and amr paths.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget.audio;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralbevo.vipmobile.phone.R;

import java.io.File;

/**
 * 播放录音布局控件
 */
public class AudioPlayView extends RelativeLayout {

    private ImageView mIvPlayView;
    private ProgressBar mProgressBar;
    private AnimationDrawable mAnimationDrawable;
    private Message mData;

    public AudioPlayView(Context context) {
        super(context);
        initView();
    }

    public AudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mIvPlayView = new ImageView(getContext());
        RelativeLayout.LayoutParams params;
        mProgressBar = new ProgressBar(getContext());
        // The spinner is a fixed 36 by 36 in pixels, centered vertically, and stays hidden until a
        // download starts.
        params = new RelativeLayout.LayoutParams(36, 36);
        params.addRule(CENTER_VERTICAL);
        mProgressBar.setLayoutParams(params);
        mProgressBar.setVisibility(View.INVISIBLE);
        // Adding the icon at index 0 and the spinner at 1 draws the spinner above the icon where
        // they overlap.
        addView(mIvPlayView, 0);
        addView(mProgressBar, 1);
    }

    /**
     * 设置播放按钮的数据
     *
     * @param data
     */
    public void setData(Message data) {
        mData = data;
        // Own messages sit on the right with the red icon, others on the left with the gray one.
        if (data.getIsOwn()) {
            this.setGravity(Gravity.RIGHT);
            mIvPlayView.setImageDrawable(getResources().getDrawable(R.drawable.word_play_red));
        } else {
            this.setGravity(Gravity.LEFT);
            mIvPlayView.setImageDrawable(getResources().getDrawable(R.drawable.word_play_gray));
        }
    }

    public void startAudio(Message data) {
        if (data.getIsOwn()) {
            mIvPlayView.setImageResource(R.drawable.word_play_red);
        } else {
            mIvPlayView.setImageResource(R.drawable.word_play_gray);
        }
    }

    /**
     * 播放音频
     *
     * @param data
     */
    public void playAudio(Message data) {
        // The flag is set before any download so the completion callback knows playback is still
        // wanted; a failed download clears it.
        data.setPlayAudio(true);
        if (!TextUtils.isEmpty(data.getLocalPath())) {
            File file = new File(data.getLocalPath());
            // A stored path whose file has since been deleted falls back to downloading again.
            if (file != null && file.exists()) {
                AudioUtils.getInstance().playAutoVoice(data);
                Log.d("tag", "第二次直接读缓存播放");
            } else {
                loadAudioResource(data);
            }
        } else {
            loadAudioResource(data);
            Log.d("tag", "第一次下载");
        }
    }

    private void loadAudioResource(final Message message) {
        // Icon and spinner swap here and are swapped back in both callbacks.
        mProgressBar.setVisibility(View.VISIBLE);
        mIvPlayView.setVisibility(View.INVISIBLE);
        FileLoader.downLoadFile(message.getResouceUrl(), new FileLoader.DownLoadFileListener() {
            @Override
            public void onDownLoadFailed(File file) {
                Log.d("tag", "失败");
                message.setPlayAudio(false);
                mProgressBar.setVisibility(View.INVISIBLE);
                mIvPlayView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDownLoadCompleted(File file) {
                // A null file leaves the spinner showing and the icon hidden.
                if (file != null) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mIvPlayView.setVisibility(View.VISIBLE);
                    message.setLocalPath(file.getAbsolutePath());
                    // Playback starts only if the flag is still true; amrPath is set because
                    // playAutoVoice reads that path.
                    if (message.isPlayAudio()) {
                        message.setAmrPath(message.getLocalPath());
                        AudioUtils.getInstance().playAutoVoice(message);
                        Log.d("tag", "file.exists()" + file.exists());
                    }
                }
            }
        });
    }
}
