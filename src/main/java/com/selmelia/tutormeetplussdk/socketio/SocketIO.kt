/*
 * Wraps a SocketIoBase, sending strings or JSON on its single channel and turning its connect,
 * connect_error and CHANNEL events into calls on one SocketIOInterface callback. Callers set the
 * callback, call initSocket and then addEventListener, because listeners attach only to an
 * existing socket. Consecutive connect errors are counted in connectErrorTimes, and a success
 * resets that count. Reaching the limit closes the socket and reports onDisconnect, and sends then
 * do nothing until initSocket runs again.
 */
package com.selmelia.tutormeetplussdk.socketio

import android.util.Log
import com.selmelia.tutormeetplussdk.apmlog.ApmLogDo
import com.selmelia.tutormeetplussdk.apmlog.ApmLogType
import com.selmelia.tutormeetplussdk.config.TMPlusConfig
import io.socket.emitter.Emitter
import org.json.JSONObject

class SocketIO {

    private var socketIoBase: SocketIoBase? = null
    private var socketIOInterface: SocketIOInterface? = null

    companion object{
        /**
         * Serves both as the library's reconnection attempt count and as the error limit checked
         * in onConnectError.
         */
        private var SOCKET_RECONNECT_ATTEMPTS = 3
    }
    private var connectErrorTimes = 0

    /**
     * The two arrays pair up by index, so each event name must sit at the same position as its
     * listener.
     */
    fun addEventListener() {
        socketIoBase?.eventListener(
            arrayOf("connect_error", "connect", "CHANNEL"),
            arrayOf(onConnectError, onConnectSucceed, onEvent))

    }

    fun initSocket(serverUrl: String) {
        ApmLogDo.getInstance().sendLog(
            3,
            ApmLogType.SOCKET_STATUS,
            "initSocket",
            serverUrl,
            "")
        if (socketIoBase == null) {
            socketIoBase = SocketIoBase()
            socketIoBase?.initSocket(serverUrl, SOCKET_RECONNECT_ATTEMPTS)
        }
    }

    fun close() {
        socketIoBase?.close()
        socketIoBase = null
    }

    fun sendEvent(jsonObject: JSONObject) {
        socketIoBase?.emitMessage(jsonObject.toString())
    }

    fun sendEvent(info: String) {
        socketIoBase?.emitMessage(info)
    }

    private val onConnectSucceed: Emitter.Listener = Emitter.Listener {
        Log.i(TMPlusConfig.TAG_LOG, "SocketIO_onConnectSucceed")
        connectErrorTimes = 0
        socketIOInterface?.onConnectSucceed()
    }

    private val onConnectError: Emitter.Listener = Emitter.Listener {
        Log.i(TMPlusConfig.TAG_LOG, "SocketIO_onConnectError")
        socketIOInterface?.onConnectError()
        // Example: three errors in a row give counts 1, 2 and 3. The third meets the limit of 3,
        // so it resets the count, closes the socket and reports onDisconnect after onConnectError
        // has already fired for it.
        connectErrorTimes++
        if(connectErrorTimes >= SOCKET_RECONNECT_ATTEMPTS) {
            connectErrorTimes = 0
            close()
            socketIOInterface?.onDisconnect()
        }
    }

    private val onEvent: Emitter.Listener = Emitter.Listener { args ->
        Log.d("SocketIO", "onEvent:" + args[0])
        socketIOInterface?.onEvent(args[0])
    }

    interface SocketIOInterface{
        fun onConnectSucceed()
        fun onConnectError()
        fun onEvent(info: Any)
        fun onDisconnect()
    }

    fun setSocketIOInterface(callback: SocketIOInterface){
        socketIOInterface = callback
    }

}
