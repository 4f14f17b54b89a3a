/*
 * Connects CloudCoursePresenter callbacks to the UI of one current BaseActivity, and supplies
 * formatting helpers for cloud course list rows. Callers first call initPresenter with their
 * activity, then start presenter work through enterSessionRoom, getCloudDetail or bookCourse. The
 * presenter replies through the ICloudCourseView callbacks, which pass loading, error and detail
 * results to that activity only while it is still alive. Detail and booking results reach the
 * screen only when the activity is a FreeLiveClassDetailActivity. The string, date and status
 * helpers use no shared state.
 */
package com.ralbevo.vipmobile.phone.app.business.home.cloudcourse

import android.graphics.Color
import android.content.Context
import android.view.View
import android.widget.TextView

import com.selmelia.business.databean.cloudcourse.CloudCourseListEntry
import com.selmelia.business.databean.cloudcourse.EnterCloudCourseEntry
import com.selmelia.business.databean.cloudcourse.FreeLiveClassData
import com.selmelia.business.module.cloudcourse.CloudCoursePresenter
import com.selmelia.business.module.cloudcourse.ICloudCourseView
import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.base.BaseActivity
import com.ralbevo.vipmobile.phone.app.business.liveclass.FreeLiveClassDetailActivity
import com.ralbevo.vipmobile.phone.app.business.oxford.OxfordDialogUtils
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils
import java.lang.ref.WeakReference

/**
 * This is a process-wide singleton that keeps a weak reference to one activity, so a destroyed
 * activity is not held. Every callback below goes to whichever activity called initPresenter last.
 */
class CloudCourseManager private constructor() : ICloudCourseView {
    private var activityRef: WeakReference<BaseActivity>? = null
    /**
     * Each read dereferences the weak reference again, so it can become null after the activity is
     * collected. In that case the safe calls and type checks below skip all UI work.
     */
    private val activity: BaseActivity?
        get() = activityRef?.get()
    private var cloudPresenter: CloudCoursePresenter? = null

    /**
     * Each call replaces both the activity and the presenter. Until the first call, cloudPresenter
     * is null and the request methods below do nothing.
     */
    fun initPresenter(act: BaseActivity) {
        activityRef = WeakReference(act)
        cloudPresenter = CloudCoursePresenter(this)
    }

    private object Holder {
        val INSTANCE = CloudCourseManager()
    }

    companion object {
        /**
         * The lazy delegate and the Holder object both resolve to the same single instance.
         */
        val getInstance by lazy { Holder.INSTANCE }
    }

    /**
     * A booking refreshes the screen only when the current activity is the free live class detail
     * screen. Any other activity gets no refresh.
     */
    override fun onBookedSuccess() {
        if (activity is FreeLiveClassDetailActivity) {
            (activity as FreeLiveClassDetailActivity).onRefresh()
        }
    }

    /**
     * The list and visibility callbacks are empty, so list data the presenter delivers through
     * them is dropped by this view.
     */
    override fun onRefreshAllCourseList(list: List<CloudCourseListEntry.DataBean.SessionListBean>) {
    }

    override fun onAllListVisiable(visable: Boolean) {
    }

    override fun onRefreshBookedList(booklist: List<CloudCourseListEntry.DataBean.SessionListBean>) {
    }

    override fun onBookedListVisiable(visable: Boolean) {
    }

    override fun onEnterTMRoom(enterCloudCourseData: EnterCloudCourseEntry.DataBean) {
        // Shows a one-button notice instead of opening the room.
        OxfordDialogUtils.showCommonDialog(activity, "提示", "该课程不支持手机端上课，请打开Pad/网页上课", "确定", "", false, null)
    }

    // courseType has the form "color|type"
    fun getCloudClassType(courseType: String?): String? {
        // Returns the text after the first '|': "A|B" gives "B". A value with no '|' is returned
        // whole, and null gives null.
        return courseType?.substringAfter("|")
    }

    fun getCloudClassColor(courseType: String?): String? {
        // Takes the text before the first '|': "A|B" gives "A". The value must contain a '|' for
        // indexOf to give a usable end index.
        return courseType?.substring(0, courseType.indexOf("|"))
    }

    fun getMonthDayHHMM(courseDate: String?): String {
        var sessionTime = ""
        // A null or non-numeric date leaves the result as an empty string instead of failing.
        courseDate?.toLongOrNull()?.let {
            sessionTime = CalendarUtils.getMMddHHmmstr(it)
        }
        return sessionTime
    }

    fun checkIsToday(toIntOrNull: Long?): Boolean {
        var result = false
        // A null time stays false without consulting CalendarUtils, and the input and result are
        // logged either way.
        toIntOrNull?.let {
            result = CalendarUtils.isTodayWithTime(it)
        }
        TraceLog.i("time:" + toIntOrNull + " result:" + "${result}")
        return result
    }

    /**
     * For every handled status the view must be a TextView, because each branch casts it. Statuses
     * 0, 2 and 3 get the red fill, -1 and 4 get the gray fill, and 1 gets a transparent
     * background. Any other status only logs and leaves the view unchanged.
     */
    fun setViewStyle(context: Context, view: View, sessionStatus: Int) {
        when (sessionStatus) {
            0 -> {
                (view as TextView).setTextColor(Color.parseColor("#ffffff"))
                view.text = context.resources.getString(R.string.cap_home_lessons_booked_qukly)
                view.background =
                    context.resources.getDrawable(R.drawable.bg_radius_red_fill)
            }
            1 -> {
                (view as TextView).setTextColor(Color.parseColor("#ffffff"))
                view.setBackgroundColor(Color.TRANSPARENT)
                view.text = context.resources.getString(R.string.cap_free_booked)
            }
            "-1".toInt() -> {
                (view as TextView).setTextColor(Color.parseColor("#ffffff"))
                view.background =
                    context.resources.getDrawable(R.drawable.bg_gray_radius_fill)
                view.text = context.resources.getString(R.string.cap_free_booked_full)
            }
            2 -> {
                (view as TextView).setTextColor(Color.parseColor("#ffffff"))
                view.text = context.resources.getString(R.string.cap_free_booking)
                view.background =
                    context.resources.getDrawable(R.drawable.bg_radius_red_fill)
            }
            3 -> {
                (view as TextView).setTextColor(Color.parseColor("#ffffff"))
                view.text = context.resources.getString(R.string.msg_demo_user_ok)
                view.background =
                    context.resources.getDrawable(R.drawable.bg_radius_red_fill)
            }
            4 -> {
                (view as TextView).setTextColor(Color.parseColor("#ffffff"))
                view.background =
                    context.resources.getDrawable(R.drawable.bg_gray_radius_fill)
                view.text = context.resources.getString(R.string.cap_free_outdate_baoming)
            }
            else -> {
                TraceLog.i()
            }
        }
    }

    fun filterBookList(bookList: List<CloudCourseListEntry.DataBean.SessionListBean>): List<CloudCourseListEntry.DataBean.SessionListBean> {
        // Sized to the input because at most every entry is kept. The input order is preserved.
        val fillterList = ArrayList<CloudCourseListEntry.DataBean.SessionListBean>(bookList.size)
        bookList.forEach { sean ->
            sean.sessionStatus?.let {
                when (it) {
                    -1, 0, 1, 2 -> {
                        fillterList.add(sean)
                    }
                    else -> {
                        TraceLog.i(it.toString())
                    }
                }
            }
        }
        return fillterList
    }

    override fun onGetCloudCourseDetailSuccess(data: FreeLiveClassData) {
        // Closes the cancelable dialog that getCloudDetail opened, even when the activity is not
        // the detail screen.
        dismissLoadingDialog()
        if (activity is FreeLiveClassDetailActivity) {
            (activity as FreeLiveClassDetailActivity).initData(data)
        }
    }

    override fun onEnterTMPlusRoom(token: String) {
        ActivityJumpProxy.jumpTutorMeetPlus(activity, token, 2)
    }

    override fun showLoadingDialog() {
        activity?.showLoadingDialog()
    }

    override fun showLoadingDialog(isCanCancel: Boolean) {
        activity?.showLoadingDialog(isCanCancel)
    }

    override fun dismissLoadingDialog() {
        activity?.dismissLoadingDialog()
    }

    override fun onAddCoinSuccess() {
    }

    override fun showErrorCode(status: Entry.Status) {
        activity?.showErrorCode(status)
    }

    override fun showDefaultError() {
        activity?.showDefaultError()
    }

    fun enterSessionRoom(
        CloundCourseDate: String, Fromwhere: String,
        CourseId: Int, CourseBrand: Int
    ) {
        cloudPresenter?.enterSessionRoom(CloundCourseDate, Fromwhere, CourseId, CourseBrand)
    }

    fun getCloudDetail(courseId: Int) {
        // The dialog stays up until onGetCloudCourseDetailSuccess dismisses it, unless the user
        // cancels it first.
        showLoadingDialog(true)
        cloudPresenter?.getCloudCourseDetail(courseId)
    }

    /**
     * 免费课预约
     */
    fun bookCourse(dataBean: CloudCourseListEntry.DataBean.SessionListBean) {
        cloudPresenter?.bookCourse(dataBean, 4)
    }

}
