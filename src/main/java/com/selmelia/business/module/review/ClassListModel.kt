/*
 * Requests a class list for a time range through a Retrofit service and hands the result to a
 * caller-supplied listener. The short getClassList overload forwards null paging values to the
 * full one. The full one fills a ClassListPostBody, wraps the service call through RetrofitManager
 * and enqueues it. The callback passes the response's data bean to onSuccess or the error status
 * to onFail.
 */
package com.selmelia.business.module.review

import com.selmelia.business.api.review.RetGetClassList
import com.selmelia.business.databean.review.ClassListDataEntry
import com.selmelia.business.databean.review.ClassListPostBody
import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager

import retrofit2.Call
import retrofit2.Response

class ClassListModel {
    companion object {
        @JvmStatic
        fun getClassList(startTime: Long, endTime: Long, listener: ClassListListener) {
            // Null page index and size are placed in the body unchanged, so no paging values are
            // set on the request.
            getClassList(startTime, endTime, null, null, listener)
        }
        @JvmStatic
        fun getClassList(startTime: Long, endTime: Long, pageIndex: Int?, pageSize: Int?, listener: ClassListListener) {
            val classListBody = ClassListPostBody()
            classListBody.startTime = startTime
            classListBody.endTime = endTime
            classListBody.pageIndex = pageIndex
            classListBody.pageSize = pageSize

            val call = RetrofitManager.getInstance().getPackageCall(RetrofitManager.getInstance()
                    .getService(RetGetClassList::class.java).getList(classListBody))
            call.enqueue(object : RetrofitCallBack<ClassListDataEntry>() {
                override fun onTaskDone(call: Call<ClassListDataEntry>, response: Response<ClassListDataEntry>) {
                    // If the response body or its data is null, neither listener method is called
                    // for this request.
                    response.body()?.data?.let {
                        listener.onSuccess(it)
                    }
                }

                override fun onTaskError(call: Call<ClassListDataEntry>, status: Entry.Status) {
                    listener.onFail(status)
                }
            })
        }

    }

    interface ClassListListener {
        fun onSuccess(classList: ClassListDataEntry.DataBean)
        fun onFail(status: Entry.Status)
    }
}
