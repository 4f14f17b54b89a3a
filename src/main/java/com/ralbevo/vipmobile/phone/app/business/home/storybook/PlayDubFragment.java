/*
 * Shows one dubbed sentence with its picture and an "n/total" label, and plays its audio.
 * initMediaPlayer builds the player and prepares it asynchronously. When it is ready, the play
 * button becomes clickable and playback starts. When playback completes, the icon resets and, half
 * a second later, the host is asked for the next page. The play button toggles between start and
 * pause using isPlaying, which the completion listener also clears.
 */
package com.ralbevo.vipmobile.phone.app.business.home.storybook;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPFragment;
import com.ralbevo.vipmobile.phone.app.data.storybook.StoryBookDubResultData;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.io.IOException;

/**
 * One page of dubbing playback. A player is created each time the page becomes visible or comes
 * back on screen, paused when the page is hidden, and released in onStop.
 */
public class PlayDubFragment extends BaseMVPFragment {
    private ImageView mPlayImageView;
    private int mCurrentPosition;
    private int mTotalPage;
    /**
     * Mirrors the play/stop icon. The click handler uses it to decide whether to pause or resume.
     */
    private boolean isPlaying;
    private MediaPlayer mDubPlayer;
    private final String TAG = this.getClass().getSimpleName();
    private StoryBookDubResultData.StoryBookDubResult.BookInfoBean.RecordBean mRecordBean;
    private StatusListener mListener;

    /**
     * The values are stored in fields, not in the fragment's arguments; onSaveInstanceState keeps
     * them for a fragment that the system recreates.
     */
    public static PlayDubFragment newInstance(StatusListener listener, StoryBookDubResultData.StoryBookDubResult.BookInfoBean.RecordBean dubbing, int totalPage, int currentPage) {
        PlayDubFragment fragment = new PlayDubFragment();
        fragment.setmListener(listener);
        fragment.setmRecordBean(dubbing);
        fragment.setmTotalPage(totalPage);
        fragment.setmCurrentPosition(currentPage);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated page gets its values back from the saved state and its listener from the
        // host activity.
        if (savedInstanceState != null) {
            mRecordBean = savedInstanceState.getParcelable("recordBean");
            mTotalPage = savedInstanceState.getInt("totalPage");
            mCurrentPosition = savedInstanceState.getInt("currentPosition");
            mListener = (StatusListener) getActivity();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("recordBean", mRecordBean);
        outState.putInt("totalPage", mTotalPage);
        outState.putInt("currentPosition", mCurrentPosition);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play_dubbing, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        TextView mSentenceTextView = (TextView) view.findViewById(R.id.tv_dub_text);
        mSentenceTextView.setText(mRecordBean.getText());
        TextView currentPageTextView = (TextView) view.findViewById(R.id.tv_current_page);
        // Integer addition happens before string concatenation, so position 0 of 5 shows "1/5".
        currentPageTextView.setText(mCurrentPosition + 1 + "/" + mTotalPage);

        mPlayImageView = (ImageView) view.findViewById(R.id.iv_play_sound);
        SimpleDraweeView storyPic = (SimpleDraweeView) view.findViewById(R.id.story_pic);
        storyPic.setImageURI(mRecordBean.getPngLink());

        //点击播放
        mPlayImageView.setOnClickListener(v -> {
            if (isPlaying) {
                replayStop();
            } else {
                replayStart();
            }
        });
        // Clicks stay disabled until the prepared listener enables them, so the toggle cannot
        // reach a player that is not ready.
        mPlayImageView.setClickable(false);
    }

    private void replayStart() {
        isPlaying = true;
        mPlayImageView.setImageResource(R.drawable.stop);
        // The flag and icon change before the call, so they switch even when an
        // IllegalStateException is caught and printed here.
        try {
            mDubPlayer.start();
        } catch (IllegalStateException e) {

            e.printStackTrace();
        }
    }

    private void replayStop() {
        isPlaying = false;
        mPlayImageView.setImageResource(R.drawable.play_tape_ok);
        try {
            // As in replayStart, the flag and icon switch first, and an IllegalStateException from
            // pause is only printed.
            mDubPlayer.pause();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every time the page becomes visible, a new player is built and starts automatically.
        // When the page is hidden, the player is only paused; the next player releases it.
        if (isVisibleToUser) {
            initMediaPlayer();
        } else if (mDubPlayer != null) {
            // Pausing only while playing keeps the icon unchanged for a page that was already
            // stopped.
            if (isPlaying) {
                replayStop();
            }

        }
    }

    private void initMediaPlayer() {
        // Releasing the previous player first keeps at most one player per fragment when the page
        // becomes visible again.
        if (mDubPlayer != null) {
            mDubPlayer.release();
        }
        mDubPlayer = new MediaPlayer();
        try {
            // If setting the source fails, the error is only printed and setup continues with the
            // same player.
            mDubPlayer.setDataSource(mRecordBean.getAudio());
        } catch (IOException e) {

            e.printStackTrace();
        }
        //播放完成监听事件
        mDubPlayer.setOnCompletionListener(mp -> {
            LogUtils.d("complete", "page: " + mCurrentPosition);
            isPlaying = false;
            mPlayImageView.setImageResource(R.drawable.play_tape_ok);
            //跳转到下一页事件
            Handler handler = new Handler();
            // Passes the following index. For the last page this equals the total, which
            // PlayDubActivity ignores.
            handler.postDelayed(() -> mListener.showNextPage(mCurrentPosition + 1), 500);
        });
        //初始音频
        mDubPlayer.prepareAsync();
        //当装载流媒体完毕的时候回调
        mDubPlayer.setOnPreparedListener(mp -> {
            LogUtils.d("prepared", "page: " + mCurrentPosition);
            // Enables the toggle and then plays automatically, so a newly visible page starts
            // without a tap.
            mPlayImageView.setClickable(true);
            replayStart();
        });
    }

    /**
     * newInstance fills the page's state through these four setters.
     */
    public void setmTotalPage(int mTotalPage) {

        this.mTotalPage = mTotalPage;
    }

    public void setmCurrentPosition(int mCurrentPosition) {
        this.mCurrentPosition = mCurrentPosition;
    }

    public void setmRecordBean(StoryBookDubResultData.StoryBookDubResult.BookInfoBean.RecordBean mRecordBean) {
        this.mRecordBean = mRecordBean;
    }

    public void setmListener(StatusListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The shown page gets a new player when it comes back after onStop released the last one.
        if (mDubPlayer == null && getUserVisibleHint()) {
            initMediaPlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The field is set to null after release, so onStart rebuilds the player and
        // setUserVisibleHint(false) skips pausing a released one.
        if (mDubPlayer != null)
            mDubPlayer.release();
        mDubPlayer = null;
    }

    /**
     * Implemented by PlayDubActivity; num is the index of the page to move to.
     */
    interface StatusListener {
        void showNextPage(int num);
    }
}
