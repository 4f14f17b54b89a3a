/*
 * Test screen that records speech through the CisngManager singleton, scores it against a
 * reference text, shows the scores and can replay the last recording. onCreate reads the engine
 * type from the intent and fills the text view for some types. It then initialises the engine with
 * the client serial number, and onDestroy shuts the engine down. The record and replay buttons
 * toggle isRecording and isReplaying. The manager's callbacks update the result text and volume
 * line and are posted back to the UI thread.
 */
package com.ralbevo.vipmobile.phone.app.testcisng;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.pattern.Rank;
import com.selmelia.business.module.cisng.ChiovxData;
import com.selmelia.business.module.cisng.CisngManager;
import com.selmelia.business.module.cisng.IRePlayRecordListener;
import com.selmelia.business.module.cisng.IRecordResultListener;
import com.selmelia.business.module.login.UserDataUtils;
import com.ralbevo.vipmobile.phone.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CloudActivity extends Activity implements View.OnClickListener {
    protected static final String EN_WORD = "stand";
    protected static final String EN_SENT = "Today is a good day,I went shopping today.";
    protected static final String EN_SENT_RES = "eng.rec.g4";
    protected static final String EN_SENT_REC = "Too young too simple.|People mountain people sea.";
    protected static final String EN_PRED = "I'm only brave when I have to be. Being brave doesn't mean you go looking for trouble.";
    protected static final String EXAM_HINT = "refText配置如下所示";
    protected static final String CN_WORD = "中国";
    protected static final String CN_SENT = "同一个世界";
    /** 云的类型 */
    protected CoreType coreType;
    /** 要测试音频的文本 */
    protected String refText;
    private CisngManager cisngManager;
    protected boolean isExam = false;
    protected boolean isSentRec = false;
    protected VoiceLineView voiceLineView;
    protected TextView textView;
    protected Button recordBtn;
    protected Button replayBtn;
    protected TextView tvResult;

    protected boolean isRecording = false;
    protected boolean isReplaying = false;
    protected boolean isTextMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_test_cisng);
        isTextMode = getIntent().getBooleanExtra("isTextMode", false);
        int value = getIntent().getIntExtra("coreType", 0);
        // An extra of 0, which is also the default when the intent carries none, falls back to
        // en_word_score. Any other value is looked up through CoreType.getCoreType.
        coreType = 0 != value ? CoreType.getCoreType(value) : CoreType.en_word_score;
        initView();
        initCore();
    }

    /** 初始化界面 */
    protected void initView() {
        voiceLineView = findViewById(R.id.voicLine);
        textView = findViewById(R.id.tvText);
        recordBtn = findViewById(R.id.btnRecord);
        replayBtn = findViewById(R.id.btnReplay);
        tvResult = findViewById(R.id.tvResult);

        String text = null;
        // core type values that come with a built-in reference text
        switch (coreType.getValue()) {
            case 192:
                refText = text = EN_WORD;
                break;
            case 193:
                refText = text = EN_SENT;
                break;
            case 194:
                refText = text = EN_PRED;
                break;
            // For any other value refText stays null and the text view is given null. recordStart
            // then passes a null reference text.
            default:
                break;
        }
        textView.setText(text);
        recordBtn.setOnClickListener(this);
        replayBtn.setOnClickListener(this);


    }

    private void initCore() {
        cisngManager = CisngManager.Companion.getGetInstance();
        // The engine is initialised with the logged-in client serial number, and onDestroy
        // releases it through onDestoryEngine.
        cisngManager.initCisng(this, UserDataUtils.getClientSn());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cisngManager must have been set by initCore, which onCreate always calls, for this call
        // to succeed.
        cisngManager.onDestoryEngine();
    }

    @Override
    public void onClick(View v) {
        if(recordBtn == v) {
            // The flag flips before record reads it. The first tap sets it true and starts
            // recording; the second sets it false and stops.
            isRecording = isRecording ? false : true;
            record();
        } else if (replayBtn == v) {
            // replay decides by the button label, not this flag; onReplayFinished resets both.
            isReplaying = isReplaying ? false : true;
            replay();
        }
    }

    private void record(){
        if (isRecording) {
            voiceLineView.setVisibility(View.VISIBLE);
            recordBtn.setText("暂停");
            recordStart();
        } else {
            // Both branches make the volume line visible, but in this stop branch recordStop hides
            // it again right away.
            voiceLineView.setVisibility(View.VISIBLE);
            recordBtn.setText("录音");
            recordStop();
        }
    }

    private void replay(){
        // With no last recording file nothing is played and the button label stays as it was.
        if(cisngManager.getLastRecordFile() == null){
            return;
        }else{
            // The label picks the action: "播放" starts playback and becomes "暂停", and any other
            // label stops playback and changes back to "播放".
            if("播放".equals(replayBtn.getText())){
                replayBtn.setText("暂停");
                replayStart();
            }else{
                replayBtn.setText("播放");
                cisngManager.replayRecordStop();
            }
        }
    }

    private void replayStart() {
        cisngManager.replayRecordStart(new IRePlayRecordListener() {
            @Override
            public void onReplayError(@Nullable String errorMsg) {


            }

            @Override
            public void onReplayFinished() {
                // When playback ends on its own, the flag and label return to idle, so the next
                // tap starts playback again.
                isReplaying = false;
                replayBtn.setText("播放");
            }
        });
    }

    private void recordStop() {
        cisngManager.recordStop();
        // When called from record the flag is already false, so this block only acts if recordStop
        // is reached some other way. The volume line is hidden in every case.
        if(isRecording){
            isRecording = false;
            recordBtn.setText("录音");
        }

        if(voiceLineView.getVisibility() == View.VISIBLE) {
            voiceLineView.setVisibility(View.INVISIBLE);
        }

    }

    private void recordStart() {
        // Scores refText for the chosen coreType at Rank.rank100. Each callback posts its view
        // updates with runOnUiThread, because views may only be touched on the main thread and the
        // listener may be called from another one.
        cisngManager.recordStart(refText, coreType, Rank.rank100, new IRecordResultListener() {
            @Override
            public void onError(@Nullable String errorMsg) {
                runOnUiThread(() -> {
                    tvResult.setText(errorMsg);
                });
            }

            @Override
            public void onSuccess(@NotNull ChiovxData scoreData) {
                runOnUiThread(() -> {
                    // Shows the overall, fluency, integrity and pronunciation scores on four
                    // lines.
                    tvResult.setText("总分:" + scoreData.getOverall() + "\n" +
                            "流利度得分:" + scoreData.getFluency() + "\n" +
                            "完整度得分:" + scoreData.getIntegrity() + "\n" +
                            "发音得分:" + scoreData.getPron());
                });
            }

            @Override
            public void onRealTimeVolume(double volume) {
                runOnUiThread(() -> {
                    // The volume is truncated to an int, so 42.9 is drawn as 42.
                    voiceLineView.setVolume((int) volume);
                });

            }
        });


    }
}
