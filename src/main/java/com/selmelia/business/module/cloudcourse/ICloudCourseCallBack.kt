/*
 * Contract through which CloudCourseModel's request callbacks report to their consumer. A single
 * onFail covers every failed request, and each request type has its own success method. The booked
 * list and the full list each also have a separate signal for when they come back empty.
 */
package com.selmelia.business.module.cloudcourse

import com.selmelia.business.databean.cloudcourse.CloudCourseListEntry
import com.selmelia.business.databean.cloudcourse.EnterCloudCourseEntry
import com.selmelia.business.databean.cloudcourse.FreeLiveClassData
import com.ralbevo.androidcore.apisdk.http.Entry

interface ICloudCourseCallBack {
    fun onFail(status: Entry.Status)
    fun onGetBookListSuccess(booklist: List<CloudCourseListEntry.DataBean.SessionListBean>)
    fun onBookedEmptyData()//已经预约的直播课列表为空
    fun onAllListEmptyData()//全部直播课列表为空
    fun onGetAllListSuccess(list: List<CloudCourseListEntry.DataBean.SessionListBean>)
    fun onEnterCloudClassSuccess(data: EnterCloudCourseEntry.DataBean)
    fun onBookCourseSuccess()
    fun onGetCloudCourseDetailSuccess(data: FreeLiveClassData)
    fun addCoinSuccess()
}
