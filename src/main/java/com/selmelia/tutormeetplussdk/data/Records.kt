/*
 * Mutable data holders for a recorded session: media and screen-share tracks are RecordItem lists,
 * and each item pairs a token with timed video segments.
 */
package com.selmelia.tutormeetplussdk.data

data class Records(
    /* 影音資訊*/
    var info: List<RecordItem>,
    /* 共享螢幕資訊*/
    var screenShare: List<RecordItem>,
    /* log 文件*/
    var eventLog: List<String>,
    /* 房間號碼*/
    var sessionRoomId: String,
    var materialHost: String,
    var version: String
) {

    /**
     * Its data is a MutableList, so segments can be added or removed in place without replacing
     * the item.
     */
    data class RecordItem(
        var data: MutableList<VideoItemInfo>,
        var token: String,
    ) {
        data class VideoItemInfo(
            var url: String,
            /*影片開始時間*/
            var beginTime: Long,
            /*影片結束時間*/
            var endTime: Long,
        )
    }
}
