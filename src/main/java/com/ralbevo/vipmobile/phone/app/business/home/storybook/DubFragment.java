/*
 * Shows one page of a storybook dubbing flow: the reference sentence and its picture, a player for
 * the original sound, a record button and a replay button for the user's own recording. Taps go
 * through handleMutexEvent, which starts the requested action and stops the other two. Recording
 * runs through the injected CoreService and Engine. A finished result is post-processed, parsed
 * with Gson, turned into red-marked text and zero to three stars, and passed to the StatusListener
 * for upload. Players are prepared each time the page becomes visible and released in
 * onDestroyView. newInstance must set mDubInfo, listener, service and engine before the view is
 * created.
 */
package com.ralbevo.vipmobile.phone.app.business.home.storybook;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.core.CoreService;
import com.lanvatia.core.CoreType;
import com.lanvatia.core.Engine;
import com.lanvatia.core.OnLaunchProcessListener;
import com.lanvatia.cube.output.JsonResult;
import com.lanvatia.cube.output.RecordFile;
import com.lanvatia.cube.param.CoreLaunchParam;
import com.lanvatia.cube.pattern.Rank;
import com.lanvatia.cube.policy.SonantPostProcess;
import com.lanvatia.cube.util.constant.ErrorCode;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.ralbevo.androidcore.bugreport.BugReportManager;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPFragment;
import com.ralbevo.vipmobile.phone.app.data.storybook.LanvatiaResultBean;
import com.ralbevo.vipmobile.phone.app.data.storybook.DubInfo;
import com.ralbevo.vipmobile.phone.app.data.storybook.StoryBookDetailData;
import com.ralbevo.vipmobile.phone.app.ui.widget.wordPlayer.Mp3DownLoader;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * Serves as the completion and prepared listener for both of its MediaPlayers and tells them apart
 * by reference.
 */
public class DubFragment extends BaseMVPFragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    private final String TAG = getClass().getSimpleName();
    /**
     * Sentinel grade for showStars that hides the whole star row; it is used when the page has no
     * recording yet.
     */
    private final int NOT_SHOW_STAR = -1;
    private SimpleDraweeView mDubDraweeView;
    private ImageView mPlayOriginalImageView;
    private ImageView mReplayImageView;
    private ImageView[] ivStars = new ImageView[3];
    /**
     * SoundPool sample ids filled by loadSoundPool: index 0 try_again, 1 good_joob, 2 excellent.
     */
    private int[] soundID = new int[3];
    private TextView mDubTextView;
    private TextView mPreviewTextView;
    private LinearLayout mStarLayout;

    private StatusListener mListener;
    private DubInfo mDubInfo;
    private CoreService coreService;
    private Engine engine;
    private MediaPlayer mOriginalPlayer;
    private MediaPlayer mReplayPlayer;
    private SoundPool mSoundPool;

    /**
     * These flags record which action is running, and handleMutexEvent reads them to decide
     * whether a tap starts or stops an action.
     */
    private boolean isRecording;
    private boolean isPlayOriginalSounding;
    private boolean isReplaying;
    private boolean isAllDubFinished;

    /**
     * Every field that onCreateView and initView read is set here, so a fragment built with the
     * bare constructor would fail on a null mDubInfo.
     */
    public static DubFragment newInstance(StatusListener listener, DubInfo status, CoreService c, Engine e, boolean isAllDubFinished) {
        DubFragment fragment = new DubFragment();
        fragment.setmDubInfo(status);
        fragment.setmListener(listener);
        fragment.setCoreService(c);
        fragment.setEngine(e);
        fragment.setAllDubFinished(isAllDubFinished);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_story_book_dubbing, container, false);
        initView(view);
        // The guard is needed because EventBus throws on a second register, and onCreateView runs
        // again whenever the view is rebuilt while unregister only happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return view;
    }

    private void initView(View view) {
        mDubTextView = (TextView) view.findViewById(R.id.tv_dub_text);
        // Shows the scored text with red words when an earlier result was stored by handleWords,
        // and the plain reference text otherwise.
        mDubTextView.setText(TextUtils.isEmpty(mDubInfo.getResultText()) ? mDubInfo.getRefText() : mDubInfo.getResultText());

        TextView currentPageTextView = (TextView) view.findViewById(R.id.tv_current_page);
        // The position is zero-based, so position 0 of 5 pages shows "1/5".
        currentPageTextView.setText((mDubInfo.getCurrentPosition() + 1) + "/" + mDubInfo.getTotalPage());

        mDubDraweeView = (SimpleDraweeView) view.findViewById(R.id.iv_dubbing);
        mPlayOriginalImageView = (ImageView) view.findViewById(R.id.iv_original_sound);
        mReplayImageView = (ImageView) view.findViewById(R.id.iv_replay_sound);
        mPreviewTextView = (TextView) view.findViewById(R.id.tv_preview_dubbing);
        SimpleDraweeView storyPic = (SimpleDraweeView) view.findViewById(R.id.story_pic);
        storyPic.setImageURI(mDubInfo.getStoryImgUrl());
        mStarLayout = (LinearLayout) view.findViewById(R.id.ll_star);

        ivStars[0] = (ImageView) view.findViewById(R.id.iv_star1);
        ivStars[1] = (ImageView) view.findViewById(R.id.iv_star2);
        ivStars[2] = (ImageView) view.findViewById(R.id.iv_star3);

        mPlayOriginalImageView.setOnClickListener(v -> handleMutexEvent(Event.PLAY_ORIGINAL));
        mDubDraweeView.setOnClickListener(v -> handleMutexEvent(Event.RECORD));
        mReplayImageView.setOnClickListener(v -> handleMutexEvent(Event.REPLAY));
        // The icon reflects whether a recording exists, either as a local file or as an uploaded
        // URL.
        mReplayImageView.setImageResource(hasDubbed() ? R.drawable.play_tape_ok : R.drawable.play_tape_no);

        mPreviewTextView.setOnClickListener(v -> {
            trackData("预览我的配音");
            mListener.startMyDubActivity();
        });
        // The preview button stays disabled until allDubFinished enables it, either just below
        // when newInstance got true or later through a DubEvent on the bus.
        mPreviewTextView.setClickable(false);
        if (isAllDubFinished) {
            allDubFinished(new DubEvent("finished"));
        }
        // Both play buttons stay unclickable until onPrepared enables each one for its own player.
        mPlayOriginalImageView.setClickable(false);
        mReplayImageView.setClickable(false);


    }

    /**
     * Each branch either starts the requested action or stops it, so every action that was not
     * requested is stopped, tapping a running action toggles it off, and Event.NONE stops all
     * three. Example: tapping PLAY_ORIGINAL while recording finds isRecording still true in
     * playOriginalSoundStart, so it returns early, and the third branch then stops the recording.
     * The tap only ends the recording.
     */
    private void handleMutexEvent(Event event) {
        if (event == Event.PLAY_ORIGINAL && !isPlayOriginalSounding) {
            playOriginalSoundStart();
        } else {
            playOriginalSoundStop();
        }
        if (event == Event.REPLAY && !isReplaying) {
            replayStart();
        } else {
            replayStop();
        }
        if (event == Event.RECORD && !isRecording) {
            recordStart();
        } else {
            recordStop();
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadSoundPool();
        // This runs after onCreateView, so the star views exist. It shows the score of an earlier
        // dub without animation, or hides the row.
        showStars(hasDubbed() ? mDubInfo.getDubScore() : NOT_SHOW_STAR, false);
    }

    private void playOriginalSoundStart() {
        // The start methods refuse while recording, so a tap during a recording ends up only
        // stopping it.
        if (isRecording)
            return;
        isPlayOriginalSounding = true;
        mPlayOriginalImageView.setImageResource(R.drawable.icon_pause_small_red);
        // mOriginalPlayer is built by initMediaPlayer when the page becomes visible; the button is
        // only clickable after that player is prepared.
        mOriginalPlayer.start();
        trackData("原声");
    }

    private void playOriginalSoundStop() {
        if (isPlayOriginalSounding) {
            isPlayOriginalSounding = false;
            mPlayOriginalImageView.setImageResource(R.drawable.icon_sound_small_red);
            // Pausing rather than stopping keeps the player prepared, so the next start resumes
            // from the current position.
            mOriginalPlayer.pause();
        }
    }

    private void recordStart() {
        isRecording = true;
        playSoundGIF();
        // Paging is locked while recording; the error callback and the result callback each unlock
        // it again.
        mListener.setScrollEvent(StatusListener.ScrollEvent.NO_SCROLL);
        trackData("配音");
        // Scoring options are layered on the base parameters from getCoreLaunchParam, which a
        // subclass may override.
        CoreLaunchParam coreParam = getCoreLaunchParam();
        coreParam.setRank(Rank.rank100);
        coreParam.getRequest().setAttachAudioUrl(true);
        coreParam.setClientParamsExtCurSntForEnPredScore(true);
        coreParam.setPrecision(0.5f);
        coreParam.setSoundIntensityEnable(true);
        try {
            Log.d(TAG, "cfgText " + coreParam.getCoreLaunchParams());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Engine callbacks switch to the UI thread before touching views, and skip that step
        // entirely once the fragment has no activity.
        coreService.recordStart(getContext(), engine, coreParam, new OnLaunchProcessListener() {
            @Override
            public void onError(int errCode, ErrorCode.ErrorMsg errMsg) {
                Log.e(TAG, "errorMsg->" + errMsg);
                // On error the flag and the tape image are reset, and paging is left unlocked only
                // if the page was dubbed before; otherwise swiping forward stays blocked.
                isRecording = false;
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        mListener.setScrollEvent(hasDubbed()
                                ? StatusListener.ScrollEvent.CAN_SCROLL
                                : StatusListener.ScrollEvent.NO_LEFT_SCROLL);
                        mDubDraweeView.setActualImageResource(R.drawable.tape);
                    });
                }
            }

            @Override
            public void onRealTimeVolume(double volume) {
                Log.i(TAG, "volume->" + volume);
            }

            @Override
            public void onBeforeLaunch(long prepareTime) {
                Log.i(TAG, "duration->" + prepareTime);

            }

            @Override
            public void onAfterLaunch(final int resultType, final JsonResult jsResult, final RecordFile recordFile) {
                Log.d(TAG, "resultCode->" + resultType + " jsonResult->" + jsResult + " recordFile->" + recordFile);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        // Only resultType 5 is acted on.
                        if (5 == resultType) {
                            try {
                                mListener.setScrollEvent(StatusListener.ScrollEvent.CAN_SCROLL);
                                // recordStop here only calls the service if the engine still
                                // reports that it is running.
                                recordStop();
                                Gson gson = new Gson();
                                String res = new SonantPostProcess().process(jsResult.getJsonText());
                                LanvatiaResultBean lanvatiaResultBean = gson.fromJson(res, LanvatiaResultBean.class);
                                // A non-empty error field skips all updates, so the text, stars,
                                // replay source and stored score keep their old values.
                                if (TextUtils.isEmpty(lanvatiaResultBean.getError())) {
                                    handleWords(lanvatiaResultBean);
                                    showStars(lanvatiaResultBean.getResult().getOverall(), true);
                                    // The replay player is pointed at the new local file, and its
                                    // button is enabled again in onPrepared. Storing the path
                                    // makes hasDubbed true for later visibility changes.
                                    initMediaPlayer(mReplayPlayer, recordFile.getRecordFile().getPath());
                                    mDubInfo.setAudioFilePath(recordFile.getRecordFile().getPath());
                                    mDubInfo.setDubScore(lanvatiaResultBean.getResult().getOverall());
                                    mListener.setDubFinished(mDubInfo.getCurrentPosition());
                                    mListener.uploadRecordFile(mDubInfo.getCurrentPosition(), recordFile.getRecordFile(), lanvatiaResultBean);
                                }
                            } catch (Exception e) {
                                BugReportManager.getsInstance().reportIssue(e);
                                e.printStackTrace();
                            }


                        }
                    });
                }
            }
        });

    }

    /**
     * The service is only asked to stop while the engine runs, so calling this after a result has
     * arrived only resets the flag and the image.
     */
    private void recordStop() {
        if (isRecording) {
            isRecording = false;
            Log.d(TAG, "engine isRunning " + engine.isRunning());
            mDubDraweeView.setActualImageResource(R.drawable.tape);
            if (engine.isRunning())
                coreService.recordStop(engine);
        }
    }

    private void replayStart() {
        if (isRecording)
            return;
        isReplaying = true;
        mReplayImageView.setImageResource(R.drawable.stop);
        mReplayPlayer.start();
        trackData("播放录音");

    }

    private void replayStop() {
        if (isReplaying) {
            isReplaying = false;
            mReplayImageView.setImageResource(R.drawable.play_tape_ok);
            mReplayPlayer.pause();
        }
    }

    /**
     * Builds the base parameters: sentence scoring against this page's reference text. recordStart
     * adds its options on top.
     */
    protected CoreLaunchParam getCoreLaunchParam() {
        return new CoreLaunchParam(true, CoreType.en_sent_score, false, mDubInfo.getRefText(), false);
    }


    private void handleWords(LanvatiaResultBean lanvatiaResultBean) {
        try {
            List<LanvatiaResultBean.ResultBeanX.DetailsBeanX> detailsBeanList = lanvatiaResultBean.getResult().getDetails();
            StringBuilder builder = new StringBuilder();
            int i = 0;
            String refText = mDubInfo.getRefText();
            for (String str : refText.split("\n")) {
                for (String word : str.split(" ")) {
                    LanvatiaResultBean.ResultBeanX.DetailsBeanX bean = detailsBeanList.get(i);
                    if (bean.getScore() < StoryBookDetailData.BookDetail.lowScoreLine) {
                        word = "<font color='#FF0000'>" + word + "</font>";
                    }
                    builder.append(word + " ");
                    i++;
                }
                builder.append("\n");
            }
            Spanned text = Html.fromHtml(builder.toString());
            mDubTextView.setText(text);
            // The styled text is stored so initView can show it again if the view is rebuilt.
            mDubInfo.setResultText(text);
        } catch (Exception e) {
            BugReportManager.getsInstance().reportIssue(e);
            e.printStackTrace();
            mDubTextView.setText(mDubInfo.getRefText());
        }

    }

    /**
     * Also called directly from initView; the event's content is never read, so any posted
     * DubEvent enables the preview button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void allDubFinished(DubEvent dubEvent) {
        mPreviewTextView.setBackground(getResources().getDrawable(R.drawable.bg_dubbing_blue_radio));
        mPreviewTextView.setClickable(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.d("UserVisibleHint " + isVisibleToUser, "page: " + mDubInfo.getCurrentPosition());
        // Everything is stopped on both show and hide. When the page is shown, its players are
        // prepared again and paging is unlocked fully if the page is dubbed, or only backwards if
        // not.
        handleMutexEvent(Event.NONE);
        if (isVisibleToUser) {
            initMediaPlayer();
            mListener.setScrollEvent(hasDubbed()
                    ? StatusListener.ScrollEvent.CAN_SCROLL
                    : StatusListener.ScrollEvent.NO_LEFT_SCROLL);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops all playback and any recording when the fragment is no longer visible.
        handleMutexEvent(Event.NONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The players are released and set to null so initMediaPlayer builds new ones if the page
        // is shown again.
        if (mOriginalPlayer != null)
            mOriginalPlayer.release();
        mOriginalPlayer = null;
        if (mReplayPlayer != null)
            mReplayPlayer.release();
        mReplayPlayer = null;
        if (mSoundPool != null)
            mSoundPool.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("onResume", "page: " + mDubInfo.getCurrentPosition());
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtils.d("prepared", "page: " + mDubInfo.getCurrentPosition());
        // Null checks on the views cover preparation that setUserVisibleHint starts before
        // onCreateView has run.
        if (mp == mOriginalPlayer && mPlayOriginalImageView != null) {
            // Autoplay goes through the normal start path, so it still does nothing while a
            // recording is running.
            if (!hasDubbed()) {
                // autoplay the original sound until the page has been dubbed
                playOriginalSoundStart();
            }
            mPlayOriginalImageView.setClickable(true);
        }
        if (mp == mReplayPlayer && mReplayImageView != null) {
            mReplayImageView.setImageResource(R.drawable.play_tape_ok);
            mReplayImageView.setClickable(true);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtils.d("onCompletion", "page: " + mDubInfo.getCurrentPosition());
        if (mp == mOriginalPlayer) {
            playOriginalSoundStop();
        } else
            replayStop();
    }

    private void initMediaPlayer() {
        if (mOriginalPlayer == null)
            mOriginalPlayer = new MediaPlayer();
        // Uses a local copy from Mp3DownLoader when one exists, and streams the URL otherwise.
        if (!TextUtils.isEmpty(Mp3DownLoader.getFileFromLocal(mDubInfo.getOriginalSoundUrl())))
            initMediaPlayer(mOriginalPlayer, Mp3DownLoader.getFileFromLocal(mDubInfo.getOriginalSoundUrl()));
        else
            initMediaPlayer(mOriginalPlayer, mDubInfo.getOriginalSoundUrl());
        if (mReplayPlayer == null)
            mReplayPlayer = new MediaPlayer();
        // The fresh local recording takes priority over an uploaded one. With neither, the replay
        // player stays unprepared and its button stays unclickable.
        if (mDubInfo.getAudioFilePath() != null) {
            initMediaPlayer(mReplayPlayer, mDubInfo.getAudioFilePath());
        } else if (mDubInfo.getDubbingSoundUrl() != null) {
            initMediaPlayer(mReplayPlayer, mDubInfo.getDubbingSoundUrl());
        }
    }

    private void initMediaPlayer(MediaPlayer mediaPlayer, String url) {
        if (mediaPlayer == mOriginalPlayer && mPlayOriginalImageView != null) {
            mPlayOriginalImageView.setClickable(false);
        } else if (mediaPlayer == mReplayPlayer && mReplayImageView != null) {
            mReplayImageView.setClickable(false);
            mediaPlayer.stop();
        }
        // reset returns the player to the idle state so setDataSource is accepted even when the
        // player was prepared or playing before.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(url);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.prepareAsync();
        mediaPlayer.setOnPreparedListener(this);
    }

    private void showStars(int grade, boolean showAnimation) {
        if (grade == NOT_SHOW_STAR) {
            mStarLayout.setVisibility(View.INVISIBLE);
            return;
        } else {
            mStarLayout.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < 3; i++) {
            // Each star is reset to empty and hidden first, so a new score never keeps filled
            // stars from the previous one.
            ivStars[i].setImageResource(R.drawable.pic_smallstar_empty);
            ivStars[i].setVisibility(View.GONE);
        }
        int star = 0;
        // Grade 0 gives no stars, up to eachPageStarRule[1] gives one, up to eachPageStarRule[2]
        // gives two, and anything higher gives three. If the rule were 60 and 85, a score of 70
        // would give two stars.
        if (grade == 0) {
            star = 0;
        } else if (grade <= StoryBookDetailData.BookDetail.eachPageStarRule[1]) {
            star = 1;
        } else if (grade <= StoryBookDetailData.BookDetail.eachPageStarRule[2]) {
            star = 2;
        } else {
            star = 3;
        }

        for (int i = 0; i < 3; i++) {
            if (i < star) {
                ivStars[i].setImageResource(R.drawable.pic_smallstar_full);
            }
        }
        if (!showAnimation) {
            for (int i = 0; i < 3; i++) {
                ivStars[i].setVisibility(View.VISIBLE);
            }
        } else {
            // One shared scale-from-centre animation is started on each filled star in turn, 500
            // ms apart, and each step clears the star before it. Stars that are not filled stay
            // hidden.
            final ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            animation.setDuration(500);

            Handler handler = new Handler();
            if (star > 0)
                handler.postDelayed(() -> {
                            ivStars[0].setImageResource(R.drawable.pic_smallstar_full);
                            ivStars[0].startAnimation(animation);
                            ivStars[0].setVisibility(View.VISIBLE);
                        },
                        0 * 500);
            if (star > 1) {
                handler.postDelayed(() -> {
                    ivStars[0].clearAnimation();
                    ivStars[1].startAnimation(animation);
                    ivStars[1].setVisibility(View.VISIBLE);
                }, 1 * 500);
            }
            if (star > 2) {
                handler.postDelayed(() -> {
                    ivStars[1].clearAnimation();
                    ivStars[2].startAnimation(animation);
                    ivStars[2].setVisibility(View.VISIBLE);
                }, 2 * 500);
            }
            // The sound plays right away and is not delayed with the stars.
            playRingtone(star, 0);

        }

    }


    private void trackData(String description) {
        HashMap map = new HashMap();
        map.put("绘本名称", mDubInfo.getTitle());
        TrackUtils.trackData(getContext().getApplicationContext(), "跟读功能页", description, map);
    }

    /**
     * Counts as dubbed when there is a local recording path or an uploaded recording URL.
     */
    private boolean hasDubbed() {
        return !TextUtils.isEmpty(mDubInfo.getAudioFilePath()) || !TextUtils.isEmpty(mDubInfo.getDubbingSoundUrl());
    }

    /**
     * Zero stars and one star both play soundID[0]; two and three play good_joob and excellent.
     * SoundPool.play returns 0 on failure, and the call is then retried at once. Counting from
     * time 0, it gives up after three attempts.
     */
    private void playRingtone(int star, int time) {
        time++;
        if (time > 3)
            return;
        int play = mSoundPool.play(star == 0 ? soundID[0] : soundID[star - 1], 0.7f, 0.7f, 1, 0, 1);
        if (play == 0) {
            LogUtils.d(TAG, "play ringtone failed time: " + time);
            playRingtone(star, time);
        }
    }


    private void loadSoundPool() {
        // Allows up to four streams. Samples load asynchronously, so an early play can fail, which
        // playRingtone retries.
        mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        int[] resId = new int[]{R.raw.try_again, R.raw.good_joob, R.raw.excellent};
        for (int i = 0; i < resId.length; i++) {
            soundID[i] = mSoundPool.load(getContext(), resId[i], 1);
        }
    }

    /**
     * Replaces the button image with the animated recording resource and reuses the old
     * controller. recordStop puts the static tape back.
     */
    private void playSoundGIF() {
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setUri(getUriFromDrawableRes(getContext(), R.mipmap.recording))
                .setOldController(mDubDraweeView.getController())
                .setAutoPlayAnimations(true)
                .build();
        mDubDraweeView.setController(controller);
    }

    public Uri getUriFromDrawableRes(Context context, int id) {
        Resources resources = context.getResources();
        String path = ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + resources.getResourcePackageName(id) + '/'
                + resources.getResourceTypeName(id) + '/'
                + resources.getResourceEntryName(id);
        return Uri.parse(path);
    }


    public void setmListener(StatusListener mListener) {
        this.mListener = mListener;
    }

    public void setmDubInfo(DubInfo mDubInfo) {
        this.mDubInfo = mDubInfo;
    }

    public void setCoreService(CoreService coreService) {
        this.coreService = coreService;
    }

    public void setEngine(Engine engine) {
        this.engine = engine;
    }

    public void setAllDubFinished(boolean allDubFinished) {
        isAllDubFinished = allDubFinished;
    }

    /**
     * Implemented by the host, which opens the preview, marks pages done, controls paging and
     * uploads recordings.
     */
    interface StatusListener {
        void startMyDubActivity();

        void setDubFinished(int page);

        void setScrollEvent(ScrollEvent event);

        void uploadRecordFile(int page, File audioFile, LanvatiaResultBean resultBean);

        /**
         * NO_SCROLL is requested while recording, NO_LEFT_SCROLL while a shown page has no
         * recording, and CAN_SCROLL once it has one.
         */
        enum ScrollEvent {
            NO_SCROLL,
            NO_LEFT_SCROLL,
            CAN_SCROLL
        }
    }

    /**
     * NONE matches no branch in handleMutexEvent, so it stops all three actions.
     */
    public enum Event {
        PLAY_ORIGINAL, RECORD, REPLAY, NONE
    }
}
