/*
 * Fetches the user's upcoming sessions from session/1/getnextsession using the client sn, brand id
 * and token from UserTransferTool, and parses the response body, a JSON array, into a list of
 * NextSessionData.
 */
package com.obleno.common.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tutormobile.connect.HttpConnectTask;
import com.obleno.common.data.NextSessionData;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.core.databean.UserTransferTool;

import java.util.ArrayList;
import java.util.List;

public class GetNextSessionTask extends HttpConnectTask {
    private final String TAG = getClass().getSimpleName();
    private ArrayList<NextSessionData> nextSessionDataList;

    public GetNextSessionTask(Context con) {
        super(con);
        setUrl(setting.getApiHost() + "session/1/getnextsession");
    }

    public void setParams() {
        addParams("clientSn", UserTransferTool.getTransferData().getClientSn());
        addParams("brandId", UserTransferTool.getTransferData().getBrandId());
        addParams("token", UserTransferTool.getTransferData().getToken());
    }

    @Override
    public Object dataHandler(Object json) {
        // A null body yields null without attempting to parse.
        if (json == null) {
            return null;
        }
        try {
            Gson gson = new Gson();
            // The TypeToken passes the generic List type to Gson, which builds an ArrayList for
            // it. A body that is not a JSON array throws, so the catch logs it and returns null.
            nextSessionDataList = gson.fromJson(json.toString(), new TypeToken<List<NextSessionData>>() {
            }.getType());
            return nextSessionDataList;
        } catch (Exception e) {
            TraceLog.e(TAG + "Get next session parser error:" + e);
            return null;
        }
    }
}
