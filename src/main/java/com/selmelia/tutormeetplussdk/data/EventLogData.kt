/*
 * Pairs one HeadInfo with a mutable, appendable list of EventsInfo entries.
 */
package com.selmelia.tutormeetplussdk.data

class EventLogData (var head: HeadInfo, var events: MutableList<EventsInfo>) {
    class HeadInfo(var v: Int, var rinfo: String, var minfo: List<String>) {
    }
    /**
     * A plain class, so two entries are equal only if they are the same object.
     */
    class EventsInfo(var ts: Long, var sid: Int, var ssid: Int, var body: String) {
    }
}
