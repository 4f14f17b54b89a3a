/*
 * Bundles nine mutable fields, two of them string lists, compared by value as a Kotlin data class.
 */
package com.selmelia.tutormeetplussdk.data

data class FrontRenderInfo(
    var domain: String,
    var materialDomain: String,
    var version: String,
    var gateway: List<String>,
    var turn: List<String>,
    var eventLog: String,
    var region: String,
    var tsp: String,
    var zone: String
)
