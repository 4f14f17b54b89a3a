/*
 * Callbacks a material panel receives for page count, current page and lock state.
 */
package com.ralbevo.tutormeetplus.play.components

interface IMaterialView {
    fun onTotalPage(pageCount:Int)

    fun onCurrentPage(pageIndex:Int)

    fun onMaterialLock(locked:Boolean)
}
