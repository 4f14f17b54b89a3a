/*
 * A GreenDay request body that adds clientSn and courseBrand, which default to "" and 0.
 */
package com.selmelia.business.databean.cloudcourse

import com.selmelia.business.databean.GreenDayBody

open class CloudBookBody : GreenDayBody() {
    var clientSn = ""
    var courseBrand = 0
}
