/*
 * Loads the rating of one class and fills four text fields. onCreate shows the loading dialog,
 * then calls getClassRating with the KEY_EVALUATION_SN_DATA string extra, and both callbacks close
 * the dialog first. On success the four values are written through setText; on error showErrorCode
 * receives the status.
 */
package com.ralbevo.vipmobile.phone.app.business.evaluationAfterClass;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.data.EvaluationFeedbackData;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetClassRating;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 课后评价(原生)：按 extra KEY_EVALUATION_SN_DATA 的课程编号显示这节课的评分
 */
public class EvaluationAfterClassActivity extends BaseActivity {

    @Override
    protected ArrayList<Store> initFlux() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_after_class);
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showLoadingDialog();
        // The extra is read at request time; if it is missing, null goes to getClassRating.
        RetrofitManager.getInstance().getPackageCall(RetrofitManager.getInstance().getService(RetClassRating.class)
                .getClassRating(getIntent().getStringExtra("KEY_EVALUATION_SN_DATA")))
                .enqueue(new RetrofitCallBack<EvaluationFeedbackData>() {
                    @Override
                    public void onTaskDone(Call<EvaluationFeedbackData> call, Response<EvaluationFeedbackData> response) {
                        dismissLoadingDialog();
                        // A null body or null data leaves the fields as the layout defines them,
                        // and no error is shown.
                        EvaluationFeedbackData.DataBean data = response.body() == null ? null : response.body().getData();
                        if (data != null) {
                            setText(R.id.tv_consultant_rating, data.getConsultantRating());
                            setText(R.id.tv_material_rating, data.getMaterialRating());
                            setText(R.id.tv_overall_rating, data.getOverallRating());
                            setText(R.id.tv_suggestion, data.getSuggestion());
                        }
                    }

                    @Override
                    public void onTaskError(Call<EvaluationFeedbackData> call, Entry.Status status) {
                        dismissLoadingDialog();
                        showErrorCode(status);
                    }
                });
    }

    /**
     * Maps null to an empty string before TextView.setText, and looks the view up by id on every
     * call.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text == null ? "" : text);
    }
}
