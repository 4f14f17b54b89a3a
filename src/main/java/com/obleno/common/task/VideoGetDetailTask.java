/*
 * Requests details for one video file from freesession/1/getDetail and parses them into
 * VideoDetailData. setParams always sends fileName, clientSn, brandId and deviceId, using empty
 * strings when no transfer data exists. dataHandler keeps the parsed result in videoDetialData and
 * returns it.
 */
package com.obleno.common.task;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.tutormobile.connect.HttpConnectTask;
import com.obleno.common.data.VideoDetailData;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.core.databean.UserTransferTool;

/**
 * 视频相关
 */
public class VideoGetDetailTask extends HttpConnectTask {

    private final String TAG = "VideoGetDetailTask";

    private VideoDetailData videoDetialData;

    public VideoGetDetailTask(Context con) {
        super(con);
        setUrl(setting.getApiHost() + "freesession/1/getDetail");
        Log.d(TAG, "host:" + setting.getApiHost());

    }

    public void setParams(String fileName) {
        addParams("fileName", fileName);
        // clientSn is filled only when the transfer data reports isApprove(). Otherwise it is sent
        // empty.
        if (UserTransferTool.getTransferData() != null && UserTransferTool.getTransferData().isApprove()) {
            addParams("clientSn", UserTransferTool.getTransferData().getClientSn());
        } else {

            addParams("clientSn", "");
        }
        // The null check is repeated for each parameter, so every key is present with either its
        // real value or an empty string.
        if (UserTransferTool.getTransferData() != null) {
            addParams("brandId", UserTransferTool.getTransferData().getBrandId());
        } else {
            addParams("brandId", "");

        }
        if (UserTransferTool.getTransferData() != null) {
            addParams("deviceId", UserTransferTool.getTransferData().getDeviceId());
        } else {
            addParams("deviceId", "");

        }

    }

    @Override
    public Object dataHandler(Object json) {
        try {
            Gson gsonList = new Gson();
            videoDetialData = gsonList.fromJson(json.toString(), VideoDetailData.class);
            return videoDetialData;

        } catch (Exception e) {
            // On failure both the raw response text and the exception are logged, and null is
            // returned.
            TraceLog.e("VideoGetDetailTaskstring:" + json);
            TraceLog.e("VideoGetDetailTaskView video parse error:" + e);
            return null;
        }
    }
}
