/*
 * Holds the SDK's process-wide settings as mutable companion fields: server URLs, WebRTC ICE
 * servers, role and status codes, and JavaScript call templates. The URL fields are built by
 * string concatenation when the class loads, so they start with the stage hosts. They change only
 * when a setter rebuilds them. setEnvironment picks the base hosts and ICE list, then rebuilds
 * every derived URL. setFrontRenderConfig afterwards overrides only the whiteboard, media and
 * material URLs. Calling setEnvironment after setFrontRenderConfig puts those URLs back to the
 * fixed "/v3" paths.
 */
package com.selmelia.tutormeetplussdk.config

import com.ralbevo.androidcore.apisdk.net.retrofit.HostManager
import com.selmelia.tutormeetplussdk.common.Enums
import org.webrtc.PeerConnection
import kotlin.jvm.JvmField

class TMPlusConfig {
    companion object {

        var BASE_SERER_URI = "https://www-stage.classroom.example"
        var API_SERVICE_URI= "https://api-stage.classroom.example"
        var APM_SERVICE_URI = "https://apm.classroom.example/tip.gif?"
        /**
         * Each derived URL is concatenated once, from the base value at that moment. Assigning
         * BASE_SERER_URI alone later leaves this and the other derived fields unchanged until a
         * setter rebuilds them.
         */
        var LOGIN_SERVER_URL = BASE_SERER_URI + "/v2/tapi/login?token="
        var FRONT_RENDER_URL = BASE_SERER_URI + "/v2/render/app/routing?token="
        var GET_CHILD_URL = API_SERVICE_URI + "/api/v2/members/"
        var WB_URI = BASE_SERER_URI + "/v3/whiteboard-standalone.html?token="
        var WB_GIF_URI = BASE_SERER_URI + "/v3/media/"
        var CHAT_GIF_URI = BASE_SERER_URI + "/v3/media/"
        var CHAT_GIF_CONFIG = BASE_SERER_URI + "/v3/media/chatGif.json"
        var MATERIAL_URL = BASE_SERER_URI
        /**
         * Holds one %s placeholder inside the path, so callers fill it with a single String.format
         * argument before requesting it.
         */
        var PLAY_BACK_URL = API_SERVICE_URI + "/api/v2/records/%s/recordInfo"
        var ROOM_TYPE = Enums.EnumRoomType.ROOM_TYPE_CONFERENCE

        /**
         * The first %s is wrapped in quotes and becomes a JavaScript string. The second is
         * inserted unquoted, so it must already be a valid JavaScript expression such as
         * serialized JSON.
         */
        val HIGH_VERSION_CALL_JS = "window.JS_BRIDGE.fireEventFromNative('%s',%s);"
        val WB_CLEAR_CONTENT_CALL_JS = "window.whiteboard.commands.deleteAll()"

        val TURN_SERVER_USERNAME = "turn-user"
        val TURN_SERVER_PASSWORD = "TURN_SERVER_PASSWORD_PLACEHOLDER"
        /**
         * Stays empty until setEnvironment gets the stage, beta or online value. Any other value
         * leaves the list as it was.
         */
        var ICE_SERVERS: MutableList<PeerConnection.IceServer> = ArrayList()

        val ROLE_STUDENT = 10
        val ROLE_COORDINATOR = 20
        val ROLE_IT = 30
        val ROLE_PARENT = 40
        val ROLE_SCREEN = 50
        val ROLE_SALE  = 80
        val ROOM_TYPE_CONFERENCE = 3
        val ROOM_TYPE_DEMO = 7

        val HelpCaseNone = 0
        val HelpCaseAccepted = 1
        val HelpCaseProcessing = 2
        val HelpCaseTransfered = 3
        val HelpCaseDone = 4
        val HelpCaseUserConfirmed = 5

        val ackType_0 = 0
        val ackType_yes = 2
        val ackType_soso = 4
        val ackType_no = 3

        val GET_STATES_PERIOD = 10 * 1000
        val GET_SPEAKSTATES_PERIOD = 500

        var MEDIA_TYPE_VIDEO = "VIDEO"
        var MEDIA_TYPE_AUDIO = "AUDIO"
        val WHITEBOARD_WIDTH_DEFAULT = 1000
        val WHITEBOARD_HEIGHT_DEFAULT = 700
        @JvmField
        var MAX_CHAT_MESSAGE_LENGTH = 250

        val TAG_LOG = "tms_sdk"
        val TAG_PLAYBACK = "playback"

        /**
         * Only these three values pick hosts. Any other value keeps the current bases and ICE
         * list, but the local host override and the URL rebuild below still run.
         */
        fun setEnvironment(environment: Enums.EnumEnvironment){
            when (environment) {
                Enums.EnumEnvironment.ENUM_STAGE -> {
                    BASE_SERER_URI = "https://www-stage.classroom.example"
                    API_SERVICE_URI = "https://api-stage.classroom.example"

                    // Clearing first keeps repeated calls from piling up duplicate servers. Each
                    // recognised environment ends with exactly four entries, on two ports, each as
                    // STUN and TURN.
                    ICE_SERVERS.clear()
                    ICE_SERVERS.add(PeerConnection.IceServer("stun:turn-stage.classroom.example:3478",TURN_SERVER_USERNAME,TURN_SERVER_PASSWORD))
                    ICE_SERVERS.add(PeerConnection.IceServer("turn:turn-stage.classroom.example:3478",TURN_SERVER_USERNAME,TURN_SERVER_PASSWORD))
                    ICE_SERVERS.add(PeerConnection.IceServer("stun:turn-stage.classroom.example:80?transport=tcp",TURN_SERVER_USERNAME,TURN_SERVER_PASSWORD))
                    ICE_SERVERS.add(PeerConnection.IceServer("turn:turn-stage.classroom.example:80?transport=tcp",TURN_SERVER_USERNAME,TURN_SERVER_PASSWORD))
                }
                Enums.EnumEnvironment.ENUM_BETA -> {
                    BASE_SERER_URI = "https://www-qa.classroom.example"
                    API_SERVICE_URI = "https://api-qa.classroom.example"

                    ICE_SERVERS.clear()
                    ICE_SERVERS.add(PeerConnection.IceServer("stun:turn-stage.classroom.example:3478",TURN_SERVER_USERNAME,TURN_SERVER_PASSWORD))
                    ICE_SERVERS.add(PeerConnection.IceServer("turn:turn-stage.classroom.example:3478",TURN_SERVER_USERNAME,TURN_SERVER_PASSWORD))
                    ICE_SERVERS.add(PeerConnection.IceServer("stun:turn-stage.classroom.example:80?transport=tcp",TURN_SERVER_USERNAME,TURN_SERVER_PASSWORD))
                    ICE_SERVERS.add(PeerConnection.IceServer("turn:turn-stage.classroom.example:80?transport=tcp",TURN_SERVER_USERNAME,TURN_SERVER_PASSWORD))
                }
                Enums.EnumEnvironment.ENUM_ONLINE -> {
                    BASE_SERER_URI = "https://www.classroom.example"
                    API_SERVICE_URI = "https://api.classroom.example"

                    ICE_SERVERS.clear()
                    ICE_SERVERS.add(PeerConnection.IceServer("stun:turn.classroom.example:3478",TURN_SERVER_USERNAME,TURN_SERVER_PASSWORD))
                    ICE_SERVERS.add(PeerConnection.IceServer("turn:turn.classroom.example:3478",TURN_SERVER_USERNAME,TURN_SERVER_PASSWORD))
                    ICE_SERVERS.add(PeerConnection.IceServer("stun:turn.classroom.example:80?transport=tcp",TURN_SERVER_USERNAME,TURN_SERVER_PASSWORD))
                    ICE_SERVERS.add(PeerConnection.IceServer("turn:turn.classroom.example:80?transport=tcp",TURN_SERVER_USERNAME,TURN_SERVER_PASSWORD))
                }
                else -> {

                }
            }

            // The host setting points the classroom servers at this machine (https, as the routing gives
            // domains; the HTTP client's LOCAL_INTERCEPTOR sends each request there).
            HostManager.LOCAL_HOST?.let {
                BASE_SERER_URI = "https://" + it.trimEnd('/').substringAfter("://")
                // Pointing the API base at the same host sends member and playback requests there
                // too.
                API_SERVICE_URI = BASE_SERER_URI
                APM_SERVICE_URI = HostManager.local(APM_SERVICE_URI)
            }

            // Runs on every call, after the environment and the optional host override have both
            // set the bases.
            LOGIN_SERVER_URL = BASE_SERER_URI + "/v2/tapi/login?token="
            FRONT_RENDER_URL = BASE_SERER_URI + "/v2/render/app/routing?token="
            GET_CHILD_URL = API_SERVICE_URI + "/api/v2/members/"
            WB_URI = BASE_SERER_URI +  "/v3/whiteboard-standalone.html?token="
            WB_GIF_URI = BASE_SERER_URI + "/v3/media/"
            CHAT_GIF_URI = BASE_SERER_URI + "/v3/media/"
            CHAT_GIF_CONFIG = BASE_SERER_URI + "/v3/media/chatGif.json"
            MATERIAL_URL = BASE_SERER_URI
            PLAY_BACK_URL = API_SERVICE_URI + "/api/v2/records/%s/recordInfo"

        }

        /**
         * Changes only the whiteboard, chat media and material URLs. The login, render, member and
         * playback URLs keep the values from the last setEnvironment.
         */
        fun setFrontRenderConfig(domain: String, materialDomain: String, version: String) {
            // Domains given without the protocol get "https://" prepended
            var domain = domain
            domain = if (!domain.contains("https://")) ("https://" + domain) else domain

            var materialDomain = materialDomain
            materialDomain = if (materialDomain.contains("https://")) materialDomain else ("https://" + materialDomain)

            BASE_SERER_URI = domain
            WB_URI = BASE_SERER_URI + "/" + version + "/whiteboard-standalone.html?token="
            WB_GIF_URI = BASE_SERER_URI + "/" + version + "/media/"
            CHAT_GIF_URI = BASE_SERER_URI + "/" + version + "/media/"
            CHAT_GIF_CONFIG = BASE_SERER_URI + "/" + version + "/media/chatGif.json"
            // Material links use their own domain, separate from BASE_SERER_URI, so they can be
            // served from a different host.
            MATERIAL_URL = materialDomain
        }

        /**
         * Only stores the value. Code that has already read ROOM_TYPE keeps the value it read.
         */
        fun setRoomType(roomType: Enums.EnumRoomType){
            ROOM_TYPE = roomType
        }

        fun getSdkVersion(): String {
            return "2.5.9"
        }

    }
}
