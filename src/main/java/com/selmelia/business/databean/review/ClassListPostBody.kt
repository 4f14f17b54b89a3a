/*
 * Request for a class list between startTime and endTime, with optional paging fields.
 */
package com.selmelia.business.databean.review

/**
 * Time range in milliseconds; null page fields are left out of the JSON, so no paging.
 */
class ClassListPostBody {
    var startTime = 0L
    var endTime = 0L
    var pageIndex: Int? = null
    var pageSize: Int? = null
}
