/*
 * Base Retrofit callback that turns every outcome into onTaskDone, or into onTaskError with an
 * Entry.Status. An HTTP error status becomes a Status carrying that code. A failure whose message
 * is a serialized Status, as thrown by ConverterCheckData, is parsed back into that Status; any
 * other failure becomes a JSON parser error status. HTTP errors and non-cancelled failures are
 * also sent to BugReportManager together with the URL and the request body.
 */
package com.ralbevo.androidcore.apisdk.net.retrofit;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.bugreport.BugReportManager;
import com.ralbevo.androidcore.utils.TraceLog;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RetrofitCallBack<T> implements Callback<T> {

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        TraceLog.i(String.valueOf(response.code()));
        try {
            if (response.isSuccessful()) {
                onTaskDone(call, response);
            } else {
                //上报请求异常
                Throwable t = new Throwable("response.code:" + response.code());
                Entry.Status status = new Entry.Status();
                status.setCode(response.code());
                status.setMsg("");
                onTaskError(call, status);
                BugReportManager.getsInstance().reportIssue(call.request().url().toString(), getBodyString(call), t);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            //上报业务异常
            BugReportManager.getsInstance().reportIssue(ex);
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        TraceLog.e(t.getMessage());
        if (call.isCanceled()) {
            TraceLog.d("call isCanceled");
        } else {
            try {
                Gson gson = new Gson();
                // A null or empty message makes fromJson return null, which falls back to the
                // parser error status. Text that is not JSON throws JsonSyntaxException instead.
                Entry.Status status = gson.fromJson(t.getMessage(), Entry.Status.class);
                if (status == null) {
                    status = Entry.Status.createJsonParserError();
                }
                if (isErrorDispatch()) {
                    onTaskError(call, status);
                }
            } catch (JsonSyntaxException ex) {
                t.printStackTrace();
                ex.printStackTrace();
                if (isErrorDispatch()) {
                    onTaskError(call, Entry.Status.createJsonParserError());
                }
            }
            BugReportManager.getsInstance().reportIssue(call.request().url().toString(), getBodyString(call), t);
        }
    }

    /**
     * Writes the request body into a buffer and reads it back as UTF-8 text. Returns an empty
     * string when there is no body, and null if writing the body fails.
     */
    private String getBodyString(Call<T> call) {
        String s = null;
        try {
            RequestBody body = call.request().body();
            if (body != null) {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                Charset charset = Charset.forName("UTF-8");
                s = buffer.readString(charset);
            } else {
                TraceLog.i("body is null");
                s = "";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

    public abstract void onTaskDone(Call<T> call, Response<T> response);

    public abstract void onTaskError(Call<T> call, Entry.Status status);

    /**
     * Subclasses can return false to suppress onTaskError on the failure path only; HTTP error
     * responses still dispatch to onTaskError.
     */
    public boolean isErrorDispatch() {
        return true;
    }

    public boolean isHandleToken() {
        return false;
    }

}
