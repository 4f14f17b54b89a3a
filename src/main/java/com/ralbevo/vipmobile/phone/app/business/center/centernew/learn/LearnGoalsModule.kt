/*
 * Builds request bodies for loading, saving and clearing the child's weekly learning targets. It
 * sends each one asynchronously through RetrofitManager and passes the result to the listener
 * given at construction. Every body reads the child client serial from UserInfoTool at call time,
 * so the user state there must be ready before any call. A success goes to its own listener method
 * with the response body, which may be null; every error goes to onGetLearnGoalsCallFail. No state
 * is kept between calls, so several requests can be in flight at once and their callbacks arrive
 * in whatever order they complete.
 */
package com.ralbevo.vipmobile.phone.app.business.center.centernew.learn

import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool
import com.ralbevo.vipmobile.phone.app.data.center.LWeekTargetClearBody
import com.ralbevo.vipmobile.phone.app.data.center.LWeekTargetModifyResult
import com.ralbevo.vipmobile.phone.app.data.center.LWeekTargetSaveBody
import com.ralbevo.vipmobile.phone.app.data.center.LearnGoalsBody
import com.ralbevo.vipmobile.phone.app.data.center.LearnGoalsData
import com.ralbevo.vipmobile.phone.app.model.center.RetClearLearnTarget
import com.ralbevo.vipmobile.phone.app.model.center.RetGetLearnTarget
import com.ralbevo.vipmobile.phone.app.model.center.RetSaveLearnTarget
import retrofit2.Call
import retrofit2.Response

/**
 * This listener is the only receiver of results; LearnGoalsPresenterImpl passes itself here.
 */
class LearnGoalsModule(var learnGoalsCallListener: LearnGoalsCallListener) {

    init {
        if (learnGoalsCallListener == null) {
            throw RuntimeException("learnGoalsCallListener need be set")
        }
    }

    /**
     * Loads the current goals; unlike the save and clear bodies, this body also carries the token
     * and brand id.
     */
    fun getLearnTarget() {
        val mLearnGoalsBody = LearnGoalsBody()
        mLearnGoalsBody.clientSn = UserInfoTool.getChildClientSn()
        mLearnGoalsBody.token = UserInfoTool.getInterceptToken()
        mLearnGoalsBody.brandId = UserInfoTool.getBrandId()

        val mRequestCall = RetrofitManager.getInstance().getPackageCall(
            RetrofitManager.getInstance().getGreenDayService(RetGetLearnTarget::class.java)
                .getLearnTarget(mLearnGoalsBody)
        )
        // response?.body() is forwarded unchecked, so onGetLearnGoalsCallSuccess must cope with a
        // null LearnGoalsData.
        mRequestCall.enqueue(object : RetrofitCallBack<LearnGoalsData>() {
            override fun onTaskDone(call: Call<LearnGoalsData>?, response: Response<LearnGoalsData>?) {
                learnGoalsCallListener.onGetLearnGoalsCallSuccess(response?.body())
            }

            override fun onTaskError(call: Call<LearnGoalsData>?, status: Entry.Status?) {
                learnGoalsCallListener.onGetLearnGoalsCallFail(status)
            }
        })
    }

    /**
     * 修改周目标
     */
    fun getSaveLearnTarget(infos: MutableList<LWeekTargetSaveBody.InfosBean>) {
        // Only the client serial and the caller's infos list are set on this body; no token or
        // brand id is added here.
        val mLearnSaveBody = LWeekTargetSaveBody()
        mLearnSaveBody.setClientSn(UserInfoTool.getChildClientSn())
        mLearnSaveBody.setInfos(infos)
        val mRequestCall = RetrofitManager.getInstance().getPackageCall(
            RetrofitManager.getInstance().getGreenDayService(RetSaveLearnTarget::class.java)
                .getSaveLearnTargetData(mLearnSaveBody)
        )
        mRequestCall.enqueue(object : RetrofitCallBack<LWeekTargetModifyResult>() {
            override fun onTaskDone(call: Call<LWeekTargetModifyResult>?, response: Response<LWeekTargetModifyResult>?) {
                learnGoalsCallListener.onGetModifyLearnTargetSuccess(response?.body())
            }

            // Save errors go to the same failure method as load errors, so the method alone does
            // not tell the listener which request failed.
            override fun onTaskError(call: Call<LWeekTargetModifyResult>?, status: Entry.Status?) {
                learnGoalsCallListener.onGetLearnGoalsCallFail(status)
            }
        })
    }

    /**
     * 清空周目标
     */
    fun getClearLearnTarget(type: Int) {
        // type is sent to the server unchanged; this code puts no range on it.
        val mClearBody = LWeekTargetClearBody()
        mClearBody.clientSn = UserInfoTool.getChildClientSn()
        mClearBody.type = type
        val mRequestCall = RetrofitManager.getInstance().getPackageCall(
                RetrofitManager.getInstance().getGreenDayService(RetClearLearnTarget::class.java)
                        .getClearLearnTargetData(mClearBody)
        )
        mRequestCall.enqueue(object : RetrofitCallBack<LWeekTargetModifyResult>() {
            override fun onTaskDone(call: Call<LWeekTargetModifyResult>?, response: Response<LWeekTargetModifyResult>?) {
                // A missing response or empty body reaches onClearLearnTargetSuccess as null.
                learnGoalsCallListener.onClearLearnTargetSuccess(response?.body())
            }

            override fun onTaskError(call: Call<LWeekTargetModifyResult>?, status: Entry.Status?) {
                learnGoalsCallListener.onGetLearnGoalsCallFail(status)
            }
        })

    }

}
