/*
 * Shows the free live class list in a two-column grid and sends taps to booking, entering a room
 * or the detail screen. Each onResume calls getAllCloudList on the presenter, and the result comes
 * back through the ICloudCourseView callbacks. onRefreshAllCourseList creates the adapter once and
 * afterwards only swaps its data. Taps reach onItemClick and onButtonClick through
 * OnCloudCourseListItemClick, which this activity implements. A successful booking runs the same
 * fetch again, so the whole list is reloaded.
 */
package com.ralbevo.vipmobile.phone.app.business.liveclass

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager

import com.selmelia.business.databean.cloudcourse.CloudCourseListEntry
import com.selmelia.business.databean.cloudcourse.EnterCloudCourseEntry
import com.selmelia.business.databean.cloudcourse.FreeLiveClassData
import com.selmelia.business.module.cloudcourse.CloudCoursePresenter
import com.selmelia.business.module.cloudcourse.ICloudCourseView
import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPActivity
import com.ralbevo.vipmobile.phone.app.business.home.cloudcourse.OnCloudCourseListItemClick
import com.ralbevo.vipmobile.phone.app.business.oxford.OxfordDialogUtils
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils

import kotlinx.android.synthetic.main.activity_free_live_class.*

class FreeLiveClassActivity : BaseMVPActivity(), ICloudCourseView, OnCloudCourseListItemClick {

    override fun onAddCoinSuccess() {

    }

    override fun onEnterTMPlusRoom(token: String) {
        // A Plus room is opened directly with the token handed to this callback.
        ActivityJumpProxy.jumpTutorMeetPlus(this, token, 2)
    }

    // This kind of room is not opened on the phone. The user gets a one-button dialog saying to
    // take the class on a Pad or the web, and the entry data is not used.
    override fun onEnterTMRoom(enterCloudCourseData: EnterCloudCourseEntry.DataBean) {
        OxfordDialogUtils.showCommonDialog(this, "提示", "该课程不支持手机端上课，请打开Pad/网页上课", "确定", "", false, null)
    }

    override fun onGetCloudCourseDetailSuccess(data: FreeLiveClassData) {

    }

    //override to MVP
    override fun showLoadingDialog(isCanCancel: Boolean) {
        super.showLoadingDialog(isCanCancel)
    }

    override fun dismissLoadingDialog() {
        super.dismissLoadingDialog()
    }

    override fun showLoadingDialog() {
        super.showLoadingDialog()
    }

    override fun showErrorCode(status: Entry.Status) {
        super.showErrorCode(status)
    }

    override fun showDefaultError() {
        super.showDefaultError()
    }


    override fun onAllListVisiable(visable: Boolean) {
    }

    override fun onBookedListVisiable(visable: Boolean) {
    }

    // Runs with the full session list after each getAllCloudList fetch. The first call creates the
    // adapter and attaches it to rvLiveClass. Later calls reuse it and call notifyDataSetChanged
    // so the grid redraws in place. An empty list takes the same path and leaves an empty grid.
    override fun onRefreshAllCourseList(list: List<CloudCourseListEntry.DataBean.SessionListBean>) {
        TraceLog.i("size is" + list.size.toString())

        // The adapter gets the same list instance with the same size, and no items are removed.
        val filterList = list
        TraceLog.i(" cloud filterlist size is " + filterList.size)
        if (mCloudBookAdapter != null) {
            mCloudBookAdapter?.setData(filterList)
            mCloudBookAdapter?.notifyDataSetChanged()
        } else {
            mCloudBookAdapter = LiveClassAdapter(this, filterList, this, this)
            rvLiveClass.adapter = mCloudBookAdapter
        }
    }

    override fun onRefreshBookedList(booklist: List<CloudCourseListEntry.DataBean.SessionListBean>) {
    }

    override fun onDefaultItemClick(pos: Int) {
    }

    // A tap on the card body logs the course title for tracking, then opens the detail screen. If
    // sessionId is null, only the tracking event is sent.
    override fun onItemClick(pos: Int, dataBean: CloudCourseListEntry.DataBean.SessionListBean, status: Int) {
        TrackUtils.customTrack(applicationContext, "免费直播课列表", dataBean.courseTitle)
        dataBean.sessionId?.let { ActivityJumpProxy.jumpToFreeCourseDetailAct(this, it) }
    }

    override fun onButtonClick(pos: Int, dataBean: CloudCourseListEntry.DataBean.SessionListBean, status: Int) {
        // Acts only when checkJumpLogin returns false. Status 0 books the session; status 3 logs
        // an event and enters the room. Every other status is ignored, so the button does nothing
        // then.
        if (!ActivityJumpProxy.checkJumpLogin(this)) {
            when (status) {
                0 -> {
                    cloudCoursePresenter.bookCourse(dataBean, 4)
                }
                3 -> {
                    TrackUtils.customTrack(applicationContext, "免费公开课进入教室", "免费直播课列表进入教室_" + dataBean.courseTitle)
                    cloudCoursePresenter.enterSessionRoom(dataBean, 4)
                }
                else -> {
                }
            }
        }
    }

    // Fetches the list again through the same path onResume uses.
    public override fun onBookedSuccess() {
        onRefresh()
    }



    // Null until the first list arrives. onRefreshAllCourseList checks this to decide whether to
    // create the adapter or update it.
    private var mCloudBookAdapter: LiveClassAdapter? = null

    inner class FragmentAdapter(val context: Context, fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

        override fun getItem(position: Int): Fragment? {
            return null
        }

        override fun getCount(): Int {
            return 0
        }

        override fun getPageTitle(position: Int): CharSequence {
            return ""
        }

    }

    // Built while the activity object is constructed, before onCreate, with this activity as its
    // view.
    private var cloudCoursePresenter: CloudCoursePresenter = CloudCoursePresenter(this as ICloudCourseView)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_free_live_class)
        topNavigationBar.setTitleText(resources.getString(R.string.free_live_class_title))
        topNavigationBar.setIsVisibilityBack(true)
        initView()
    }


    override fun onResume() {
        super.onResume()
        onRefresh()
    }

    private fun initView() {
        // Two columns, laid out top to bottom.
        var layoutManager: GridLayoutManager = GridLayoutManager(this@FreeLiveClassActivity, 2)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rvLiveClass.layoutManager = layoutManager
    }


    // Shared by onResume and onBookedSuccess. The argument 4 is the same value passed to
    // bookCourse and enterSessionRoom in onButtonClick.
    private fun onRefresh() {
        cloudCoursePresenter.getAllCloudList(4)
    }

    companion object {
        const val KEY_SELECTED = "KEY_SELECTED"
    }
}
