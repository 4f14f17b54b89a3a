/*
 * Throttles three kinds of sends per instance by remembering when each was last allowed and
 * refusing another within its window.
 */
package com.selmelia.tutormeetplussdk.utils

import com.selmelia.tutormeetplussdk.common.Enums

class SendLimitUtils {
    /**
     * Timestamps start at 0, so the first request of each kind passes.
     */
    private var sendPublicChatTime:Long = 0
    private var messageToConsultantSendTime:Long = 0
    private var helpIssueSendTime:Long = 0
    companion object {
        private var SEND_PUBLICCHAT_LIMIT = 3000
        private var HELPISSUE_LIMIT = 30000
    }

    fun checkSendLimit(limit: Enums.EnumSendLimit): Boolean {
        var bResult = false
        when(limit){
            Enums.EnumSendLimit.SEND_PUBLICCHAT->{
                val curTimePublicChat = System.currentTimeMillis()
                // The test is strict: with the 3000 ms window, a send at 10000 passes, one at
                // 12000 is refused without moving the timestamp, and one at 13001 passes.
                if (curTimePublicChat - sendPublicChatTime > SEND_PUBLICCHAT_LIMIT) {
                    sendPublicChatTime = curTimePublicChat
                    bResult = true
                }
            }
            Enums.EnumSendLimit.SEND_CHATTOCONSULTANT->{
                val curTimeChatToConsultant = System.currentTimeMillis()
                // Chat to a consultant uses the 30000 ms help-issue window.
                if (curTimeChatToConsultant - messageToConsultantSendTime > HELPISSUE_LIMIT) {
                    messageToConsultantSendTime = curTimeChatToConsultant
                    bResult = true
                }
            }
            Enums.EnumSendLimit.SEND_HELPISSUE->{
                val curTimeHelpIssue = System.currentTimeMillis()
                if (curTimeHelpIssue - helpIssueSendTime > HELPISSUE_LIMIT) {
                    helpIssueSendTime = curTimeHelpIssue
                    bResult = true
                }
            }
            else ->
                bResult = false
        }
        return bResult
    }

}
