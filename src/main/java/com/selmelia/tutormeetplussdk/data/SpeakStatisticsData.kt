/*
 * Holds a begin and end time as two Ints compared by value.
 */
package com.selmelia.tutormeetplussdk.data

data class SpeakStatisticsData(
    var beginTime: Int,
    var endTime: Int
)
