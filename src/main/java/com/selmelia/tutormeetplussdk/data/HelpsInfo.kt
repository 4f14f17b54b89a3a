package com.selmelia.tutormeetplussdk.data

/**
 * HelpsInfo
 */
data class HelpsInfo(
    var msg: String,
    var code: Int,
    var data: List<HelpItems>,
) {
    /**
     * 教室內的選單下拉選項
     */
    data class HelpItems(
        var helpType: Int,
        var helpGroupId: Int,
        var helpName: String,
        var helpReceiver: Int,
        var contactType: Int,
        var helpSender: Int,
        var canMultipleClickTime: Int,
        var showSequence: Int,
        var helpItems: List<HelpItem>,
    )

    /**
     * 送出請求訊息
     */
    data class HelpItem(
        var showSequence: Int,
        var helpGroupId: Int,
        var id: Int,
        var itemDescription: ItemDescription,
    )

    /**
     * 教室內的選單下拉選項文字
     */
    data class ItemDescription(
        var itemName: String,
        var language: String,
    ) {
    }
}
