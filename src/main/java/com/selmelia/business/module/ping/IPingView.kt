package com.selmelia.business.module.ping

import com.selmelia.business.databean.checknet.IPResultEntry
import com.selmelia.business.module.base.IBasicView

/**
 * View side of the network check; PingPresenter forwards progress, results and exceptions here.
 */
interface IPingView : IBasicView {
    /**
     * @param dataBean 返回ip检测结果的成功的
     */
    fun netCheckResultBack(dataBean: IPResultEntry.DataBean)

    /**
     * @param exception 返回异常
     */
    fun onException(exception: String)

    /**
     * @param position 进度条
     */
    fun onProgress(position: Int)
}
