/*
 * Starts the network requests for the vocabulary screen and turns each reply into an action on the
 * shared dispatcher. Each request first dispatches a loading action, then enqueues an asynchronous
 * Retrofit call whose callback later dispatches a data action carrying the response body, or a
 * failure. The methods do not call one another; the activity chooses the order, either a full
 * download, or a diff followed by fetching the added words. Errors from the recent and full-list
 * requests travel under the same action name as success, wrapped in ErrorCode, while diff and add
 * errors go out as ui failure.
 */
package com.ralbevo.vipmobile.phone.app.business.vocabularys;

import com.google.gson.Gson;
import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCall;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.androidcore.utils.DeviceInfo;
import com.ralbevo.vipmobile.phone.app.data.ErrorCode;
import com.ralbevo.vipmobile.phone.app.data.WordBookDelete;
import com.ralbevo.vipmobile.phone.app.data.WordData;
import com.ralbevo.vipmobile.phone.app.data.WordDiffData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetVocabuary;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetWordBookDelete;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class VocabularyCreator extends ActionsCreator {
    private static final String TAG = VocabularyCreator.class.getSimpleName();

    protected VocabularyCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    public void getVocabuaryByLatest() {
        LogUtils.i(TAG, " getVocabuaryByLatest ");
        dispatcher.dispatch(new Action<>("action_ui_loading", null));
        RetrofitCall<WordData> mCall = RetrofitManager.getInstance().getPackageCall(RetrofitManager.getInstance().getService(RetVocabuary.class).getBankByType(2));
        mCall.enqueue(new RetrofitCallBack<WordData>() {
            @Override
            public void onTaskDone(Call<WordData> call, Response<WordData> response) {
                // Success and error share this action name, so its payload is either the WordData
                // body or an ErrorCode.
                dispatcher.dispatch(new Action<>("action_vocabulary_recent", response.body()));
            }

            @Override
            public void onTaskError(Call<WordData> call, Entry.Status error) {
                dispatcher.dispatch(new Action<>("action_vocabulary_recent", new ErrorCode(error)));
            }
        });
    }

    /**
     * 删除单词
     *
     * @param delWords
     */
    public void delete(List<WordData.DataBean> delWords) {
        // A null list sends nothing, not even the loading action. An empty list still makes a
        // request with an empty JSON array; for example, names apple and pear become
        // ["apple","pear"].
        if (delWords != null) {
            Gson mGson = new Gson();
            // Final so the callback can attach these same names to the reply, so the delete action
            // carries what was sent rather than anything the server returned.
            final List<String> words = new ArrayList<>();
            for (WordData.DataBean dataBean : delWords) {
                words.add(dataBean.getName());
            }
            String json = mGson.toJson(words);
            String sdk_version = DeviceInfo.VersionName;
            dispatcher.dispatch(new Action<>("action_ui_loading", null));
            RetrofitCall<WordBookDelete> deleteCall = RetrofitManager.getInstance().getPackageCall(RetrofitManager.getInstance()
                    .getService(RetWordBookDelete.class).deleteData(json, sdk_version));
            deleteCall.enqueue(new RetrofitCallBack<WordBookDelete>() {
                @Override
                public void onTaskDone(Call<WordBookDelete> call, Response<WordBookDelete> response) {
                    WordBookDelete body = response.body();
                    // Success requires a body, its data and a true result flag. In any other case
                    // only ui failure is dispatched, with no delete action, so the views are not
                    // told to refresh.
                    if (body != null && body.getData() != null && body.getData().isResult()) {
                        body.getData().setWords(words);
                        dispatcher.dispatch(new Action<>("action_vocabulary_delete", body));
                        // The delete action goes out before ui success.
                        dispatcher.dispatch(new Action<>("action_ui_success", null));
                    } else {
                        dispatcher.dispatch(new Action<>("action_ui_failure", null));
                        LogUtils.w(TAG, " delete onResponse delete fail");
                    }
                }

                @Override
                public void onTaskError(Call<WordBookDelete> call, Entry.Status error) {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
            });
        }
    }

    public void getAllVocabuary() {
        LogUtils.i(TAG, " getAllVocabuary ");
        dispatcher.dispatch(new Action<>("action_ui_loading", null));
        RetrofitCall<WordData> mCall = RetrofitManager.getInstance()
                .getPackageCall(RetrofitManager.getInstance().getService(RetVocabuary.class).getBankByType(0));
        mCall.enqueue(new RetrofitCallBack<WordData>() {
            @Override
            public void onTaskDone(Call<WordData> call, Response<WordData> response) {
                // As with the recent list, the payload is either the WordData body or an ErrorCode
                // under one action name.
                dispatcher.dispatch(new Action<>("action_vocabulary_all", response.body()));
            }

            @Override
            public void onTaskError(Call<WordData> call, Entry.Status ex) {
                dispatcher.dispatch(new Action<>("action_vocabulary_all", new ErrorCode(ex)));
            }
        });

    }

    /**
     * time comes from the local full list's update time and is sent together with the device clock
     * in milliseconds. Errors become ui failure, so no diff event follows them.
     */
    public void getDiff(long time) {
        LogUtils.i(TAG, " getDiff ");
        dispatcher.dispatch(new Action<>("action_ui_loading", null));
        RetrofitCall<WordDiffData> mCall = RetrofitManager.getInstance()
                .getPackageCall(RetrofitManager.getInstance().getService(RetVocabuary.class).getDiffByLocal(time, System.currentTimeMillis()));
        mCall.enqueue(new RetrofitCallBack<WordDiffData>() {
            @Override
            public void onTaskDone(Call<WordDiffData> call, Response<WordDiffData> response) {
                dispatcher.dispatch(new Action<>("action_vocabulary_diff", response.body()));
            }

            @Override
            public void onTaskError(Call<WordDiffData> call, Entry.Status ex) {
                dispatcher.dispatch(new Action<>("action_ui_failure", new ErrorCode(ex)));
            }
        });
    }

    /**
     * count is the number of added entries found by the diff; the reply is dispatched as the
     * add-by-diff action, and an error only as ui failure.
     */
    public void getDiffAdd(int count) {
        LogUtils.i(TAG, " getDiffAdd ");
        dispatcher.dispatch(new Action<>("action_ui_loading", null));
        RetrofitCall<WordData> mCall = RetrofitManager.getInstance()
                .getPackageCall(RetrofitManager.getInstance().getService(RetVocabuary.class).getBankByDiffAdd(2, count));
        mCall.enqueue(new RetrofitCallBack<WordData>() {
            @Override
            public void onTaskDone(Call<WordData> call, Response<WordData> response) {
                dispatcher.dispatch(new Action<>("action_vocabulary_add_by_diff", response.body()));
            }

            @Override
            public void onTaskError(Call<WordData> call, Entry.Status ex) {
                dispatcher.dispatch(new Action<>("action_ui_failure", new ErrorCode(ex)));
            }
        });

    }
}
