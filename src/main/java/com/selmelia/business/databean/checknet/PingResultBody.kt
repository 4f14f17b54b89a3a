/*
 * Request body for uploading network measurements. It holds a timestamp, a ClientSn and a DataBean
 * that describes the device and connection. Inside it, monitorResults lists MonitorResult records
 * with ping times, loss rates and transfer rates.
 */
package com.selmelia.business.databean.checknet

import com.selmelia.business.databean.GreenDayBody

import java.util.ArrayList

class PingResultBody : GreenDayBody() {
    var timestamp: Long = 0
    var data: DataBean? = null
    var ClientSn = ""

    /**
     * DataBean is an inner class, so it has to be created from an existing body, as
     * body.DataBean(). Its rates and names are all strings.
     */
    inner class DataBean {
        var monitorResults: ArrayList<MonitorResult>? = null
        var ip = ""
        var getawayAddress = ""
        var osVersion = ""
        var channel = ""
        var packetLossRate = ""
        var uploadSpeed = ""
        var downloadSpeed = ""
        var networkCompany = ""
        var networkType = ""
        var deviceName = ""
    }

    /**
     * MonitorResult is nested without inner, so it can be built on its own before being added to
     * monitorResults. Ping times are Ints, while loss and transfer rates are strings.
     */
    class MonitorResult {
        var getaway = ""
        var pingTime = 0
        var targetDomain = ""
        var testType = ""
        var lossRate = ""
        var maxPingTime = 0
        var minPingTime = 0
        var countPingTime = 0
        var uploadRate = ""
        var downloadRate = ""
    }
}
