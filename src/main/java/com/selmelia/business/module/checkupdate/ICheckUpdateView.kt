/*
 * Defines what the update screen supplies: callbacks for status, progress and failure, the
 * Application used for system services and receivers, and the upgrade text.
 */
package com.selmelia.business.module.checkupdate

import android.app.Application
import com.selmelia.business.databean.checkupdate.CheckUpdateEntry
import com.selmelia.business.module.base.IBasicView

/**
 * 升级页面。
 */
interface ICheckUpdateView : IBasicView {

	fun onCheckStatus(isNewVersion: Boolean, data: CheckUpdateEntry.DataBean)

	fun onProgress(percent: Int)

	fun getApplication(): Application

	val upgradeTitle: String

	val upgradeDesc: String

	fun exitApp()

	fun onCheckFailed()
}
