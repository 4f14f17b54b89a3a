/*
 * Request body for saving targets: a clientSn plus a list of per-type target counts.
 */
package com.ralbevo.vipmobile.phone.app.data.center

class LWeekTargetSaveBody {

    private var clientSn: String = ""

    /**
     * Null until setInfos is called, and that setter accepts only a non-null list.
     */
    private var infos: List<InfosBean>? = null

    fun getClientSn(): String {
        return clientSn
    }

    fun setClientSn(clientSn: String) {
        this.clientSn = clientSn
    }

    fun getInfos(): List<InfosBean>? {
        return infos
    }

    fun setInfos(infos: List<InfosBean>) {
        this.infos = infos
    }

   class InfosBean {

        var targetCount: Int = 0

        var type: Int = 0
    }
}
