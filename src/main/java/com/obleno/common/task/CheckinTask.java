/*
 * Builds and parses the check-in request for one session. The constructor points the inherited
 * HTTP task at session/1/checkin on the API host. setParams adds the client sn, brand id and token
 * from UserTransferTool's transfer data, plus the given session sn. dataHandler turns the response
 * text into CheckinData.
 */
package com.obleno.common.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.tutormobile.connect.HttpConnectTask;
import com.obleno.common.data.CheckinData;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.core.databean.UserTransferTool;

import java.io.StringReader;

public class CheckinTask extends HttpConnectTask {
    private final String TAG = "CheckinTask";

    private CheckinData checkinData;

    public CheckinTask(Context con) {
        super(con);
        setUrl(setting.getApiHost() + "session/1/checkin");
    }

    public void setParams(String sessionSn) {
        addParams("clientSn", UserTransferTool.getTransferData().getClientSn());
        addParams("brandId", UserTransferTool.getTransferData().getBrandId());
        addParams("token", UserTransferTool.getTransferData().getToken());
        addParams("sessionSn", sessionSn);
    }

    @Override
    public Object dataHandler(Object json) {
        try {
            Gson gsonList = new Gson();
            JsonReader reader = new JsonReader(new StringReader(json.toString()));
            // The parsed object is kept in checkinData as well as returned. Any parse failure,
            // including a null json whose toString throws, is logged and yields null.
            checkinData = gsonList.fromJson(reader, CheckinData.class);
            return checkinData;

        } catch (Exception e) {
            TraceLog.e("CheckinTaskGet attend list date parser error:" + e);
            return null;
        }
    }
}
