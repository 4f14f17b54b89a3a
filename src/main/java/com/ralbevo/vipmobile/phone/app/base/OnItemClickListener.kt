/*
 * Callback that receives the adapter position of a clicked list item.
 */
package com.ralbevo.vipmobile.phone.app.base

interface OnItemClickListener{
    /**
     * 视图点击事件
     */
    fun onItemClick(position:Int)

}
