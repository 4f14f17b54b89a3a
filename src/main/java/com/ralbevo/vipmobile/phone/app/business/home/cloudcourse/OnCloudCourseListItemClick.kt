/*
 * Callbacks the list adapter uses: onItemClick for row taps and onButtonClick for enter-button
 * taps, each given position, entry and session status.
 */
package com.ralbevo.vipmobile.phone.app.business.home.cloudcourse

import com.selmelia.business.databean.cloudcourse.CloudCourseListEntry

interface OnCloudCourseListItemClick {
    fun onDefaultItemClick(pos: Int)
    fun onItemClick(pos: Int, dataBean: CloudCourseListEntry.DataBean.SessionListBean, status: Int)
    fun onButtonClick(pos: Int, dataBean: CloudCourseListEntry.DataBean.SessionListBean, status: Int)
}
