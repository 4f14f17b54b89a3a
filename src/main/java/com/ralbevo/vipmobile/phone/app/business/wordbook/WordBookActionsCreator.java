/*
 * Builds the word-book network requests and turns each result into Flux actions on the shared
 * dispatcher. Each request method follows the same sequence: dispatch "action_ui_loading", create
 * a Retrofit call from the MobileApi service, register it through addRequest, then enqueue it so
 * the result arrives later in a callback. The callbacks dispatch a data action together with
 * "action_ui_success" or "action_ui_failure". A call that failed because it was cancelled only
 * logs, so nothing follows its loading action. The fetched data is held by whatever listens on the
 * dispatcher, not by this class.
 */
package com.ralbevo.vipmobile.phone.app.business.wordbook;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.ralbevo.vipmobile.phone.app.MobileApplication;
import com.ralbevo.vipmobile.phone.app.data.AddWordData;
import com.ralbevo.vipmobile.phone.app.data.ListEntry;
import com.ralbevo.vipmobile.phone.app.data.WordBookDelete;
import com.ralbevo.vipmobile.phone.app.data.WorkBookAZInfo;
import com.ralbevo.vipmobile.phone.app.data.WorkBookInfo;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.model.net.MobileApi;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetPreviewWord;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetWordBookDelete;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetWorkBook;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetWorkBookAZ;
import com.ralbevo.vipmobile.phone.app.utils.DeviceUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Action Creator
 */
public class WordBookActionsCreator extends ActionsCreator {
    private static final String TAG = WordBookActionsCreator.class.getSimpleName();

    /**
     * Returns a new instance on every call rather than a shared one; the constructor is private,
     * so this is the only way to create one.
     */
    public static WordBookActionsCreator get(Dispatcher dispatcher) {
        return new WordBookActionsCreator(dispatcher);
    }

    private WordBookActionsCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * Fetches the word-book list with the fixed code 2. On a response "action_ui_success" is
     * dispatched first, before the body is checked, so a response without a body produces success
     * followed by "action_ui_failure". A non-null body is wrapped in a ListEntry under
     * "action_workbook_info_list" even when its data is null.
     */
    public void getWorkBookInfoList(Context context) {
        int code = 2;
        dispatcher.dispatch(new Action<>("action_ui_loading", null));
        Call<WorkBookInfo> requestCall = MobileApi.getInstance().getService(RetWorkBook.class).showData(code);
        addRequest(requestCall);
        requestCall.enqueue(new Callback<WorkBookInfo>() {
            @Override
            public void onResponse(Call<WorkBookInfo> call, Response<WorkBookInfo> response) {

                dispatcher.dispatch(new Action<>("action_ui_success", null));
                WorkBookInfo workBookInfo = response.body();
                if (workBookInfo != null) {
                    dispatcher.dispatch(new Action<>("action_workbook_info_list",
                            new ListEntry<>(response.body().getData())));

                } else {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
                // Reads the same body again only to log the item count, for example "size: 12" for
                // twelve entries; it dispatches nothing and skips null data.
                WorkBookInfo workBookInfo2 = response.body();
                if (workBookInfo2 != null && workBookInfo2.getData() != null) {
                    List<WorkBookInfo.DataBean> data = workBookInfo2.getData();
                    int size = data.size();
                    Log.d("showNetData", "size: " + size);
                }
            }

            @Override
            public void onFailure(Call<WorkBookInfo> call, Throwable t) {
                // A cancelled call is only logged, so no success or failure action follows the
                // loading action sent before the request.
                if (call.isCanceled()) {
                    LogUtils.i(TAG, " onFailure isCanceled");
                } else {
                    // A failure that is not a cancellation reports "action_net_error" here, while
                    // every other request in this class reports "action_ui_failure" in the same
                    // case.
                    dispatcher.dispatch(new Action<>("action_net_error", null));
                    Log.d("showNetData", "数据获取失败");
                }

            }
        });
    }


    /**
     * Same flow as getWorkBookInfoList, but it uses the A–Z service with code 0 and dispatches
     * "action_workbook_sort_list". A network failure here dispatches "action_ui_failure".
     */
    public void getWordBookSortInfoList(Context context) {
        int code = 0;
        dispatcher.dispatch(new Action<>("action_ui_loading", null));
        Call<WorkBookAZInfo> requestCall = MobileApi.getInstance().getService(RetWorkBookAZ.class).showData(code);
        addRequest(requestCall);
        requestCall.enqueue(new Callback<WorkBookAZInfo>() {
            @Override
            public void onResponse(Call<WorkBookAZInfo> call, Response<WorkBookAZInfo> response) {

                dispatcher.dispatch(new Action<>("action_ui_success", null));
                WorkBookAZInfo workBookAZBean = response.body();
                if (workBookAZBean != null) {
                    dispatcher.dispatch(new Action<>("action_workbook_sort_list",
                            new ListEntry<>(response.body().getData())));

                } else {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
                WorkBookAZInfo workBookInfo2 = response.body();
                if (workBookInfo2 != null && workBookInfo2.getData() != null) {
                    List<WorkBookAZInfo.DataBean> data = workBookInfo2.getData();
                    int size = data.size();
                    Log.d("showSortData", "size: " + size);
                }
            }

            @Override
            public void onFailure(Call<WorkBookAZInfo> call, Throwable t) {
                if (call.isCanceled()) {
                    LogUtils.i(TAG, " onFailure isCanceled");
                } else {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                    Log.d("showSortData", "数据获取失败");
                }

            }
        });
    }

    public void getWordBookDiffList(Context context) {
        dispatcher.dispatch(new Action<>("action_ui_loading", null));

    }

    /**
     * 获取单词本单词列表
     */
    public void getWordsByMaterialSn(String materialSn) {
        LogUtils.i("getWordsByMaterialSn");
        dispatcher.dispatch(new Action<>("action_ui_loading", null));
        // Passes the material serial and a fixed 100 to the service. Unlike the list requests,
        // success is dispatched only when both the body and its data are non-null, and the data
        // action goes out before "action_ui_success". A missing body or null data gives
        // "action_ui_failure" alone.
        Call<WorkBookInfo> requestCall = MobileApi.getInstance()
                .getService(RetPreviewWord.class)
                .getWordsByMaterialSn(materialSn, 100);
        addRequest(requestCall);
        requestCall.enqueue(new Callback<WorkBookInfo>() {
            @Override
            public void onResponse(Call<WorkBookInfo> call, Response<WorkBookInfo> response) {
                LogUtils.i("getWordsByMaterialSn onResponse");
                WorkBookInfo workBookInfo = response.body();
                if (workBookInfo != null && workBookInfo.getData() != null) {
                    LogUtils.i("getWordsByMaterialSn", " get data finish ");
                    dispatcher.dispatch(new Action<>("action_workbook_info_material",
                            new ListEntry<>(workBookInfo.getData())));
                    dispatcher.dispatch(new Action<>("action_ui_success", null));

                } else {
                    LogUtils.i("getWordsByMaterialSn", " get data fail ");
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
            }

            @Override
            public void onFailure(Call<WorkBookInfo> call, Throwable t) {
                if (call.isCanceled()) {
                    LogUtils.i(TAG, " onFailure isCanceled");
                } else {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                    LogUtils.i("getWordsByMaterialSn", " get data fail ");
                }

            }
        });
    }


    /**
     * 删除对应速记或单词
     */
    public void delete(ArrayList<String> deleteList, final String type) {

        // Packs the serials into a JSON array string, so the list a1, b2 is sent as ["a1","b2"].
        // An empty list still sends [], and entries are added as given, so duplicates are sent
        // twice.
        JSONArray jsonArrSnList = new JSONArray();
        for (String listBean : deleteList) {
            jsonArrSnList.put(listBean);
        }

        // The app version, read through the application instance, is sent with every delete
        // request.
        String app_version = DeviceUtils.getAppVersion(MobileApplication.getInstance());
        dispatcher.dispatch(new Action<>("action_ui_loading", null));
        Call<WordBookDelete> requestCall = MobileApi.getInstance().getService(RetWordBookDelete.class).deleteData(jsonArrSnList.toString(), app_version);
        addRequest(requestCall);
        requestCall.enqueue(new Callback<WordBookDelete>() {
            @Override
            public void onResponse(Call<WordBookDelete> call, Response<WordBookDelete> response) {
                // Success is dispatched before the body is inspected, so it is sent even when the
                // body turns out to be missing.
                dispatcher.dispatch(new Action<>("action_ui_success", null));
                WordBookDelete.DataBean dataBean = response.body() != null ? response.body().getData() : null;
                WordBookDelete workBookDeleteBean = response.body();
                if (workBookDeleteBean != null) {
                    // The result is dispatched under the caller-supplied action type, so one
                    // delete method can serve different listeners. The payload is the response's
                    // data bean, which can be null even when the body exists. Without a body only
                    // a log line is written, so success is the last action dispatched.
                    dispatcher.dispatch(new Action<>(type, dataBean));
                } else {
                    Log.d("tag3", "删除 异常");
                }
            }

            @Override
            public void onFailure(Call<WordBookDelete> call, Throwable t) {
                if (call.isCanceled()) {
                    LogUtils.i(TAG, " onFailure isCanceled");
                } else {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                    Log.d("tag3", "删除数据获取失败");
                }

            }
        });
    }

    /**
     * 添加新的单词到单词本
     */
    public void add(List<String> words) {
        LogUtils.i(" add ");
        dispatcher.dispatch(new Action<>("action_ui_loading", null));
        // Gson serialises the word list into one JSON array string, so the words apple and pear
        // become ["apple","pear"], and that string is sent as a single parameter.
        Gson gson = new Gson();
        String wordsStr = gson.toJson(words);
        LogUtils.i(TAG, " add words = ", wordsStr);
        Call<AddWordData> requestCall = MobileApi.getInstance()
                .getService(RetPreviewWord.class)
                .addWord(wordsStr);
        addRequest(requestCall);

        requestCall.enqueue(new Callback<AddWordData>() {
            @Override
            public void onResponse(Call<AddWordData> call, Response<AddWordData> response) {
                LogUtils.i("getWordsByMaterialSn onResponse");
                AddWordData addWordData = response.body();
                // Both a body and non-null data are required. The whole AddWordData object, not
                // just its data, is the payload of "action_workbook_add", and it is dispatched
                // before "action_ui_success".
                if (addWordData != null && addWordData.getData() != null) {
                    LogUtils.i("getWordsByMaterialSn", " get data finish ");
                    dispatcher.dispatch(new Action<>("action_workbook_add",
                            addWordData));
                    dispatcher.dispatch(new Action<>("action_ui_success", null));
                } else {
                    LogUtils.i("getWordsByMaterialSn", " get data fail ");
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
            }

            @Override
            public void onFailure(Call<AddWordData> call, Throwable t) {

                // This log line runs for both cancelled and real failures, before the cancellation
                // check.
                LogUtils.i("getWordsByMaterialSn", " get data fail ");
                if (call.isCanceled()) {
                    LogUtils.i(TAG, " onFailure isCanceled");
                } else {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }

            }
        });

    }

    /**
     * Deletes entries by sending their names, using the same endpoint and version parameter as
     * delete. The list is final because the callback dispatches this same caller-supplied list
     * rather than anything from the response, so changing it while the request is pending changes
     * what is announced.
     */
    public void deleteByMaterial(final List<WorkBookInfo.DataBean> deleteList) {

        JSONArray jsonArrSnList = new JSONArray();
        for (WorkBookInfo.DataBean word : deleteList) {
            jsonArrSnList.put(word.getName());

        }

        String app_version = DeviceUtils.getAppVersion(MobileApplication.getInstance());
        dispatcher.dispatch(new Action<>("action_ui_loading", null));
        Call<WordBookDelete> requestCall = MobileApi.getInstance().getService(RetWordBookDelete.class).deleteData(jsonArrSnList.toString(), app_version);
        addRequest(requestCall);
        requestCall.enqueue(new Callback<WordBookDelete>() {
            @Override
            public void onResponse(Call<WordBookDelete> call, Response<WordBookDelete> response) {
                dispatcher.dispatch(new Action<>("action_ui_success", null));
                WordBookDelete workBookDeleteBean = response.body();
                // Removal is announced only when the response data reports a true result. A false
                // result, null data or a missing body only writes a log line, after success has
                // already been dispatched.
                if (workBookDeleteBean != null && workBookDeleteBean.getData() != null && workBookDeleteBean.getData().isResult()) {
                    dispatcher.dispatch(new Action<>("action_workbook_remove_by_Material",
                            new ListEntry<>(deleteList)));
                } else {
                    Log.d("tag3", "删除 异常");
                }
            }

            @Override
            public void onFailure(Call<WordBookDelete> call, Throwable t) {
                if (call.isCanceled()) {
                    LogUtils.i(TAG, " onFailure isCanceled");
                } else {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                    Log.d("tag3", "删除数据获取失败");
                }

            }
        });
    }
}
