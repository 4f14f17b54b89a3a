/*
 * Builds and owns one socket.io client that connects over websocket only, with a fixed path,
 * timeout and reconnection settings, and sends every message as a CHANNEL event. initSocket must
 * run before eventListener, since listeners attach only to an existing socket. close detaches
 * them, disconnects and clears the socket so initSocket can build a new one. If the URL fails to
 * parse, socket stays null and every later call does nothing.
 */
package com.selmelia.tutormeetplussdk.socketio

import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import java.net.URISyntaxException
import java.security.SecureRandom
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext

class SocketIoBase {

    private var listeners: Array<Emitter.Listener>? = null
    private var channelNames: Array<String>? = null

    companion object{
        private var SOCKET_RECONNECT_DELAY = 1000
        private var SOCKET_CONNECT_TIMEOUT = 10000
    }
    private var socket: Socket? = null


    fun initSocket(
        serverUrl: String,
        reconnectTimes: Int
    ) {
        if(socket == null) {
            try {
                // Init javax.net.ssl.SSLContext with the platform's default trust managers
                var sc: SSLContext? = null
                try {
                    sc = SSLContext.getInstance("TLS")
                    sc!!.init(null, null, SecureRandom())
                    // This replaces the process-wide default factory for every HttpsURLConnection,
                    // not only for this socket. On failure sc may stay null, and the options then
                    // get no SSL context.
                    HttpsURLConnection.setDefaultSSLSocketFactory(sc.socketFactory)
                } catch (e: Exception) {
                    e.printStackTrace()
                }


                // Use the platform's default hostname verification
                val verifier: HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()

                val transport = arrayOf("websocket")

                val opts = IO.Options()
                opts.sslContext = sc
                opts.hostnameVerifier = verifier
                opts.secure = true
                opts.transports = transport
                opts.reconnection = true
                opts.path = "/v2/socket.io"
                // Each connection attempt gets a 10000 ms timeout, and retries come 1000 ms apart,
                // up to reconnectTimes times.
                opts.timeout = SOCKET_CONNECT_TIMEOUT.toLong()
                opts.reconnectionDelay = SOCKET_RECONNECT_DELAY.toLong()
                opts.reconnectionAttempts = reconnectTimes
                socket = IO.socket(serverUrl, opts)
                socket?.connect()
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            }

        }
    }

    fun emitMessage(msg: String) {
        socket?.emit("CHANNEL", msg)
    }

    fun eventListener(
        channelNames: Array<String>,
        listeners: Array<Emitter.Listener>
    ) {
        // Only the latest arrays are kept, so after a second call close detaches only that second
        // set.
        this.channelNames = channelNames
        this.listeners = listeners
        // listeners must be at least as long as channelNames, or the index lookup throws.
        for (i in channelNames.indices) {
            socket?.on(channelNames[i], listeners[i])
        }
    }

    fun close() {
        // This detaches exactly the instances stored by eventListener, if any, and leaves other
        // handlers alone.
        for (i in channelNames.orEmpty().indices) {
            socket?.off(channelNames!![i], listeners!![i])
        }
        socket?.disconnect()
        socket = null
    }
}
