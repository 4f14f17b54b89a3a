/*
 * Extends the reserved-class query body with a num field, which defaults to 0.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit.reservedclass

class QueryResverdNumClassBody : QueryReservedClassBody() {
    var num: Int = 0
}
