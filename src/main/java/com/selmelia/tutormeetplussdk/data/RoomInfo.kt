/*
 * Holds one room's settings in a mutable data class, with the video settings nested as VideoInfo.
 */
package com.selmelia.tutormeetplussdk.data

/**
 * Every property is a var with no default, so a caller must pass all of them. Being a data class,
 * it compares, hashes, copies and prints by all these values.
 */
data class RoomInfo(
    var sessionRoomId: String,
    var realKMSServerId: Int,
    var videoInfo: VideoInfo,
    var muteChat: Int,
    var originalKMSServerId: Int,
    var isRecord: Int,
    var fakeOnlineNumber: Int,
    var roomStatus: Int,
    var endTime: Int,
    var enableRDP: Int,
    var realKMSServerIP: String,
    var delaySeconds: Int,
    var startTime: Int,
    var realKMSLocation: String,
    var brandID: Int,
    var originalKMSServerIP: String,
    var closeRoomTime: Int,
    var sessionId: String,
    var roomType: Int,
    var roomNum: String,
    var bizType: Int,
    var originalKMSLocation: String,
    var rdpAccount: String,
){
    /**
     * VideoInfo is nested, not inner, so it can be built without a RoomInfo and is compared by its
     * four Int values.
     */
    data class VideoInfo(
        var width: Int,
        var height: Int,
        var bitrate: Int,
        var frameRate: Int
    )
}
