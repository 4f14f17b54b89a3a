/*
 * Holds a nullable list of integer type codes, such as FreeResourceType values.
 */
package com.ralbevo.vipmobile.phone.app.data.freeresource

class FreeResourceBody {
    var type:ArrayList<Int>?=null
}
