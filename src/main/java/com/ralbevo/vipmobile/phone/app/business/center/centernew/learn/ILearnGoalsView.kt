/*
 * Callbacks through which the presenter hands loaded goal data to the screen, opens target
 * setting, or reports a failed request.
 */
package com.ralbevo.vipmobile.phone.app.business.center.centernew.learn

import android.content.Context
import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.vipmobile.phone.app.data.center.LStudyTargetParamer

interface ILearnGoalsView {
    fun onUpdateUI(learnData: Any?)
    fun jumpToSetLearnTarget(context: Context?, type: Int, lStudyTargetParamer: LStudyTargetParamer)
    fun onFail(status: Entry.Status?)
}
