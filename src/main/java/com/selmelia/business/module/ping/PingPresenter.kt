/*
 * Runs a network diagnosis: it fetches the server list, traces each server, collects the
 * per-server results and uploads them for a verdict that is shown in the view. getPingIPList
 * starts the chain by filling the shared request body with device and network details.
 * ipListGetSuccess then launches one TraceTask per IP, and each task reports back through
 * getTraceNactiveResultData. That method removes the task's IP from ipList and, once the list is
 * empty, sends monitorResultList through getNetCheckResult.
 */
package com.selmelia.business.module.ping

import android.content.Context
import android.os.Build
import android.util.Log
import com.google.gson.Gson
import com.selmelia.business.databean.checknet.IPListBody
import com.selmelia.business.databean.checknet.IPListEntry
import com.selmelia.business.databean.checknet.IPResultEntry
import com.selmelia.business.databean.checknet.PingResultBody
import com.selmelia.business.module.base.BasicPresenter
import com.selmelia.business.module.login.UserDataUtils
import com.selmelia.business.module.ping.LDNetDiagnoUtils.LDNetUtil
import com.selmelia.business.module.ping.task.TraceTask
import com.ralbevo.androidcore.apisdk.http.Entry

class PingPresenter(var iPingView: IPingView, var context: Context) : BasicPresenter(), IPingCallBack {

    var pingModel: PingModel = PingModel()
    var pingResultBody: PingResultBody = PingResultBody()
    var data: PingResultBody.DataBean = PingResultBody().DataBean()
    var monitorResultList: ArrayList<PingResultBody.MonitorResult> = ArrayList()

    /**
     * Holds the IPs still waiting for a trace result, and emptying this list is what triggers the
     * upload.
     */
    var ipList: ArrayList<String> = ArrayList()
    var trackTaskList: ArrayList<TraceTask> = ArrayList()
    /**
     * Set by onDestory, and once it is true a trace that finishes last no longer uploads the
     * results.
     */
    var isDestory: Boolean = false

    fun getPingIPList() {
        setResultBody()
        val body = IPListBody()
        body.ClientSn = UserDataUtils.getClientSn()
        Log.i("ping", "ping ip getPingList")
        pingModel.getPingList(body, this)
    }

    fun getNetCheckResult() {
        data.monitorResults = monitorResultList
        pingResultBody.data = data
        pingModel.getNetResult(pingResultBody, this)
    }

    fun setResultBody() {
        pingResultBody.ClientSn = UserDataUtils.getClientSn()
        pingResultBody.timestamp = System.currentTimeMillis()
        data.channel = "APP"
        // Joins three Build fields with colons, so a manufacturer A, brand B and model C give
        // "A:B:C".
        data.deviceName = Build.MANUFACTURER + ":" + Build.BRAND + ":" + Build.MODEL
        data.ip = LDNetUtil.getLocalIpByWifi(context)
        data.networkCompany = LDNetUtil.getMobileOperator(context)
        data.networkType = LDNetUtil.getNetWorkType(context)
        data.osVersion = Build.VERSION.RELEASE
    }

    override fun onFail(status: Entry.Status) {
        iPingView.showErrorCode(status)
    }

    override fun ipListGetSuccess(dataBean: IPListEntry.DataBean) {
        dataBean.serverInfoList?.let { list ->
            val sbu = StringBuilder()
            for (index in list.indices) {
                val entity = list[index]
                sbu.append(entity.server_ip)
                // A comma goes only between entries, so addresses a and b give "a,b" with no
                // trailing comma.
                if (index<list.size-1){
                    sbu.append(",")
                }
                ipList.add(entity.server_ip)
            }
            data.getawayAddress = sbu.toString()
        }
        Log.i("ping", "ping ip ipListGetSuccess: " + data.getawayAddress)
        for (ip in ipList) {
            traceIP(ip, dataBean.needPingCount)
        }
    }

    fun traceIP(ip: String, pingCount: Int) {
        Log.i("ping", "Trace ip: $ip")
        // The task is kept in trackTaskList so stop() can halt it later.
        val task = TraceTask(context, ip, pingCount, this)
        task.doTask()
        trackTaskList.add(task)
    }

    override fun getTraceNactiveResultData(ip: String, gsonResult: String) {
        val gson = Gson()
        // The JSON string from the trace task is parsed into a MonitorResult and tagged as a PING
        // test before it is collected.
        val monitorResult: PingResultBody.MonitorResult = gson.fromJson(gsonResult, PingResultBody.MonitorResult::class.java)!!
        monitorResult.testType = "PING"
        monitorResultList.add(monitorResult)
        // Completion is counted by removing IPs: with two IPs, the first result leaves one entry
        // and the second empties the list, which starts the upload.
        if (ipList.size != 0)
            ipList.remove(ip)
        if (ipList.size <= 0) {
            Log.i("ping", "getNetCheckResult")
            if (!isDestory)
                getNetCheckResult()
        }
    }

    override fun getCheckResultSuccess(dataBean: IPResultEntry.DataBean) {
        // Progress is set to 100 before the verdict is handed to the view.
        iPingView.onProgress(100)
        iPingView.netCheckResultBack(dataBean)
    }

    override fun onException(msg: String) {
        iPingView.onException(msg)
    }

    override fun callBackProgress(position: Int) {
        iPingView.onProgress(position)
    }

    fun stop() {
        for (task in trackTaskList) {
            task.stop()
        }
        // Clearing drops the stopped tasks, but ipList and the collected results stay as they
        // were.
        trackTaskList.clear()
    }

    fun onDestory() {
        isDestory = true
    }
}
