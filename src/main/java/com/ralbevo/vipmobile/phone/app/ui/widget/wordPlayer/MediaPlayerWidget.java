/*
 * Plays one audio source at a time through a single reused MediaPlayer, preferring a copy already
 * saved by Mp3DownLoader over the given path. start resets the player, installs its callbacks and
 * prepares asynchronously. Once the player is prepared, playback begins and a main-looper handler
 * polls once a second, sending position and duration to the listener until playback stops. The
 * STATE flag, not the player, answers isPlaying: it is set when preparation is requested and
 * cleared on completion, on error or in destory. reset stops the player and cancels pending polls,
 * and destory also releases the player so that the next start builds a new one.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget.wordPlayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ralbevo.androidcore.utils.TraceLog;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 单词播放
 */

public class MediaPlayerWidget {

    /**
     * Return codes of start; PLAY_DELAY is the poll interval in milliseconds.
     */
    public static final int NOT_STARTED=20;
    public static final int STARTED=19;
    public static final int  PLAY_DELAY=1000;

    private static final int STATUS_PLAYING=17;//准备
    private static final int STATUS_STOP=18;//停止

    /**
     * Message code that marks a position poll in the handler.
     */
    public static final int PLAY_POSTION=85;

    private MediaPlayer mediaPlayer;

    private int STATE=STATUS_STOP;

    public int start(String path){
        TraceLog.i(path);
        if(mediaPlayer==null){
            mediaPlayer=new MediaPlayer();
            }

            // Returning the player to its idle state is required before setDataSource can be
            // called again, and reset also cancels any poll left over from the previous clip.
            reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                // Schedules the first poll one second after playback begins; each poll then
                // schedules the next.
                getCurrentPostion();
                TraceLog.i();
              }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                STATE=STATUS_STOP;
                if(onMp3PlayListener!=null){
                    onMp3PlayListener.onCompletion();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // An error is treated like completion: the state is cleared and the listener is
                // told that playback ended.
                STATE=STATUS_STOP;
                if(onMp3PlayListener!=null){
                    onMp3PlayListener.onCompletion();
                }
                return false;
            }
        });

        // This is empty when no download config exists, the path is empty or no saved file exists;
        // in those cases the original path is used instead.
        String local=Mp3DownLoader.getFileFromLocal(path);

        if(TextUtils.isEmpty(local)){
            local=path;
        }


        try {
            TraceLog.i("setDataSource"+local);
            mediaPlayer.setDataSource(local);
        } catch (IOException e) {
            e.printStackTrace();
            // On failure STATE is left unchanged and no callback fires, so callers must check the
            // return value.
            return NOT_STARTED;
        }

        // STATE is set before prepareAsync, so isPlaying is already true while the source is still
        // preparing.
        STATE=STATUS_PLAYING;
        mediaPlayer.prepareAsync();

        return STARTED;
    }

    public void reset(){
        if(mediaPlayer!=null){
            // stop is only called while the player is actually playing.
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }

            mediaPlayer.reset();
        }

        if(getPostionHandler!=null){
            getPostionHandler.removeMessages(PLAY_POSTION);
        }
    }

    public boolean isPlaying(){
       return STATE==STATUS_PLAYING;
    }

    /**
     * reset runs first so pending polls are cancelled; nulling the player after release makes the
     * next start create a fresh one.
     */
    public void destory(){
        reset();
        STATE=STATUS_STOP;
        if(mediaPlayer!=null) mediaPlayer.release();
        mediaPlayer=null;
    }


    private OnMp3PlayListener onMp3PlayListener;

    public void setOnCompletionListener(OnMp3PlayListener onMp3PlayListener){

        this.onMp3PlayListener=onMp3PlayListener;
    }

    private GetPostionHandler getPostionHandler;


    /**
     * Static with a weak reference, so queued messages do not keep the widget alive; the main
     * looper makes listener callbacks arrive on the UI thread.
     */
    public static class GetPostionHandler extends Handler {

        private WeakReference<MediaPlayerWidget>mediaPlayerWidgetWeakReference;

         public GetPostionHandler(MediaPlayerWidget mediaPlayerWidget){
            super(Looper.getMainLooper());
            mediaPlayerWidgetWeakReference=new WeakReference<MediaPlayerWidget>(mediaPlayerWidget);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case PLAY_POSTION:

                    TraceLog.i();
                    MediaPlayerWidget mediaPlayerWidget=mediaPlayerWidgetWeakReference.get();

                    // The poll ends once the widget is collected, the listener is cleared, the
                    // player is dropped or playback stops.
                    if(mediaPlayerWidget!=null&&mediaPlayerWidget.onMp3PlayListener!=null&&mediaPlayerWidget.mediaPlayer!=null&&mediaPlayerWidget.isPlaying()) {
                        // Reporting and rescheduling repeat once a second; for a 3500 ms clip the
                        // listener gets roughly 1000, 2000 and 3000 ms against the 3500 total.
                        mediaPlayerWidget.onMp3PlayListener.onPlayDuration(mediaPlayerWidget.mediaPlayer.getCurrentPosition(),mediaPlayerWidget.mediaPlayer.getDuration());
                        mediaPlayerWidget.getCurrentPostion();
                    }
                    break;
            }
        }
    }

    /**
     * Creates the handler on first use and queues one delayed poll per call.
     */
    private void getCurrentPostion() {

        if(getPostionHandler==null){
            getPostionHandler=new GetPostionHandler(this);
        }
        Message message=getPostionHandler.obtainMessage();
        message.what=PLAY_POSTION;
        getPostionHandler.sendMessageDelayed(message,PLAY_DELAY);

    }



    public interface OnMp3PlayListener{
        void onCompletion();
        void onPlayDuration(int current,int allDuration);

    }

}
