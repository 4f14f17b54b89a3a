/*
 * Gathers enum types under one holder class: send limits, room types, environments and room zoom
 * control.
 */
package com.selmelia.tutormeetplussdk.common

class Enums {
    enum class EnumSendLimit {
        SEND_PUBLICCHAT,
        SEND_PRIVATECHAT,
        SEND_CHATTOCONSULTANT,
        SEND_HELPISSUE
    }

    enum class EnumRoomType {
        ROOM_TYPE_CONFERENCE,
        ROOM_TYPE_LOBBY,
        ROOM_TYPE_DEMO
    }

    enum class EnumEnvironment {
        ENUM_ONLINE,
        ENUM_STAGE,
        ENUM_BETA
    }

    /**
     * With only these two values, a room control is either a minimum or a maximum fullscreen zoom.
     */
    enum class EnumRoomControl {
        ZOOM_FULLSCREEN_MIN,
        ZOOM_FULLSCREEN_MAX
    }

}
