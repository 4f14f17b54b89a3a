/*
 * @Streaming stops Retrofit from buffering the whole body, so callers read the file from the
 * ResponseBody stream.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 下载文件（单词音频），地址相对于Retrofit的baseUrl
 */
public interface DownloadNetFile {
    @Streaming
    @GET
    Call<ResponseBody> getNetData(@Url String url);
}
