/*
 * Plain holder for Brand, Lang and Version values, which start at zero or null.
 */
package com.selmelia.business.databean.errcode

class ErrcodeBody {
    var Brand: Int = 0
    var Lang: String? = null
    var Version: Long = 0
}
