/*
 * Test launcher that lets the user pick one speech-scoring type from two radio groups and opens
 * CloudActivity with that type's value in the coreType extra. The two groups act as one choice:
 * checking a button in one clears the other, so at most one group holds a checked id when start
 * runs. Word scoring is checked at startup, which makes it the default.
 */
package com.ralbevo.vipmobile.phone.app.testcisng;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvatia.core.CoreType;
import com.ralbevo.vipmobile.phone.R;

public class SelectActivity extends Activity implements View.OnClickListener ,
        RadioGroup.OnCheckedChangeListener {
    static final String TAG = "SelectActivity";

    private TextView tvCloud;
    private Button btnStart;
    private RadioGroup scoreRadioGroup;
    private RadioButton rbEnglishWordScore;
    private RadioButton rbEnglishSentScore;
    private RadioButton rbEnglishSentRec;
    private RadioButton rbEnglishPredScore;
    private RadioGroup examRadioGroup;
    private RadioButton rbEnglishScneExam;
    private RadioButton rbEnglishOesyExam;
    private RadioButton rbEnglishPictExam;
    private RadioButton rbEnglishPrtlExam;
    private ImageView ivCloudTriAngle;
    private boolean isTextMode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);

        initView();
    }

    private void initView()
    {
        tvCloud = (TextView) findViewById(R.id.tvCloud) ;
        btnStart = (Button) findViewById(R.id.btnStart) ;
        scoreRadioGroup = (RadioGroup) findViewById(R.id.radioGroup) ;
        rbEnglishWordScore = (RadioButton) findViewById(R.id.rbEnglishWordScore) ;
        rbEnglishSentScore = (RadioButton) findViewById(R.id.rbEnglishSentScore) ;
        rbEnglishSentRec = (RadioButton) findViewById(R.id.rbEnglishSentRec) ;
        rbEnglishPredScore = (RadioButton) findViewById(R.id.rbEnglishPredScore) ;
        examRadioGroup = (RadioGroup) findViewById(R.id.radioGroup2) ;
        rbEnglishScneExam = (RadioButton) findViewById(R.id.rbEnglishScneExam) ;
        rbEnglishOesyExam = (RadioButton) findViewById(R.id.rbEnglishOesyExam) ;
        rbEnglishPictExam = (RadioButton) findViewById(R.id.rbEnglishPictExam) ;
        rbEnglishPrtlExam = (RadioButton) findViewById(R.id.rbEnglishPrtlExam) ;

        // Both groups share this activity as listener, and onCheckedChanged tells them apart by
        // the group argument.
        scoreRadioGroup.setOnCheckedChangeListener(this);
        examRadioGroup.setOnCheckedChangeListener(this);

        btnStart.setOnClickListener(this);
        // With true, every exam button and the sentence recognition button are enabled, and the
        // clearing branch inside is skipped.
        enableExamRadioGroup(true);
        // Checking word scoring here also fires onCheckedChanged, which clears the exam group, so
        // the screen starts with exactly one choice.
        rbEnglishWordScore.setChecked(true);
    }


    @Override
    public void onClick(View v) {
        if(btnStart == v){
            start();
        }

    }

    /**
     * Enables or disables every child of the exam group, plus the sentence recognition button;
     * each child must be a RadioButton for the cast to hold. Disabling while an exam type is
     * checked clears that group with its listener detached, so onCheckedChanged does not fire, and
     * falls back to word scoring.
     */
    private void enableExamRadioGroup(boolean enable){
        if (null != examRadioGroup){
            int cnt = examRadioGroup.getChildCount();
            for (int i = 0; i <cnt; i++) {
                RadioButton rb = (RadioButton)examRadioGroup.getChildAt(i);
                rb.setEnabled(enable);
            }
            if (!enable && -1 != examRadioGroup.getCheckedRadioButtonId()){
                examRadioGroup.setOnCheckedChangeListener(null);
                examRadioGroup.clearCheck();
                examRadioGroup.setOnCheckedChangeListener(this);
                scoreRadioGroup.check(R.id.rbEnglishWordScore);
            }
        }
        rbEnglishSentRec.setEnabled(enable);
    }

    private void start(){
        // Kept when no button matches, for example when neither group holds a check and the XOR
        // below gives -1.
        CoreType coreType = CoreType.en_word_score;

        int id1 = scoreRadioGroup.getCheckedRadioButtonId();

        int id2 = examRadioGroup.getCheckedRadioButtonId();
        // only one group holds a checked id, the other is -1; this yields the checked one
        int nCheckedId = id1 ^ (~id2);

        if( nCheckedId == ( rbEnglishWordScore.getId() ) ){
            coreType = CoreType.en_word_score;
        }else if( nCheckedId == rbEnglishSentScore.getId() ){
            coreType = CoreType.en_sent_score;
        }else if( nCheckedId == rbEnglishSentRec.getId() ){
            coreType = CoreType.en_sent_rec;
        }else if( nCheckedId == rbEnglishPredScore.getId() ){
            coreType = CoreType.en_pred_score;
        }else if( nCheckedId == rbEnglishScneExam.getId() ){
            coreType = CoreType.en_scne_exam;
        }else if( nCheckedId == rbEnglishOesyExam.getId() ){
            coreType = CoreType.en_oesy_exam;
        }else if( nCheckedId == rbEnglishPictExam.getId() ){
            coreType = CoreType.en_pict_exam;
        }else if( nCheckedId == rbEnglishPrtlExam.getId() ){
            coreType = CoreType.en_prtl_exam;
        }

        Intent intent = new Intent();
        // Only the type's int value is passed on; CloudActivity reads it back and maps 0 to word
        // scoring.
        intent.putExtra("coreType",coreType.getValue());
        intent.setClass(this, CloudActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        if (scoreRadioGroup == group){
            examRadioGroup.setOnCheckedChangeListener(null);
            examRadioGroup.clearCheck();
            examRadioGroup.setOnCheckedChangeListener(this);
        }else{
            scoreRadioGroup.setOnCheckedChangeListener(null);
            scoreRadioGroup.clearCheck();
            scoreRadioGroup.setOnCheckedChangeListener(this);
        }
    }

}
