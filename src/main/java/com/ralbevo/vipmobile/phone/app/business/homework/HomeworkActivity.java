/*
 * Screen that loads the homework result of a lesson and lists each question with its score.
 * onCreate relies on initFlux having already set homeworkCreator, because it uses it to request
 * the data. initFlux registers HomeworkCreator and a HomeworkStore. onCreate reads the session
 * number and an optional material number from the intent and asks the creator for the homework.
 * When the store emits its change event, onHomeworkEvent builds the list adapter from the stored
 * data.
 */
package com.ralbevo.vipmobile.phone.app.business.homework;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.data.HomeworkData;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.utils.IntentUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * 课后作业得分：extra KEY_HOMEWORK_DATA 为课程编号，KEY_HOMEWORK_DATA_MATERIALSN 为教材编号(可无)
 */
public class HomeworkActivity extends BaseActivity {
    private HomeworkCreator homeworkCreator;
    private HomeworkStore homeworkStore;
    private RecyclerView rvHomework;

    @Override
    protected ArrayList<Store> initFlux() {
        homeworkCreator = HomeworkCreator.get(getDispatcher());
        addCreator(homeworkCreator);
        homeworkStore = new HomeworkStore();
        ArrayList<Store> list = new ArrayList<>();
        list.add(homeworkStore);
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework);
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rvHomework = (RecyclerView) findViewById(R.id.rv_homework);
        rvHomework.setLayoutManager(new LinearLayoutManager(this));
        String sessionSn = getIntent().getStringExtra(IntentUtils.KEY_HOMEWORK_DATA);
        String materialSn = getIntent().getStringExtra(IntentUtils.KEY_HOMEWORK_DATA_MATERIALSN);
        // An empty material number counts as absent, so the one-argument request is used for both
        // null and "".
        if (TextUtils.isEmpty(materialSn)) {
            homeworkCreator.getHomework(sessionSn);
        } else {
            homeworkCreator.getHomework(sessionSn, materialSn);
        }
    }

    @Subscribe
    public void onHomeworkEvent(HomeworkStore.HomeworkStoreStoreChangeEvent event) {
        HomeworkData.DataBean data = homeworkStore.getHomeworkData();
        if (data != null) {
            // A new adapter is created on each event and replaces the previous list outright.
            rvHomework.setAdapter(new HomeworkScoreAdapter(this, data.getQuestions(), data.getScore()));
        }
    }
}
