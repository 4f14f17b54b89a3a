package com.selmelia.business.module.ping

import com.selmelia.business.databean.checknet.IPListEntry
import com.selmelia.business.databean.checknet.IPResultEntry
import com.ralbevo.androidcore.apisdk.http.Entry

/**
 * Callbacks for the network check: the IP list, each IP's trace result as JSON, the final check
 * result, failures, exceptions and progress.
 */
interface IPingCallBack {
    /**
     * 得到ipList成功的
     *
     * @param dataBean
     */
    fun ipListGetSuccess(dataBean: IPListEntry.DataBean)

    /**
     * @param dataBean 返回ip检测结果的成功的
     */
    fun getCheckResultSuccess(dataBean: IPResultEntry.DataBean)

    /**
     * @param status onFail
     */
    fun onFail(status: Entry.Status)

    /**
     * @param ip         Trace 活动数据的中间回调
     * @param gsonResult json 字符串
     */
    fun getTraceNactiveResultData(ip: String, gsonResult: String)

    /**
     * @param msg 错误异常打印
     */
    fun onException(msg: String)

    /**
     * @param position 进度条
     */
    fun callBackProgress(position: Int)
}
