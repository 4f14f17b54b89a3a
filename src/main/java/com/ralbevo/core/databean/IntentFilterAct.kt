/*
 * Holds the screen action string and intent extra keys as shared constants.
 */
package com.ralbevo.core.databean

interface IntentFilterAct {

    companion object {
        val screenAction = "com.selmelia.com.action.screen"
        val screenPathKey = "screenPathKey"
        val screenSessionKey = "session"
    }
}
