/*
 * Integer codes for the English and math resource types.
 */
package com.ralbevo.vipmobile.phone.app.data.freeresource

object FreeResourceType {
    val english_type:Int = 1
    val math_type:Int = 2
}
