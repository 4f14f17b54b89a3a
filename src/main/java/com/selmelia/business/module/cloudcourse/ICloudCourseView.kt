package com.selmelia.business.module.cloudcourse

import com.selmelia.business.databean.cloudcourse.CloudCourseListEntry
import com.selmelia.business.databean.cloudcourse.EnterCloudCourseEntry
import com.selmelia.business.databean.cloudcourse.FreeLiveClassData
import com.selmelia.business.module.base.IBasicView

/**
 * This interface is implemented by the screen and driven by CloudCoursePresenter. The IBasicView
 * loading dialog is hidden on failure, on entering a room and on booking success. List refreshes,
 * course detail and coin results leave it unchanged.
 */
interface ICloudCourseView : IBasicView {
    /**
     * 刷新已预约列表
     *@param booklist List<SessionListBean>
     */
    fun onRefreshBookedList(booklist: List<CloudCourseListEntry.DataBean.SessionListBean>)

    /**
     * 已预约列表是否显示
     *@param visable Boolean
     */
    fun onBookedListVisiable(visable: Boolean)

    /**
     * 显示全部列表
     *@param visable Boolean
     */
    fun onAllListVisiable(visable: Boolean)

    /**
     * 进入TM房间
     *@param enterCloudCourseData DataBean
     */
    fun onEnterTMRoom(enterCloudCourseData: EnterCloudCourseEntry.DataBean)

    /**
     * 进入新版TM
     * @param token String
     */
    fun onEnterTMPlusRoom(token: String)

    /**
     * 刷新全部列表界面
     *@param list List<SessionListBean>
     */
    fun onRefreshAllCourseList(list: List<CloudCourseListEntry.DataBean.SessionListBean>)

    /**
     * 预约成功
     */
    fun onBookedSuccess()

    /**
     * 获取直播课详情页数据
     */
    fun onGetCloudCourseDetailSuccess(data: FreeLiveClassData)

    /**
     * 增加课程币成功
     */
    fun onAddCoinSuccess()


}
