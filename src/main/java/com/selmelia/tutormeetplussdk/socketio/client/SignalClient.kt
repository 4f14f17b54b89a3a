/*
 * Decodes signal-channel socket messages by "ssid" and reports forced refreshes, help-request
 * status and a ready signal to a RoomCallback. Assist messages with result 0 branch on
 * "operation", and each variant builds one or more HelpItemStatus values with empty content. The
 * class keeps no state besides the callback. A missing field throws JSONException to the caller.
 */
package com.selmelia.tutormeetplussdk.socketio.client

import com.selmelia.tutormeetplussdk.callback.RoomCallback
import com.selmelia.tutormeetplussdk.config.TMPlusConfig
import com.selmelia.tutormeetplussdk.data.HelpItemStatus
import com.selmelia.tutormeetplussdk.socketio.SocketConstant
import com.selmelia.tutormeetplussdk.utils.JsonUtils
import org.json.JSONException
import org.json.JSONObject

internal class SignalClient(roomCallback: RoomCallback) {

    private var roomCallback: RoomCallback? = roomCallback

    /**
     * Thrown when the text is not a JSON object, or when a required field of the selected branch
     * is absent or of the wrong type.
     */
    @Throws(JSONException::class)
    fun parseData(data: Any) {
        val jsonObject = JSONObject(data.toString())
        val ssid = JsonUtils.getInt(jsonObject, "ssid")
        if(ssid==SocketConstant.Signal_ssid.signal_helps){
            //目前不使用
        }else if(ssid==SocketConstant.Signal_ssid.signal_refresh){
            // Tests the raw text for the substring "gw" anywhere; when found, body.gw must then
            // exist as a string.
            if(data.toString().contains("gw")){
                val gameData = jsonObject.getJSONObject("body")
                val gameWindow = gameData.getString("gw")
                roomCallback?.onForceRefresh(gameWindow);
            }else{
                roomCallback?.onForceRefresh();
            }
        }else if(ssid==SocketConstant.Signal_ssid.signal_assist){
            val body = jsonObject.getJSONObject("body")
            val result = body.getInt("result")
            // A nonzero result drops the whole assist message.
            if(result==0){
                val operationCode = body.getInt("operation");
                if(operationCode == SocketConstant.Help_operation.operation_request_help){
                    val helpSN = body.getInt("helpSN")
                    val data = body.getJSONObject("data")
                    // itemCode comes from the server; the content stays empty.
                    val itemCode = data.getInt("itemCode")
                    val itemContent = ""
                    val itemStatus = data.getInt("status")
                    val helpItemStatus = HelpItemStatus(helpSN, itemCode, itemContent, itemStatus)
                    roomCallback?.onHelpStatus(helpItemStatus)
                }else if(operationCode==SocketConstant.Help_operation.operation_unresolved) {
                    //list下來
                    val dataList = body.getJSONArray("data")
                    // Emits one status per unresolved entry, in array order.
                    for(i in 0 until dataList.length()){
                        val data = dataList.getJSONObject(i)
                        val helpSN = data.getInt("helpSN")
                        val itemCode = data.getInt("itemCode")
                        val itemContent = ""
                        val itemStatus = data.getInt("status")
                        val helpItemStatus = HelpItemStatus(helpSN, itemCode, itemContent, itemStatus)
                        roomCallback?.onHelpStatus(helpItemStatus)
                    }

                }else if(operationCode==SocketConstant.Help_operation.operation_evaluate) {
                    //評價
                    val helpSN = body.getInt("helpSN")
                    val data = body.getJSONObject("data")
                    // The status is not read from the message; every evaluate that passes the
                    // ackType check reports the fixed HelpCaseUserConfirmed.
                    val itemStatus = TMPlusConfig.HelpCaseUserConfirmed
                    val ackType = data.getInt("ackType")
                    // Any ackType other than ackType_no is reported, with itemCode 0 and empty
                    // content.
                    if(ackType != TMPlusConfig.ackType_no){
                        val helpItemStatus = HelpItemStatus(helpSN, 0, "", itemStatus)
                        roomCallback?.onHelpStatus(helpItemStatus)
                    }
                }else if(operationCode==SocketConstant.Help_operation.operation_resolve) {
                    val helpSN = body.getInt("helpSN")
                    val data = body.getJSONObject("data")
                    val itemStatus = data.getInt("status")
                    // Only helpSN and the server status carry meaning; itemCode is 0 and the
                    // content is empty.
                    val helpItemStatus = HelpItemStatus(helpSN, 0, "", itemStatus)
                    roomCallback?.onHelpStatus(helpItemStatus)
                }
            }
        }else if(ssid==SocketConstant.Signal_ssid.signal_ready){
            // No body is read for the ready signal.
            roomCallback?.onReady()
        }
    }

}
