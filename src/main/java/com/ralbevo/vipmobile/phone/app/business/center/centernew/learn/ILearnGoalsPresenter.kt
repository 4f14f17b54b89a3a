/*
 * Declares what a learning-goals screen can ask for: load goals, save weekly targets, or clear
 * targets of a given type.
 */
package com.ralbevo.vipmobile.phone.app.business.center.centernew.learn

import com.ralbevo.vipmobile.phone.app.data.center.LWeekTargetSaveBody

interface ILearnGoalsPresenter {

    fun getLearnGoalsData()
    fun getSaveLearnTargetData(infos: MutableList<LWeekTargetSaveBody.InfosBean>)
    fun getClearLearnTargetData(type: Int)
}
