/*
 * Request body that adds an AndroidMarketName, empty by default, to GreenDayBody.
 */
package com.selmelia.business.databean.mark

import com.selmelia.business.databean.GreenDayBody

class MarketBody : GreenDayBody() {
    var AndroidMarketName: String  = ""
}
