/*
 * Response for the ping-server list. Its Data object holds a list of ServerInfo entries, each with
 * id, use type, location, IP and sn, plus the number of servers to ping.
 */
package com.selmelia.business.databean.checknet

import com.google.gson.annotations.SerializedName
import com.ralbevo.androidcore.apisdk.http.GreenDayEntry

import java.util.ArrayList

class IPListEntry : GreenDayEntry(){
    inner class ServerInfo{
        var server_id = 0
        var server_use_type = 0
        var location = ""
        var server_ip = ""
        var sn = 0
    }

    /**
     * Only this field carries a SerializedName, so it is read from the capitalized key Data.
     */
    @SerializedName(value = "Data")
    var data: DataBean? = null
    inner class DataBean{
        var serverInfoList: ArrayList<ServerInfo>? = null
        var needPingCount = 0
    }
}
