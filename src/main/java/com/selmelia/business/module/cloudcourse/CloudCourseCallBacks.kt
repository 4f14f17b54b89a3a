/*
 * Turns Retrofit replies for the cloud course requests into calls on one ICloudCourseCallBack.
 * Each class reads the decoded body through safe calls, so a null body, data or list leads to the
 * empty or failure path instead of throwing. Statuses that RetrofitCallBack hands to onTaskError
 * go to onFail unchanged. Replies that decode but lack the needed data reach onFail with a JSON
 * parser error status.
 */
package com.selmelia.business.module.cloudcourse

import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack
import com.selmelia.business.databean.cloudcourse.CloudAllCourseListEntry
import com.selmelia.business.databean.cloudcourse.CloudBookResultEntry
import com.selmelia.business.databean.cloudcourse.CloudCourseListEntry
import com.selmelia.business.databean.cloudcourse.EnterCloudCourseEntry
import retrofit2.Call
import retrofit2.Response

/** Booked list: a missing or empty list goes to onBookedEmptyData. */
class BookListCallBack(private val callBack: ICloudCourseCallBack) : RetrofitCallBack<CloudCourseListEntry>() {
    override fun onTaskDone(call: Call<CloudCourseListEntry>, response: Response<CloudCourseListEntry>) {
        val list = response.body()?.data?.sessionList
        // isNullOrEmpty covers both a missing list and an empty one, so onGetBookListSuccess
        // always gets at least one session.
        if (list.isNullOrEmpty()) callBack.onBookedEmptyData() else callBack.onGetBookListSuccess(list)
    }

    override fun onTaskError(call: Call<CloudCourseListEntry>, status: Entry.Status) = callBack.onFail(status)
}

/** All courses: a missing or empty list goes to onAllListEmptyData. */
class AllCloudListCallBack(private val callBack: ICloudCourseCallBack) : RetrofitCallBack<CloudAllCourseListEntry>() {
    override fun onTaskDone(call: Call<CloudAllCourseListEntry>, response: Response<CloudAllCourseListEntry>) {
        val list = response.body()?.data?.sessionList
        // The same rule holds for the full list: onGetAllListSuccess is only called with a
        // non-empty list.
        if (list.isNullOrEmpty()) callBack.onAllListEmptyData() else callBack.onGetAllListSuccess(list)
    }

    override fun onTaskError(call: Call<CloudAllCourseListEntry>, status: Entry.Status) = callBack.onFail(status)
}

class EnterCloudClassCallBack(private val callBack: ICloudCourseCallBack) : RetrofitCallBack<EnterCloudCourseEntry>() {
    override fun onTaskDone(call: Call<EnterCloudCourseEntry>, response: Response<EnterCloudCourseEntry>) {
        val data = response.body()?.data
        // A reply without Data is reported as a parse error, so onEnterCloudClassSuccess always
        // gets a non-null DataBean.
        if (data == null) callBack.onFail(Entry.Status.createJsonParserError()) else callBack.onEnterCloudClassSuccess(data)
    }

    override fun onTaskError(call: Call<EnterCloudCourseEntry>, status: Entry.Status) = callBack.onFail(status)
}

/** Booking counts only when the reply says success. */
class BookCourseCallBack(private val callBack: ICloudCourseCallBack) : RetrofitCallBack<CloudBookResultEntry>() {
    override fun onTaskDone(call: Call<CloudBookResultEntry>, response: Response<CloudBookResultEntry>) {
        // The == true check makes a null body, null data or null success flag count as a failure,
        // which is reported as a parse error.
        if (response.body()?.data?.success == true) callBack.onBookCourseSuccess()
        else callBack.onFail(Entry.Status.createJsonParserError())
    }

    override fun onTaskError(call: Call<CloudBookResultEntry>, status: Entry.Status) = callBack.onFail(status)
}
