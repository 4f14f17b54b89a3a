package com.selmelia.tutormeetplussdk.data

//播放angel mode 重要時間資訊
class PlaybackSpecialPositionInfo {
    //timestamp
    var ts: Long = 0

    //type
    var positionType: PlaybackSpecialPositionType = PlaybackSpecialPositionType.SPECIAL_TYPE_MATERIAL

    /**
     * Kind of marked playback moment; a new PlaybackSpecialPositionInfo starts as
     * SPECIAL_TYPE_MATERIAL until set.
     */
    enum class PlaybackSpecialPositionType {
        SPECIAL_TYPE_MATERIAL, //material icon
        SPECIAL_TYPE_STAR, //tutor回覆學生
    }
}
