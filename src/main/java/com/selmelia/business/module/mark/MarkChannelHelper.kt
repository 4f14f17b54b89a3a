/*
 * Looks up a market channel code by channel name through a fresh MarkModel.
 */
package com.selmelia.business.module.mark

import kotlin.jvm.JvmStatic

object MarkChannelHelper {
    @JvmStatic
    fun getMarkChannelCode(channelName: String, imarkChannelBack: IMarkChannelCallBack) {
        val module = MarkModel(imarkChannelBack)
        module.getMarkChannel(channelName)
    }
}
