/*
 * One callback carries the result of the market channel lookup.
 */
package com.selmelia.business.module.mark

interface IMarkChannelCallBack {
    /** channelCode is null when the request failed or the market has no mapping. */
    fun getMarkChannelCode(channelCode: String?)
}
