/*
 * Shows a horizontal strip of free live classes on the home screen and fills it from a
 * CloudCoursePresenter. Each constructor inflates the layout, sets up the list and header, and
 * builds a HomeListener. Its onResume starts polling and its onPause stops it. onRefresh asks the
 * presenter for the list and queues a 30-second tick on a main-looper Handler, and each tick calls
 * onRefresh again. The presenter answers through the ICloudCourseView callbacks: the list callback
 * creates or updates the adapter, and the visibility callback hides the whole view. Loading and
 * error calls go to MainActivity when the context is one. Adapter clicks open details, book a
 * class or enter a room.
 */
package com.ralbevo.vipmobile.phone.app.business.home.cloudcourse

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.selmelia.business.databean.cloudcourse.CloudCourseListEntry
import com.selmelia.business.databean.cloudcourse.EnterCloudCourseEntry
import com.selmelia.business.databean.cloudcourse.FreeLiveClassData
import com.selmelia.business.module.cloudcourse.CloudCoursePresenter
import com.selmelia.business.module.cloudcourse.ICloudCourseView
import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.business.home.HomeListener
import com.ralbevo.vipmobile.phone.app.business.oxford.OxfordDialogUtils
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy
import com.ralbevo.vipmobile.phone.app.ui.activity.MainActivity
import com.ralbevo.vipmobile.phone.app.ui.widget.NoBugLinearLayoutManager
import com.ralbevo.vipmobile.phone.app.ui.widget.SpacesItemDecoration
import com.ralbevo.vipmobile.phone.app.utils.AppConfigUtils
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils
import com.ralbevo.vipmobile.phone.app.webView.WebViewData
import kotlinx.android.synthetic.main.openclass_view.view.*

class CloudCourseCompent : LinearLayout, ICloudCourseView, OnCloudCourseListItemClick {

    // Created on the first list callback and reused for later lists, so the RecyclerView keeps one
    // adapter.
    var mCloudBookAdapter: CloudCourseRecycleAdapter? = null

    // Built with this view as its target, so its results come back through the overrides below.
    var cloudCoursePresenter: CloudCoursePresenter

    // Lets the page's resume and pause drive polling: resume refreshes at once and starts the 30 s
    // loop, and pause cancels pending ticks.
    var homeListener: HomeListener

    constructor(context: Context) : super(context) {
        cloudCoursePresenter = CloudCoursePresenter(this)
        // rvClass and homeHeadView are synthetic lookups into openclass_view, so the layout must
        // be inflated before the lines that touch them.
        initView()

        val layoutmanager = NoBugLinearLayoutManager(context)
        layoutmanager.orientation = LinearLayoutManager.HORIZONTAL

        rvClass.layoutManager = layoutmanager
        rvClass.addItemDecoration(SpacesItemDecoration(10, 2, context))

        homeHeadView.setHeaderTitle(context.resources.getString(R.string.cap_free_live_class_title))
        homeHeadView.setHeaderTitleIcon(R.drawable.home_booking_course)

        homeHeadView.isVisibleSplit(false)

        // 更多
        homeHeadView.setOnClickListener {
            jumpToMore()
        }

        homeListener = object : HomeListener {
            override fun onResume() {
                TraceLog.i(" cloud course component is onResume ")
                onRefresh()
            }

            override fun onPause() {
                onStopRefresh()
            }
        }
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        cloudCoursePresenter = CloudCoursePresenter(this)
        initView()

        val layoutmanager = NoBugLinearLayoutManager(context)
        layoutmanager.orientation = LinearLayoutManager.HORIZONTAL
        rvClass.layoutManager = layoutmanager
        rvClass.addItemDecoration(SpacesItemDecoration(10, 2, context))

        homeHeadView.setHeaderTitle(context.resources.getString(R.string.cap_free_live_class_title))
        homeHeadView.setHeaderTitleIcon(R.drawable.home_booking_course)

        homeHeadView.isVisibleSplit(false)

        // 更多
        homeHeadView.setOnClickListener {
            jumpToMore()
        }

        homeListener = object : HomeListener {
            override fun onResume() {
                TraceLog.i(" cloud course component is onResume ")
                onRefresh()
            }

            override fun onPause() {
                onStopRefresh()
            }
        }

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        cloudCoursePresenter = CloudCoursePresenter(this)
        initView()
        val layoutManager = NoBugLinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL

        rvClass.layoutManager = layoutManager
        rvClass.addItemDecoration(SpacesItemDecoration(10, 2, context))

        homeHeadView.setHeaderTitle(context.resources.getString(R.string.cap_free_live_class_title))
        homeHeadView.setHeaderTitleIcon(R.drawable.home_booking_course)

        homeHeadView.isVisibleSplit(false)

        // 更多
        homeHeadView.setOnClickListener {
            jumpToMore()
        }

        homeListener = object : HomeListener {
            override fun onResume() {
                TraceLog.i(" cloud course component is onResume ")
                onRefresh()
            }

            override fun onPause() {
                onStopRefresh()
            }
        }

    }

    // 30 * 1000 = 30000 ms between refreshes.
    val REFRESH_LOOPTIME: Long = 30 * 1000
    val REFRESH_LOOPTIME_ID = 1
    val UPDATE_UI = 2
    // Bound to the main looper, so ticks and the refresh calls they make run on the UI thread.
    private val mainHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == REFRESH_LOOPTIME_ID) {
                // onRefresh queues a tick and the next line queues another, so two are pending. At
                // the next tick this call drops the extra one, which keeps it at one refresh every
                // 30 s.
                this.removeMessages(REFRESH_LOOPTIME_ID)
                onRefresh()    // 30s轮询
                this.sendEmptyMessageDelayed(REFRESH_LOOPTIME_ID, REFRESH_LOOPTIME)
                TraceLog.i("cloud class is refresh by 30s")
            } else if (msg.what == UPDATE_UI) {
                // UPDATE_UI only writes a log line; no view work happens here.
                TraceLog.i("cloud class updateui")
            } else {
                TraceLog.w()
            }
        }
    }

    // Passing this as the root attaches the inflated children straight to this LinearLayout.
    private fun initView(): View = View.inflate(context, R.layout.openclass_view, this)


    fun onRefresh() {
        // The same 4 is passed to bookCourse and enterSessionRoom below.
        cloudCoursePresenter.getAllCloudList(4)
        mainHandler?.sendEmptyMessageDelayed(REFRESH_LOOPTIME_ID, REFRESH_LOOPTIME)
    }

    fun onStopRefresh() {
        TraceLog.i(" cloud component is stop refresh ")
        // Only pending ticks are dropped; a request already sent to the presenter can still call
        // back.
        mainHandler?.removeMessages(REFRESH_LOOPTIME_ID)
    }

    private fun jumpToMore() {
        TrackUtils.customTrack(context.applicationContext, "首页推荐免费直播课", "更多")
        // Falls back to an empty URL when no app config is loaded.
        WebViewData.build(if (AppConfigUtils.getConfig() == null) "" else AppConfigUtils.getConfig().freeCourseList, context!!.resources.getString(R.string.cap_free_live_class_title), true)
        ActivityJumpProxy.jumpToFreeCourseListAct(context)
    }

    /** MainActivity 中的 loading 框  */
    override fun showLoadingDialog(isCanCancel: Boolean) {
        // The safe cast makes these loading and error calls do nothing when the context is not a
        // MainActivity.
        val activity = context as? MainActivity
        activity?.showLoadingDialog(isCanCancel)
    }

    override fun dismissLoadingDialog() {
        val activity = context as? MainActivity
        activity?.dismissLoadingDialog()
    }

    override fun showLoadingDialog() {
        val activity = context as? MainActivity
        activity?.showLoadingDialog()

    }

    override fun showErrorCode(status: Entry.Status) {
        val activity = context as? MainActivity
        activity?.showErrorCode(status)
    }


    override fun onEnterTMPlusRoom(token: String) {
        ActivityJumpProxy.jumpTutorMeetPlus(context, token, 2)
    }

    override fun onEnterTMRoom(enterCloudCourseData: EnterCloudCourseEntry.DataBean) {
        // Unlike the safe casts above, this hard cast requires the context to be an Activity.
        OxfordDialogUtils.showCommonDialog(context as Activity, "提示", "该课程不支持手机端上课，请打开Pad/网页上课", "确定", "", false, null)
    }


    override fun showDefaultError() {
        val activity = context as? MainActivity
        activity?.showDefaultError()
    }


    override fun onAddCoinSuccess() {
    }


    override fun onRefreshBookedList(booklist: List<CloudCourseListEntry.DataBean.SessionListBean>) {

    }


    // Stopping first clears pending ticks before onRefresh queues a new one, so a booking reloads
    // the list at once without stacking extra ticks.
    override fun onBookedSuccess() {
        onStopRefresh()
        onRefresh()
    }


    override fun onRefreshAllCourseList(list: List<CloudCourseListEntry.DataBean.SessionListBean>) {

        TraceLog.i("size is${list.size}")

        // No filtering is done; filterlist is the same list the presenter passed in.
        val filterlist = list

        TraceLog.i(" cloud filterlist size is ${filterlist.size}")
        if (mCloudBookAdapter != null) {
            mCloudBookAdapter?.setData(filterlist)
            mCloudBookAdapter?.notifyDataSetChanged()
        } else {
            // This component is passed for both listener arguments, so clicks come back to
            // onItemClick, onButtonClick and onDefaultItemClick.
            mCloudBookAdapter = CloudCourseRecycleAdapter(context, filterlist, this, this)
            rvClass.adapter = mCloudBookAdapter
        }
        // This message only reaches the logging branch of mainHandler.
        mainHandler.sendEmptyMessage(UPDATE_UI)
    }


    override fun onBookedListVisiable(visable: Boolean) {

    }


    override fun onAllListVisiable(visable: Boolean) {
        // GONE also frees the strip's layout space, so the home page closes the gap when there is
        // no list to show.
        visibility = if (visable) View.VISIBLE else View.GONE
    }

    override fun onItemClick(pos: Int, dataBean: CloudCourseListEntry.DataBean.SessionListBean, status: Int) {
        TrackUtils.customTrack(context.applicationContext, "首页推荐免费直播课", dataBean.courseTitle)
        // With a null sessionId the click is still tracked but nothing opens.
        dataBean.sessionId?.let {
            ActivityJumpProxy.jumpToFreeCourseDetailAct(context, it)
        }
    }

    override fun onDefaultItemClick(pos: Int) {

    }

    override fun onButtonClick(pos: Int, dataBean: CloudCourseListEntry.DataBean.SessionListBean, status: Int) {
        // When checkJumpLogin returns true, the button click stops here and the presenter is never
        // called.
        if (ActivityJumpProxy.checkJumpLogin(context))
            return

        // Status 0 books the class, and status 3 tracks the action and enters the room. Any other
        // status is ignored.
        when (status) {
            0 -> {
                cloudCoursePresenter.bookCourse(dataBean, 4)
            }

            3 -> {
                TrackUtils.customTrack(context.applicationContext, "免费公开课进入教室", "首页推荐公开课进入教室_${dataBean.courseTitle}")
                cloudCoursePresenter.enterSessionRoom(dataBean, 4)
            }

        }

    }

    override fun onGetCloudCourseDetailSuccess(data: FreeLiveClassData) {

    }

}
