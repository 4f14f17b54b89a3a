/*
 * Process-wide values kept in a companion object, so every reader sees the last init or setBrand.
 * Until init runs, device is 1 and the rest are 0 or empty.
 */
package com.selmelia.business.module.startup

/**
 * Holds the common GreenDay body values; set once startup has finished, the brand again after login.
 */
class GreenDayBodyUtils {
    companion object {
        var language = 0
        var brandId = 0
        var device = 1
        var version = ""

        fun init(language: Int, brandId: Int, device: Int, version: String) {
            this.language = language
            this.brandId = brandId
            this.device = device
            this.version = version
        }

        fun setBrand(brandId: Int) {
            this.brandId = brandId
        }
    }
}
