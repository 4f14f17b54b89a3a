/*
 * Base class for request bodies. Language, brand, device and version are copied from
 * GreenDayBodyUtils when each body is built, so a body keeps the values of that moment.
 */
package com.selmelia.business.databean

import com.selmelia.business.module.startup.GreenDayBodyUtils

/**
 * Common fields of every GreenDay request body (field names are the JSON names), taken from
 * GreenDayBodyUtils when the body is created.
 */
open class GreenDayBody {
    var Language = GreenDayBodyUtils.language
    var Brand = GreenDayBodyUtils.brandId
    var Platform = 2
    var Device = GreenDayBodyUtils.device
    var Version = GreenDayBodyUtils.version
}
