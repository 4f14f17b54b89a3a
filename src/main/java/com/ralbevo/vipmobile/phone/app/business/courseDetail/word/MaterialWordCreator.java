/*
 * Issues word-book network requests through Retrofit and reports each stage as flux actions on the
 * shared dispatcher. Each request dispatches a loading action first. On success it dispatches its
 * data action followed by a success action. A failure dispatches a failure action carrying an
 * ErrorCode when the transport reported a status, or null when the body was unusable. Add and
 * delete each wrap one word sn in a JSON array and attach that list to the returned data, so
 * stores can tell which word changed.
 */
package com.ralbevo.vipmobile.phone.app.business.courseDetail.word;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCall;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.androidcore.utils.DeviceInfo;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.app.data.AddWordData;
import com.ralbevo.vipmobile.phone.app.data.ErrorCode;
import com.ralbevo.vipmobile.phone.app.data.WordBookDelete;
import com.ralbevo.vipmobile.phone.app.data.WordData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetPreviewWord;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetWordBookDelete;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MaterialWordCreator extends ActionsCreator {
    /**
     * Sent as the second argument of getWordsByMaterialSnV2 on every word-list request.
     */
    private static final int WROD_COUNT = 100;

    public MaterialWordCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    public void getWordsByMaterialSn(String materialSn) {
        LogUtils.i("getWordsByMaterialSn");
        // Loading is dispatched before the request is queued, so the UI is already in its loading
        // state when any callback arrives.
        dispatcher.dispatch(new Action<>("action_ui_loading", null));
        RetPreviewWord retPreviewWordService = RetrofitManager.getInstance().getService(RetPreviewWord.class);
        Call<WordData> newsCall = retPreviewWordService.getWordsByMaterialSnV2(materialSn, WROD_COUNT);
        RetrofitCall<WordData> requestCall = RetrofitManager.getInstance().getPackageCall(newsCall);
        requestCall.enqueue(new RetrofitCallBack<WordData>() {
            @Override
            public void onTaskError(Call<WordData> call, Entry.Status status) {
                dispatcher.dispatch(new Action<>("action_ui_failure", new ErrorCode(status)));
            }

            @Override
            public void onTaskDone(Call<WordData> call, Response<WordData> response) {
                TraceLog.i("getWordsByMaterialSn onResponse");
                WordData wordDatas = response.body();
                // Both the body and its data must be present. The word action is dispatched before
                // the success action, so stores hold the words by the time the UI leaves loading.
                if (wordDatas != null && wordDatas.getData() != null) {
                    TraceLog.i("getWordsByMaterialSn", " get data finish ");
                    dispatcher.dispatch(new Action<>("action_workbook_info_material", wordDatas));
                    dispatcher.dispatch(new Action<>("action_ui_success", null));
                } else {
                    TraceLog.i("getWordsByMaterialSn", " get data fail ");
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
            }
        });
    }


    public void deleteByMaterial(String wordSn) {
        // Null or empty input returns at once without dispatching anything, so the UI never enters
        // loading.
        if (TextUtils.isEmpty(wordSn)) {
            return;
        }

        final Gson gson = new Gson();
        final List<String> words = new ArrayList<>();
        words.add(wordSn);

        // One sn becomes a one-element JSON array, for example "w1" becomes ["w1"].
        String wordssConnect = gson.toJson(words);

        // The app's version name is sent along with the delete request.
        final String sdkversion = DeviceInfo.VersionName;
        dispatcher.dispatch(new Action<>("action_ui_loading", null));

        RetWordBookDelete retWordBookDeleteService = RetrofitManager.getInstance().getService(RetWordBookDelete.class);
        Call<WordBookDelete> newsCall = retWordBookDeleteService.deleteData(wordssConnect, sdkversion);
        RetrofitCall<WordBookDelete> requestCall = RetrofitManager.getInstance().getPackageCall(newsCall);
        requestCall.enqueue(new RetrofitCallBack<WordBookDelete>() {
            @Override
            public void onTaskDone(Call<WordBookDelete> call, Response<WordBookDelete> response) {
                WordBookDelete list = response.body();
                // A response counts as a delete only if the body, its data and the result flag are
                // all present and true. Anything else is treated as a failure.
                if (list != null && list.getData() != null && list.getData().isResult()) {

                    // The server reply is tagged with the requested sn list before the remove
                    // action is dispatched.
                    list.getData().setWords(words);
                    dispatcher.dispatch(new Action<>("action_workbook_remove_by_Material", list));
                    dispatcher.dispatch(new Action<>("action_ui_success", null));
                } else {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                    TraceLog.w(" deleteByMaterial onResponse delete fail");
                }
            }

            @Override
            public void onTaskError(Call<WordBookDelete> call, Entry.Status status) {
                dispatcher.dispatch(new Action<>("action_ui_failure", new ErrorCode(status)));
            }
        });
    }

    public void addByMaterial(final String wordSn) {
        // As with delete, empty input skips the request and dispatches nothing.
        if (TextUtils.isEmpty(wordSn)) {
            return;
        }

        LogUtils.i(" add ");
        dispatcher.dispatch(new Action<>("action_ui_loading", null));
        Gson gson = new Gson();
        final List<String> words = new ArrayList<>();
        words.add(wordSn);
        String wordssConnect = gson.toJson(words);
        LogUtils.i(TAG, " add words = ", wordssConnect);
        RetPreviewWord retPreviewWordService = RetrofitManager.getInstance().getService(RetPreviewWord.class);
        Call<AddWordData> newsCall = retPreviewWordService.addWord(wordssConnect);
        RetrofitCall<AddWordData> requestCall = RetrofitManager.getInstance().getPackageCall(newsCall);
        requestCall.enqueue(new RetrofitCallBack<AddWordData>() {
            @Override
            public void onTaskError(Call<AddWordData> call, Entry.Status status) {
                dispatcher.dispatch(new Action<>("action_ui_failure", new ErrorCode(status)));
            }

            @Override
            public void onTaskDone(Call<AddWordData> call, Response<AddWordData> response) {
                LogUtils.i("getWordsByMaterialSn onResponse");
                AddWordData addWordDataResult = response.body();
                // Unlike delete, no result flag is checked: any non-null data is treated as a
                // successful add.
                if (addWordDataResult != null && addWordDataResult.getData() != null) {
                    LogUtils.i("getWordsByMaterialSn", " get data finish ");
                    // The requested sn list is attached so the add action carries which word was
                    // added.
                    addWordDataResult.getData().setWords(words);
                    dispatcher.dispatch(new Action<>("action_workbook_add", addWordDataResult));
                    dispatcher.dispatch(new Action<>("action_ui_success", null));
                } else {
                    LogUtils.i("getWordsByMaterialSn", " get data fail ");
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
            }
        });
    }

}
