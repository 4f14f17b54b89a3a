/*
 * Contract for requesting more free-resource data by type codes.
 */
package com.ralbevo.vipmobile.phone.app.business.home.story

interface IChestPresenter {
    fun getChestMoreData(types: ArrayList<Int>?)
}
