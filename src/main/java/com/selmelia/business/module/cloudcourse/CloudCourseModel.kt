/*
 * Sends the cloud-course network requests and reports their outcomes through an
 * ICloudCourseCallBack. Each method gets a service from RetrofitManager via getGreenDayService,
 * builds the request from the given body, and wraps it with getPackageCall. It then enqueues the
 * call with a RetrofitCallBack that forwards results to the supplied callback. The booked-list,
 * full-list, enter and book requests hand their responses to dedicated callback classes, while the
 * detail and coin requests handle theirs inline. The model keeps no state of its own;
 * CloudCoursePresenter passes itself as the callback.
 */
package com.selmelia.business.module.cloudcourse

import com.selmelia.business.api.coludcourse.RetCloudCourse
import com.selmelia.business.api.coludcourse.RetFreeLiveClassDetail
import com.selmelia.business.databean.cloudcourse.AddCoinBody
import com.selmelia.business.databean.cloudcourse.AddCoinResultEntry
import com.selmelia.business.databean.cloudcourse.CloudAllListBody
import com.selmelia.business.databean.cloudcourse.CloudBookBody
import com.selmelia.business.databean.cloudcourse.EnterCloudCourseBody
import com.selmelia.business.databean.cloudcourse.FreeLiveClassDetailBody
import com.selmelia.business.databean.cloudcourse.FreeLiveClassDetailResult
import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager
import com.ralbevo.androidcore.utils.TraceLog

import retrofit2.Call
import retrofit2.Response

class CloudCourseModel {
    /**
     * 拉取已经预约的直播课列表
     */
    fun getBookList(body: CloudBookBody, iCloudCourseCallBack: ICloudCourseCallBack) {
        // The RetCloudCourse call is wrapped by getPackageCall so it can be enqueued with a
        // RetrofitCallBack subclass.
        val packageCall = RetrofitManager.getInstance().getPackageCall(
            RetrofitManager.getInstance()
                .getGreenDayService(RetCloudCourse::class.java)
                .getBookList(body)
        )
        // BookListCallBack receives the caller's callback and is the only place the booked-list
        // response is turned into callback events.
        packageCall.enqueue(BookListCallBack(iCloudCourseCallBack))
    }

    /**
     * 获取进入直播课参数
     */
    fun enterCloudClass(body: EnterCloudCourseBody, iCloudCourseCallBack: ICloudCourseCallBack) {
        val packageCall = RetrofitManager.getInstance().getPackageCall(
            RetrofitManager.getInstance()
                .getGreenDayService(RetCloudCourse::class.java)
                .enterCloudCourse(body)
        )
        // Response handling is delegated to EnterCloudClassCallBack, which gets the same callback
        // instance.
        packageCall.enqueue(EnterCloudClassCallBack(iCloudCourseCallBack))
    }

    /**
     * 拉取全部直播课列表
     */
    fun getAllCloudList(body: CloudAllListBody, iCloudCourseCallBack: ICloudCourseCallBack) {
        val packageCall = RetrofitManager.getInstance().getPackageCall(
            RetrofitManager.getInstance()
                .getGreenDayService(RetCloudCourse::class.java)
                .getAllCourseList(body)
        )
        // Both the plain and the category-filtered list requests from the presenter end up here
        // and share AllCloudListCallBack.
        packageCall.enqueue(AllCloudListCallBack(iCloudCourseCallBack))
    }

    /**
     * 预约课程
     */

    fun bookCourse(body: EnterCloudCourseBody, iCloudCourseCallBack: ICloudCourseCallBack) {
        val packageCall = RetrofitManager.getInstance().getPackageCall(
            RetrofitManager.getInstance()
                .getGreenDayService(RetCloudCourse::class.java)
                .bookCourse(body)
        )
        // Booking uses the same EnterCloudCourseBody type as entering a room, but a different
        // endpoint and BookCourseCallBack.
        packageCall.enqueue(BookCourseCallBack(iCloudCourseCallBack))
    }

    /**
     * 查询直播课详情页
     */
    fun getCloudCourseDetail(body: FreeLiveClassDetailBody, iCloudCourseCallBack: ICloudCourseCallBack) {
        // Unlike the other requests, the detail request goes through the RetFreeLiveClassDetail
        // service rather than RetCloudCourse.
        val svcCall = RetrofitManager.getInstance().getPackageCall(
            RetrofitManager.getInstance()
                .getGreenDayService(RetFreeLiveClassDetail::class.java)
                .getFreeLiveClassDetailData(body)
        )
        svcCall.enqueue(object : RetrofitCallBack<FreeLiveClassDetailResult>() {
            override fun onTaskDone(
                call: Call<FreeLiveClassDetailResult>?,
                response: Response<FreeLiveClassDetailResult>
            ) {
                TraceLog.i()
                // Assumes the response carries a body; a null body throws here instead of reaching
                // onFail.
                val data = response.body()!!.Data
                // When Data is null, neither success nor onFail is called, so the caller receives
                // no result for this request.
                data?.let {
                    iCloudCourseCallBack.onGetCloudCourseDetailSuccess(it)
                }
            }

            // Any task error goes to the shared onFail, which is also where the presenter
            // dismisses its loading dialog.
            override fun onTaskError(call: Call<FreeLiveClassDetailResult>?, status: Entry.Status) {
                iCloudCourseCallBack.onFail(status)
            }
        })
    }

    /**
     * 增加课程币
     */
    fun addCloudCourseCoin(body: AddCoinBody, iCloudCourseCallBack: ICloudCourseCallBack) {
        val svcCall = RetrofitManager.getInstance().getPackageCall(
            RetrofitManager.getInstance()
                .getGreenDayService(RetCloudCourse::class.java)
                .addCloudCourseCoin(body)
        )
        svcCall.enqueue(object : RetrofitCallBack<AddCoinResultEntry>() {
            override fun onTaskDone(call: Call<AddCoinResultEntry>?, response: Response<AddCoinResultEntry>) {
                TraceLog.i()
                // Only a present data object with success set to true counts; a false flag or
                // missing data produces no callback at all.
                if (response.body()!!.data != null && response.body()!!.data!!.success) {
                    iCloudCourseCallBack.addCoinSuccess()
                }
            }

            override fun onTaskError(call: Call<AddCoinResultEntry>?, status: Entry.Status) {
                iCloudCourseCallBack.onFail(status)
            }
        })

    }
}
