/*
 * Sends the customerAttend request for one session, using the brand id, token and client sn from
 * UserTransferTool's transfer data plus the given session sn, and hands the response back
 * unparsed.
 */
package com.obleno.common.task;

import android.content.Context;

import com.tutormobile.connect.HttpConnectTask;
import com.ralbevo.core.databean.UserTransferTool;

public class CustomerAttend extends HttpConnectTask {
    private final String TAG = "CustomerAttend";

    public CustomerAttend(Context con) {
        super(con);
        setUrl(setting.getApiHost() + "session/1/customerAttend");
    }

    public void setParams(String sessionSn) {
        addParams("brandId", UserTransferTool.getTransferData().getBrandId());
        addParams("token", UserTransferTool.getTransferData().getToken());
        addParams("sessionSn", sessionSn);
        addParams("clientSn", UserTransferTool.getTransferData().getClientSn());
    }


    @Override
    public Object dataHandler(Object json) {
        // The raw response is returned as is, so callers interpret it themselves.
        return json;
    }
}
