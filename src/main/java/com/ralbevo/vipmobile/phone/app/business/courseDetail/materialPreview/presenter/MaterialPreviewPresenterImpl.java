/*
 * Loads a course material and its matching MP3 data with two parallel Retrofit requests, then
 * reports both to the view in a single callback. getMaterial creates a latch with a count of two,
 * starts the MP3 request through getMp3ByMaterials, then enqueues the material request. Each
 * success or error callback counts the latch down and calls notifyUI, which forwards the results
 * only once both requests have finished. Every request id is recorded in callIds so that onStop
 * can cancel them.
 */
package com.ralbevo.vipmobile.phone.app.business.courseDetail.materialPreview.presenter;

import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCall;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.app.business.courseDetail.materialPreview.views.IMaterialPreviewFragment;
import com.ralbevo.vipmobile.phone.app.data.MaterialData;
import com.ralbevo.vipmobile.phone.app.data.projectup.MaterialMp3Data;
import com.ralbevo.vipmobile.phone.app.data.projectup.MaterialMp3Post;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetGetMaterial;
import com.ralbevo.vipmobile.phone.app.model.retrofit.projectup.RetMaterialMp3;
import com.ralbevo.vipmobile.phone.app.utils.SessionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Response;

public class MaterialPreviewPresenterImpl implements IMaterialPreviewPresenter {

    /**
     * Receives onGetMaterial. notifyUI checks it for null before each use.
     */
    private IMaterialPreviewFragment materialPreviewFragment;
    /**
     * Body of the last successful material response. A failed request leaves it unchanged.
     */
    private MaterialData materialData;
    /**
     * Ids of the requests this presenter has started, kept so onStop can cancel them through
     * RetrofitManager.
     */
    private List<Long> callIds = new ArrayList<>();
    /**
     * Counts the outstanding requests of the current getMaterial call, and is replaced on each
     * call.
     */
    private CountDownLatch latch;
    private MaterialMp3Data materialMp3Data;

    public MaterialPreviewPresenterImpl(IMaterialPreviewFragment materialPreviewFragment) {
        this.materialPreviewFragment = materialPreviewFragment;
    }

    @Override
    public void getMaterial(String materialId, int periodId, int courseType) {
        TraceLog.i();
        // The count of 2 matches the two requests started below. The latch must exist before
        // either request is enqueued, because both callbacks count it down.
        latch = new CountDownLatch(2);
        // The flag derived from the course type is sent to the material service.
        boolean isMath = SessionUtils.isMathCourse(courseType);
        RetrofitCall<MaterialData> call = RetrofitManager.getInstance()
                .getPackageCall(RetrofitManager.getInstance()
                    .getService(RetGetMaterial.class).getMaterials(materialId, String.valueOf(periodId), isMath));
        callIds.add(call.callId);

        // Started before the material call is enqueued. The two requests run independently and may
        // finish in either order.
        getMp3ByMaterials(materialId, periodId);

        call.enqueue(new RetrofitCallBack<MaterialData>() {

            @Override
            public void onTaskDone(Call<MaterialData> call, Response<MaterialData> response) {
                TraceLog.i(" getMaterial onResponse ");
                materialData = response.body();
                // Counting down before notifyUI lets the later of the two callbacks see zero. For
                // example, if the material arrives first the count becomes 1 and nothing is shown;
                // if the MP3 request then fails, the count becomes 0 and the view gets the
                // material data with a null MP3 value.
                latch.countDown();
                notifyUI();
            }

            @Override
            public void onTaskError(Call<MaterialData> call, Entry.Status status) {
                // An error still counts down, so the view is notified even when this request
                // fails.
                latch.countDown();
                TraceLog.i(" getMaterial onResponse status:" + status.toString());
                notifyUI();
            }
        });
    }

    /**
     * 获取教材对应的mp3数据
     * @param materialId
     * @param periodId
     */
    private void getMp3ByMaterials(String materialId, int periodId) {
        TraceLog.i();
        MaterialMp3Post materialMp3Post = new MaterialMp3Post();
        // Unlike the material request, which sends the period as a string, this request sends it
        // as an int in the post body.
        materialMp3Post.setSessionPeriod(periodId);
        materialMp3Post.setMaterialId(materialId);
        RetrofitCall<MaterialMp3Data> materialsMp3 = RetrofitManager.getInstance()
                .getPackageCall(RetrofitManager.getInstance()
                    .getGreenDayService(RetMaterialMp3.class).getMaterialsMp3(materialMp3Post));

        callIds.add(materialsMp3.callId);
        materialsMp3.enqueue(new RetrofitCallBack<MaterialMp3Data>() {

            @Override
            public void onTaskError(Call<MaterialMp3Data> call, Entry.Status status) {
                TraceLog.i();
                latch.countDown();
                notifyUI();
            }

            @Override
            public void onTaskDone(Call<MaterialMp3Data> call, Response<MaterialMp3Data> response) {
                TraceLog.i();
                latch.countDown();
                materialMp3Data = response.body();
                notifyUI();
            }

        });

    }

    /**
     * The view is notified only when the latch reaches zero. The material response is unwrapped
     * with getData, and null is passed when no material body was stored.
     */
    private void notifyUI() {
        TraceLog.i(String.valueOf(latch.getCount()));
        if (latch.getCount() == 0) {
            TraceLog.i("begin notify UI");
            if(null != materialPreviewFragment){
                materialPreviewFragment.onGetMaterial((materialData == null ? null : materialData.getData()),materialMp3Data);
            }
        }
    }

    @Override
    public void onStop() {
        // Ids are never removed, so each getMaterial call adds two more, and every onStop cancels
        // all ids recorded so far.
        for(Long callId : callIds){
            RetrofitManager.getInstance().cancelCall(callId);
        }
    }
}
