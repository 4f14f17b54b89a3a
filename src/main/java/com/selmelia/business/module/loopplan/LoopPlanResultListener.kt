/*
 * Answer of the loop plan query: one boolean on success, or onFailed with the request status.
 */
package com.selmelia.business.module.loopplan

import com.ralbevo.androidcore.apisdk.http.Entry

interface LoopPlanResultListener {
    /** true when the client has a loop (study) plan for the subject. */
    fun getLoopPlan(b: Boolean)
    fun onFailed(status: Entry.Status)
}
