/*
 * Holds a category's numeric ID, zero until set, and its nullable name.
 */
package com.ralbevo.vipmobile.phone.app.data.openclass

class FreeSessionCategory {
    var ID = 0
    var Name: String? = null
}
