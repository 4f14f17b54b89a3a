/*
 * Contract state of the user: data lists the session types that are open, a powerSession flag and
 * the contracts. Each contract carries its product status, remaining sessions, service period,
 * in-service flag and counts per session type.
 */
package com.selmelia.business.databean.startup

import com.ralbevo.androidcore.apisdk.http.Entry

class EffectiveContractData : Entry() {
    companion object {
        /** Values of EffectiveContract.productStatus for unlimited products. */
        val PRODUCT_STATUS_UNLIMIT = 3
        val PRODUCT_STATUS_UNLIMIT_FOR_LIFE = 4
    }

    var data: Data? = null

    class Data {
        var availableSessionType: IntArray? = null
        var powerSession = false
        var effectiveContract: Array<EffectiveContract>? = null
    }

    class EffectiveContract {
        var productName: String? = null
        var productNameLocal: String? = null
        var productStatus = 0
        /**
         * A Double, so a remaining count can be fractional, e.g. 2.5.
         */
        var availableSessions = 0.0
        var serviceStartDate = 0L
        var serviceEndDate = 0L
        var isInService = false
        /**
         * Each rule pairs one sessionType with its totalCount and the availableCount still left.
         */
        var productSessionRules: List<ProductSessionRulesBean>? = null

        class ProductSessionRulesBean {
            var sessionType = 0
            var totalCount = 0
            var availableCount = 0
        }
    }
}
