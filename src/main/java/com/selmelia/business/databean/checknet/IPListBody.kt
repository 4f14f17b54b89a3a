/*
 * Request body for getIpList, which adds a ClientSn string, empty by default, to the fields of
 * GreenDayBody.
 */
package com.selmelia.business.databean.checknet

import com.selmelia.business.databean.GreenDayBody

class IPListBody: GreenDayBody() {
    var ClientSn = ""
}
