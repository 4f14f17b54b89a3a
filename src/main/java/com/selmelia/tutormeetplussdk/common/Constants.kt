/*
 * Holds string keys and numeric request ids in nested objects.
 */
package com.selmelia.tutormeetplussdk.common

class Constants {
    object State {
        val STATE_CHAT_SILENCE = "chat.silence"
    }

    /**
     * The ids run from 100 to 108 without gaps, so each one is distinct.
     */
    object OkhttpsId {
        val ENTERROOM = 100
        val GETLIVESTREAM = 101
        val GETHELPISSUE = 102
        val GETMSGTOCONSULTANT = 103
        val GETPLAYBACKFILE = 104
        val GETMATERIALS = 105
        val SENDAPMLOG = 106
        val GETEVENTLOG = 107
        val GETCHILD = 108
    }
}
