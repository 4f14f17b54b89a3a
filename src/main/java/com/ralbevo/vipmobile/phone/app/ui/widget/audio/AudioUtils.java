/*
 * Plays voice message audio with one shared MediaPlayer held by a lazily created singleton bound
 * to the application context. playVoice plays a Message's localPath. playAutoVoice plays its
 * amrPath but treats a non-empty localPath as the sign that a file is on disk; without one it
 * downloads the file through FileLoader and calls itself again. Each play call resets the player
 * first, so starting a new clip stops the current one, and a completion listener resets it when a
 * clip ends.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.ralbevo.vipmobile.phone.app.base.MobileApplication;

import java.io.File;

/**
 * 播放录音的工具类
 */
public class AudioUtils {
    private static AudioUtils mAudioUtils;

    private Context mContext;
    private MediaPlayer mMediaPlayer;

    private AudioUtils(Context context) {
        this.mContext = context;
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
    }

    /**
     * Created on first call and then reused, so every caller shares the same MediaPlayer.
     */
    public static AudioUtils getInstance() {
        if (mAudioUtils == null) {
            mAudioUtils = new AudioUtils(MobileApplication.getApplication());
        }
        return mAudioUtils;
    }

    /**
     * 播放音频
     *
     * @param message
     */
    public void playVoice(Message message, AudioPlayView listener) {
        if (null != message && !TextUtils.isEmpty(message.getLocalPath())) {
            try {
                // reset returns the player to its idle state so setDataSource is allowed even
                // after a clip was playing or had failed.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(message.getLocalPath());
                // prepare blocks the calling thread until the file is ready to play.
                mMediaPlayer.prepare();
                mMediaPlayer.start();
                mMediaPlayer
                        .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mMediaPlayer.reset();
                            }
                        });
            } catch (Exception e) {
                // Any failure in reading or starting the file resets the player so the next call
                // starts from idle.
                e.printStackTrace();
                mMediaPlayer.reset();
            }
        }
    }

    /**
     * 自动播放录音
     */
    public void playAutoVoice(Message message) {
        if (null != message) {
            // The check is on localPath but the source is amrPath, so both must be set for a
            // cached clip to play.
            if (!TextUtils.isEmpty(message.getLocalPath())) {
                try {
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(message.getAmrPath());
                    Log.d("tag", "读取本地资源MP3：" + message.getAmrPath());
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                    mMediaPlayer
                            .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mMediaPlayer.reset();
                                }
                            });
                } catch (Exception e) {
                    // A failure here is only printed; the player is reset at the start of the next
                    // play call.
                    e.printStackTrace();
                }
            } else {
                // With no local path, the file is fetched first and played once it is stored.
                loadAudioResource(message);
            }
        }
    }

    private void loadAudioResource(final Message message) {
        // Nothing is downloaded for a message with empty content, so no playback happens.
        if (!TextUtils.isEmpty(message.getContent())) {
            FileLoader.downLoadFile(message.getResouceUrl(), new FileLoader.DownLoadFileListener() {
                @Override
                public void onDownLoadFailed(File file) {
                    // Clearing the flag records that playback did not happen.
                    message.setPlayAudio(false);
                    Log.d("tag", "失败");
                }

                @Override
                public void onDownLoadCompleted(File file) {
                    if (file != null) {
                        Log.d("tag", "文件存在");
                        // playAutoVoice plays amrPath, so the downloaded path goes there too.
                        message.setLocalPath(file.getAbsolutePath());
                        message.setAmrPath(message.getLocalPath());
                        playAutoVoice(message);
                    }
                }
            });
        }
    }
}
