/*
 * upLoadFileServer sends the content and extension in an UploadBody through RetUploadFile, wrapped
 * by RetrofitManager.getPackageCall, and reports to the callback asynchronously. UploadResult
 * reads the JSON key "Data" as the file URL. The model keeps no state besides its callback, so
 * each call stands alone.
 */
package com.selmelia.business.module.upload

import com.google.gson.annotations.SerializedName
import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.apisdk.http.GreenDayEntry
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager
import com.selmelia.business.databean.GreenDayBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Uploads a Base64 file to the file server and hands back its URL.
 */
class UploadModel(private val uploadCallBack: IUploadFileCallBack) {

    interface RetUploadFile {
        @POST("System/File/UploadBase64File")
        fun upload(@Body body: UploadBody): Call<UploadResult>
    }

    /** Extension keeps its leading dot, e.g. ".png". */
    class UploadBody(var FileContent: String, var Extension: String) : GreenDayBody()

    class UploadResult : GreenDayEntry() {
        @SerializedName("Data")
        var url: String? = null
    }

    fun upLoadFileServer(basePhotoStr: String, extension: String) {
        // basePhotoStr is sent as given, so it must already be Base64 text.
        RetrofitManager.getInstance().getPackageCall(RetrofitManager.getInstance()
                .getGreenDayService(RetUploadFile::class.java).upload(UploadBody(basePhotoStr, extension)))
                .enqueue(object : RetrofitCallBack<UploadResult>() {
                    override fun onTaskDone(call: Call<UploadResult>, response: Response<UploadResult>) {
                        val url = response.body()?.url
                        // A missing body or an empty URL is reported as a parse error, so
                        // getFileUrl never receives null or an empty string.
                        if (url.isNullOrEmpty()) uploadCallBack.onFailed(Entry.Status.createJsonParserError())
                        else uploadCallBack.getFileUrl(url)
                    }

                    override fun onTaskError(call: Call<UploadResult>, status: Entry.Status) {
                        uploadCallBack.onFailed(status)
                    }
                })
    }
}
