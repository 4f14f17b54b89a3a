/*
 * Mutable request body for querying reserved classes. The class is open so a subclass can add
 * fields to the same request.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit.reservedclass

open class QueryReservedClassBody {
    var clientSn: String? = null
    /**
     * Defaults to 0 until a caller sets it.
     */
    var version: Int = 0
    /**
     *课开始时间起点
     */
    var classStartDateTimeFrom: String? = null
    /**
     *课开始时间终点
     */
    var classStartDateTimeTo: String? = null

    /**
     * 是否为降序排列
     */
    var isDesc: Int = 0
}
