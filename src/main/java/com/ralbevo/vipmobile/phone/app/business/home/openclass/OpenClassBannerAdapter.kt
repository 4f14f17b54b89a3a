/*
 * Reuses OpenClassAdapter's view holder, layout and shared click handler but binds rows without
 * the margin logic. Rows therefore keep the margins from the inflated layout.
 */
package com.ralbevo.vipmobile.phone.app.business.home.openclass

import android.content.Context

import com.ralbevo.vipmobile.phone.app.data.openclass.FreeSessionBean
import com.selvilia.view.dealWithRadio

class OpenClassBannerAdapter constructor(context: Context, info: List<FreeSessionBean?>?) : OpenClassAdapter(context, info) {
    /**
     * Same image, title, count, tag and click binding as the parent, minus the margin changes.
     */
    override fun onBindViewHolder(holder: OpenClassViewHolder?, position: Int) {
        val item = info?.get(position)
        holder?.img?.hierarchy = dealWithRadio(context.resources, 15f,15f,0f,0f)
        holder?.img?.setImageURI(item?.NewBannerUrl)
        holder?.title?.text = item?.ShortTopic
        holder?.txtCount?.text = item?.ClientNum
        holder?.view?.tag = item
        holder?.view?.setOnClickListener(click)
    }
}
