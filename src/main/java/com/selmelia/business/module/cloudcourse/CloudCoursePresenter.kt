/*
 * Connects the cloud-course view to CloudCourseModel. Public methods read the client serial number
 * from UserDataUtils, fill a request body and pass this presenter as the model's callback. The
 * ICloudCourseCallBack overrides then turn each result into view updates. The enter and book
 * requests show a loading dialog that is closed either by their success handlers or by onFail.
 * List results switch a section's visibility on together with a refresh, or switch it off when
 * empty. The view is held from construction, and this class keeps no other request state.
 */
package com.selmelia.business.module.cloudcourse

import com.selmelia.business.databean.cloudcourse.AddCoinBody
import com.selmelia.business.databean.cloudcourse.CloudAllListBody
import com.selmelia.business.databean.cloudcourse.CloudBookBody
import com.selmelia.business.databean.cloudcourse.CloudCourseListEntry
import com.selmelia.business.databean.cloudcourse.EnterCloudCourseBody
import com.selmelia.business.databean.cloudcourse.EnterCloudCourseEntry
import com.selmelia.business.databean.cloudcourse.FreeLiveClassData
import com.selmelia.business.databean.cloudcourse.FreeLiveClassDetailBody
import com.selmelia.business.module.base.BasicPresenter
import com.selmelia.business.module.login.UserDataUtils
import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.utils.TraceLog

/**
 * Implementing ICloudCourseCallBack is what lets every model request report back here without a
 * separate listener object.
 */
class CloudCoursePresenter(var iCloudCourseView: ICloudCourseView) : BasicPresenter(), ICloudCourseCallBack {
    var cloudCourseModel = CloudCourseModel()
    override fun onSuccessful() {
        TraceLog.i()
    }

    /**
     * Failures from every request dismiss the loading dialog, including list, detail and coin
     * requests that never showed one.
     */
    override fun onFail(status: Entry.Status) {
        iCloudCourseView.dismissLoadingDialog()
        iCloudCourseView.showErrorCode(status)
    }

    /**
     * The booked section is made visible first and then refreshed with the non-empty list.
     */
    override fun onGetBookListSuccess(bookList: List<CloudCourseListEntry.DataBean.SessionListBean>) {
        TraceLog.i()
        iCloudCourseView.onBookedListVisiable(true)
        iCloudCourseView.onRefreshBookedList(bookList)
    }

    /**
     * An empty booked list only hides the section; the previously shown items are not refreshed.
     */
    override fun onBookedEmptyData() {
        TraceLog.i()
        iCloudCourseView.onBookedListVisiable(false)
    }

    override fun onEnterCloudClassSuccess(data: EnterCloudCourseEntry.DataBean) {
        TraceLog.i()
        iCloudCourseView.dismissLoadingDialog()
        // The isUseTutormeetPlus flag chooses between the token-based room and the room that takes
        // the whole data bean.
        if (data.isUseTutormeetPlus) {//启用新版TM
            val token = data.tmPlusToken
            // A missing token cannot open the new room, so it is reported to the view as a JSON
            // parser error status.
            if (token != null) {
                iCloudCourseView.onEnterTMPlusRoom(token)
            } else {
                TraceLog.w("token is empty")
                iCloudCourseView.showErrorCode(Entry.Status.createJsonParserError())
            }

        } else {//未启用新版TM
            iCloudCourseView.onEnterTMRoom(data)
        }
    }

    /**
     * Mirrors the booked-list handling: the section is made visible and then refreshed with the
     * list.
     */
    override fun onGetAllListSuccess(list: List<CloudCourseListEntry.DataBean.SessionListBean>) {
        TraceLog.i()
        iCloudCourseView.onAllListVisiable(true)
        iCloudCourseView.onRefreshAllCourseList(list)
    }

    /**
     * Closes the dialog opened by bookCourse before notifying the view.
     */
    override fun onBookCourseSuccess() {
        iCloudCourseView.dismissLoadingDialog()
        iCloudCourseView.onBookedSuccess()
    }

    override fun onAllListEmptyData() {
        TraceLog.i()
        iCloudCourseView.onAllListVisiable(false)
    }

    /**
     * Detail and coin results reach the view without touching the loading dialog, since those
     * requests never open one.
     */
    override fun onGetCloudCourseDetailSuccess(data: FreeLiveClassData) {
        TraceLog.i()
        iCloudCourseView.onGetCloudCourseDetailSuccess(data)
    }

    override fun addCoinSuccess() {
        TraceLog.i()
        iCloudCourseView.onAddCoinSuccess()
    }

    /**
     * 获取预约的直播课列表
     * @param CourseBrand Int
     */
    fun getBookedList(CourseBrand: Int) {
        TraceLog.i()
        val clientSn = UserDataUtils.getClientSn()
        // An empty serial number is only logged; the request is still built and sent.
        if (clientSn.isNullOrEmpty()) {
            TraceLog.w("ClientSn is empty")
        }
        val body = CloudBookBody()
        // The serial number is read from UserDataUtils again here rather than taken from the local
        // value checked above.
        body.clientSn = UserDataUtils.getClientSn()
        body.courseBrand = CourseBrand
        cloudCourseModel.getBookList(body, this)
    }

    /**
     * 获取直播课列表
     * @param CourseBrand Int
     */
    fun getAllCloudList(CourseBrand: Int) {
        TraceLog.i()
        val body = CloudAllListBody()
        body.clientSn = UserDataUtils.getClientSn()
        body.courseBrand = CourseBrand
        cloudCourseModel.getAllCloudList(body, this)
    }

    /**
     * 获取直播课列表(根据类别)
     * @param CourseBrand Int
     */
    fun getAllCloudListForCatgory(CourseBrand: Int, databean: CloudAllListBody) {
        TraceLog.i()
        // The caller's body object is modified in place, so its clientSn and courseBrand are
        // overwritten before it is sent.
        val body = databean
        body.clientSn = UserDataUtils.getClientSn()
        body.courseBrand = CourseBrand
        cloudCourseModel.getAllCloudList(body, this)
    }

    /**
     * 获取直播课详情页数据
     */
    fun getCloudCourseDetail(courseId: Int = 0, groupName: String = "VIPABCJR", channel: String = "APP") {
        // When the caller leaves arguments out, the default courseId, groupName and channel values
        // are copied into the body as they are.
        val body = FreeLiveClassDetailBody()
        body.ClientSn = UserDataUtils.getClientSn()
        body.CourseId = courseId
        body.Channel = channel
        body.GroupName = groupName
        cloudCourseModel.getCloudCourseDetail(body, this)
    }

    /**
     * 进入直播课房间
     * @param databean SessionListBean
     * @param CourseBrand Int
     */
    fun enterSessionRoom(databean: CloudCourseListEntry.DataBean.SessionListBean, CourseBrand: Int) {
        // If any required field is null, only a warning is logged: no dialog is shown, no request
        // is sent and the view gets no callback.
        if (databean.courseDate == null || databean.fromwhere == null || databean.sessionId == null) {
            TraceLog.w("dataBean contains null")
        } else {
            iCloudCourseView.showLoadingDialog(true)
            // The loading dialog is already showing at this point, and it is closed by
            // onEnterCloudClassSuccess or onFail.
            enterSessionRoom(
                databean.courseDate!!,
                databean.fromwhere!!,
                databean.sessionId!!,
                CourseBrand
            )
        }
    }

    /**
     * 进入直播课房间
     * @param CloundCourseDate String
     * @param Fromwhere String
     * @param CourseId Int
     * @param CourseBrand Int
     */
    fun enterSessionRoom(CloundCourseDate: String, Fromwhere: String, CourseId: Int, CourseBrand: Int) {
        // Callers pass the session ID as CourseId, so it is what the server receives in courseId.
        val body = EnterCloudCourseBody()
        body.clientSn = UserDataUtils.getClientSn()
        body.fromwhere = Fromwhere
        body.courseId = CourseId
        body.courseBrand = CourseBrand
        body.cloundCourseDate = CloundCourseDate
        cloudCourseModel.enterCloudClass(body, this)
    }

    /**
     * 直播课程预约
     * @param databean SessionListBean
     * @param CourseBrand Int
     */
    fun bookCourse(databean: CloudCourseListEntry.DataBean.SessionListBean, CourseBrand: Int) {
        // clientCourseId must also be non-null for booking to go ahead, although only sessionId,
        // fromwhere and courseDate go into the body.
        if (databean.courseDate == null || databean.fromwhere == null || databean.clientCourseId == null || databean.sessionId == null) {
            TraceLog.w("dataBean contains null")
        } else {
            iCloudCourseView.showLoadingDialog(true)
            val body = EnterCloudCourseBody()
            body.clientSn = UserDataUtils.getClientSn()
            body.fromwhere = databean.fromwhere!!
            // As with entering a room, the session ID is sent in the courseId field.
            body.courseId = databean.sessionId!!
            body.courseBrand = CourseBrand
            body.cloundCourseDate = databean.courseDate!!
            cloudCourseModel.bookCourse(body, this)
        }

    }

    /**
     * 增加课程币
     * @param courseId Long
     */
    fun addCloudCourseCoin(courseId: Long) {
        // No loading dialog is shown, and the view hears of success only when the server's success
        // flag is true.
        val body = AddCoinBody()
        body.courseId = courseId
        body.ClientSn = UserDataUtils.getClientSn()
        cloudCourseModel.addCloudCourseCoin(body, this)
    }


}
