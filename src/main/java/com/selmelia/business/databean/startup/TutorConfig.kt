/*
 * Server config mapping type numbers to session names.
 */
package com.selmelia.business.databean.startup

import com.ralbevo.androidcore.apisdk.http.Entry

class TutorConfig : Entry() {
    var local: HashMap<String, String>? = null
    /**
     * Looks up the type's decimal string, so type 3 reads key "3"; gives an empty string when
     * local is null or lacks that key.
     */
    fun getSessionNameByType(type: Int): String {
        var name = ""
        if (local != null && local!!.containsKey(type.toString())) {
            name = local!![type.toString()] ?: throw NullPointerException()
        }
        return name
    }
}
